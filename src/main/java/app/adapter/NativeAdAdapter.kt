/*
 * Shows a single native ad as one list item until the ad is destroyed. Each bind inflates a new ad
 * view, makes it the only child of the container frame, and hands it to NativeAdBinder together
 * with the ad. destroyAd marks the adapter as destroyed, so the item count drops to 0, and then
 * releases the ad.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding2.ContainerBinding2
import app.ads4.NativeAdBinder
import app.res.LayoutIds
import nativeads.NativeAd2
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

class NativeAdAdapter(private val nativeAd: NativeAd2) : RecyclerView.Adapter<NativeAdAdapter.NativeAdViewHolder>() {

    private var adDestroyed = false

    class NativeAdViewHolder(private val binding: ContainerBinding2) : RecyclerView.ViewHolder(binding.root) {
        fun bindNativeAd(nativeAd: NativeAd2) {
            val adView = LayoutInflater.from(binding.root.context).inflate(LayoutIds.nativeAdView, null) as NativeAdView
            // Clearing the frame first keeps a rebound holder from stacking several ad views.
            binding.frame.removeAllViews()
            binding.frame.addView(adView)

            NativeAdBinder.bind(nativeAd, adView)
            binding.frame.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return if (!adDestroyed) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeAdViewHolder {
        val binding = ContainerBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return NativeAdViewHolder(binding)
    }

    fun destroyAd() {
        // The flag makes repeated calls release the ad only once.
        if (!adDestroyed) {
            adDestroyed = true
            nativeAd.destroy()
        }
    }

    override fun onBindViewHolder(holder: NativeAdViewHolder, position: Int) {
        holder.bindNativeAd(nativeAd)
    }

}
