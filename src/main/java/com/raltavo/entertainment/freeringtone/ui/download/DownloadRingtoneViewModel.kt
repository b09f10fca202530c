/*
 * Backs a screen listing downloaded or favorite ringtones: it reads rows from the ringtone table
 * of AppDatabase and feeds them into a HomeRingtoneAdapter. setupAdapter has to run first, because
 * every loader, loadMoreData and onCleared use the lateinit adapter. The Rx loaders clear the
 * shared composite before adding a new chain, so a fresh load disposes one still pending. Each
 * waits on a timer, queries on the io scheduler, then updates the adapter and onEmptyList on the
 * main thread. Favorite toggles and removals write back through the DAO and report through
 * favoriteLiveData or a callback.
 */
package com.raltavo.entertainment.freeringtone.ui.download

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.data.model.CollectionLocalModel
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import app.ringtone.dao.findById
import app.ringtone.dao.getDownloaded
import app.ringtone.dao.getFavoriteList
import app.ringtone.dao.getFavorites
import app.ringtone.dao.insert
import app.ringtone.dao.update
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneAdapter
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneViewModel
import app.util.SingleLiveEvent
import com.tp.tracking.event.UIType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class DownloadRingtoneViewModel(context: Context, private val database: AppDatabase) :
    BaseViewModel() {
    /**
     * Reading this before setupAdapter has run throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: HomeRingtoneAdapter
    var model: CategoryModel? = null
    var collectionModel: CollectionLocalModel? = null
    val favoriteLiveData = MutableLiveData<RingtoneModel>()
    /**
     * Set to true when the latest query returned null or an empty list, and to false otherwise.
     */
    val onEmptyList = SingleLiveEvent<Boolean>()
    /**
     * Picks the branch in getFavoriteRingtone; only the true branch sets hiddenAd to false.
     */
    var isPersonalModel = false

    /**
     * Builds a new adapter each call, dropping the old one. A null type falls to the else case,
     * giving index 6, while FAVORITE gives 3.
     */
    fun setupAdapter(context: Context, type: ScreenType?) {
        // Download, favorite and search lists show an ad after fewer items
        val itemAdIndex =
            if (type == ScreenType.DOWNLOAD || type == ScreenType.FAVORITE || type == ScreenType.SEARCH) 3 else 6
        adapter = HomeRingtoneAdapter(
            context = context,
            adsListener = null,
            itemAdIndex = itemAdIndex,
            layoutStyle = UIType.DOWNLOADED
        )
    }

    /**
     * The default delay of 400 ms holds the query back after the loading dialog appears. On error,
     * only the dialog is dismissed, so the old rows and onEmptyList stay as they were and
     * onSuccess is not called.
     */
    fun getDownloadedRingtone(delay: Long = 400L, onSuccess: (() -> Unit)? = null) {
        // Disposes every chain in composite, so a load started earlier and not yet finished never
        // delivers.
        composite.clear()
        adapter.hiddenAd = false
        adapter.hiddenProgressBar = true
        composite.add(
            Single.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap {
                    database.ringtoneDao().getDownloaded()
                }
                .doOnSubscribe {
                    showLoading(isCancelable = true)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Set before setData so observers of the empty state react even if the list is
                    // null.
                    onEmptyList.value = it.isNullOrEmpty()
                    adapter.setData(it)
                    onSuccess?.invoke()
                    dismissLoading()
                }, {
                    dismissLoading()
                })
        )
    }

    /**
     * Runs the DAO query on the IO dispatcher and touches the adapter only on Main, since adapter
     * changes must happen on the UI thread.
     */
    fun checkUnFavoriteData() {
        viewModelScope.launch(Dispatchers.IO) {
            val listFavorite = database.ringtoneDao().getFavoriteList()
            withContext(Dispatchers.Main) {
                // Loads the list from getFavoriteList(), then drops every item not marked favorite;
                // the list is changed in place, so the full notifyDataSetChanged is needed.
                adapter.setData(listFavorite)
                val listDelete = arrayListOf<RingtoneModel>()
                adapter.listData.forEach {
                    if (!it.isFavorite) listDelete.add(it)
                }
                adapter.listData.removeAll(listDelete)
                // Checked after the removal, so a list holding only unfavorited items still counts
                // as empty.
                onEmptyList.value = adapter.listData.isEmpty()
                adapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Runs on whatever dispatcher the calling coroutine uses; this method does not switch to IO
     * itself.
     */
    suspend fun getStatusFavoriteRingtone(): List<RingtoneModel> {
        return database.ringtoneDao().getFavoriteList()
    }

    fun getFavoriteRingtone() {
        // In this branch the Rx chain only sets the empty state and the loading dialog; the rows
        // come from getFavoriteList() in the coroutine below, which composite.clear() does not
        // cancel.
        if (isPersonalModel) {
            composite.clear()
            adapter.hiddenAd = false
            adapter.hiddenProgressBar = true
            composite.add(
                Single.timer(400L, TimeUnit.MILLISECONDS)
                    .flatMap {
                        database.ringtoneDao().getFavorites()
                    }
                    .doOnSubscribe {
                        showLoading(isCancelable = true)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onEmptyList.value = it.isNullOrEmpty()
                        dismissLoading()
                    }, {
                        dismissLoading()
                    })
            )
            viewModelScope.launch(Dispatchers.IO) {
                val ringtones = database.ringtoneDao().getFavoriteList()
                withContext(Dispatchers.Main) {
                    adapter.setData(ringtones)
                }
            }
        } else {
            composite.clear()
            // The non-personal branch hides ads and fills the adapter straight from the
            // getFavorites result in one chain.
            adapter.hiddenAd = true
            adapter.hiddenProgressBar = true
            composite.add(
                Single.timer(400L, TimeUnit.MILLISECONDS)
                    .flatMap {
                        database.ringtoneDao().getFavorites()
                    }
                    .doOnSubscribe {
                        showLoading(isCancelable = true)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onEmptyList.value = it.isNullOrEmpty()
                        adapter.setData(it)
                        dismissLoading()
                    }, {
                        dismissLoading()
                    })
            )
        }
    }

    /**
     * Paging is left to the adapter; this method keeps no page state of its own.
     */
    override fun loadMoreData() {
        adapter.loadNextItems()
    }

    override fun onCleared() {
        // Releases the adapter's resources before the base class does its own cleanup.
        adapter.release()
        super.onCleared()
    }

    fun updateFavoriteRingtone(model: RingtoneModel) {
        composite.add(
            Single.just(model)
                .map {
                    // Flips the flag on the caller's own object before writing, so the caller sees
                    // the change even if the write fails. update is used when findById finds a row
                    // with this id, otherwise insert.
                    it.isFavorite = !it.isFavorite
                    // findById is a blocking call here, which is why the chain subscribes on the
                    // io scheduler.
                    if (database.ringtoneDao().findById(it.id) != null) {
                        database.ringtoneDao().update(it)
                    } else {
                        database.ringtoneDao().insert(it)
                    }
                    it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    favoriteLiveData.value = data
                    // Keeps the shared home cache in step: each cached item with a matching id
                    // takes the new flag, and with no match nothing changes. This runs only after
                    // a successful write.
                    HomeRingtoneViewModel.cachedList.forEach {
                        if (it.id == data.id) {
                            it.isFavorite = data.isFavorite
                        }
                    }
                }, { })
        )
    }

    /**
     * The callback and toast run only after update succeeds. A failure is swallowed by the empty
     * error handler, so the caller gets no signal at all.
     */
    fun removeRingtone(model: RingtoneModel, removeSuccess: () -> Unit) {
        composite.add(
            Single.just(model)
                .map {
                    // Resets the download, share and reward-ad flags on the caller's object, then
                    // writes it back with update.
                    it.hasDownloaded = false
                    it.hasShared = false
                    it.hasShownRewardAd = false
                    // Only update is used here, unlike updateFavoriteRingtone's insert fallback.
                    database.ringtoneDao().update(it)
                    it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The callback runs before the toast, so the caller can refresh its list
                    // first.
                    removeSuccess.invoke()
                    showToast(R.string.title_delete_ringtone_success)
                }, { })
        )
    }
}
