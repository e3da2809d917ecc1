/*
 * Shows the first notification manager onboarding screen: it makes the toolbar the host activity's
 * action bar, with an up indicator and no title. A tap on the content area moves to the next step
 * with an empty bundle.
 */
package com.rc.features.notificationmanager.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ConstraintToolbarBinding
import com.rc.features.notificationmanager.base.ui.BaseFragment
import com.rc.features.notificationmanager.base.ui.NavigationHelper
import com.rc.features.notificationmanager.ui.NotificationManagerOnBoardingActivity
import app.applock.DrawableIds
import app.feature.tools.notifications.ViewIds

class NotificationManagerFirstFragment : BaseFragment<ConstraintToolbarBinding>() {
  override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ConstraintToolbarBinding =
    ConstraintToolbarBinding::inflate

  override fun bindViews(binding: ConstraintToolbarBinding) {
    // This cast requires the onboarding activity as host. Any other host, or no host, makes it
    // throw before the toolbar is set up.
    val activity = activity as NotificationManagerOnBoardingActivity
    activity.apply {
      setSupportActionBar(binding.toolbar)
      supportActionBar!!.setHomeAsUpIndicator(DrawableIds.upIndicator)
      supportActionBar!!.setDisplayHomeAsUpEnabled(true)
      supportActionBar!!.setDisplayShowHomeEnabled(true)
      supportActionBar!!.setDisplayShowTitleEnabled(false)
    }
    binding.contentContainer.setOnClickListener {
      val bundle = Bundle()
      NavigationHelper.navigate(view, ViewIds.firstNextAction, bundle)
    }
  }
}
