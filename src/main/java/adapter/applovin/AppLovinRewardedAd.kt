/*
 * Wraps one AppLovin MAX rewarded ad unit and claims that unit id in an ownership registry while
 * the object is alive. The expected flow is to construct the object, which registers the unit and
 * attaches the MAX listeners, then call load once. onAdLoaded records the ad and tells the state
 * listener. matches then claims that ad, and show displays it. After the claim, display-phase MAX
 * callbacks go to the session's callbacks, but only while the session generation equals loadTime.
 * destroy runs at most once, detaches everything and releases the unit id.
 */
package adapter.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import io.cloudx.adapter.applovin.AdFormat2

/**
 * Unless one is passed in, ownerToken is a new Any for each instance, so two instances never
 * present the same token.
 */
internal class AppLovinRewardedAd(
    private val adUnitId: String,
    override val loadTime: Long,
    context: Context,
    private val facadeFactory: (String) -> RewardedAdWrapper = AppLovinFacadeFactory(context),
    private val ownershipRegistry: AdUnitOwnerRegistry = adUnitOwnerRegistry,
    private val ownerToken: Any = Any(),
) : ReadyAdListener,
    MaxRewardedAdListener,
    MaxAdRevenueListener,
    MaxAdExpirationListener {

    override var listener: AppLovinAdStateListener? = null

    override var session: AppLovinServingCallbackOwner? = null

    override val format: AdFormat2
        get() = AdFormat2.Rewarded

    private val destroyed = java.util.concurrent.atomic.AtomicBoolean(false)
    
    /**
     * loadAd is issued at most once per instance: a second load call returns early, even after a
     * load failure.
     */
    private val loadRequested = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * This flag is set by a load or by an expired-ad replacement. It is cleared by show, by a
     * hide, display failure or load failure, and by destroy.
     */
    private val adReady = java.util.concurrent.atomic.AtomicBoolean(false)
    private val facade: RewardedAdWrapper

    /**
     * The loaded ad is compared by reference (===), so only the exact MaxAd object MAX delivered
     * counts as this instance's ad.
     */
    private var loadedAd: MaxAd? = null

    // Set once the loaded ad has been claimed for showing; load callbacks are ignored afterwards.
    private var readyToShow: Boolean = false

    /**
     * Registration comes first. If the facade factory throws, the id is released again, and if
     * attaching listeners throws, the listeners are detached, the facade is destroyed and the id
     * is released before the error is rethrown.
     */
    init {
        if (!ownershipRegistry.tryRegister(adUnitId, ownerToken)) throw OwnershipConflictException()
        facade = try {
            facadeFactory(adUnitId)
        } catch (t: Throwable) {
            ownershipRegistry.unregister(adUnitId, ownerToken)
            throw t
        }
        try {
            facade.setRewardedListener(this)
            facade.setRevenueListener(this)
            facade.setExpirationListener(this)
        } catch (t: Throwable) {
            runCatching { facade.setRewardedListener(null) }
            runCatching { facade.setRevenueListener(null) }
            runCatching { facade.setExpirationListener(null) }
            runCatching { facade.destroy() }
            ownershipRegistry.unregister(adUnitId, ownerToken)
            throw t
        }
    }

    override fun isReady(): Boolean =
        !destroyed.get() && adReady.get()

    override fun load() {
        // For example, calling load twice issues one facade.loadAd, and calling it after destroy
        // issues none.
        if (destroyed.get() || !loadRequested.compareAndSet(false, true)) return
        facade.loadAd()
    }

    // True only for the claimed ad of this unit while the session belongs to this load.
    private fun isCurrentAd(ad: MaxAd): Boolean =
        !destroyed.get() && readyToShow && loadedAd === ad && ad.adUnitId == adUnitId && session?.generation == loadTime

    /**
     * Example: with loadTime 5 and a session generation of 6, this returns null and the event is
     * silently dropped.
     */
    private fun findRewardedCallback(): AppLovinAdCallbacks? =
        session
            ?.takeIf { it.generation == loadTime }
            ?.callbacks

    /**
     * The claim succeeds once per instance: setting readyToShow makes every later call return
     * false. The facade itself must also report ready.
     */
    override fun matches(ad: MaxAd): Boolean {
        if (destroyed.get() || readyToShow || loadedAd !== ad || !adReady.get() || !facade.isReady()) return false
        readyToShow = true
        return true
    }

    override fun show(activity: Activity): Boolean {
        // show requires an earlier successful matches. adReady is cleared before facade.show, so a
        // second show returns false.
        if (destroyed.get() || !readyToShow || !adReady.get() || !facade.isReady()) return false
        adReady.set(false)
        facade.show(activity)
        return true
    }

    /**
     * The listener is told about every load, but the ad is recorded only when its unit id matches;
     * after the claim, loads are ignored entirely.
     */
    override fun onAdLoaded(adUnit: MaxAd) {
        if (destroyed.get() || readyToShow) return
        if (adUnit.adUnitId == adUnitId) {
            loadedAd = adUnit
            adReady.set(true)
        }
        listener?.onAdLoaded(
            this,
            loadTime,
            adUnit,
        )
    }

    override fun onAdDisplayFailed(adUnit: MaxAd, error: MaxError) {
        if (!isCurrentAd(adUnit)) return
        // readyToShow stays true here, so later load callbacks are still ignored for this
        // instance.
        adReady.set(false)
        findRewardedCallback()?.onAdDisplayFailed(this, adUnit, error)
    }

    override fun onAdDisplayed(adUnit: MaxAd) {
        if (!isCurrentAd(adUnit)) return
        findRewardedCallback()?.onAdDisplayed(this, adUnit)
    }

    override fun onAdHidden(adUnit: MaxAd) {
        if (!isCurrentAd(adUnit)) return
        adReady.set(false)
        findRewardedCallback()?.onAdHidden(this, adUnit)
    }

    /**
     * The parameter shadows the property, hence the comparison with this.adUnitId.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        if (destroyed.get() || readyToShow || adUnitId != this.adUnitId) return
        loadedAd = null
        adReady.set(false)
        listener?.onLoadFailed(this, loadTime, error)
    }

    override fun onAdRevenuePaid(adUnit: MaxAd) {
        if (!isCurrentAd(adUnit)) return
        findRewardedCallback()?.onAdRevenuePaid(this, adUnit)
    }

    override fun onExpiredAdReloaded(oldAdUnit: MaxAd, newAdUnit: MaxAd) {
        // If the ad was already claimed, the expiry goes to the session callbacks and the new ad
        // is not adopted. Otherwise the new ad is adopted when its unit matches, and the listener
        // is told about the replacement either way.
        if (destroyed.get() || loadedAd !== oldAdUnit) return
        if (readyToShow) {
            adReady.set(false)
            findRewardedCallback()?.onAdExpired(this, oldAdUnit)
            return
        }
        if (newAdUnit.adUnitId == adUnitId) {
            loadedAd = newAdUnit
            adReady.set(true)
        } else {
            adReady.set(false)
        }
        listener?.onAdReplaced(
            this,
            loadTime,
            oldAdUnit,
            newAdUnit,
        )
    }

    override fun onAdClicked(adUnit: MaxAd) {
        if (!isCurrentAd(adUnit)) return
        findRewardedCallback()?.onAdClicked(this, adUnit)
    }

    /**
     * Only the ad is forwarded; the MaxReward value is not passed on.
     */
    override fun onUserRewarded(adUnit: MaxAd, reward: MaxReward) {
        if (!isCurrentAd(adUnit)) return
        findRewardedCallback()?.onUserRewarded(this, adUnit)
    }

    /**
     * Each detach call is wrapped on its own so one failure does not skip the rest. The unit id is
     * released last.
     */
    override fun destroy() {
        if (!destroyed.compareAndSet(false, true)) return
        adReady.set(false)
        listener = null
        session = null
        loadedAd = null
        runCatching { facade.setRewardedListener(null) }
        runCatching { facade.setRevenueListener(null) }
        runCatching { facade.setExpirationListener(null) }
        runCatching { facade.destroy() }
        ownershipRegistry.unregister(adUnitId, ownerToken)
    }

    /**
     * Builds a RewardedAdAdapter for the given unit id, bound to the context captured at
     * construction.
     */
    private class AppLovinFacadeFactory(private val context: Context) : (String) -> RewardedAdWrapper {
        override fun invoke(adUnitId: String): RewardedAdWrapper =
            RewardedAdAdapter(adUnitId, context)
    }
}
