package app.ads3

import ads_mobile_sdk.dr2
import ads_mobile_sdk.ll1
import ads_mobile_sdk.nu2
import ads_mobile_sdk.z12
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.MediationAdapter
import com.google.android.gms.ads.mediation.MediationBannerAdapter
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter
import com.google.android.gms.ads.mediation.MediationNativeAdapter
import com.google.android.gms.ads.mediation.rtb.RtbAdapter

class AdapterFactory {
  /**
   * Creates an [AdapterWrapper] for a given mediation adapter class name.
   *
   * @param adapterClassName The fully qualified class name of the mediation adapter.
   * @param isRtb Whether only an [RtbAdapter] is accepted.
   * @param useLegacy When `true`, a [MediationAdapter] is never wrapped as one; only an [Adapter] is accepted.
   * @param requestType The request type a [MediationAdapter] has to support.
   * @return An [AdapterWrapper] for the given adapter, or `null` if the adapter class cannot be instantiated or
   * fits none of the wrappers.
   */
  fun createAdapter(
    adapterClassName: String,
    isRtb: Boolean = false,
    useLegacy: Boolean = false,
    requestType: dr2 = dr2.UNKNOWN,
  ): AdapterWrapper? = try {
    // Needs a public no-argument constructor; a missing class or constructor throws and ends in
    // the catch that returns null.
    val adapter = Class.forName(adapterClassName).getDeclaredConstructor().newInstance()
    if (isRtb) {
      // In RTB mode no other adapter type is accepted, even one that also implements Adapter.
      if (adapter is RtbAdapter) nu2(adapter) else null
    } else {
      // Only the banner, interstitial and native request types can qualify; UNKNOWN always yields
      // false here.
      val isSupported = adapter is MediationAdapter && when {
        requestType == dr2.BANNER && adapter is MediationBannerAdapter -> true
        requestType == dr2.INTERSTITIAL && adapter is MediationInterstitialAdapter -> true
        requestType == dr2.NATIVE && adapter is MediationNativeAdapter -> true
        else -> false
      }
      when {
        // A supported MediationAdapter is preferred unless useLegacy is set, in which case it
        // falls through to the Adapter check.
        isSupported && !useLegacy -> z12(adapter as MediationAdapter)
        // Reached when the request type is unsupported or useLegacy is true; classes implementing
        // neither interface give null.
        adapter is Adapter -> ll1(adapter)
        else -> null
      }
    }
  } catch (_: Exception) {
    // Every exception during loading or wrapping becomes null, so callers cannot tell a missing
    // class from a constructor failure.
    null
  }
}
