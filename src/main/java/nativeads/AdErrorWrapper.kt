/*
 * Wraps a LoadAdError from the ads SDK and keeps it as a private property.
 */
package nativeads

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

class AdErrorWrapper(private val error: LoadAdError) {
    
}
