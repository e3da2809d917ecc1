/*
 * Builds the intent that starts ImageViewerActivity, puts the path list under file_path and the
 * page index under start_position, and starts it from the given context.
 */
package com.rc.features.cyrirex.base.ui.imageviewer;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens the image viewer over a list of image paths at a chosen page.
 */
public final class ImageViewerLauncher {
    private final Context context;
    private final ArrayList<String> paths;
    /**
     * Stays 0, the first page, unless setPosition runs before launch; launch does not check it
     * against the size of paths.
     */
    private int position;

    public ImageViewerLauncher(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void launch() {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putStringArrayListExtra("file_path", paths);
        intent.putExtra("start_position", position);
        context.startActivity(intent);
    }
}
