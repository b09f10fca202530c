/*
 * Fills a list card with a native ad and switches the card's visibility according to which
 * callback the loader invokes. run moves the adapter's ad counter on, then asks the native loader
 * to fill the placeholder. It passes show and hide callbacks and whether the onboarding state is
 * MoreAdsState.
 */
package app.collection

import android.view.View
import app.ads2.OnboardingState
import app.binding2.CardContainerBinding
import kotlinx.coroutines.Job

internal class AddAdViewJob(private val adapter: RingtoneAdapter, private val binding: CardContainerBinding, private val holder: RingtoneAdapter.NativeAdHolder) {
    fun run() {
        // The counter advances before the request; NativeAdLoadListener later sets it to 0 on load
        // or -1 on failure.
        adapter.adsIndex++
        adapter.getNativeLoader()!!.showNativeList(
            binding.adPlaceholder,
            adapter.getAdUnitId(),
            { showAdViews(holder, binding) },
            { hideAdViews(holder, binding) },
            adapter.getAdsViewModel().getState() == OnboardingState.MoreAdsState
        )
    }

    // Only touch the views while the holder's job is still running
    private fun showAdViews(holder: RingtoneAdapter.NativeAdHolder, binding: CardContainerBinding) {
        val job: Job? = holder.job
        if (job != null && job.isActive) {
            binding.contentLayout.setVisibility(View.VISIBLE)
            binding.cardView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * This mirrors showAdViews, and GONE frees the layout space instead of leaving a blank card.
     */
    private fun hideAdViews(holder: RingtoneAdapter.NativeAdHolder, binding: CardContainerBinding) {
        val job: Job? = holder.job
        if (job != null && job.isActive) {
            binding.contentLayout.setVisibility(View.GONE)
            binding.cardView.setVisibility(View.GONE)
        }
    }

}
