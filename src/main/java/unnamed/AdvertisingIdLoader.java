/*
 * Fetches the advertising ID once on a background thread, publishes it through two volatile
 * statics and then notifies AdvertisingIdHandler. loaded turns true even when no ID was obtained,
 * in which case advIdLoaded stays null, so a null ID is final only once loaded is true.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.g_2;

public final class AdvertisingIdLoader
{
    public static volatile String advIdLoaded;
    public static volatile boolean loaded;
    private static AsyncTask<Context, Void, String> loadTask;
    
    static {
        // There is a single task instance, and an AsyncTask can execute only once, so load()
        // starts it only while it is still pending; later calls do nothing.
        AdvertisingIdLoader.loadTask = new AsyncTask<Context, Void, String>() {
            @Override
            protected final String doInBackground(final Context... contexts) {
                final Context context = contexts[0];
                Log.d("TR@CK_AdvId", "Requesting advertising ID...");
                String advertisingId = null;
                com.google.android.gms.ads.z.a.a_2 info;
                // Any failure in this lookup leaves info null; the call on it below then throws
                // and is caught, so every failure path ends with a null ID.
                try {
                    info = com.google.android.gms.ads.z.a.b(context);
                }
                catch (com.google.android.gms.common.f | g_2 ex) {
                    ex.printStackTrace();
                    info = null;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    info = null;
                }
                try {
                    advertisingId = info.a();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Written before loaded, so a thread that reads loaded as true through the
                // volatile field also sees this ID.
                AdvertisingIdLoader.advIdLoaded = advertisingId;
                AdvertisingIdLoader.loaded = true;
                Log.d("TR@CK_AdvId", "Advertising ID loaded");
                // Runs on the background thread of doInBackground, not on the main thread.
                AdvertisingIdHandler.onAdvertisingIdLoaded(context);
                return advertisingId;
            }

            @Override
            protected final void onPostExecute(final String result) {
            }
        };
    }
    
    /**
     * The Context passed by the first call is the one the task uses.
     */
    public static void load(final Context context) {
        if (AdvertisingIdLoader.loadTask.getStatus() == AsyncTask.Status.PENDING)
            AdvertisingIdLoader.loadTask.execute(new Context[] { context });
    }
}
