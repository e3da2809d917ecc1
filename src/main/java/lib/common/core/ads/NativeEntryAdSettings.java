/*
 * Holds one flag, false until setEnabled(true) is called.
 */
package lib.common.core.ads;

/**
 * Whether a native ad is shown on entry.
 */
public final class NativeEntryAdSettings {

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
