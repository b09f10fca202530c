package com.raltavo.entertainment.freeringtone.ui.personalization

import com.raltavo.entertainment.freeringtone.MainApplication

/**
 * Runs after the personalization screen's login button: keeps the screen's stored login flag in
 * step with the signed-in Google account.
 */
class LoginCallback(private val fragment: PersonalizationFragment) : () -> Unit {
    override fun invoke() {
        // Only the current value is read: no account, including a live data not yet set, stores
        // logged out.
        fragment.localStorage.setLoggedIn(MainApplication.getInstance().billingManager.signedInAccountLiveData.value != null)
    }
}
