/*
 * Gives each activity the same startup: onCreate loads the notification settings store, builds the
 * subclass's view binding with the activity's layout inflater, shows its root, hands it to
 * initViews and then tints the status bar. Subclasses supply the binding factory, the view setup
 * and the status bar color.
 */
package com.rc.features.notificationmanager.base.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import lib.features.shared.notificationmanager.core.NotificationSettingsProvider
import com.rc.features.notificationmanager.base.database.NotificationSettingsStore

abstract class BaseViewBindingActivity<T : ViewBinding> : AppCompatActivity() {

    private var _binding: T? = null
    lateinit var settings: NotificationSettingsStore

    protected abstract fun getStatusBarColor(): Int
    /**
     * Only valid from onCreate onward, because _binding is assigned there before initViews runs.
     */
    protected val binding: T get() = _binding as T
    /**
     * Called once in onCreate with layoutInflater; the returned binding's root becomes the content
     * view.
     */
    abstract fun inflateBinding(): (LayoutInflater) -> T

    protected abstract fun initViews(viewBinding: T)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initialize() runs before getInstance(), so the settings are read only after setup.
        NotificationSettingsProvider.initialize(this)
        settings = NotificationSettingsProvider.getInstance().getSettings()

        _binding = inflateBinding().invoke(layoutInflater)
        setContentView(requireNotNull(_binding).root)
        initViews(binding)

        // Returning Color.TRANSPARENT skips tinting. Otherwise the value is read as a color
        // resource id, and translucent status must be cleared for statusBarColor to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getStatusBarColor() != Color.TRANSPARENT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(getStatusBarColor())
        }
    }
}
