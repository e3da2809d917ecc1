/*
 * A plain Dialog that the app lock's dialogs extend; it only passes the context on to Dialog.
 */
package lib.features.modules.applock.dialog;

import android.app.Dialog;
import android.content.Context;

/** Base of the app lock's dialogs. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
