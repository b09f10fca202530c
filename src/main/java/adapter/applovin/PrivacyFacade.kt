/*
 * A seam for applying do-not-sell and user-consent flags with a Context.
 */
package adapter.applovin

import android.content.Context

internal interface PrivacyFacade {
    fun setDoNotSell(value: Boolean, context: Context)
    fun setHasUserConsent(value: Boolean, context: Context)
}
