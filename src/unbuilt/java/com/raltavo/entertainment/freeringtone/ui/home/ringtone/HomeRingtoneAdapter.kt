/*
 * Paged ringtone list whose rows show a ringtone's index, title, thumbnail and favourite state,
 * and mark the ringtone the shared PlaybackControl is playing or preparing. Before submitting a
 * page, setSubmitList puts ringtones published since local midnight first, then a blank separator
 * model, then the older ones. The rows read the player state both when they are bound and through
 * a playerState observer added when each row is attached. A one-shot layout listener measures how
 * many 92dp rows fit in the list, and the row at that index gets extra bottom padding. A favourite
 * tap animates the button, can bump the shared favourite count, logs a tracking event and rebinds
 * the row.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.AdsModel
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.databinding.ItemHomeRingtoneBinding
import com.tp.tracking.event.StatusType
import display.ScreenUtils
import playback.PlaybackControl
import tracking.EventTrackingManager
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.LinkedList
import kotlin.math.ceil

class HomeRingtoneAdapter(private val context: Context, private val lifecycle: Lifecycle) :
  BasePagingAdapter<RingtoneModel, ItemHomeRingtoneBinding>(
    diffCallback = itemCallback(areItemsTheSame = { oldItem, newItem ->
      oldItem.id == newItem.id
    })
  ) {

  // Set in onAttachedToRecyclerView, which must run before any bind because onBind reads it.
  private lateinit var playbackControl: PlaybackControl
  lateinit var eventTrackingManager: EventTrackingManager
  // Options applied to every thumbnail load, built once on first use.
  private val requestOption: a1.h by unsafeLazy {
    a1.h().d(k0.l.b).e()
  }

  private val queue by lazy {
    LinkedList<Any>()
  }

  // postValue hands the value to the main thread, so value can still be null if read before that
  // message is handled. It is passed to logFavorite as uiType.value.
  val uiType by lazy {
    MutableLiveData<String>().apply {
      postValue("infinite")
    }
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    playbackControl = PlaybackControl.PlaybackControlFactory.getInstance()
    eventTrackingManager = GlobalCompositionRoot.Provider.eventTrackingManager.value
    // The listener removes itself on the first layout change, so the row count is measured once,
    // from the first laid-out height.
    recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
      override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
      ) {
        recyclerView.removeOnLayoutChangeListener(this)
        val itemMinHeight = recyclerView.height.toFloat()
        val itemHeight = ScreenUtils.dpToPx(92f)
        // The number of rows that fit, rounded up. For example, with a height of 1000px and 92dp
        // equal to 184px at density 2, 1000 / 184 ≈ 5.43, so maxItemOnScreen becomes 6.
        val maxItemHeight = ceil(itemMinHeight / itemHeight)
        maxItemOnScreen = maxItemHeight.toInt()
      }
    })
  }

  override fun setSubmitList(eventList: PagingData<RingtoneModel>?, successCallback: OnSuccessSubmitList?) {

    // Ringtones are split at local midnight in epoch seconds. Take midnight as T: an active
    // ringtone published at T+10 goes first, an inactive one at T+10 is in neither part, and one
    // at T−1 goes after the separator.
    val zone: ZoneId = ZoneId.systemDefault()
    val today = LocalDateTime.now(zone)
      .toLocalDate()
    val todayStart: LocalDateTime = today.atStartOfDay()
    val localDateTime: Long = todayStart.atZone(zone).toInstant().epochSecond
    val value = eventList
      ?.filter {
        var i = it.publishedTime >= localDateTime
        if (i) {
          i = it.remote.active
        }
        i
      }
      .orEmpty()
      .toMutableList()

    val all = eventList
      ?.filter {
        it.publishedTime < localDateTime
      }
      .orEmpty()

    // The blank separator is added only when the new section has items, so a day with no new
    // ringtones shows just the older ones. A null eventList gives an empty list.
    if (value.isNotEmpty()) {
      value.add(RingtoneModel())
    }

    value.addAll(all)

    logDebug(HomeFragment.TAG, "ListRingtone >> randomComparator: ${value.size}")
    submitData(successCallback, value)
  }

  override fun initLayoutId(): Int = R.layout.item_home_ringtone

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemHomeRingtoneBinding> {
    // Native ad rows get the ad layout; every other view type uses the base adapter's ringtone
    // row.
    if (viewType == AdsType.NATIVE.type) {
      return ViewHolder(
        AdNativeLayoutBinding.inflate(
          LayoutInflater.from(context),
          parent, false
        )
      )
    }
    val viewHolder = super.onCreateViewHolder(parent, viewType)
    return viewHolder
  }

  override fun onBind(holder: ViewHolder<ItemHomeRingtoneBinding>, dataModel: RingtoneModel?, position: Int) {
    // A null item is bound as an empty AdsModel and gets none of the ringtone binding.
    if (dataModel == null) {
      holder.onBind(AdsModel())
      return
    }
    var drawableCrown: Drawable? = null

    // Only the row whose position equals maxItemOnScreen gets 92sp of bottom padding. While the
    // value is still -1, or if it is 0, no row is padded.
    holder.itemView.setPadding(
      0,
      0,
      0,
      if (position == maxItemOnScreen && maxItemOnScreen > 0) ScreenUtils.spToPx(
        context,
        92
      ).toInt() else 0,
    )

    // The crown needs explicit bounds, 14sp square, because setCompoundDrawablesRelative draws a
    // drawable at the bounds it already has.
    if (position == 0 && dataModel != null && dataModel.publishedTime >= Constants.INTERVAL_5_MINUTES) {
      drawableCrown = AppCompatResources.getDrawable(context, R.drawable.ic_crown)
      drawableCrown?.bounds = Rect(0, 0, ScreenUtils.spToPx(context, 14).toInt(), ScreenUtils.spToPx(context, 14).toInt())
    }

    holder.dataBinding.txtIndex.text = position.convertValueToPreFix()
    holder.dataBinding.txtSaved.isVisible = dataModel?.remote?.top == true
    holder.dataBinding.txtName.text = "<b>${dataModel?.title}</b>".toSpannedCompat()
    holder.dataBinding.txtName.setCompoundDrawablesRelative(null, null, drawableCrown, null)
    holder.dataBinding.imgRingtone.isSelected = playbackControl.currentRingtoneId == dataModel?.id &&
        (playbackControl.playerState?.value == ValueState.Playing || playbackControl.playerState?.value == ValueState.Preparing)
    // The sound animation is hidden first because row views are reused. It is shown again only if
    // this ringtone is current and playing or preparing.
    holder.dataBinding.lottieSound.isInvisible = true
    if (playbackControl.currentRingtoneId == dataModel?.id &&
      (playbackControl.playerState?.value == ValueState.Playing || playbackControl.playerState?.value == ValueState.Preparing)
    ) {
      holder.dataBinding.lottieSound.isInvisible = false
      holder.dataBinding.lottieSound.playAnimation()
    }

    Glide.with(holder.itemView)
      .load(dataModel?.thumbnail ?: R.drawable.ic_ringtone_default)
      .apply(requestOption)
      .into(holder.dataBinding.imgRingtone)

    // The badge and background are reset on every bind so a reused view does not keep a favourite
    // look. The isFavorite branch below sets them again.
    holder.dataBinding.downloadBadge.isInvisible = true
    holder.dataBinding.downloadBadge.isEnabled = false
    holder.dataBinding.clBg.setBackgroundResource(R.drawable.background_gradient_main_uncheck)

    // Taps are throttled in the row's view-tree lifecycle scope, falling back to the holder's own
    // lifecycle owner.
    holder.dataBinding.favoriteBtn.setOnClickListener(
      Throttle.throttleClick(
        scope = holder.itemView.findViewTreeLifecycleOwner()?.lifecycleScope ?: holder.viewLifeCycleOwner.lifecycleScope,
        onOverride = { _: Boolean ->
          setUnExpectResult(true)
          val favoriteBtn = holder.dataBinding.favoriteBtn
          val containerFavorite = holder.dataBinding.containerFavorite
          val scaleUpX = ObjectAnimator.ofFloat(favoriteBtn, "scaleX", 1.0f, 1.5f)
          val scaleUpY = ObjectAnimator.ofFloat(favoriteBtn, "scaleY", 1.0f, 1.5f)
          val scaleDownX = ObjectAnimator.ofFloat(favoriteBtn, "scaleX", 1.5f, 1.0f)
          val scaleDownY = ObjectAnimator.ofFloat(favoriteBtn, "scaleY", 1.5f, 1.0f)
          val scaleUp = AnimatorSet()
          scaleUp.playTogether(scaleUpX, scaleUpY)
          scaleUp.duration = 500L / 2
          val scaleDown = AnimatorSet()
          scaleDown.playTogether(scaleDownX, scaleDownY)
          scaleDown.duration = 500L / 2
          val favoriteAnimation = AnimatorSet()
          favoriteAnimation.playSequentially(scaleUp, scaleDown)
          favoriteAnimation.interpolator = AccelerateDecelerateInterpolator()
          TransitionManager.beginDelayedTransition(containerFavorite)
          favoriteAnimation.start()

          if (!dataModel.isFavorite &&
            PlaybackControl.PlaybackControlFactory.getInstance().currentRingtoneId != dataModel.id
          ) {
            // The shared favourite count goes up by one only when the ringtone was not already a
            // favourite and is not the current ringtone. The ringtone then becomes the current
            // one.
            val favoriteCount = PlaybackControl.PlaybackControlFactory.getInstance().favoriteCount
            favoriteCount.postValue(
              (PlaybackControl.PlaybackControlFactory.getInstance().favoriteCount.value ?: 0) + 1
            )
          }
          PlaybackControl.PlaybackControlFactory.getInstance().currentRingtoneId = dataModel.id

          eventTrackingManager.logFavorite(
            dataModel.toTrackingRing(),
            dataModel.url?.hashCode() ?: 0,
            if (!dataModel.isFavorite) StatusType.OK else StatusType.NOK,
            uiType.value
          )
          Handler(Looper.getMainLooper()).postDelayed({
            // The row is rebound 300 ms after the tap, with dataModel as the payload, at the
            // position it had when it was bound. The 500 ms scale animation, 250 ms up and 250 ms
            // down, is still running at that point.
            notifyItemChanged(position, dataModel)
          }, 300L)
        }
      )
    )

    // Favourite rows switch to the checked background and give the badge the favourite icon.
    if (dataModel?.isFavorite == true) {
      holder.dataBinding.clBg.setBackgroundResource(R.drawable.background_gradient_main_check)
      holder.dataBinding.downloadBadge.isInvisible = true
      holder.dataBinding.downloadBadge.isEnabled = false
      holder.dataBinding.downloadBadge.image = AppCompatResources.getDrawable(
        context,
        R.drawable.ic_favourite
      )
    }
  }

  override fun onViewAttachedToWindow(holder: ViewHolder<ItemHomeRingtoneBinding>) {
    super.onViewAttachedToWindow(holder)
    holder.adapterPosition?.also { adapterPosition ->
      holder.itemViewModel?.also { itemViewModel ->
        playbackControl.apply {
          // The observer is tied to the holder's lifecycle owner and updates the selection and
          // sound visibility on each player state change without rebinding. It is added only when
          // the holder has both a position and a model.
          playerState?.observe(holder.viewLifeCycleOwner) {
            holder.dataBinding.imgRingtone.isSelected = playbackControl.currentRingtoneId == itemViewModel.id &&
                (it == ValueState.Playing || it == ValueState.Preparing)
            holder.dataBinding.lottieSound.isInvisible = !(playbackControl.currentRingtoneId == itemViewModel.id &&
                (it == ValueState.Playing || it == ValueState.Preparing))
          }
        }
      }
    }
  }

  private var unExpectResult: Boolean = false
  fun setUnExpectResult(isUnExpectResult: Boolean) {
    this.unExpectResult = isUnExpectResult
  }

  // -1 until the first layout has measured the list.
  var maxItemOnScreen: Int = -1

  // The index of the first item with a non-empty ad id, or -1 if there is none.
  fun findPositionAdView(): Int {
    return currentList.indexOfFirst {
      it.ringtoneAdId().isNotEmpty()
    }
  }

  // Null when no holder is laid out at that position or when the holder there is not a native ad
  // holder.
  fun findNativeViewHolder(position: Int): UnifiedNativeAdViewHolder? {
    return (recyclerView.findViewHolderForAdapterPosition(position) as? UnifiedNativeAdViewHolder)
  }
}
