// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import com.mbridge.msdk.MBridgeSDK;
import java.util.function.Consumer;

/**
 * The stand-in's bid load: answers on the main thread; it fails before init and gives no fill
 * without a bid token, else it fills (a placeholder ad).
 */
public final class StandInBid {
    private StandInBid() {}

    public static void load(String token, Runnable fill, Consumer<String> fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MBridgeSDKFactory.getMBridgeSDK().getStatus() != MBridgeSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
                fail.accept("init error");
            } else if (token == null || token.isEmpty()) {
                fail.accept("no ads available");
            } else {
                fill.run();
            }
        });
    }

    /** The filled ad's creative id: its unit and a hash of its bid token. */
    public static String creativeId(String unitId, String token) {
        return unitId + "_" + Integer.toHexString(token.hashCode());
    }
}
