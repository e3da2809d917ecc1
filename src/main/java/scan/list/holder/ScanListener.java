/*
 * Callback contract for the scan list, covering check changes on headers and items and row taps
 * with an optional header and position.
 */
package scan.list.holder;

import lib.feature.media.cleaner.social.base.data.model.HeaderItem;
import lib.feature.media.cleaner.social.base.data.model.MediaItem;

public interface ScanListener {
    void onHeaderChecked(HeaderItem headerItem);

    void onItemChecked(MediaItem mediaItem);

    void onItemClick(MediaItem mediaItem, HeaderItem headerItem, Integer position);

    public static final class ScanListenerDefaults {
        // Replaces the arguments flagged in mask with their default value null.
        public static void onItemClickDefaults(ScanListener scanListener, MediaItem mediaItem, HeaderItem headerItem, Integer position, int mask, Object handler) {
            // Bit 2 clears headerItem and bit 4 clears position, so mask 6 clears both. A non-null
            // handler is refused with an exception.
            if (handler == null) {
                if ((mask & 2) != 0) {
                    headerItem = null;
                }
                if ((mask & 4) != 0) {
                    position = null;
                }
                scanListener.onItemClick(mediaItem, headerItem, position);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onItemOnClick");
        }
    }
}
