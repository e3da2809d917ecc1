/*
 * Maps file names to categories by extension, and spinner labels back to categories, with the
 * label also serving as toString.
 */
package media.cleaner.files.core.feature.model.filter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The media scanner's categories, each with the file extensions it takes. ALL takes the other four. */
public enum MediaCategory implements FilterOption {
    /**
     * Has no extensions of its own, so of never returns it.
     */
    ALL("All files"),
    IMAGES("Images", "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"),
    VIDEOS("Videos", "mp4", "mkv", "3gp", "avi", "mov", "webm"),
    AUDIO("Audio", "mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "opus"),
    DOCUMENT("Documents", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "csv");

    private final String label;
    private final List<String> extensions;

    MediaCategory(String label, String... extensions) {
        this.label = label;
        this.extensions = Arrays.asList(extensions);
    }

    /** The category of a file name by its extension, or null when it is none of the four. */
    public static MediaCategory of(String fileName) {
        // Takes the text after the last dot, lower-cased with the root locale: 'photo.JPG' gives
        // 'jpg' and so IMAGES; a name with no dot gives index -1 + 1 = 0, so the whole name is
        // taken, and 'pdf' alone yields DOCUMENT.
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (MediaCategory category : values()) {
            if (category.extensions.contains(extension)) {
                return category;
            }
        }
        return null;
    }

    /** The option whose spinner label is given. */
    public static MediaCategory fromLabel(String label) {
        for (MediaCategory category : values()) {
            if (category.label.equals(label)) {
                return category;
            }
        }
        // An unknown label is an error, never a null.
        throw new IllegalArgumentException(label);
    }

    @Override
    public String toString() {
        return label;
    }
}
