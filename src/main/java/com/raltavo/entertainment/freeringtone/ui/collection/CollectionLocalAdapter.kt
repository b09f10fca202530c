/*
 * Binds a list of local collection entries into a RecyclerView with two row layouts: a "more app"
 * promo card and a collection thumbnail card. getItemViewType picks the layout from the entry's
 * id, and onCreateViewHolder inflates the matching binding. onBindViewHolder then fills that
 * binding through one shared Glide request manager and the caller's base RequestOptions. Taps go
 * to the inherited onClickedItem or onClickedItemMoreApp callbacks with the tapped view, the bound
 * position and the entry.
 */
package com.raltavo.entertainment.freeringtone.ui.collection

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.RequestListener

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.data.model.CollectionLocalModel
import com.raltavo.entertainment.freeringtone.databinding.ItemCollectionLocalMoreappViewBinding
import com.raltavo.entertainment.freeringtone.databinding.ItemCollectionLocalViewBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseAdapter
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseAdapterList

import jp.wasabeef.glide.transformations.CropTransformation

import java.util.Random

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import timber.log.Timber

class CollectionLocalAdapter(var context: Context, var requestOptions: RequestOptions) : BaseAdapter<CollectionLocalModel, RecyclerView.ViewHolder>(){
    /**
     * Created once at construction and reused for every bind, so every row's image loads follow
     * the lifecycle of the context passed in, the way Glide.with ties requests to an Activity or
     * Fragment.
     */
    val requestManager = Glide.with(context)

    var recyclerViewState: Parcelable? = null

    private val random = Random()
    /**
     * Each bind of a collection row picks one of these four backgrounds at random as the
     * placeholder. A row rebound after scrolling can therefore show a different placeholder than
     * before.
     */
    private val bgPlaceHolder = arrayListOf<Int>(
        R.drawable.bg_ringtone,
        R.drawable.bg_ringtone_2,
        R.drawable.bg_ringtone_3,
        R.drawable.bg_ringtone_4
    )

    /**
     * Neither holder keeps the entry itself; it only exposes the generated binding as dataBinding,
     * and the entry is read with getData at bind time.
     */
    class ItemCollectionViewHolder(binding: ItemCollectionLocalViewBinding) : BaseAdapterList.BaseViewHolder<CategoryModel, ItemCollectionLocalViewBinding>(binding)
    class MoreAppViewHolder(binding: ItemCollectionLocalMoreappViewBinding) : BaseAdapterList.BaseViewHolder<CategoryModel, ItemCollectionLocalMoreappViewBinding>(binding)


    /**
     * The exact, case-sensitive id "MoreAppItemID" gives the promo layout (1). Any other id, such
     * as "moreappitemid", gives a collection row (2).
     */
    override fun getItemViewType(position: Int): Int {
        val categoryModel = getData(position)
        return if (categoryModel.id == "MoreAppItemID"){
            TYPE_HOLDER_ITEM_MORE_APP
        }else {
            TYPE_HOLDER_ITEM_COLLECTION
        }
    }


    /**
     * The lint suppression covers Glide builder chains whose returned values are not kept.
     */
    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // A holder of any other class matches neither branch and is left unbound.
        when(holder) {
            is MoreAppViewHolder -> {
                val dataBinding = holder.dataBinding
                val categoryModel = getData(i)
                // The crop size is read from the card's current width and height at the moment of
                // binding. CENTER keeps the middle of the source image.
                val optionsThumb =
                    requestOptions.transform(
                        CropTransformation(
                            dataBinding.cardView.width,
                            dataBinding.cardView.height,
                            CropTransformation.CropType.CENTER
                        )
                    )


                // Logs at error level under the "appInfo" tag on every bind of a promo row.
                Timber.tag("appInfo").e("DevCode model: ${categoryModel.id}, name: ${categoryModel.name}, url: ${categoryModel.url}")
                dataBinding.tvName.text = categoryModel.name
                val imageMoreApp = categoryModel.image
                // ntfTitle is handed to Glide as the model for the collection image loaded into
                // ivCollection below.
                val imageCollection = categoryModel.ntfTitle

                // The placeholder shows while loading. If the load fails, error starts a second
                // request for the same drawable, so a failed row still ends up showing that image.
                requestManager.load(imageMoreApp)
                    .placeholder(R.drawable.place_holder_app)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(requestManager.load(R.drawable.place_holder_app))
                    .into(dataBinding.ivMoreApp)

                // Only this image gets the center crop; the app icon above is loaded uncropped.
                requestManager.load(imageCollection)
                    .apply(optionsThumb)
                    .placeholder(R.drawable.place_holder_collection)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(requestManager.load(R.drawable.place_holder_collection))
                    .into(dataBinding.ivCollection)


                // The listener captures the position and entry of this bind. It is replaced
                // whenever the holder is rebound.
                dataBinding.root.setOnClickListener {
                    Timber.tag("appInfo").e("DevCode click Item MoreApp")
                    onClickedItemMoreApp?.invoke(it, i, categoryModel)
                }
            }

            is ItemCollectionViewHolder -> {
                val dataBinding = holder.dataBinding
                val collectionLocalModel = getData(i)
                val optionsThumb =
                    requestOptions.transform(
                        CropTransformation(
                            dataBinding.cardView.width,
                            dataBinding.cardView.height,
                            CropTransformation.CropType.CENTER
                        )
                    )

                // The title text is always set, but TitleVisibilityListener decides whether it is
                // shown once the thumbnail load settles.
                dataBinding.title.text = collectionLocalModel.name

                // The thumbnail model comes from toRingtoneCollectionThumbUrl. If the load fails,
                // the error request loads a fixed resource id instead.
                requestManager.load(collectionLocalModel.toRingtoneCollectionThumbUrl())
                    .apply(optionsThumb)
                    .placeholder(bgPlaceHolder.get(random.nextInt(bgPlaceHolder.size)))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(requestManager.load(2131231065))
                    .listener(TitleVisibilityListener(dataBinding))
                    .into(dataBinding.container)

                dataBinding.root.setOnClickListener {
                    onClickedItem?.invoke(it, i, collectionLocalModel)
                }
            }

        }
    }

    // Shows the title only when the thumbnail could not be loaded
    private class TitleVisibilityListener(private val binding: ItemCollectionLocalViewBinding) : RequestListener<Drawable> {
        /**
         * Returning false leaves failure handling to Glide, so the error request configured at
         * bind time still runs after the title is made visible.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            binding.title.visibility = View.VISIBLE
            return false
        }

        /**
         * Returning false lets Glide put the drawable into the target as usual. The title is
         * hidden so the text does not cover a loaded thumbnail.
         */
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            binding.title.visibility = View.GONE
            return false
        }
    }

    /**
     * These values link getItemViewType to onCreateViewHolder, so both methods must use the same
     * constants.
     */
    companion object {
        const val TYPE_HOLDER_ITEM_MORE_APP = 1
        const val TYPE_HOLDER_ITEM_COLLECTION = 2
    }

    /**
     * Any view type other than TYPE_HOLDER_ITEM_MORE_APP gets the collection layout. Inflating
     * with attachToParent false leaves attaching the row to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_HOLDER_ITEM_MORE_APP -> {
                val binding = ItemCollectionLocalMoreappViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                MoreAppViewHolder(binding)
            }
            else -> {
                val binding = ItemCollectionLocalViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ItemCollectionViewHolder(binding)
            }
        }

    }

}
