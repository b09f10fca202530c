// Stand-in for the Google Mobile Ads Next-Gen SDK's default reward settings object (the SDK is not served).
package ads_mobile_sdk

class ds2 {
    companion object {
        @JvmField
        val a = ds2()
    }
}
