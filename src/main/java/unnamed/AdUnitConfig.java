/*
 * Supplies ad unit id lists per ad format. Instance fields hold comma-separated ids that Gson
 * fills from the keys banners, bannersBig, interstitials, native and rewardeds. When a field is
 * empty, a getter falls back to a map decrypted from an asset and kept in static state, and then
 * to a single built-in id. Every getter calls loadAdParams first, which also sets the publisher
 * prefix that splitIds prepends to ids taken from the fields.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class AdUnitConfig
{
    /**
     * Decrypted asset map keyed by short format keys b, bb, i, r and n; it stays null when parsing
     * fails, which makes loadAdParams try again on the next call.
     */
    private static HashMap<String, String[]> adParams;
    /**
     * Prefix for ids coming from the instance fields; while the i key has not been found it stays
     * empty and splitIds yields ids such as "/123".
     */
    private static String publisherId;
    @SerializedName("banners")
    @Expose
    private String bannerIds;
    @SerializedName("bannersBig")
    @Expose
    private String bigBannerIds;
    @SerializedName("interstitials")
    @Expose
    private String interstitialIds;
    @SerializedName("native")
    @Expose
    private String nativeIds;
    @SerializedName("rewardeds")
    @Expose
    private String rewardedIds;
    
    static {
        AdUnitConfig.publisherId = "";
    }
    
    /**
     * Turns "a,b" into {prefix + "/a", prefix + "/b"}; spaces around commas are kept as part of
     * each id.
     */
    private static String[] splitIds(final String s) {
        final String[] split = s.split(",");
        final String[] array = new String[split.length];
        for (int i = 0; i < split.length; ++i) {
            array[i] = AdUnitConfig.publisherId.concat("/").concat(split[i]);
        }
        return array;
    }
    
    /**
     * Loads at most once: decrypts the as.txt asset, parses it into a map from key to id array and
     * takes the publisher id from the first interstitial entry, e.g. "pub/123" gives "pub".
     */
    private static void loadAdParams(final Context context) {
        if (AdUnitConfig.adParams != null) {
            return;
        }
        final String json = new StringDecryptor("YOUR_CONFIG_PASSWORD").decryptString(readAssetConfig(context));
        final Gson parser = new Gson();
        try {
            AdUnitConfig.adParams = parser.fromJson(json, new TypeToken<HashMap<String, String[]>>() {}.getType());
        }
        catch (JsonSyntaxException ex) {
            Log.d("TR@CK_Settings", "Ad params parse exception: " + ex.getMessage());
        }
        if (AdUnitConfig.adParams != null && AdUnitConfig.adParams.containsKey("i")) {
            AdUnitConfig.publisherId = AdUnitConfig.adParams.get("i")[0].split("/")[0];
            return;
        }
        Log.d("TR@CK_Settings", "Can not init pub id");
    }
    
    /**
     * Reads the whole asset into memory and decodes it as UTF-8; on IOException it returns null to
     * loadAdParams.
     */
    private static String readAssetConfig(final Context context) {
        try {
            final InputStream input = context.getAssets().open("as.txt");
            final byte[] array = new byte[input.available()];
            input.read(array);
            input.close();
            return new String(array, "UTF-8");
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * True when the first interstitial entry holds several ids separated by "|", e.g.
     * "pub/1|pub/2" gives true.
     */
    public final boolean hasMultipleInterstitials(final Context context) {
        return this.getInterstitialIds(context)[0].split("\\|").length > 1;
    }
    
    /**
     * Precedence is the instance field when non-empty, then the b entry of the asset map when it
     * has at least one id, then a single built-in id; the other getters repeat these steps with
     * their own keys.
     */
    public final String[] getBannerIds(final Context context) {
        loadAdParams(context);
        if (this.bannerIds == null || this.bannerIds.length() == 0) {
            String[] array;
            if (AdUnitConfig.adParams != null) {
                array = AdUnitConfig.adParams.get("b");
            }
            else {
                array = null;
            }
            if (array != null && array.length > 0) {
                return array;
            }
            return new String[] { "ca-app-pub-3940256099942544/6300978111" };
        }
        else {
            // Ids from the field get the publisher prefix, while ids from the asset map are
            // returned as stored.
            return splitIds(this.bannerIds);
        }
    }
    
    /**
     * Same lookup as getBannerIds with the bb key.
     */
    public final String[] getBigBannerIds(final Context context) {
        loadAdParams(context);
        if (this.bigBannerIds == null || this.bigBannerIds.length() == 0) {
            String[] array;
            if (AdUnitConfig.adParams != null) {
                array = AdUnitConfig.adParams.get("bb");
            }
            else {
                array = null;
            }
            if (array != null && array.length > 0) {
                return array;
            }
            return new String[] { "ca-app-pub-3940256099942544/6300978111" };
        }
        else {
            return splitIds(this.bigBannerIds);
        }
    }
    
    /**
     * Same lookup with the i key, whose first entry also supplies publisherId in loadAdParams.
     */
    public final String[] getInterstitialIds(final Context context) {
        loadAdParams(context);
        if (this.interstitialIds == null || this.interstitialIds.length() == 0) {
            String[] array;
            if (AdUnitConfig.adParams != null) {
                array = AdUnitConfig.adParams.get("i");
            }
            else {
                array = null;
            }
            if (array != null && array.length > 0) {
                return array;
            }
            return new String[] { "ca-app-pub-3940256099942544/1033173712" };
        }
        else {
            return splitIds(this.interstitialIds);
        }
    }
    
    /**
     * Same lookup with the r key.
     */
    public final String[] getRewardedIds(final Context context) {
        loadAdParams(context);
        if (this.rewardedIds == null || this.rewardedIds.length() == 0) {
            String[] array;
            if (AdUnitConfig.adParams != null) {
                array = AdUnitConfig.adParams.get("r");
            }
            else {
                array = null;
            }
            if (array != null && array.length > 0) {
                return array;
            }
            return new String[] { "ca-app-pub-3940256099942544/5224354917" };
        }
        else {
            return splitIds(this.rewardedIds);
        }
    }
    
    /**
     * Same lookup with the n key.
     */
    public final String[] getNativeIds(final Context context) {
        loadAdParams(context);
        if (this.nativeIds == null || this.nativeIds.length() == 0) {
            String[] array;
            if (AdUnitConfig.adParams != null) {
                array = AdUnitConfig.adParams.get("n");
            }
            else {
                array = null;
            }
            if (array != null && array.length > 0) {
                return array;
            }
            return new String[] { "ca-app-pub-3940256099942544/2247696110" };
        }
        else {
            return splitIds(this.nativeIds);
        }
    }
}
