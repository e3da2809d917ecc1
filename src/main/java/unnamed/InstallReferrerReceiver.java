/*
 * Handles the install-referrer broadcast: it URL-decodes the referrer extra and passes it to
 * InstallTracker, while other actions and empty referrers are only logged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class InstallReferrerReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String installReferrerAction = "com.android.vending.INSTALL_REFERRER";
        if (TextUtils.equals(installReferrerAction, intent.getAction())) {
            String referrer = intent.getStringExtra("referrer");
            if (!TextUtils.isEmpty(referrer)) {
                try {
                    // When decoding fails, the referrer is still passed on in its encoded form; a
                    // malformed escape is one such case, e.g. "a%2" throws
                    // IllegalArgumentException.
                    referrer = URLDecoder.decode(referrer, "UTF-8");
                }
                catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                    ex.printStackTrace();
                    Log.d("TR@CK_Install", "Can not decode INSTALL_REFERRER " + referrer);
                }
                Log.d("TR@CK_Install", "Received broadcast " + referrer);
                // getInstance is called with true here, unlike the false passed when ad revenue is
                // tracked.
                InstallTracker.getInstance(context, true).handleReferrer(context, referrer);
                return;
            }
        }
        Log.d("TR@CK_Install", "Not INSTALL_REFERRER or empty referrer");
    }
}
