/*
 * Gives the app lock screens one fixed setup sequence, run from onCreate, and every hook is empty
 * by default. The content view is set before any hook runs, so the views already exist when
 * setupViews and the later hooks look them up.
 */
package com.rc.features.applock.ui.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app lock's screens. onCreate sets the content view from createContentView (by
 * default inflateView, by default getContentView), then runs the hooks in this order: onRestoreState,
 * setupViews, initViews, onPrepare, initViewModel, initData, initListeners, bindListeners,
 * onStartFlow. Each screen overrides the hooks it uses.
 */
abstract class BaseBindingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
        // Saved state is handed over before any view setup, so the hooks after it can use what was
        // restored. savedInstanceState is null on a first launch.
        onRestoreState(savedInstanceState)
        setupViews(savedInstanceState)
        initViews(savedInstanceState)
        onPrepare()
        initViewModel()
        initData()
        initListeners()
        bindListeners()
        onStartFlow()
    }

    protected open fun createContentView(): View = inflateView()

    protected open fun inflateView(): View = getContentView()

    /**
     * A subclass that overrides none of createContentView, inflateView or getContentView fails
     * with this exception inside onCreate, before any hook runs.
     */
    open fun getContentView(): View = throw IllegalStateException("${javaClass.name} sets no content view")

    protected open fun onRestoreState(savedInstanceState: Bundle?) {}

    protected open fun setupViews(savedInstanceState: Bundle?) {}

    protected open fun initViews(savedInstanceState: Bundle?) {}

    protected open fun onPrepare() {}

    protected open fun initViewModel() {}

    protected open fun initData() {}

    protected open fun initListeners() {}

    protected open fun bindListeners() {}

    protected open fun onStartFlow() {}
}
