/*
 * Listens for posted notifications and broadcasts each one's package name. For packages whose
 * stored AppItem is enabled, it takes the notification off the status bar and saves its title and
 * text, updating that package's usage count. onCreate builds both repositories and observes the
 * app list forever on the main thread. The observer keeps the in-memory apps list current for
 * processNotification to read on each post. Until the first emission the list is empty, so
 * notifications posted then are only broadcast. Each save runs in its own IO coroutine.
 */
package com.rc.features.notificationmanager.service

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.rc.features.notificationmanager.base.database.NotificationDatabase
import app.feature.tools.notifications.NotificationActions
import app.scan.dao.NotificationRepository
import app.scan.dao.UsageRepository
import app.scan.entity.AppItem
import app.scan.entity.NotificationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("OverrideAbstract")
class NotificationManagerServices : NotificationListenerService() {
    /**
     * Replaced whole by appsObserver on each emission. Empty until the LiveData first delivers.
     */
    private var apps: List<AppItem> = mutableListOf()
    private lateinit var repositoryApp: UsageRepository
    private lateinit var repository: NotificationRepository
    private lateinit var appItems: LiveData<List<AppItem>>
    /** Removed in onDestroy, so the database does not hold a destroyed service. */
    private val appsObserver = Observer<List<AppItem>> {
        apps = it
        Log.d("android.texts", "update data app")
    }


    /**
     * The broadcast goes out for every notification, whether or not its package is enabled or even
     * known.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val packageName = extractPackageName(sbn)
        val notificationText = getNotificationText(sbn)
        val notificationTitle = getTitle(sbn)

        //broadcast the package of the posted notification
        val intent = Intent(NotificationActions.notificationPostedAction())
        intent.putExtra("Notification Package", packageName)
        sendBroadcast(intent)

        //processing notification data and cancel original notification
        processNotification(packageName, notificationTitle, notificationText, sbn)
    }

    private fun processNotification(packageName: String,notificationTitle: String, notificationText: String, sbn: StatusBarNotification) {
        // Only the first AppItem with a matching package decides. A package missing from the list
        // leaves the notification visible and unsaved.
        if (apps.filter { it.packageName == packageName }.isNotEmpty()){
            if (apps.filter { it.packageName == packageName }[0].isEnable) {
                // Cancelling needs sbn.key, so below Lollipop the notification stays visible but
                // is still saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cancelNotification(sbn.key)
                }
                saveNotification(packageName, notificationTitle, notificationText)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return super.onBind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        val db = NotificationDatabase.getDatabase(application)
        val notificationDao = db.notificationDao()
        val appDao = db.appDao()
        repositoryApp = UsageRepository(appDao)
        repository = NotificationRepository(notificationDao)

        appItems = repositoryApp.getItems()
        // observeForever has to be called on the main thread. It has no lifecycle owner, so
        // onDestroy removes it.
        GlobalScope.launch (Dispatchers.Main) {
            appItems.observeForever(appsObserver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        appItems.removeObserver(appsObserver)
    }

    private fun extractPackageName(sbn: StatusBarNotification): String{
        return sbn.packageName
    }

    private fun getNotificationText(sbn: StatusBarNotification): String {
        // A missing text extra is stored as "". A ClassCastException gives "" too.
        val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                val extras = sbn.notification.extras
                Log.d("android.text", "" + extras.getCharSequence("android.text"))
                "" + (extras.getCharSequence("android.text") ?: "")
            } catch (ex: ClassCastException) {
                ""
            }
        } else {
            "Not Supported yet"
        }
        // Below KitKat the placeholder string is what gets saved as the text.
        return text
    }

    private fun getTitle(sbn: StatusBarNotification): String {
        // Same rules as the text: a missing title and a cast failure give "".
        val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                val extras = sbn.notification.extras
                "" + (extras.getCharSequence("android.title") ?: "")
            } catch (ex: ClassCastException) {
                ""
            }
        } else {
            "Not Supported yet"
        }
        return text
    }

    private fun saveNotification(
        packageName: String,
        notificationTitle: String,
        notificationText: String
    ) {
        // The listener callback returns at once. The count, usage update and insert run later on
        // an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            Log.d("android.texts", packageName)
            val timestamp = System.currentTimeMillis()
            // The count is read before the insert, so storedCount + 1 includes this notification.
            // For example, 4 stored gives 5.
            val storedCount = repository.countByPackage(packageName)
            // The usage record and the new row share the same timestamp value.
            repositoryApp.recordUsage(packageName, storedCount + 1, timestamp)
            repository.insert(
                NotificationItem(
                    0,
                    notificationTitle,
                    packageName,
                    notificationText,
                    timestamp
                )
            )
        }
    }
}
