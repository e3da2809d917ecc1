/*
 * Assigns MainActivity2's five annotated fields from the inflated layout, and a missing or
 * mistyped view makes construction throw. No listeners are attached, so unbind has nothing to
 * release.
 */
package com.security.scanner.activities.new_design;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.security.scanner.R;

public class MainActivity2_ViewBinding implements Unbinder {
  public MainActivity2_ViewBinding(MainActivity2 activity, View source) {
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.drawerLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'drawerLayout'", DrawerLayout.class);
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    activity.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layoutAds'", LinearLayout.class);

  }

  @Override
  public void unbind() {
  }
}
