/*
 * Runs a foreground service whose ongoing notification uses a custom RemoteViews layout to preview
 * apps that have stored notifications. onCreate creates the channel on O and later, starts
 * foreground, then observes the app list with the service as lifecycle owner. Each emission keeps
 * apps with a nonzero countNotification, fills the shared remoteViews through
 * NotificationPreviewBuilder and posts again under the same id. notificationBuilder and
 * remoteViews are made once and reused, so each notify replaces the earlier content. A stop action
 * in onStartCommand ends the service.
 */
package com.rc.features.notificationmanager.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import app.applock.DrawableIds
import app.feature.tools.notifications.LayoutIds
import com.rc.features.notificationmanager.base.database.NotificationDatabase
import app.scan.dao.UsageRepository
import app.scan.entity.AppItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.NotificationPreviewBuilder

class NotificationViewService : LifecycleService() {
    private val TAG : String = "NotificationViewService"
    private val NOTIFICATION_ID : Int = 2
    private val CHANNEL_ID = "Notification bar"
    private lateinit var notificationManager : NotificationManager
    /**
     * Lazy, so applicationContext is ready when createNotification first reads it. The builder
     * keeps this same instance, so later changes to it show on the next build.
     */
    private val remoteViews : RemoteViews by lazy { RemoteViews(applicationContext.packageName, LayoutIds.layout_notification_view) }
    private lateinit var notificationBuilder : NotificationCompat.Builder
    private lateinit var repositoryApp: UsageRepository

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)

        // Channels exist only from O, so older versions start foreground straight away with the
        // builder's channel id unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            startForegroundChannel()
        } else {
            startForeground(NOTIFICATION_ID, createNotification())
        }

        val appDao = NotificationDatabase.getDatabase(application).appDao()
        repositoryApp = UsageRepository(appDao)

        // Observed for the service's lifecycle, so a stopped service neither stays referenced nor
        // posts the preview again.
        GlobalScope.launch (Dispatchers.Main) {
            repositoryApp.getItems().observe(this@NotificationViewService) {
                val listData = mutableListOf<AppItem>()
                for (i in it.indices){
                    // For example, counts 0, 3 and 1 keep the last two apps.
                    if (it[i].countNotification != 0){
                        listData.add(it[i])
                    }
                }
                showNotifications(listData)
            }
        }
    }



    private fun startForegroundChannel(){
        Log.i(TAG, "startMyOwnForeground()")

        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL_ID, "Notification bar", importance)

        // VISIBILITY_PRIVATE hides the custom content on a secure lock screen.
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notificationManager.createNotificationChannel(channel)
        startForeground(NOTIFICATION_ID, createNotification())
    }

    private fun createNotification(): Notification{
        Log.i(TAG, "createNotification()")
        // With a null content intent, tapping the notification opens nothing.
        val builder = notificationBuilder
            .setOngoing(true)
            .setSmallIcon(DrawableIds.ic_notification)
            .setCustomContentView(remoteViews)
            .setContentIntent(null)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(Notification.CATEGORY_SERVICE)
        return builder.build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The nullable equals gives false for a null intent or action. Such starts, including a
        // sticky restart, only keep the service running.
        if (intent?.action.equals("OnStartServiceNotificationView")) {
            Log.i(TAG, "Received Start Foreground Intent ")
        } else if (intent?.action.equals("OnStopServiceNotificationView")) {
            Log.i(TAG, "Received Stop Foreground Intent")
            notificationManager.cancel(NOTIFICATION_ID)
            stopForeground(true)
            stopSelf()
        }
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }
    private fun showNotifications(listData : MutableList<AppItem>?){
        // populate edits remoteViews in place, and the builder already holds that instance, so
        // build() below includes the new rows.
        listData?.let { NotificationPreviewBuilder(applicationContext, it) }?.populate(remoteViews)
        try {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
        } catch (e: Exception){
            Log.i(TAG, "error : ${e.message}")
        }
    }
}
