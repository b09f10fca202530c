/*
 * Loads the collection categories for CollectionRingFragment and keeps the adapter that displays
 * them. A load waits 100 ms, calls the API on the io scheduler, and swaps in the default ringtone
 * items when the call fails or returns no data. Results reach the adapter and the shared static
 * cache on the main thread, and loading is shown from subscription until the stream ends.
 */
package com.raltavo.entertainment.freeringtone.ui.collection

import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.raltavo.entertainment.freeringtone.data.api.ResponseModel
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import defaults.DefaultRingtones
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import network.RingtoneApi
import request.RequestType
import storage.LocalStorage

class CollectionViewModel(
    private val api: RingtoneApi,
    private val storage: LocalStorage
) : BaseViewModel() {
    val adapter = CollectionAdapter()
    var pageNumber: Int = 1
    fun getRingtoneData() {
        // Disposes subscriptions added earlier, so a load still running stops before a new one
        // starts.
        composite.clear()
        Observable
            .timer(100L, TimeUnit.MILLISECONDS)
            .flatMap { mapRingtoneRequest() }
            .map(this::selectResponseData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onRingtoneLoadingStarted() }
            .doFinally { onRingtoneLoadingFinished() }
            .subscribe(this::acceptRingtoneData, this::ignoreRingtoneError)
            .also(composite::add)
    }

    fun setup(fragment: Fragment) {
        // Glide bound to the fragment ties image requests to its lifecycle.
        Glide.with(fragment).also(adapter::setRequestManager)
    }

    private fun mapRingtoneRequest() =
        api.getCategories(RequestType.instance.createRequest(RequestType.instance.collectionType))
            .onErrorReturn(this::fallbackResponse)
    private fun selectResponseData(it: ResponseModel<CategoryModel>) =
        when {
            it.data.isEmpty() -> DefaultRingtones.items().toList()
            else -> it.data
        }

    private fun fallbackResponse(it: Throwable) =
        DefaultRingtones.items().toList().let(::ResponseModel)


    private fun ignoreRingtoneError(e: Throwable) {
        // errors are ignored, the list simply stays as it is
    }

    private fun onRingtoneLoadingStarted(){
        showLoading()
    }

    private fun onRingtoneLoadingFinished(){
        dismissLoading()
    }
    private fun acceptRingtoneData(list: List<CategoryModel>){
        adapter.setData(list)
        // Appended to the companion-level list, which lives beyond any one view model or fragment
        // instance.
        cachedList.addAll(list)
    }
    companion object {
        var cachedList: MutableList<CategoryModel> = mutableListOf()
        private var isRunAnimation = false
    }
    init {
        adapter.setHiddenProgressBar(true)
    }
}
