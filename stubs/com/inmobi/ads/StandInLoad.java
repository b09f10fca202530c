// Stand-in for the InMobi SDK (com.inmobi; not served by any registry): only what the CloudX InMobi adapter calls.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;
import com.inmobi.sdk.InMobiSdk;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The stand-in's load from a bid response: answers on the main thread; it fails before init and
 * gives no fill for an empty response, else it fills (a placeholder ad).
 */
final class StandInLoad {
    private StandInLoad() {}

    static void load(long placementId, byte[] response, Consumer<AdMetaInfo> fill, BiConsumer<InMobiAdRequestStatus.StatusCode, String> fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!InMobiSdk.isSDKInitialized()) {
                fail.accept(InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES, "InMobi SDK is not initialized");
            } else if (response == null || response.length == 0) {
                fail.accept(InMobiAdRequestStatus.StatusCode.NO_FILL, "Ad request successful but no ad served");
            } else {
                // The creative ID is made up here from the placement and a hash of the response.
                fill.accept(new AdMetaInfo(placementId + "-" + Integer.toHexString(new String(response).hashCode())));
            }
        });
    }
}
