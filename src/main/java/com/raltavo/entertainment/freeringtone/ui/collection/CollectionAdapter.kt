/*
 * Shows category cards in a grid with native ad slots mixed into the same item positions, and
 * loads the ad that fills them. Ads sit at adapter position 2 and then after every distanceAds
 * category cards, so count, getItemViewType and getAdVisible must use the same formula to map
 * adapter positions to listData indexes. loadAds fetches one native ad through AdMob or MAX and
 * stores it in adsModel. Every ad slot binds that shared model, and its impression count decides
 * when canLoadAds allows a reload. onAttachedToRecyclerView sets distanceAds from remote config
 * and installs the span lookup, so call loadAds after the adapter is attached.
 */
package com.raltavo.entertainment.freeringtone.ui.collection

import ads.AdmobManager
import ads.AdsManager

import analytics.AnalyticsLogger

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import billing.BillingManager

import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.AdsModel
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.databinding.ItemCollectionTextviewBinding
import com.raltavo.entertainment.freeringtone.databinding.ItemCollectionViewBinding
import com.raltavo.entertainment.freeringtone.databinding.NativeAdUnifiedBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseAdapterList
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseGridAdapter
import com.raltavo.entertainment.freeringtone.ui.main.fragment.UnifiedNativeAdViewHolder

import config.RemoteConfigManager as RemoteConfig

import io.reactivex.disposables.Disposable

import com.raltavo.entertainment.freeringtone.MainApplication

import jp.wasabeef.glide.transformations.CropTransformation

import utils.ViewUtils

import java.util.Random

class CollectionAdapter : BaseGridAdapter<CategoryModel>() {
    private val random = Random()
    private val positionAdStart = 2
    /**
     * Number of category cards between two ad slots. It stays 6 until onAttachedToRecyclerView
     * replaces it.
     */
    private var distanceAds = 6
    /**
     * Subscription of the current native ad request. It is disposed before a new request starts.
     */
    private var disposableAds: Disposable? = null
    /**
     * One ad shared by every ad slot. Its count goes up on each bind and is compared with
     * numberOfAdImpressions in canLoadAds.
     */
    private var adsModel: AdsModel? = null
    private var isLoadingAd = false
    /**
     * Counts finished native requests, successful or not. Automatic retries stop once it reaches
     * 3.
     */
    private var loadedNativeAdCount = 0
    private var hasLoadedInterstitialAd = false
    /**
     * Set after the first AdMob success, so later failures no longer log the final-failure event.
     */
    private var isShowedNative = false
    var isHiddenAd = !RemoteConfig.adsRemote.supportNative
    override var ratioHeight = 1.746f
    /**
     * True when no ad is held yet. Also true when reloading is enabled and the held ad has been
     * bound more times than numberOfAdImpressions allows.
     */
    private val canLoadAds: Boolean
        get() = !isHiddenAd && (adsModel == null || RemoteConfig.adsRemote.canReloadNativeAds && adsModel!!.count > RemoteConfig.adsRemote.numberOfAdImpressions)

