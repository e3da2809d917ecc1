/*
 * Static helpers whose only state is the fixed extension lists. Kind checks compare a lower-cased
 * file extension against those lists. The sum and path helpers read scanned MediaFile entries in
 * list order.
 */
package app.cleaner.modules.cyrirex.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;
import com.security.scanner.R;

import kotlin.io.FilesKt;

/** File kinds by extension, and sums and paths of scanned files. */
public final class FileTypeChecker {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm", "m4v");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "ogg", "opus", "wav", "amr", "flac");

    private FileTypeChecker() {
    }

    private static String extension(File file) {
        // The extension is the text after the last dot of the name, empty when there is none;
        // Locale.ROOT makes "CLIP.MP4" match "mp4" under every device locale.
        return FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
    }

    public static boolean isImage(File file) {
        return IMAGES.contains(extension(file));
    }

    public static boolean isVideo(File file) {
        return VIDEOS.contains(extension(file));
    }

    public static long totalSize(List<MediaFile> files) {
        long total = 0L;
        for (MediaFile file : files) {
            // Sums in a long, so totals above 2 GB do not wrap; an empty list gives 0.
            total += file.getSizeInBytes();
        }
        return total;
    }

    /** The paths of the first max files. */
    public static List<String> takePaths(List<MediaFile> files, int max) {
        List<String> paths = new ArrayList<>();
        for (MediaFile file : files) {
            // Checked before adding, so max 0 gives an empty list, and five files with max 3 give
            // the first three paths.
            if (paths.size() == max) {
                break;
            }
            paths.add(file.getFilePath());
        }
        return paths;
    }

    /** The icon of a file that has no thumbnail. */
    public static int getFileIcon(String extension) {
        return AUDIO.contains(extension.toLowerCase(Locale.ROOT)) ? R.drawable.mc_ic_audio : R.drawable.mc_ic_document;
    }
}
