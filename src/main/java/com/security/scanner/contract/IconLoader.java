/*
 * Callback that receives a clicked problem, a target ImageView and a Context.
 */
package com.security.scanner.contract;

import android.content.Context;
import android.widget.ImageView;

public interface IconLoader {
    void onProblemClicked(Problem problem, ImageView imageView, Context context);
}
