/*
 * Main screen with a two-tab pager and a banner ad. onCreate inflates the layout, binds the views,
 * connects the pager to its tab strip using icons from TabPagerAdapter, and then requests the
 * banner.
 */
package com.security.scanner.activities.new_design;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.security.scanner.R;

import lib.core.base.home.feature.data.EventTracker;

import org.smartsdk.ads.AdBannerLoader;

public class MainActivity2 extends AppCompatActivity {
  @BindView(R.id.root_layout) DrawerLayout drawerLayout;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.view_pager) ViewPager2 viewPager;
  @BindView(R.id.tab_layout) TabLayout tabLayout;

  @BindView(R.id.layout_ads)
  LinearLayout layoutAds;

  private void loadMainBannerAd() {

    new AdBannerLoader(this, "Essentials_Main", getResources().getColor(R.color.colorPrimary),
            AdSize.MEDIUM_RECTANGLE,
            "home", EventTracker.AdConfig.get(), "Main_Banner", ad -> addBannerView(ad));

  }


  /**
   * Swiping is turned off, so pages change only through the tabs. The mediator is attached after
   * the adapter is set, as TabLayoutMediator requires. It asks for each tab's icon by position,
   * which must match the fragment order in createFragment.
   */
  private void setupViewPager() {
    TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this);
    viewPager.setAdapter(tabPagerAdapter);
    viewPager.setUserInputEnabled(false);
    new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
      @Override
      public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setIcon(TabPagerAdapter.getTabIconRes(position));
      }
    }).attach();
  }

  /**
   * Unlike the other screens, this banner spans the full width of its container.
   */
  private void addBannerView(AdView bannerView) {

      if (bannerView == null) {
        return;
      }
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutAds.addView(bannerView, layoutParams);
      bannerView.setVisibility(View.VISIBLE);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main2);
    ButterKnife.bind(this);
    setupViewPager();

    loadMainBannerAd();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
