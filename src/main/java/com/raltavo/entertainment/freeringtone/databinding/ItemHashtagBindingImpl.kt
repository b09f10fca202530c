/*
 * Binds a hashtag item's view model to a single text view, so that a click on the view calls the
 * model's onClickHashTag. The setters and invalidateAll record dirty bits under the object lock
 * and request a rebind. executeBindings later takes a snapshot of those bits, clears them and, if
 * any were set, updates the click listener. One listener instance is cached and reused, and only
 * its vm field is swapped on each rebind.
 */
package com.raltavo.entertainment.freeringtone.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.raltavo.entertainment.freeringtone.ui.details.ringtone.hashtag.HashtagItemViewModel

class ItemHashtagBindingImpl private constructor(
    binding: DataBindingComponent?,
    root: View,
    view: Array<Any?>
) : ItemHashtagBinding(binding, root, 0, view[0] as AppCompatTextView) {
    private var mVmOnClickHashTagAndroidViewViewOnClickListener: HashTagClickListener? = null

    // bit 0x1: vm changed, bit 0x2: full rebind requested
    private var mDirtyFlags: Long = -1

    /**
     * mapBindings is asked for one view, with no includes and no id table; slot 0 holds the view
     * that the private constructor casts to AppCompatTextView.
     */
    constructor(binding: DataBindingComponent?, root: View) : this(
        binding,
        root,
        ViewDataBinding.mapBindings(binding, root, 1, sIncludes, sViewsWithIds)
    )

    init {
        tvHashTag.setTag(null)
        setRootTag(root)
        // Replaces the initial -1 flags with 0x2, so the first executeBindings pass sees a pending
        // rebind.
        invalidateAll()
    }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    public override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet: Boolean = true
        if (1 == variableId) {
            setVm(variable as HashtagItemViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setVm(Vm: HashtagItemViewModel?) {
        mVm = Vm
        synchronized(this) {
            // OR keeps any pending full-rebind bit, so 0x2 after init becomes 0x3 here.
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    /**
     * No observable fields are tracked, so a field change never marks this binding dirty.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            // Because the flags are cleared inside the lock, a setVm call that overlaps this pass
            // sets a fresh bit and asks for another rebind instead of being lost.
            mDirtyFlags = 0
        }
        var oldVmOnClickHashTagAndroidViewViewOnClickListener: HashTagClickListener? = null
        val vm = this.mVm
        // For example, flags of 0x3 give 0x3 here, and flags of 0 skip both branches below.
        val isMapNotNull: Long = dirtyFlags and 0x3L
        if (isMapNotNull != 0L && vm != null) {
            oldVmOnClickHashTagAndroidViewViewOnClickListener = mVmOnClickHashTagAndroidViewViewOnClickListener
            if (oldVmOnClickHashTagAndroidViewViewOnClickListener == null) {
                oldVmOnClickHashTagAndroidViewViewOnClickListener = HashTagClickListener()
                mVmOnClickHashTagAndroidViewViewOnClickListener = oldVmOnClickHashTagAndroidViewViewOnClickListener
            }
            oldVmOnClickHashTagAndroidViewViewOnClickListener.vm = vm
        }
        // When vm is null the local stays null, so the text view's click listener is cleared
        // instead of still pointing at an earlier model.
        if (isMapNotNull != 0L) {
            tvHashTag.setOnClickListener(oldVmOnClickHashTagAndroidViewViewOnClickListener)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }

    class HashTagClickListener : View.OnClickListener {
        var vm: HashtagItemViewModel? = null

        override fun onClick(arg0: View) {
            this.vm!!.onClickHashTag(arg0)
        }
    }

}
