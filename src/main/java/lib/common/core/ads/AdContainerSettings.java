/*
 * Mutable holder for two banner container settings. A new instance starts with colour resource 0
 * and disabled.
 */
package lib.common.core.ads;

/**
 * Settings of the containers that hold banner ads: background colour resource and whether the
 * containers are used.
 */
public final class AdContainerSettings {

    private int backgroundColorRes;
    private boolean enabled;

    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
