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

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.FeatureModule;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;
import lib.toolkit.app.messengers.MessengersHelper;

/**
 * The file cleaner (the device's media files, FeatureType.MEDIA_CLEANER) as a feature module,
 * kept as one shared instance. It needs storage access: without it, open() asks the host for it
 * under getRequestCode(), and PermissionResultHandler opens the feature again once granted.
 */
public final class CleanerFeature implements FeatureModule {

    public static final CleanerFeature INSTANCE = new CleanerFeature();

    /**
     * The file cleaner's screen, named rather than referenced so this module builds without the
     * cleaner's classes.
     */
    private static final String SCAN_SCREEN = "com.rc.features.cyrirex.socialmediacleaner.filecleaner.ui.MediaFileActivity";

    private CleanerFeature() {
    }

    @Override
    public String getId() {
        return FeatureType.MEDIA_CLEANER.getKey();
    }

    @Override
    public int getTitle() {
        return FeatureType.MEDIA_CLEANER.getTitleRes();
    }

    @Override
    public int getIconRes() {
        return FeatureType.MEDIA_CLEANER.getIconRes();
    }

    @Override
    public int getDescriptionRes() {
        return FeatureType.MEDIA_CLEANER.getDescriptionRes();
    }

    @Override
    public int getSummaryRes() {
        return FeatureType.MEDIA_CLEANER.getSummaryRes();
    }

    @Override
    public int getColorRes() {
        return FeatureType.MEDIA_CLEANER.getColorRes();
    }

    @Override
    public int getBackgroundRes() {
        return FeatureType.MEDIA_CLEANER.getBackgroundRes();
    }

    @Override
    public int getPriority() {
        return FeatureType.MEDIA_CLEANER.getPriority();
    }

    @Override
    public int getRequestCode() {
        return MessengersHelper.MEDIA_FILES.getCode();
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    /**
     * Media permissions on Android 13 and later, the storage permissions before.
     */
    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static boolean hasStorageAccess(Context context) {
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
        if (!hasStorageAccess(context)) {
            if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(storagePermissions(), getRequestCode());
                return;
            }
            if (host instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) host, storagePermissions(), getRequestCode());
                return;
            }
        }
        EventLogger.logEventAndTrack(context, "FeatureOpen", "name", "media_cleaner", "trigger", source);
        FeatureRegistry.onFeatureOpened(getId());
        FeatureRegistry.setHomeActivityClassName(callerActivity);
        Intent intent = new Intent();
        intent.setClassName(context, SCAN_SCREEN);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
