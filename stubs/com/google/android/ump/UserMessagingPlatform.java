// Stand-in for Google's User Messaging Platform (com.google.android.ump; the library is not served):
// the consent service. It answers as the service does for an app with no consent message set up:
// a consent-info update ends with consent not required, so ads may be requested, and no form is
// shown. Answers come on the main thread, as the service's do.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final StandInConsentInformation CONSENT_INFORMATION = new StandInConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /** Shows the consent form when consent is required and not yet obtained; else only tells the listener. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        MAIN.post(() -> listener.onConsentFormDismissed(null));
    }

    private static final class StandInConsentInformation implements ConsentInformation {
        private static final int UNKNOWN = 0;
        private static final int NOT_REQUIRED = 1;
        private static final int OBTAINED = 3;

        /**
         * Starts unknown each run, so canRequestAds is false until an update; the library keeps
         * the status from earlier sessions.
         */
        private volatile int consentStatus = UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            MAIN.post(() -> {
                consentStatus = NOT_REQUIRED;
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean canRequestAds() {
            return consentStatus == NOT_REQUIRED || consentStatus == OBTAINED;
        }
    }
}
