/*
 * Final onboarding step. It sets up the same untitled action bar with an up indicator as the
 * earlier steps, but a tap on the content area calls the host activity's showAd instead of
 * navigating further.
 */
package com.rc.features.notificationmanager.ui.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.PlainToolbarBinding
import com.rc.features.notificationmanager.base.ui.BaseFragment
import com.rc.features.notificationmanager.ui.NotificationManagerOnBoardingActivity
import app.applock.DrawableIds

class NotificationManagerThirdFragment : BaseFragment<PlainToolbarBinding>() {
  override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PlainToolbarBinding =
    PlainToolbarBinding::inflate

  override fun bindViews(binding: PlainToolbarBinding) {
    val activity = activity as NotificationManagerOnBoardingActivity
    activity.apply {
      setSupportActionBar(binding.toolbar)
      supportActionBar!!.setHomeAsUpIndicator(DrawableIds.upIndicator)
      supportActionBar!!.setDisplayHomeAsUpEnabled(true)
      supportActionBar!!.setDisplayShowHomeEnabled(true)
      supportActionBar!!.setDisplayShowTitleEnabled(false)
    }
    binding.contentContainer.setOnClickListener {
      // `activity` here is the local cast value captured by the lambda, so each tap reuses it
      // without casting again.
      activity.showAd()
    }
  }
}
