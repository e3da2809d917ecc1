/*
 * Supplies the two pages of MainActivity2's pager, settings at position 1 and home otherwise,
 * along with the icon for each tab.
 */
package com.security.scanner.activities.new_design;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.security.scanner.R;
import com.security.scanner.activities.new_design.fragments.HomeFragment2;
import com.security.scanner.activities.new_design.fragments.SettingFragment;

public class TabPagerAdapter extends FragmentStateAdapter {

  public TabPagerAdapter(FragmentActivity fragmentActivity) {
    super(fragmentActivity);
  }


  /**
   * Position 1 gives the settings icon; 0 and any other value fall through to the home icon,
   * matching createFragment.
   */
  public static int getTabIconRes(int position) {
    int iconRes;
    switch (position) {
      case 1:
        iconRes = R.drawable.ic_baseline_settings;
        break;
      case 0:
      default:
        iconRes = R.drawable.ic_baseline_home;
        break;

    }
    return iconRes;
  }

  /**
   * Each call builds a new fragment, and FragmentStateAdapter keeps and restores them. Positions
   * mirror getTabIconRes, so changing one means changing the other.
   */
  @Override public Fragment createFragment(int position) {
    Fragment fragment;
    switch (position) {
      case 1:
        fragment = new SettingFragment();
        break;
        case 0:
    default:
          fragment = new HomeFragment2();
          break;
    }
    return fragment;
  }

  /**
   * Fixed at two, so only positions 0 and 1 are ever requested.
   */
  @Override public int getItemCount() {
    return 2;
  }
}
