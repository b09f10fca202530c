// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk; not served by any registry): only what the CloudX Pangle adapter calls.
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/**
 * The stand-in's load: answers on the main thread; it fails before init and without a slot
 * (Pangle's codes), gives no fill (20001) without ad markup, and else fills with [create]'s ad.
 */
public final class PAGLoader {
    public interface Factory<A> {
        A create(String slotId, String adString);
    }

    private PAGLoader() {}

    public static <A> void load(String slotId, PAGRequest request, PAGLoadListener<A> listener, Factory<A> create) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            String adString = request == null ? null : request.getAdString();
            if (!PAGSdk.isInitSuccess()) {
                listener.onError(-1, "Pangle SDK is not initialized");
            } else if (slotId == null || slotId.isEmpty()) {
                listener.onError(40004, "ad slot id is empty");
            } else if (adString == null || adString.isEmpty()) {
                listener.onError(20001, "no ad");
            } else {
                listener.onAdLoaded(create.create(slotId, adString));
            }
        });
    }
}
