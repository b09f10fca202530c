/*
 * Makes custom native ads a subtype of the SDK type a_2 without adding members.
 */
package nativeads

import com.google.android.libraries.ads.mobile.sdk.common.a_2

interface CustomNativeAd : a_2
