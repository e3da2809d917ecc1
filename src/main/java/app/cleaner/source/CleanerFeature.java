/*
 * Every CleanerFeature is built once, in the static fields, from a CleanerSource, the cleaner's
 * MessengersHelper entry and a screen class name. The display getters pass straight to the source.
 * The priority comes from the FeatureType named like the source's CleanerApp, and the request code
 * from the MessengersHelper entry. open() is the only action. It records the open source and asks
 * for storage access when that is lacking; otherwise it logs the open, updates FeatureRegistry and
 * starts the screen by class name.
 */
package app.cleaner.source;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.security.scanner.misc.EventLogger;

import java.util.Arrays;
import java.util.List;

import app.cleaner.modules.cyrirex.CleanerApp;
import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.FeatureModule;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;
import lib.features.shared.mediacleaner.source.TelegramSource;
import lib.features.shared.mediacleaner.source.ViberSource;
import lib.media.cleaner.core.feature.FacebookFeature;
import lib.media.cleaner.core.feature.InstagramFeature;
import lib.media.cleaner.core.feature.SkypeFeature;
import lib.media.cleaner.core.feature.SnapchatFeature;
import lib.toolkit.app.messengers.MessengersHelper;
import unnamed.MessengerProvider;

/**
 * A cleaner as a feature module, driven by the cleaner's descriptor: the file cleaner (INSTANCE,
 * FeatureType.MEDIA_CLEANER, the device's media files) and the messenger cleaners (MESSENGERS).
 * It needs storage access: without it, open() asks the host for it under getRequestCode(), and
 * PermissionResultHandler opens the feature again once granted.
 */
public final class CleanerFeature implements FeatureModule {

    /** The file cleaner's descriptor. */
    public static final CleanerSource Companion = CleanerSource.of(CleanerApp.MEDIA_CLEANER);

    /**
     * The screens are named rather than referenced so this module builds without the cleaners'
     * classes.
     */
    private static final String SCREENS = "com.rc.features.cyrirex.socialmediacleaner.";

    /**
     * Static fields initialize in order, so Companion must stay above INSTANCE; moved below,
     * INSTANCE would get a null source.
     */
    public static final CleanerFeature INSTANCE = new CleanerFeature(Companion, MessengersHelper.MEDIA_FILES,
            "filecleaner.ui.MediaFileActivity");

    /** The messenger cleaners, in the order of MessengersHelper. */
    public static final List<CleanerFeature> MESSENGERS = Arrays.asList(
            new CleanerFeature(WhatsAppSource.INSTANCE, MessengersHelper.WHATSAPP, "whatsapp.ui.WhatsAppActivity"),
            new CleanerFeature(TelegramSource.INSTANCE, MessengersHelper.TELEGRAM, "telegram.ui.TelegramActivity"),
            new CleanerFeature(InstagramFeature.Companion, MessengersHelper.INSTAGRAM, "instagram.ui.InstagramActivity"),
            new CleanerFeature(SkypeFeature.Companion, MessengersHelper.SKYPE, "skype.ui.SkypeActivity"),
            new CleanerFeature(FacebookFeature.Companion, MessengersHelper.FACEBOOK, "facebook.ui.FacebookActivity"),
            new CleanerFeature(ViberSource.INSTANCE, MessengersHelper.VIBER, "viber.ui.ViberCleanerActivity"),
            new CleanerFeature(SnapchatFeature.Companion, MessengersHelper.SNAPCHAT, "snapchat.ui.SnapchatCleanerActivity"),
            new CleanerFeature(MessengerProvider.INSTANCE, MessengersHelper.MESSENGER, "messenger.ui.MessengerActivity"));

    /**
     * Answers every display getter, and its CleanerApp picks the FeatureType used for the
     * priority.
     */
    private final CleanerSource source;
    /**
     * Its code is the permission prompt's request code, so the result can be matched to this
     * cleaner.
     */
    private final MessengersHelper app;
    private final String screen;

    private CleanerFeature(CleanerSource source, MessengersHelper app, String screen) {
        this.source = source;
        this.app = app;
        // The full class name is built once here: INSTANCE holds the prefix followed by
        // "filecleaner.ui.MediaFileActivity".
        this.screen = SCREENS + screen;
    }

    private FeatureType type() {
        // Goes through the constant name, so each CleanerApp needs a FeatureType of the same name;
        // otherwise valueOf throws IllegalArgumentException.
        return FeatureType.valueOf(source.getType().name());
    }

    @Override
    public String getId() {
        return source.getId();
    }

    @Override
    public int getTitle() {
        return source.getTitle();
    }

    @Override
    public int getIconRes() {
        return source.getIcon();
    }

    @Override
    public int getDescriptionRes() {
        return source.getDescriptionRes();
    }

    @Override
    public int getSummaryRes() {
        return source.getSummary();
    }

    @Override
    public int getColorRes() {
        return source.getColorRes();
    }

    @Override
    public int getBackgroundRes() {
        return source.getBackgroundRes();
    }

    @Override
    public int getPriority() {
        return type().getPriority();
    }

    @Override
    public int getRequestCode() {
        return app.getCode();
    }

    /**
     * Returns true for every cleaner and context.
     */
    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    /**
     * Media permissions on Android 13 and later, the storage permissions before.
     */
    private static String[] storagePermissions() {
        // From Android 13 the three media permissions take the place of the storage ones, and all
        // three are checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static boolean hasStorageAccess(Context context) {
        // Access needs every permission in the set; a single denied one makes the result false.
        for (String permission : storagePermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The source is set first, so the reopen after the grant still carries it. A host that is
     * neither a Fragment nor an Activity cannot ask; the screen then opens without access.
     */
    @Override
    public void open(Context context, String source, String callerActivity, Object host) {
        EventTracker.AdConfig.setOpenSource(source);
        // Checked on every open, so a revoked permission is asked for again.
        if (!hasStorageAccess(context)) {
            if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(storagePermissions(), getRequestCode());
                // Returns without logging or registering, so only an actual start counts as an
                // open.
                return;
            }
            if (host instanceof Activity) {
                // The result arrives in the activity's permission callback with getRequestCode().
                ActivityCompat.requestPermissions((Activity) host, storagePermissions(), getRequestCode());
                return;
            }
        }
        // Logged only once access is in place or cannot be asked for.
        EventLogger.logEventAndTrack(context, "FeatureOpen", "name", getId(), "trigger", source);
        FeatureRegistry.onFeatureOpened(getId());
        // The caller's activity is recorded before the screen starts.
        FeatureRegistry.setHomeActivityClassName(callerActivity);
        Intent intent = new Intent();
        // Resolved by name in this app's package; a screen class that does not resolve there makes
        // startActivity throw ActivityNotFoundException.
        intent.setClassName(context, screen);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