    /**
     * Premium or purchased users never trigger a request. isLoadingAd keeps requests from
     * overlapping.
     */
    fun loadAds() {
        if (BillingManager.getInstance().isPremium()) return
        if (MainApplication.getInstance().adManager.isPurchased) return
        if (!isLoadingAd && canLoadAds) {
            isLoadingAd = true
            if (disposableAds != null) disposableAds!!.dispose()
            // Both branches share the same doFinally logic. That block runs after success or
            // error, so the recursive loadAds call sees isLoadingAd already cleared and a new
            // adsModel if one arrived.
            disposableAds = if (!RemoteConfig.isMaxMediation()) AdmobManager.loadNativeAd(AdsManager.admobNativeId)
                .doFinally {
                    isLoadingAd = false
                    loadedNativeAdCount++
                    // Retry while no ad is loaded, otherwise preload an interstitial once
                    if (loadedNativeAdCount < 3 && adsModel == null) {
                        loadAds()
                    } else if (!hasLoadedInterstitialAd) {
                        hasLoadedInterstitialAd = true
                        AdmobManager.loadInterstitialAd()
                    }
                }
                .subscribe({ ad ->
                    isLoadingAd = false
                    // The old ad is destroyed only after the slot has been told to rebind with the
                    // new one.
                    val oldAdsModel = adsModel
                    adsModel = AdsModel(ad, timeLoaded = System.currentTimeMillis())
                    // Refreshes only the ad slot at or before the last visible row, not every ad
                    // position.
                    notifyItemChanged(findPositionAdView())
                    oldAdsModel?.ads?.destroy()
                    isShowedNative = true
                    AnalyticsLogger.logEvent("e1_native_load_success")
                    AdsManager.logAdEvent("e1_ads", "native", "success", network = "admod")
                }, { e ->
                    isLoadingAd = false
                    if (!isShowedNative) {
                        AnalyticsLogger.logEvent("e1_native_load_fail_final")
                        AdsManager.logAdEvent("e1_ads", "native", "fail", e.message.toString(), "admod")
                    }
                })
            else
                AdsManager.loadMaxNativeAd(AdsManager.maxNativeId)
                    .doFinally {
                        isLoadingAd = false
                        loadedNativeAdCount++
                        // Retry while no ad is loaded, otherwise preload an interstitial once
                        if (loadedNativeAdCount < 3 && adsModel == null) {
                            loadAds()
                        } else if (!hasLoadedInterstitialAd) {
                            hasLoadedInterstitialAd = true
                            AdsManager.loadMaxInterstitialAd()
                        }
                    }
                    .subscribe({ result ->
                        isLoadingAd = false
                        // Only the third component of the MAX result is kept as the native view.
                        adsModel = AdsModel(maxNative = result.third, timeLoaded = System.currentTimeMillis())
                        notifyItemChanged(findPositionAdView())
                    }, {
                        isLoadingAd = false
                    })
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        (layoutManager as GridLayoutManager).setSpanSizeLookup(spanSizeLookup)
        // A configured distance no larger than the span count is replaced by spanCount * 8. For
        // example, spanCount 3 and a config value of 2 give 24.
        val distance: Int = RemoteConfig.adsRemote.nativeAdCount.toInt()
        distanceAds = if (distance <= spanCount) spanCount * 8 else distance
    }

    /**
     * For size 10 and distanceAds 6: remain is 8, 8 / 6 is 1, so 10 + 1 + 1 = 12 positions, with
     * ads at 2 and 9. A list of exactly 2 items gets one trailing ad at position 2.
     */
    override val count: Int
        get() {
            val size = listData.size
            if (isHiddenAd) return size
            val remain = size - positionAdStart
            if (size == 0) return 0
            return if (remain >= 0) (size + remain / distanceAds + 1) else size
        }

    override fun getItemViewType(position: Int): Int {
        if (isHiddenAd) return item
        val remain = position - positionAdStart
        if (remain < 0) return item
        // With distanceAds 6, ads fall at positions 2, 9, 16 and so on, one slot every distanceAds
        // + 1 positions.
        return if (remain <= 0 || remain % (distanceAds + 1) == 0) advertise else item
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewBinding = ItemCollectionViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        // The random, mostly opaque color is set once per created holder, so a recycled holder
        // keeps its color for whatever category it shows next.
        val color = Color.argb(
            180,
            random.nextInt(256),
            random.nextInt(256),
            random.nextInt(256)
        )
        viewBinding.cardView.setCardBackgroundColor(color)
        return ViewHolder(viewBinding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == title) {
            val tittleView = ItemCollectionTextviewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            val tittle = parent.context.getString(R.string.ring_title_collection)
            tittleView.title.text = tittle
            holder = TextViewTittleCollectionVH(tittleView)
        } else if (viewType == advertise) {
//          Create khu vuc quang cao Native
            val dataView = NativeAdUnifiedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // This margin applies only at creation; binding later replaces it with 5 on all sides
            // or with the collapsed margins.
            ViewUtils.setMargins(dataView.rootView, 16f, 12f, 16f, 0f)
            holder = UnifiedNativeAdViewHolder(dataView)
        } else {
            holder = super.onCreateViewHolder(parent, viewType)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Converts the adapter position to a listData index. With distanceAds 6, position 10
            // has 8 / 7 + 1 = 2 ads before it, so it shows index 8.
            val pos = position - getAdVisible(position)
            val item = holder.dataBinding
            val data = getData(pos)
            val requestOptions = this.requestOptions.transform(
                CropTransformation(widthItem, heightItem, CropTransformation.CropType.CENTER)
            )
            item.title.text = data.name
            val resId = data.getResId()
            // Categories without a local resource load the thumbnail URL, with a local drawable
            // request shown while it loads.
            val builder = if (resId == null) requestManager
                .load(data.toRingtoneCategoryThumbUrl())
                .apply(requestOptions).thumbnail(requestManager.load(2131231025))
            else requestManager.load(resId).apply(requestOptions)
            builder.into(item.container)
            // The click passes the adapter position, not the listData index pos, together with the
            // category.
            item.root.setOnClickListener { view -> onClickedItem?.invoke(view, position, data) }
        } else if (holder is UnifiedNativeAdViewHolder) {
            val nativeAdsModel = adsModel
            val layoutParams = holder.dataBinding.rootView.layoutParams
            // An ad slot with no ad, or shown to a paying user, is collapsed instead of removed,
            // so positions and count stay unchanged.
            if (BillingManager.getInstance().isPremium() || MainApplication.getInstance().adManager.isPurchased) {
                hideNativeAds(holder, layoutParams)
            } else if (nativeAdsModel == null) {
                hideNativeAds(holder, layoutParams)
            } else {
                // Each bind counts as one impression toward the reload limit in canLoadAds.
                nativeAdsModel.count = nativeAdsModel.count + 1
                ViewUtils.setGone(holder.dataBinding.rootView, false)
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) layoutParams.height =
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ViewUtils.setMargins(holder.dataBinding.rootView, 5f, 5f, 5f, 5f)
                holder.onBind(nativeAdsModel)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ViewHolder) {
            // Cancels the pending image load so it cannot land in the view after it is reused for
            // another position.
            requestManager.clear(holder.dataBinding.container)
            holder.dataBinding.container.setImageDrawable(null)
        }
    }

    private fun findPositionAdView(): Int {
        // GridLayoutManager extends LinearLayoutManager, so the cast holds. The !! throws if the
        // adapter is not attached.
        val lastPosition = (layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
        val distance = lastPosition - positionAdStart
        // Rounds down to the ad slot at or before the last visible position. For example, last
        // visible 13 with distanceAds 6 gives 11 - 11 % 7 = 7, so the slot is at 9.
        return if (distance > 0) positionAdStart + (distance - distance % (distanceAds + 1)) else positionAdStart
    }

    private fun getAdVisible(position: Int): Int {
        if (isHiddenAd) return 0
        val pos = position - positionAdStart
        // Counts the ad slots at or before this position. It counts the slot itself when position
        // is an ad, which is why onBindViewHolder only uses it for item holders.
        return if (pos < 0) 0 else pos / (distanceAds + 1) + 1
    }

    private fun hideNativeAds(holder: UnifiedNativeAdViewHolder, layoutParams: ViewGroup.LayoutParams) {
        ViewUtils.setGone(holder.dataBinding.rootView, true)
        // Height 0 together with the setGone call keeps the empty slot from taking up grid space.
        if (layoutParams.height != 0) layoutParams.height = 0
        ViewUtils.setMargins(holder.dataBinding.rootView, 10f, 0f, 10f, 0f)
    }

    private val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Cards take one span. Ad and other rows span the full width.
            return if (getItemViewType(position) == item) 1 else spanCount
        }
    }

    /**
     * Holder for a single category card.
     */
    class ViewHolder(binding: ItemCollectionViewBinding) :
        BaseAdapterList.BaseViewHolder<CategoryModel, ItemCollectionViewBinding>(binding)
    /**
     * Holder for the collection title row.
     */
    class TextViewTittleCollectionVH(binding: ItemCollectionTextviewBinding) :
        BaseAdapterList.BaseViewHolder<TextView, ItemCollectionTextviewBinding>(binding)
}
