/*
 * A ViewPager that accepts only a DetailRingtoneAdapter and measures itself as a square. From its
 * size it works out the side padding and a minimum card scale. initView needs both the adapter and
 * a non-zero size, so it runs from whichever of setAdapter or onSizeChanged comes last. It pushes
 * the scale and the minimum elevation into the adapter and then attaches it. While scrolling it
 * scales the cards of the two pages involved, and it keeps the last page-change listener so
 * callers can replay onPageSelected.
 */
package com.raltavo.entertainment.freeringtone.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailRingtoneAdapter
import com.raltavo.entertainment.freeringtone.ui.details.ringtone.RingtoneViewHolder
import app.util.DeviceInfo2
import app.util.DeviceInfo2 as DimenUtils

class ViewPagerCard @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : BaseViewPager(context, attributeSet) {
    private val minPaddingLeftRight = DimenUtils.dpToPx(12f)
    private val marginItems = DimenUtils.dpToPx(12f)
    /**
     * Elevation bounds in pixels: the minimum goes to the adapter, and the maximum is set aside
     * from the height in initView.
     */
    private val minElevationItem = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            1f,
            DeviceInfo2.displayMetrics).toFloat()
    private val maxElevationItem = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            5f,
            DeviceInfo2.displayMetrics).toFloat()
    private lateinit var detailAdapter: DetailRingtoneAdapter
    private var minScaleItems = 1f
    /**
     * Item height over width; at 1f the items are square.
     */
    private var ratioSizeItem = 1f
    var startedPosition = 0

    init {
        // Pages may draw into the padding, so neighbouring cards show at the sides.
        clipToPadding = false
    }

    private fun initView() {
        val maxElevation = maxElevationItem
        val minPaddingUpDown = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                DeviceInfo2.displayMetrics
        )

        // Example at density 1 on a 1000x1000 view: controlWidth = 1000 - 5 - 24 = 971 and
        // maxItemWidth = 1000 - 2*(12+12) = 952. That gives maxScale ≈ 1.02 ≥ 1, so the first
        // branch sets 43 px of vertical and 24 px of side padding.
        var controlWidth = height - maxElevation - minPaddingUpDown
        var maxItemWidth = width - 2f * (minPaddingLeftRight + marginItems)
        val maxScale = controlWidth / maxItemWidth
        val realPaddingUpDown: Float
        val realPaddingLeftRight: Float
        if (maxScale >= ratioSizeItem) {
            realPaddingUpDown = (height - maxElevation - ratioSizeItem * maxItemWidth)
            realPaddingLeftRight = minPaddingLeftRight.toFloat() + marginItems
        } else {
            // The view is too short for a full-width item, so the item is shrunk to fit the height
            // and centred horizontally.
            maxItemWidth = controlWidth / ratioSizeItem
            realPaddingUpDown = minPaddingUpDown
            realPaddingLeftRight = (width - maxItemWidth) / 2
        }

        // Shrinks the item by one margin on each side; with 952 px this is 928/952 ≈ 0.975.
        minScaleItems = (maxItemWidth - 2 * marginItems) / maxItemWidth

        val maxPaddingUpDown = resources.getDimensionPixelOffset(R.dimen.max_padding_detail_up_down).toFloat()
        val actualPaddingUpDown = (realPaddingUpDown -
                (if (realPaddingUpDown > maxPaddingUpDown) maxPaddingUpDown else minPaddingUpDown) +
                maxElevation) / 2

        // Computed but not applied to the layout
        val diffPadding = if (actualPaddingUpDown - DimenUtils.dpToPx(12f) - DimenUtils.dpToPx(10f) > 0) {
            DimenUtils.dpToPx(12f)
        } else {
            0
        }

        // Only the side padding comes from the calculation, truncated to whole pixels; top and
        // bottom stay at 12 dp.
        val padding = realPaddingLeftRight.toInt()
        setPadding(padding, DimenUtils.dpToPx(12f), padding, DimenUtils.dpToPx(12f))
        updateValue()
        // Calling super bypasses the type filter in setAdapter. Once the adapter is attached,
        // adapter === detailAdapter, which stops onSizeChanged from running initView again.
        super.setAdapter(detailAdapter)
    }

    /**
     * Solves a1·x + a2·y = a3 and b1·x + b2·y = b3 by Cramer's rule, using truncating integer
     * division. It returns (0, 0) when the determinant is zero. For example, x + y = 3 and x − y =
     * 1 give d = 2 and the result (2, 1).
     */
    private fun systemOfEquations(a1: Int, a2: Int, a3: Int, b1: Int, b2: Int, b3: Int): Array<Int> {
        val d = a2 * b1 - a1 * b2
        if (d == 0) return arrayOf(0, 0)
        return arrayOf(
                (a2 * b3 - b2 * a3) / d,
                (a3 * b1 - a1 * b3) / d
        )
    }

    private fun updateValue() {
        detailAdapter.minScaleItems = minScaleItems
        detailAdapter.minElevationItem = minElevationItem
    }

    override fun addOnPageChangeListener(
            listener: ViewPager.OnPageChangeListener
    ) {
        super.addOnPageChangeListener(listener)
        // Only the most recent listener is kept, and it is the one that refreshCurrentItem and
        // refreshItem call.
        this.listener = listener
    }

    private var listener: ViewPager.OnPageChangeListener? = null

    override fun onDetachedFromWindow() {
        // After detach, refreshCurrentItem and refreshItem do nothing.
        listener = null
        super.onDetachedFromWindow()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        // Both sides take the smaller requested size, so a 1080x1500 spec measures as 1080x1080.
        val maxSize = if (width > height) height else width
        val newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.EXACTLY)
        val newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.EXACTLY)

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    private var lastOffset = 0f

    override fun onPageScrolled(position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int) {
        // When the offset grew since the last callback, pos is position + 1 and nextPos is
        // position; otherwise they are the reverse. Both holders are scaled to 0.95, and a holder
        // that doesn't exist is skipped.
        val pos = when {
            positionOffset > lastOffset -> position + 1
            else -> position
        }

        val nextPos = when {
            positionOffset > lastOffset -> position
            else -> position + 1
        }

        val viewHolderNext = detailAdapter.getViewHolder(nextPos) as RingtoneViewHolder?
        viewHolderNext?.scale(0.95f)

        val viewHolder = detailAdapter.getViewHolder(pos) as RingtoneViewHolder?
        viewHolder?.scale(0.95f)
        lastOffset = positionOffset

        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Handles an adapter that was set before the view had a size.
        if (::detailAdapter.isInitialized && adapter !== detailAdapter && w > 0 && h > 0) initView()
    }

    fun refreshCurrentItem() {
        listener?.onPageSelected(currentItem)
    }

    fun refreshItem(i: Int) {
        listener?.onPageSelected(i)
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        // Adapters that are not DetailRingtoneAdapter are silently ignored, and layout values are
        // computed from the width and height once the view has a size.
        if (adapter !is DetailRingtoneAdapter) return
        detailAdapter = adapter
        if (width > 0 && height > 0) initView()
    }
}
