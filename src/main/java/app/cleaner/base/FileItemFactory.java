/*
 * Turns files on disk into MediaFile records tagged with an age bucket and a size bucket.
 * classifyAge and classifySize map a modification time and a byte count onto FileBucket constants,
 * and both builders call them before reading the file's path, URI, name and timestamp.
 * createFileInfo takes its category from one given DataType, while createFileInfoForTypes picks it
 * by matching the file's extension against a list. The class keeps no state, and instance is a
 * field-less singleton.
 */
package app.cleaner.base;

import android.net.Uri;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.io.FilesKt;

import org.joda.time.DateTime;
import org.joda.time.Days;

import app.cleaner.category.FileCategory;
import app.cleaner.model.filter.FileBucket;
import com.app.features.mediacleaner.core.model.DataType;
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;

public final class FileItemFactory {

    public static final FileItemFactory instance = new FileItemFactory();

    private FileItemFactory() {}

    public static FileBucket classifyAge(long lastModified) {
        // Whole days from the file's modification time until now
        int ageInDays = Days.daysBetween(new DateTime(lastModified), new DateTime()).getDays();
        // The bands are 0, 1–7, 8–30 and 31–182 days. Everything else falls to
        // MORE_THAN_HALF_A_YEAR, including a negative age from a timestamp in the future. For
        // example, a file changed 10 days ago is WITHIN_ONE_MONTH.
        return ageInDays == 0
                ? FileBucket.TODAY
                : 1 <= ageInDays && 7 >= ageInDays
                ? FileBucket.WITHIN_A_WEEK
                : 8 <= ageInDays && 30 >= ageInDays
                ? FileBucket.WITHIN_ONE_MONTH
                : 31 <= ageInDays && 182 >= ageInDays
                ? FileBucket.WITHIN_HALF_A_YEAR
                : FileBucket.MORE_THAN_HALF_A_YEAR;
    }


    public static FileBucket classifySize(long sizeBytes) {
        // Divides by 1024 twice, and every bound is inclusive. So 1,048,576 bytes is still ONE_MB,
        // and 5,242,880 bytes gives 5.0 and so TWENTY_MB. An empty file, or a missing one whose
        // length is 0, is ONE_MB.
        double sizeMb = sizeBytes / 1024.0 / 1024.0;
        return sizeMb <= 1
                ? FileBucket.ONE_MB
                : sizeMb <= 20
                ? FileBucket.TWENTY_MB
                : sizeMb <= 50
                ? FileBucket.FIFTY_MB
                : sizeMb <= 100
                ? FileBucket.A_HUNDRED_MB
                : FileBucket.MORE_THAN_A_HUNDRED_MB;
    }


    public static MediaFile createFileInfo(File file, DataType type) {
        long sizeBytes = file.length();
        // File.lastModified returns 0 for a missing file, so such a file is placed in
        // MORE_THAN_HALF_A_YEAR.
        FileBucket ageBucket = classifyAge(file.lastModified());

        FileBucket sizeBucket = classifySize(sizeBytes);

        String path = file.getPath();

        Uri uriFromFile = Uri.fromFile(file);
        String uri = uriFromFile.toString();

        String name = file.getName();
        long lastModified = file.lastModified();
        long size = sizeBytes;
        String category = type.getType();
        String age = ageBucket.name();
        // The id is passed as 0. Both buckets are stored by their enum constant names, so renaming
        // a FileBucket constant changes the stored strings.
        return new MediaFile(0, path, uri, name, lastModified, size, category, age, sizeBucket.name());
    }


    /**
     * The type key comes from the first type in typeList whose extensions contain the file's
     * extension. When several types match, list order decides.
     */
    public static MediaFile createFileInfoForTypes(File file, List<? extends DataType> typeList) {
        long sizeBytes = file.length();
        FileBucket ageBucket = classifyAge(file.lastModified());
        FileBucket sizeBucket = classifySize(sizeBytes);

        // First type whose extensions include the file's extension, or null
        Object next;
        Iterator<? extends DataType> iterator = typeList.iterator();

        // Stops at the first type that matches, with next holding it. Once the iterator is
        // exhausted it sets next to null instead. The extension is recomputed for each candidate.
        while(true) {
            if (iterator.hasNext()) {
                next = iterator.next();
                DataType dataType = (DataType)next;
                // The extension is lowercased with the default locale, so the types' extension
                // lists must hold lowercase forms. "IMG.JPG" matches only an entry "jpg".
                if (!dataType.getExtensions().contains(FilesKt.getExtension(file).toLowerCase(Locale.getDefault()))) {
                    continue;
                }
                break;
            }
            next = null;
            break;
        }

        DataType matchingType = (DataType)next;


        // With no matching type, or a match whose type key is null, the category falls back to the
        // document value. So an unmatched ".xyz" file is filed as a document.
        String matchingCategory = matchingType != null ? matchingType.getType() : null;
        if (matchingCategory == null) {
            matchingCategory = FileCategory.DOCUMENT.getValue();
        }

        String path = file.getPath();
        Uri uri = Uri.fromFile(file);
        String uriString = uri.toString();
        String name = file.getName();
        long lastModified = file.lastModified();
        long size = sizeBytes;
        String category = matchingCategory;
        String age = ageBucket.name();

        String sizeName = sizeBucket.name();

        return new MediaFile(0, path, uriString, name, lastModified, size, category, age, sizeName);
    }
}
