/*
 * Binds category entries into a RecyclerView as either a "more app" promo card or a category
 * thumbnail card. The layout is chosen by comparing each entry's id with a sentinel. Category
 * thumbnails come from a bundled drawable when the entry provides a resource id, and from a URL
 * otherwise. Both paths share one Glide request manager, the caller's base RequestOptions and a
 * random placeholder background. Taps are forwarded to the inherited click callbacks together with
 * the view, position and entry.
 */
package com.raltavo.entertainment.freeringtone.ui.collection

import com.bumptech.glide.request.RequestOptions

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.databinding.ItemCollectionMoreappViewBinding
import com.raltavo.entertainment.freeringtone.databinding.ItemCollectionViewBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseAdapter
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseAdapterList

import jp.wasabeef.glide.transformations.CropTransformation

import java.util.Random

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class CollectionRingAdapter(var context: Context, var requestOptions: RequestOptions) : BaseAdapter<CategoryModel, RecyclerView.ViewHolder>(){
    /**
     * One Glide request manager is built at construction and tied to the given context's
     * lifecycle. Every row reuses it.
     */
    val requestManager = Glide.with(context)

    var recyclerViewState: Parcelable? = null

    private val random = Random()
    /**
     * Each category bind draws one of these four backgrounds at random as its placeholder, so
     * rebinding a row can change its placeholder.
     */
    private val bgPlaceHolder = arrayListOf<Int>(
        R.drawable.bg_ringtone,
        R.drawable.bg_ringtone_2,
        R.drawable.bg_ringtone_3,
        R.drawable.bg_ringtone_4
    )

    class CollectionViewHolder(binding: ItemCollectionViewBinding) : BaseAdapterList.BaseViewHolder<CategoryModel, ItemCollectionViewBinding>(binding)
    class MoreAppViewHolder(binding: ItemCollectionMoreappViewBinding) : BaseAdapterList.BaseViewHolder<CategoryModel, ItemCollectionMoreappViewBinding>(binding)


    /**
     * Only the exact id "MoreAppItemID" yields the promo layout (1); every other id yields a
     * category row (2).
     */
    override fun getItemViewType(position: Int): Int {
        val categoryModel = getData(position)
        return if (categoryModel.id == "MoreAppItemID"){
            TYPE_HOLDER_ITEM_MORE_APP
        }else {
            TYPE_HOLDER_ITEM_COLLECTION
        }
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // A holder of any class other than the two below is left unbound.
        when(holder) {
            is MoreAppViewHolder -> {
                val dataBinding = holder.dataBinding

                val item = getData(i)
                dataBinding.tvName.text = item.name
                val imageMoreApp = item.image
                // The promo card's second image comes from imageThumb and is loaded without a crop
                // transformation.
                val imageCollection = item.imageThumb

                // If the icon load fails, the error request loads the same drawable used as the
                // placeholder, so the card never stays empty.
                requestManager.load(imageMoreApp)
                    .placeholder(R.drawable.place_holder_app)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(requestManager.load(R.drawable.place_holder_app))
                    .into(dataBinding.ivMoreApp)

                requestManager.load(imageCollection)
                    .placeholder(R.drawable.place_holder_collection)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(requestManager.load(R.drawable.place_holder_collection))
                    .into(dataBinding.ivCollection)


                // The click handler keeps the position and entry from this bind until the holder
                // is rebound.
                dataBinding.root.setOnClickListener {
                    onClickedItemMoreApp?.invoke(it, i, item)
                }
            }

            is CollectionViewHolder -> {
                val dataBinding = holder.dataBinding
                val collectionModel = getData(i)
                // The crop uses the container's size at the moment of binding, with the image
                // centered.
                val optionsThumb =
                    requestOptions.transform(
                        CropTransformation(
                            dataBinding.container.width,
                            dataBinding.container.height,
                            CropTransformation.CropType.CENTER
                        )
                    )

                dataBinding.title.text = collectionModel.name

                // A non-null resource id means the thumbnail is a bundled drawable; null falls
                // through to the URL built from the entry.
                val resId = collectionModel.getResId()
                if (resId != null) {

                    // No error request is attached here, because a bundled drawable is loaded
                    // directly rather than fetched.
                    requestManager.load(resId)
                        .placeholder(bgPlaceHolder.get(random.nextInt(bgPlaceHolder.size)))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(optionsThumb)
                        .into(dataBinding.container)
                }
                else {
                    // A failed URL load falls back to a fixed numeric resource id through a second
                    // Glide request.
                    requestManager.load(collectionModel.toRingtoneCategoryThumbUrl())
                        .apply(optionsThumb)
                        .placeholder(bgPlaceHolder.get(random.nextInt(bgPlaceHolder.size)))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(requestManager.load(2131231084))
                        .into(dataBinding.container)
                }

                dataBinding.root.setOnClickListener {
                    onClickedItem?.invoke(it, i, collectionModel)
                }
            }

        }
    }

    /**
     * These constants are shared by getItemViewType and onCreateViewHolder and must stay in step.
     */
    companion object {
        const val TYPE_HOLDER_ITEM_MORE_APP = 1
        const val TYPE_HOLDER_ITEM_COLLECTION = 2
    }

    /**
     * Every view type except TYPE_HOLDER_ITEM_MORE_APP inflates the category layout.
     * attachToParent is false so that RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_HOLDER_ITEM_MORE_APP -> {
                val binding = ItemCollectionMoreappViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                MoreAppViewHolder(binding)
            }
            else -> {
                val binding = ItemCollectionViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                CollectionViewHolder(binding)
            }
        }

    }

}
