// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads;

import android.content.Context;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import sg.bigo.ads.api.AdConfig;

public final class BigoAdSdk {
    public interface InitListener {
        void onInitialized();
    }

    private static volatile AdConfig config;
    private static volatile Context appContext;
    private static volatile String bidderToken;
    private static final Map<ConsentOptions, Boolean> consent = new EnumMap<>(ConsentOptions.class);

    private BigoAdSdk() {}

    /** Keeps the config, mints this session's bidder token and reports completion. */
    public static void initialize(Context context, AdConfig adConfig, InitListener listener) {
        appContext = context.getApplicationContext();
        config = adConfig;
        bidderToken = adConfig.getAppId() + ":" + UUID.randomUUID();
        if (listener != null) listener.onInitialized();
    }

    /** The application context given at initialization, for the stand-in's views. */
    public static Context getContext() {
        return appContext;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    /** Null until the SDK is initialized. */
    public static String getBidderToken() {
        return bidderToken;
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean granted) {
        synchronized (consent) {
            consent.put(option, granted);
        }
    }
}
