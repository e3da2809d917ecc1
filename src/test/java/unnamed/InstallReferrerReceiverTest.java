/*
 * Sends the Play install-referrer broadcast to the app itself and reads what was saved in the
 * install_tracker preferences. A percent-encoded referrer must be stored decoded, and one that
 * cannot be decoded must be stored unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.security.scanner.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

    @Test
    public void theInstallReferrerBroadcastReachesInstallTrackerWhichKeepsTheDecodedReferrerOrTheUndecodableOne() {
        // Percent-decoding turns %3D into "=" and %26 into "&", giving the expected string.
        send("utm_source%3Dnews%26utm_medium%3Dmail");
        assertEquals("utm_source=news&utm_medium=mail", AppTestSupport.app()
                .getSharedPreferences("install_tracker", Context.MODE_PRIVATE).getString("referrer", null));

        send("utm_source=news%2"); // an incomplete escape, kept as it came
        assertEquals("utm_source=news%2", AppTestSupport.app()
                .getSharedPreferences("install_tracker", Context.MODE_PRIVATE).getString("referrer", null));
    }

    private static void send(String referrer) {
        // setPackage limits delivery to this app's receivers. run(0) then lets the receiver's work
        // complete before the preferences are read.
        AppTestSupport.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(AppTestSupport.app().getPackageName()).putExtra("referrer", referrer));
        AppTestSupport.run(0);
    }
}
