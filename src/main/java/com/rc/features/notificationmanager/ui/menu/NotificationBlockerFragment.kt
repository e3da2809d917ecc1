/*
 * Shows each app's notification-blocking row and keeps the rows in step with
 * NotificationManagerBlockerViewModel and with broadcasts from the app's own package. bindViews
 * builds the adapter, attaches the view-model observers once, sets up the toolbar and master
 * switch, and registers a receiver that counts arriving notifications. onViewCreated turns the
 * refresh spinner on and requests the app list; the filteredApps observer fills the adapter only
 * while that spinner shows. notifFilteredNotifs results are written into the row at the activity's
 * last position, else the row for addedPackage, else the row for the first notification's package.
 * Rows are changed in place and passed back to the view model.
 */
package com.rc.features.notificationmanager.ui.menu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import common.ui.list.listener.ItemClickListener
import common.ui.list.listener.ItemLongClickListener
import com.rc.features.notificationmanager.R
import com.rc.features.notificationmanager.base.ui.BaseFragment
import com.rc.features.notificationmanager.data.helper.serializer.NotificationSerializer as NotificationListSerializer
import app.ui.binding.NotificationBlockerBinding
import app.scan.entity.NotificationItem
import com.rc.features.notificationmanager.ui.NotificationManagerActivity
import com.rc.features.notificationmanager.ui.adapter.NotificationItemAdapter
import com.rc.features.notificationmanager.ui.viewmodel.NotificationManagerBlockerViewModel

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that a swipe-down asks the view model for the
 * app list again.
 */
class NotificationBlockerFragment : BaseFragment<NotificationBlockerBinding>(), SwipeRefreshLayout.OnRefreshListener {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> NotificationBlockerBinding =
        NotificationBlockerBinding::inflate

    /**
     * Set when a row's header check is toggled; the next notifFilteredNotifs delivery clears it
     * and requests that app's notifications again instead of finishing.
     */
    var needsRefresh = false
    private val tag = "NotificationBlockerFragment"
    /**
     * Assigned in setupAdapter; the receiver and every observer read it, so none of them may run
     * before bindViews.
     */
    lateinit var adapterBlocker: NotificationItemAdapter

    /**
     * Stays null until observeViewModel; observers use the fragment as lifecycle owner, so they
     * outlive a destroyed view and the null check in bindViews keeps them from being added twice.
     */
    private var viewModel: NotificationManagerBlockerViewModel? = null

    private lateinit var callbackActivity: NotificationManagerActivity

