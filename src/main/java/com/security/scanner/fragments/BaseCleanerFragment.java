/*
 * Base for the tab fragments. It gives access to the application object, records whether the
 * fragment is marked visible to the user, and keeps the selected tab index in a static shared by
 * all instances.
 */
package com.security.scanner.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.security.scanner.SecurityScannerApplication;

public abstract class BaseCleanerFragment extends Fragment {
    /**
     * Starts at -1 and changes only through onTabSelected with an attached activity. Because it is
     * static, every subclass compares against the same value.
     */
    private static int selectedIndex = -1;

    private boolean userVisible = false;

    public BaseCleanerFragment() { }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    protected SecurityScannerApplication getSecurityApp() {
        return (SecurityScannerApplication)getActivity().getApplication();
    }

    protected int getVisibleIndex() {
        return selectedIndex;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    void onTabSelected(int tabIndex) {
        if ((getActivity() != null) && (selectedIndex != tabIndex))
        {
            selectedIndex = tabIndex;
        }
    }
}
