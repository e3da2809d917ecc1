/*
 * Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads; the app's ad SDK stand-in
 * never loads one): a plain FrameLayout, so callers can add it to their layouts.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
