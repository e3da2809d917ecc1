/*
 * Binds the back button, the change-pattern and lock-time rows, two switches and the lock-time
 * text of the app lock settings layout. The constructor casts the root to LinearLayout first and
 * then resolves each child through find, so a root of another type fails before any lookup and a
 * missing child fails with its name. getRoot returns the cast root.
 */
package lib.features.modules.applock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import lib.features.modules.applock.R;

/** View binding of R.layout.applock_activity_setting, in the form the view-binding generator gives it. */
public final class ApplockActivitySettingBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View btnBack;
    public final View layoutChangePattern;
    public final View layoutLockTime;
    public final SwitchCompat swApplock;
    public final SwitchCompat swPhoneLockscreen;
    public final TextView tvLockTime;

    private ApplockActivitySettingBinding(View rootView) {
        // Cast before the lookups, so a wrong root type throws ClassCastException even when all
        // children exist.
        this.rootView = (LinearLayout) rootView;
        btnBack = find(rootView, R.id.btn_back);
        layoutChangePattern = find(rootView, R.id.layout_change_pattern);
        layoutLockTime = find(rootView, R.id.layout_lock_time);
        swApplock = find(rootView, R.id.sw_applock);
        swPhoneLockscreen = find(rootView, R.id.sw_phone_lockscreen);
        tvLockTime = find(rootView, R.id.tv_lock_time);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ApplockActivitySettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ApplockActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root rather than the parent; the parent only lends layout params
        // until addView, which needs it non-null.
        View root = inflater.inflate(R.layout.applock_activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ApplockActivitySettingBinding(root);
    }

    /** Throws NullPointerException naming the view when the layout lacks it. */
    private static <T extends View> T find(View rootView, int id) {
        // Searches the root and its descendants; if an id occurs more than once there, the first
        // match found is used.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
