/*
 * Shows the notifications of one app and lets the user check or uncheck them one at a time or all
 * at once. bindViews runs the setup in a fixed order: it captures the host activity, creates and
 * filters the view model, builds the list adapter and toolbar, then observes the view model's
 * notification list. Each list the view model emits replaces the adapter contents and recomputes
 * the "all" checkbox and the count label. Checkbox changes go to the view model through
 * updateCheck and updateCheckAll, and tapping a row's detail text asks the activity to open a
 * dialog.
 */
package com.rc.features.notificationmanager.ui.menu

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.NotificationBlockerDetailBinding
import com.rc.features.notificationmanager.base.ui.BaseFragment
import com.rc.features.notificationmanager.ui.NotificationManagerActivity
import com.rc.features.notificationmanager.ui.adapter.NotificationHeaderAdapter
import com.rc.features.notificationmanager.ui.viewmodel.NotificationManagerBlockerDetailViewModel as NotificationDetailViewModel
import common.ui.list.listener.ItemClickListener as NotificationItemListener
import common.ui.list.listener.ItemLongClickListener
import app.applock.DrawableIds
import app.scan.entity.NotificationItem

class NotificationBlockerDetailFragment :
    BaseFragment<NotificationBlockerDetailBinding>() {
    private val tag = "NotificationBlockerDetailFragment"
    /**
     * Set in bindViews before any other setup step, because every one of them reads it.
     */
    private lateinit var callbackActivity: NotificationManagerActivity
    private lateinit var adapterNotif: NotificationHeaderAdapter
    private lateinit var viewModel: NotificationDetailViewModel

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> NotificationBlockerDetailBinding =
        NotificationBlockerDetailBinding::inflate

    private fun setupRecyclerView() {
        adapterNotif = NotificationHeaderAdapter(this@NotificationBlockerDetailFragment.callbackActivity)

        adapterNotif.setClickListener(
            object : NotificationItemListener {
                override fun onTextClicked(position: Int, threeNotif: String) {
                    // Flips the flag on the adapter's own item in place, then sends that item's id
                    // and new value to the view model. The row is not redrawn here.
                    adapterNotif.getItem(position).also { it.checked = !it.checked }
                    Log.d(tag, "onItemChecked : $position notif : ${adapterNotif.getItem(position)}")
                    viewModel.updateCheck(
                        adapterNotif.getItem(position).id,
                        adapterNotif.getItem(position).checked
                    )
                }

                override fun onItemClicked(view: View, position: Int) {
                }

                override fun onItemActionClicked(view: View, position: Int) {
                }

                override fun onItemDataClicked(
                    position: Int,
                    string: String,
                    data: NotificationItem
                ) {

                }

                override fun onItemSelected(position: Int) {
                }

                override fun onItemAtClicked(position: Int, threeNotif: String) {
                    Log.d("onItemDetailDialog", "pos : $position notif : $threeNotif")
                    // Only the string that came from the adapter is forwarded, always with 0 as
                    // the first argument.
                    callbackActivity.showDetailDialog(0, threeNotif)
                }
            }
        )
        // Long presses on rows do nothing.
        adapterNotif.setLongClickListener(EmptyLongClickListener())
        binding.rvList.adapter = adapterNotif
        binding.rvList.layoutManager = LinearLayoutManager(callbackActivity)
        binding.rvList.isNestedScrollingEnabled = false
    }

    @SuppressLint("SetTextI18n")
    private fun setupObservers() {
        // These starting values come from the activity before the first list arrives. The observer
        // overwrites the checkbox each time a list is emitted.
        binding.toolbarTitle.text = callbackActivity.getDetailAppName()
        binding.notificationCheckbox.isChecked = callbackActivity.isDetailAllChecked()
        viewModel.notifications.observe(viewLifecycleOwner, object : Observer<List<NotificationItem>> {
            override fun onChanged(t: List<NotificationItem>?) {
                if (t != null) {
                    Log.d(tag, "allNotification : $t")
                    // The first non-empty emission adds items one at a time. Later emissions clear
                    // the adapter and add the whole list, so the adapter always mirrors the latest
                    // list.
                    if (adapterNotif.itemCount == 0) {
                        for (notif in t) adapterNotif.addItem(notif)
                    } else {
                        adapterNotif.clear()
                        adapterNotif.addAll(t)
                    }

                    // The "all" checkbox is checked only when no notification is left unchecked
                    val unchecked = mutableListOf<NotificationItem>()
                    for(notification in t) if(!notification.checked) unchecked.add(notification)
                    // For example, a list of [checked, unchecked] leaves one unchecked item, so
                    // the box is cleared. An empty list leaves none, so the box is checked.
                    binding.notificationCheckbox.isChecked = unchecked.size == 0
                    // Counts the adapter after the refill, so three notifications show "(3)".
                    binding.textNotifCountDetail.text = "(" + adapterNotif.itemCount + ")"
                    adapterNotif.notifyDataSetChanged()
                }
            }
        })

    }

    private fun setupToolbar() {
        callbackActivity.setSkipRedirect(true)
        callbackActivity.setSupportActionBar(binding.toolbar)
        // The `!!` calls depend on setSupportActionBar on the line above having installed the
        // toolbar.
        callbackActivity.supportActionBar!!.setHomeAsUpIndicator(DrawableIds.homeIndicator)
        callbackActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        callbackActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        callbackActivity.supportActionBar!!.setDisplayShowTitleEnabled(false)

        binding.notificationCheckbox.setOnClickListener {
            Log.d(tag, "notificationCheckbox : ${binding.notificationCheckbox.isChecked}")
            val packageName = callbackActivity.getDetailPackage()
            // The box's state after the click becomes the new state for every notification of
            // that app.
            viewModel.updateCheckAll(packageName, binding.notificationCheckbox.isChecked)
            // Redraws the current adapter items. Those items are replaced only when the observer
            // receives a new list.
            adapterNotif.notifyDataSetChanged()
        }
    }

    private fun initViewModel() {
        // Passing the fragment as owner scopes the view model to this fragment rather than to the
        // activity.
        viewModel = ViewModelProvider(this).get(NotificationDetailViewModel::class.java)
        val packageName = callbackActivity.getDetailPackage()
        viewModel.setFilter(packageName, callbackActivity.getDetailPackage())
    }

    override fun bindViews(binding: NotificationBlockerDetailBinding) {
        // This cast throws if the fragment is hosted by any other activity type.
        callbackActivity = activity as NotificationManagerActivity
        initViewModel()
        setupRecyclerView()
        setupToolbar()
        setupObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A long-press listener with no behaviour, given to the adapter so long presses are accepted
     * and ignored.
     */
    class EmptyLongClickListener : ItemLongClickListener {
        override fun onItemLongClicked(view: View, position: Int) {

        }

    }

}
