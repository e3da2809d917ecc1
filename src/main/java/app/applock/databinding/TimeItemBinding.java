/*
 * Inflates one row of the lock-time choice list and holds its text and separator line. inflate()
 * creates the row and adds it to the parent only when asked. The constructor resolves both views
 * through find() and fails before any field is left unset.
 */
package app.applock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import app.applock.R;

/** View binding of R.layout.applock_item_lock_select_time, in the form the view-binding generator gives it. */
public final class TimeItemBinding implements ViewBinding {
    private final View rootView;
    public final TextView itemTime;
    public final View line;

    private TimeItemBinding(View rootView) {
        this.rootView = rootView;
        itemTime = find(rootView, R.id.item_time);
        // line is typed as a plain View, so any view class under that id is accepted.
        line = find(rootView, R.id.line);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static TimeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TimeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with a parent but without attaching still sizes the row by the parent's layout
        // params, while returning the row itself.
        View root = inflater.inflate(R.layout.applock_item_lock_select_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TimeItemBinding(root);
    }

    /** Throws NullPointerException naming the view when the layout lacks it. */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
