// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX Moloco adapter calls.
package com.moloco.sdk.publisher;

public interface AdLoad {
    interface Listener {
        void onAdLoadSuccess(MolocoAd molocoAd);

        void onAdLoadFailed(MolocoAdError molocoAdError);
    }

    void load(String bidResponseJson, Listener listener);

    boolean isLoaded();
}
