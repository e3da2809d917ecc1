/*
 * Each constant holds one display title, returned by both getTitle() and getName().
 */
package app.cleaner.modules.cyrirex;

/**
 * The app whose files a cleaner cleans, with the name the screens show. The constant names are
 * the names of the matching FeatureType constants.
 */
public enum CleanerApp {
    WHATSAPP("WhatsApp"),
    TELEGRAM("Telegram"),
    VIBER("Viber"),
    INSTAGRAM("Instagram"),
    FACEBOOK("Facebook"),
    SNAPCHAT("Snapchat"),
    MESSENGER("Messenger"),
    SKYPE("Skype"),
    MEDIA_CLEANER("File");

    private final String title;

    CleanerApp(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the title, not the constant name: MEDIA_CLEANER gives "File" here but
     * "MEDIA_CLEANER" from name(), which is what the FeatureType lookups use.
     */
    public String getName() {
        return title;
    }
}
