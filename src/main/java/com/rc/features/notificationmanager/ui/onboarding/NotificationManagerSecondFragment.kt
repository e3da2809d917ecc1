/*
 * Second onboarding step. It applies the same untitled, up-enabled toolbar setup as the first step
 * to the Lottie layout, and a tap on the content area navigates with the second step's action.
 */
package com.rc.features.notificationmanager.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LottieToolbarBinding
import com.rc.features.notificationmanager.base.ui.BaseFragment
import com.rc.features.notificationmanager.base.ui.NavigationHelper
import com.rc.features.notificationmanager.ui.NotificationManagerOnBoardingActivity
import app.applock.DrawableIds
import app.feature.tools.notifications.ViewIds

class NotificationManagerSecondFragment : BaseFragment<LottieToolbarBinding>() {
  override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LottieToolbarBinding =
    LottieToolbarBinding::inflate

  override fun bindViews(binding: LottieToolbarBinding) {
    val activity = activity as NotificationManagerOnBoardingActivity
    activity.apply {
      // setSupportActionBar has to run first, because the following supportActionBar!! calls
      // assert that an action bar is already present.
      setSupportActionBar(binding.toolbar)
      supportActionBar!!.setHomeAsUpIndicator(DrawableIds.upIndicator)
      supportActionBar!!.setDisplayHomeAsUpEnabled(true)
      supportActionBar!!.setDisplayShowHomeEnabled(true)
      supportActionBar!!.setDisplayShowTitleEnabled(false)
    }
    // `view` is the fragment's root view, and it is read when the tap happens, not when the
    // listener is attached.
    binding.contentContainer.setOnClickListener {
      val bundle = Bundle()
      NavigationHelper.navigate(view, ViewIds.secondNextAction, bundle)
    }
  }
}
