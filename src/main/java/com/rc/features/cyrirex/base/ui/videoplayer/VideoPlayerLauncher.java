/*
 * Starts VideoPlayerActivity from the given context with one video path under the file_path extra,
 * the same key the image viewer uses for its path list.
 */
package com.rc.features.cyrirex.base.ui.videoplayer;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the video player on one file.
 */
public final class VideoPlayerLauncher {
    private final Context context;
    private final String path;

    public VideoPlayerLauncher(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public void launch() {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("file_path", path);
        context.startActivity(intent);
    }
}
