// Stand-in for the Google Mobile Ads Next-Gen SDK's initialization config (the SDK is not served).
package adsconfig

class InitConfig private constructor(val applicationId: String) {
    class Builder(private val applicationId: String) {
        /** The app's SDK settings: the stand-in has none to set. */
        fun configure(): Builder = this

        fun build(): InitConfig = InitConfig(applicationId)
    }
}
