// Stand-in for Google's User Messaging Platform (the library is not served): the consent form's listener.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