    /**
     * Receives broadcasts whose action is this app's package name, with the posting app's package
     * in the "Notification Package" extra.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val notificationPackage = intent?.getStringExtra("Notification Package")
            Log.d(tag, notificationPackage.toString())
            // Rows are matched by exact package name; a broadcast that matches no row is ignored.
            val matchingRows = adapterBlocker.all.filter {
                it.packageName == notificationPackage
            }
            if (matchingRows.isNotEmpty()) {
                val item = adapterBlocker.all.filter {
                    it.packageName == notificationPackage
                }[0]

                // Counts only for rows whose blocking is on, and rejects an empty package or the
                // literal text "null".
                if (item.isEnabled && !notificationPackage.equals("null") && !notificationPackage.isNullOrEmpty()) {
                    Log.d(tag, "notificationReceiver : $notificationPackage")
                    // The count rises in memory, the adapter redraws the row, and the view model
                    // records the package.
                    item.notifCount+=1
                    adapterBlocker.updateItem(item)
                    viewModel?.addNotification(notificationPackage.toString())
                }
            }
        }
    }

    override fun bindViews(binding: NotificationBlockerBinding) {
        // The activity must be captured first because setupAdapter, setupActionBar and the
        // receiver registration all use it.
        callbackActivity = activity as NotificationManagerActivity
        Log.d(tag, "setupView ")
        setupAdapter()
        // setup viewmodel
        if (viewModel == null) {
            observeViewModel()
        }
        setupActionBar()
        registerNotificationReceiver()
    }



    private fun setupAdapter() {
        adapterBlocker =
            NotificationItemAdapter(callbackActivity).also {
                it.setClickListener(object : ItemClickListener {
                    // Toggles every check of one app by sending the negation of the row's
                    // isChecked; the stored position tells the notifFilteredNotifs observer which
                    // row the reply belongs to.
                    override fun onTextClicked(position: Int, threeNotif: String) {
                        Log.d(
                            tag,
                            "onItemChecked " + position + " :" + !adapterBlocker.get(position).isChecked
                        )
                        callbackActivity.setLastPosition(position)

                        needsRefresh = true
                        viewModel?.updateCheckAll(
                            adapterBlocker.get(position).packageName,
                            !adapterBlocker.get(position).isChecked
                        )
                    }

                    // Requests this app's notifications, with the package as both filter
                    // arguments; the reply fills and expands or collapses the row at the stored
                    // position.
                    override fun onItemClicked(view: View, position: Int) {
                        Log.d(tag, "Three Notif onItemClick $position")
                        callbackActivity.setLastPosition(position)
                        viewModel?.setNotifFilter(
                            adapterBlocker.get(position).packageName,
                            adapterBlocker.get(position).packageName
                        )
                    }

                    override fun onItemActionClicked(view: View, position: Int) {
                        Log.d(
                            tag,
                            "Three Notif onItemClick $position ${adapterBlocker.get(position).notifData}"
                        )
                        // An empty notifData means no preview has been loaded, so the click is
                        // ignored; otherwise the row's fields are copied to the activity for the
                        // detail screen.
                        if (adapterBlocker.get(position).notifData != "") {
                            callbackActivity.setDetailAppName(adapterBlocker.get(position).name)
                            callbackActivity.setDetailPackage(adapterBlocker.get(position).packageName)
                            callbackActivity.setDetailPreview(adapterBlocker.get(position).notifData)
                            callbackActivity.setDetailAllChecked(adapterBlocker.get(position).isChecked)
                            // An empty statusMessage makes the next categoryFilteredNotifs
                            // delivery reload the whole app list.
                            viewModel?.statusMessage?.value = ""
                            findNavController().navigate(R.id.action_list_to_detail)
                        }
                    }

                    override fun onItemDataClicked(
                        position: Int,
                        notifListJson: String,
                        data: NotificationItem
                    ) {
                        Log.d(
                            tag,
                            "onItemCheckedByOne $position :" + adapterBlocker.get(position)
                                .toString()
                        )
                        // Saves the single notification's check by id and keeps the JSON from the
                        // adapter as the row's new preview.
                        viewModel?.updateCheck(data.id, data.isChecked)
                        adapterBlocker.get(position).notifData = notifListJson
                        adapterBlocker.notifyDataSetChanged()
                    }

                    override fun onItemSelected(position: Int) {
                        Log.d(
                            tag,
                            "onItemEnable " + position + " :" + !adapterBlocker.get(position).isChecked
                        )

                        // Flipping isEnabled also decides whether the receiver counts this app's
                        // notifications; the whole row is then saved.
                        adapterBlocker.get(position).isEnabled =
                            !adapterBlocker.get(position).isEnabled
                        viewModel?.updateFileApp(adapterBlocker.get(position))
                        adapterBlocker.notifyDataSetChanged()
                    }

                    override fun onItemAtClicked(position: Int, notifListJson: String) {
                        Log.d("onItemDetailDialog", "pos : $position notif : $notifListJson")
                        callbackActivity.showDetailDialog(position, notifListJson)
                    }
                })

                it.setLongClickListener(object : ItemLongClickListener {
                    override fun onItemLongClicked(view: View, position: Int) {
                    }
                })
            }

        binding.rvList.adapter = adapterBlocker
        binding.rvList.layoutManager = LinearLayoutManager(callbackActivity)
        binding.rvList.isNestedScrollingEnabled = false
    }

    /**
     * Uses the app's package name as the only action, matching what the receiver expects.
     */
    private fun registerNotificationReceiver() {
        try {
            val intentFilter = IntentFilter().also {
                it.addAction(context?.packageName)
            }
            callbackActivity.registerReceiver(notificationReceiver, intentFilter)
        } catch (e: NullPointerException) {
            Log.d(tag, "intentFilter null")
        }
    }

