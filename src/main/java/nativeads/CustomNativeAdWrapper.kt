/*
 * Holds a custom native ad in a public read-only property and adds no behaviour.
 */
package nativeads

class CustomNativeAdWrapper(val ad: CustomNativeAd)
