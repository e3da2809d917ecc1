/*
 * Holds the one document category and the ScanConfigs key it is filed under, which getValue()
 * returns.
 */
package app.cleaner.category;

import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs;

/** The file cleaner's category of a file no other target takes. */
public enum FileCategory {
    DOCUMENT(ScanConfigs.FILE_DOCUMENTS);

    private final String value;

    FileCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
