/*
 * Binds a MoreAppModel to a row, putting its name in the title TextView and loading its toUrl into
 * the icon ImageView with Glide. setItem stores the item, sets a dirty bit and asks for a rebind.
 * executeBindings later takes a snapshot of the bits, clears them under the lock, then reads the
 * item and updates the views. Bit 0x1 means the item changed, and bit 0x2 is the full refresh set
 * by invalidateAll.
 */
package com.raltavo.entertainment.freeringtone.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.request.RequestOptions
import com.raltavo.entertainment.freeringtone.data.model.MoreAppModel

class ItemMoreAppDialogBindingImpl private constructor(
  bindingComponent: DataBindingComponent?,
  root: View,
  bindings: Array<Any?>,
) : ItemMoreAppDialogBinding(bindingComponent, root,
    0,
    bindings[1] as ImageView,
    bindings[2] as TextView
  ) {
  /**
   * Starts as -1 so every bit counts as pending; the invalidateAll call in init then replaces it
   * with exactly 0x2.
   */
  private var mDirtyFlags: Long = -1

  private val mboundView0: LinearLayout

  /**
   * mapBindings collects 3 views from the root: index 0 is the root LinearLayout, 1 the icon and 2
   * the title, matching the casts in the primary constructor.
   */
  constructor(bindingComponent: DataBindingComponent?, root: View) : this(
    bindingComponent, root,
    ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds)
  )

  /**
   * Clears the tags that the layout used for view mapping, then links this binding to its root
   * view.
   */
  init {
    this.iconMoreApp.tag = null
    this.mboundView0 = bindings[0] as LinearLayout
    this.mboundView0.tag = null
    this.moreAppTitle.tag = null
    setRootTag(root)
    invalidateAll()
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      return mDirtyFlags != 0L
    }
  }

  override fun invalidateAll() {
    synchronized(this) {
          mDirtyFlags = 0x2
    }
    requestRebind()
  }

  /**
   * Only variable id 1, the item, is handled; any other id returns false.
   */
  override fun setVariable(variableId: Int, variable: Any?): Boolean {
    when (variableId) {
      1 -> {
        setItem(variable as MoreAppModel?)
        return true
      }
    }
    return false
  }

  /**
   * The item is stored before the dirty bit is set, so the next binding pass reads the new value.
   */
  override fun setItem(Item: MoreAppModel?) {
    this.mItem = Item
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x1L
    }
    notifyPropertyChanged(1)
    super.requestRebind()
  }

  /**
   * No observable fields are tracked, so changes inside a MoreAppModel cause no rebind; only
   * setItem does.
   */
  override fun onFieldChange(index: Int, variable: Any, variableId: Int): Boolean {
    return false
  }

  /**
   * Reading and clearing the flags under one lock means a setItem during this pass leaves a new
   * bit for the next pass.
   */
  override fun executeBindings() {
    var dirtyFlags: Long = 0
    synchronized(this) {
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }
    val item = mItem
    var itemName: String? = null
    var itemToUrl: String? = null

    // The 0x3 mask matches either an item change or a full refresh; for example, init followed by
    // setItem gives 0x2 | 0x1 = 0x3.
    if ((dirtyFlags and 0x3L) != 0L) {
        if (item != null) {
          // read item.name
          itemName = item.name
          // read item.toUrl
          itemToUrl = item.toUrl
        }
    }
    if ((dirtyFlags and 0x3L) != 0L) {
      val iconMoreApp = this.iconMoreApp
      // the icon is only loaded when a url is present
      if (itemToUrl.isNullOrEmpty().not()) {
        // Results are cached on disk and shown without a fade; a null or empty url skips this, so
        // the ImageView is left as it was.
        val androidRequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(0).dontAnimate()
        Glide.with(iconMoreApp).`as`(Drawable::class.java)
            .load(GlideUrl(itemToUrl, Headers.DEFAULT))
            .listener(null)
            .apply(androidRequestOptions)
            .into(iconMoreApp)
      }
      // When the item is null, itemName stays null and that null is what the title receives.
      TextViewBindingAdapter.setText(this.moreAppTitle, itemName)
    }
  }


  companion object {
    private val sIncludes: ViewDataBinding.IncludedLayouts? = null
    private val sViewsWithIds: SparseIntArray? = null

  }
}
/* flag mapping
    flag 0 (0x1L): item
    flag 1 (0x2L): null
    flag mapping end*/
