/*
 * Inflates the splash layout and returns only its root view. No child views are bound, so unlike
 * the other bindings it has no lookup that can fail. The one-argument inflate uses no parent and
 * never attaches, and the three-argument one adds the root to the parent on request.
 */
package app.feature.applock.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.security.scanner.R;

/** View binding of R.layout.applock_splash, in the form the view-binding generator gives it. */
public final class SplashBinding implements ViewBinding {
    private final View rootView;

    private SplashBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.applock_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SplashBinding(root);
    }
}
