/*
 * Picasso asks canHandleRequest first and calls load only for the "video" scheme; load turns the
 * request back into a file path and extracts one frame.
 */
package app.cleaner.modules.cyrirex.util.image;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/** Loads "video:<path>" requests as a frame of the video. */
public final class VideoRequestHandler extends RequestHandler {
    private static final String SCHEME = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        // Drops "video:" and keeps the rest verbatim: "video:/sdcard/a.mp4" gives "/sdcard/a.mp4".
        String path = request.uri.toString().substring(SCHEME.length() + 1);
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        // A null frame becomes an IOException, so the load fails rather than returning no bitmap.
        if (frame == null) {
            throw new IOException("no frame in " + path);
        }
        return new Result(frame, Picasso.LoadedFrom.DISK);
    }
}
