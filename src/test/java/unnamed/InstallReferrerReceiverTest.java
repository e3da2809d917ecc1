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
    public void theInstallReferrerBroadcastReachesInstallTrackerWhichKeepsTheDecodedReferrer() {
        AppTestSupport.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(AppTestSupport.app().getPackageName())
                .putExtra("referrer", "utm_source%3Dnews%26utm_medium%3Dmail"));
        AppTestSupport.run(0);

        assertEquals("utm_source=news&utm_medium=mail", AppTestSupport.app()
                .getSharedPreferences("install_tracker", Context.MODE_PRIVATE).getString("referrer", null));
    }
}
