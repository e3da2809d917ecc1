/*
 * Lists the messengers as enum constants, each carrying its app package and a fixed integer code;
 * FeatureHelper reads the package to test whether the app is installed.
 */
package lib.toolkit.app.messengers;

/**
 * The messengers whose media the cleaners handle, with the package of each app. The code is the
 * request code under which a cleaner asks for storage access, so the result can be told apart.
 */
public enum MessengersHelper {
    /**
     * Codes run from 101 to 109 in declaration order; a new constant needs a code that no other
     * constant uses, or two cleaners' results could not be told apart.
     */
    WHATSAPP("com.whatsapp", 101),
    TELEGRAM("org.telegram.messenger", 102),
    INSTAGRAM("com.instagram.android", 103),
    SKYPE("com.skype.raider", 104),
    FACEBOOK("com.facebook.katana", 105),
    VIBER("com.viber.voip", 106),
    SNAPCHAT("com.snapchat.android", 107),
    MESSENGER("com.facebook.orca", 108),
    /** The device's own media files; no app behind it. */
    MEDIA_FILES(null, 109);

    private final String packageName;
    private final int code;

    MessengersHelper(String packageName, int code) {
        this.packageName = packageName;
        this.code = code;
    }

    /**
     * Package of the messenger app, null for MEDIA_FILES.
     */
    public String getPackageName() {
        return packageName;
    }

    public int getCode() {
        return code;
    }
}
