/*
 * Shows toasts built from the my_toast layout with the given text. The toast is centered
 * vertically and offset by 70 pixels, or by 120 when goTop is set. The resource and plain-text
 * variants both go through showCustomToast with goTop false. disableClipChildren separately turns
 * off child clipping up a view's parents.
 */
package com.security.scanner.misc;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.security.scanner.R;

public class ToastHelper {

    /**
     * Recurses through each parent, turning off child clipping on every ViewGroup, until the parent
     * is not a View (null, or the window's root above the top view).
     */
    public static void disableClipChildren(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(false);
        }
        if (view.getParent() instanceof View) {
            disableClipChildren((View) view.getParent());
        }
    }

    /**
     * toastResource is a string resource id, resolved through the given context.
     */
    public static void showToastFromResource(Context context, int toastResource, int toastDuration) {
        showToast(context, context.getString(toastResource), toastDuration);
    }

    public static void showToast(Context context, String toastText, int toastDuration) {
        showCustomToast(context, toastText, toastDuration, false);
    }

    public static void showCustomToast(Context context, String text, int toastDuration, boolean goTop) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so layout params set on the root of my_toast are not applied
        // against any container.
        View layout = inflater.inflate(R.layout.my_toast, null);

        ImageView image = layout.findViewById(R.id.image);

        TextView textInLayout = layout.findViewById(R.id.textView1);
        textInLayout.setText(text);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, goTop ? 120 : 70);
        // toastDuration is passed straight to the Toast, so it must be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(toastDuration);
        toast.setView(layout);

        toast.show();
    }

}
