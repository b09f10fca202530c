/*
 * Holds a NativeAd2 in a public read-only property and adds no behaviour.
 */
package nativeads

class NativeAdWrapper2(val ad: NativeAd2)