    private fun setupActionBar() {
        // The supportActionBar!! calls rely on setSupportActionBar having just installed the
        // toolbar.
        callbackActivity.setSupportActionBar(binding.toolbar)
        callbackActivity.skipRedirect = false
        callbackActivity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_home_as_up)
        callbackActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        callbackActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        callbackActivity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        // The master switch shows the saved setting; on click it stores the new state and gives
        // every row the same isEnabled, saving each one, so 5 rows mean 5 updateFileApp calls and
        // one redraw.
        binding.notificationSwitchAll.isChecked = settings.isAllEnabled
        binding.notificationSwitchAll.setOnClickListener {
            settings.isAllEnabled = binding.notificationSwitchAll.isChecked
            if (binding.notificationSwitchAll.isChecked) {
                for (i in 0 until adapterBlocker.itemCount) {
                    adapterBlocker.get(i).isEnabled = true
                    viewModel?.updateFileApp(adapterBlocker.get(i))
                }
            } else {
                for (i in 0 until adapterBlocker.itemCount) {
                    adapterBlocker.get(i).isEnabled = false
                    viewModel?.updateFileApp(adapterBlocker.get(i))
                }
            }
            adapterBlocker.notifyDataSetChanged()
        }
        binding.swipeContainer.setOnRefreshListener(this)
    }

    private fun observeViewModel() {
        viewModel =
            ViewModelProvider(this).get(NotificationManagerBlockerViewModel::class.java)

        // A non-empty statusMessage marks a delivery caused by an update and is only cleared; an
        // empty one starts a full reload with the spinner on.
        viewModel!!.categoryFilteredNotifs.observe(this, Observer { checkedData ->

            if (checkedData != null) {
                if (viewModel!!.statusMessage.value != "") {
                    Log.d(tag, "checkedData update notif = $checkedData")
                    viewModel!!.statusMessage.value = ""

                } else {
                    Log.d(tag, "checkedData  = $checkedData")
                    binding.swipeContainer.isRefreshing = true
                    viewModel!!.setAppFilter("", "")
                }
            }

        })
        // A newly added package triggers a request for its notifications; the non-positional
        // branch below picks its row by addedPackage and resets it to "".
        viewModel!!.addedPackage.observe(this, Observer { addedPackage ->
            if (!addedPackage.equals("")) {
                Log.d(tag, "addedPackage  = $addedPackage")
                viewModel!!.setNotifFilter(addedPackage, addedPackage)
            }
        })
        // Deliveries that arrive without the spinner showing are ignored; an empty list leaves the
        // old rows and a running spinner.
        viewModel!!.filteredApps.observe(this, Observer { allData ->
            Log.d(tag, "allDataApp $allData")
            if (binding.swipeContainer.isRefreshing && allData.isNotEmpty()) {
                adapterBlocker.clear()
                adapterBlocker.addAll(allData)
                adapterBlocker.notifyDataSetChanged()
                binding.swipeContainer.isRefreshing = false
            }

        })

        viewModel!!.notifFilteredNotifs.observe(this, Observer { threeNotifData ->
            if (threeNotifData != null) {
                Log.d(tag, "Three Notif $threeNotifData")
                // The position is checked against the current item count because the list may have
                // been replaced since it was stored.
                if (threeNotifData.isNotEmpty() && (callbackActivity.getLastPosition() != null)) {
                    if (callbackActivity.getLastPosition()!! < 0) return@Observer
                    if (callbackActivity.getLastPosition()!! >= adapterBlocker.itemCount) return@Observer
                    // Only the first three notifications are serialized as the preview, so 7
                    // notifications give a preview of 3; isExpanded flips so a second click
                    // collapses the row.
                    adapterBlocker.get(callbackActivity.getLastPosition()!!).notifData =
                        NotificationListSerializer.serialize(
                            threeNotifData.take(3)
                        )
                    Log.d(tag, "threeNotifData ${callbackActivity.getLastPosition()!!}")
                    adapterBlocker.get(callbackActivity.getLastPosition()!!).isExpanded =
                        !adapterBlocker.get(callbackActivity.getLastPosition()!!).isExpanded
                    // True when no notification is unchecked.
                    adapterBlocker.get(callbackActivity.getLastPosition()!!).allNotifsChecked =
                        threeNotifData.filter { !it.isChecked }.size == 0
                    // after a check change, load the notifications of this app once more
                    if (needsRefresh) {
                        // Cleared before the request so the repeated delivery finishes normally;
                        // the return keeps the last position so that delivery lands on the same
                        // row.
                        needsRefresh = false
                        viewModel?.setNotifFilter(
                            adapterBlocker.get(callbackActivity.getLastPosition()!!).packageName,
                            adapterBlocker.get(callbackActivity.getLastPosition()!!).packageName
                        )
                        return@Observer
                    }

                    // Clearing the position sends later deliveries to the package-matching branch.
                    callbackActivity.setLastPosition(null)
                    adapterBlocker.notifyDataSetChanged()
                } else {
                    // Reached when no position is stored or the list is empty.
                    if (threeNotifData.isEmpty()) return@Observer
                    if (!viewModel!!.addedPackage.value.equals("")) {

                        // The row is chosen by addedPackage; notifCount takes the full list size
                        // while the preview keeps three.
                        val item = adapterBlocker.all.filter { item ->
                            item.packageName == viewModel!!.addedPackage.value
                        }[0]
                        item.notifData = NotificationListSerializer.serialize(
                            threeNotifData.take(3)
                        )
                        item.notifCount = threeNotifData.size
                        item.allNotifsChecked = threeNotifData.filter { !it.isChecked }.size == 0
                        Log.d(
                            tag,
                            "it.isNotEmpty()" + item
                        )
                        // Reset so later deliveries fall to the branch that matches by the first
                        // notification's package.
                        viewModel!!.addedPackage.value = ""
                    } else {

                        Log.d(tag, "it.isNotEmpty()" + threeNotifData)
                        // With no rows there is nothing to match, so the delivery is dropped.
                        if(adapterBlocker.itemCount == 0) return@Observer
                        val packageName = threeNotifData[0].packageName
                        val item = adapterBlocker.all.filter { item ->
                            item.packageName == packageName
                        }[0]
                        item.notifData =
                            NotificationListSerializer.serialize(
                                threeNotifData.take(3)
                            )
                        item.notifCount = threeNotifData.size
                        item.allNotifsChecked = threeNotifData.filter { !it.isChecked }.size == 0

                        Log.d(
                            tag,
                            "it.isNotEmpty()" + item
                        )
                    }
                    adapterBlocker.notifyDataSetChanged()
                }
            }

        })


    }


    override fun onRefresh(
    ) {
       // A swipe already shows the spinner, so the filteredApps observer accepts the reply.
       viewModel?.setAppFilter("","")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // bindViews registers the receiver again for each new view.
        callbackActivity.unregisterReceiver(notificationReceiver)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner is turned on before the requests so the filteredApps observer accepts the
        // first list.
        binding.swipeContainer.isRefreshing = true
        Log.d(tag, "onViewCreated swipeContainer.post")
        viewModel?.setFilter("","")
        viewModel?.setAppFilter("","")
    }


}
