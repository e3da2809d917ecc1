/*
 * Inflates a subclass-supplied view binding, shows its root, runs the subclass setup hooks and
 * optionally colours the status bar. The binding is stored untyped, cast back to T on each access
 * and cleared in onDestroy, so it must not be read afterwards.
 */
package app.base.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<T : ViewBinding> : AppCompatActivity() {
    private var _binding: ViewBinding? = null

    @Suppress("UNCHECKED_CAST")
    protected val binding: T
        get() = _binding as T

    protected abstract fun getStatusBarColor(): Int

    abstract fun getBindingInflater(): (LayoutInflater) -> T
    protected abstract fun initViews()
    abstract fun setupContent(binding: T)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initViews and setupContent, which read binding through the cast getter.
        _binding = getBindingInflater().invoke(layoutInflater)
        setContentView(requireNotNull(_binding).root)
        initViews()
        setupContent(binding)

        // Colour the status bar only when a colour resource is supplied
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getStatusBarColor() != 0) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // getStatusBarColor yields a resource id, which resources.getColor turns into the
                // actual colour value.
                window.statusBarColor = resources.getColor(getStatusBarColor())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
