// Stand-in for the Google Mobile Ads Next-Gen SDK's banner size (the SDK is not served).
package ads.banner

class AdSize(val width: Int, val height: Int)
