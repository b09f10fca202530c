/*
 * Home screen view model that loads categories and collections into LiveData and pages in more
 * home ringtones through LiveData held by the session manager. Collections are filtered, and
 * pinned tags from the session are moved to the front. Loading more is skipped when the session
 * disables it, no ringtones are stored, 400 home ringtones are reached, or a load is already
 * running. resetFilters sends the repository's paging back to the first page.
 */
package com.raltavo.entertainment.freeringtone.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.raltavo.entertainment.freeringtone.data.model.HomeRingtoneInfo
import com.raltavo.entertainment.freeringtone.data.model.ObjectCateJson
import com.raltavo.entertainment.freeringtone.data.model.ObjectCollection
import com.raltavo.entertainment.freeringtone.data.repository.CategoryRepository
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel

import prefs.PreferencesHelper

import javax.inject.Inject

import util.AppLogger
import util.AppSessionManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    private val categoryRepository: CategoryRepository,
    private val ringtoneRepository: RingtoneRepository,
    val appPreferencesHelper: PreferencesHelper,
    private val appSessionMng: AppSessionManager
) : BaseViewModel() {
    var collectionsLiveData = MutableLiveData<List<ObjectCollection.Collection>>()
        private set
    val categoriesLiveData = MutableLiveData<List<ObjectCateJson.Category>>()
    var loadMoreLiveData = MutableLiveData<Boolean>()
        private set

    fun fetchCategoryList() {
        // The error callback is empty, so on failure categoriesLiveData keeps its previous value.
        viewModelScope.launch(Dispatchers.IO) {
            categoryRepository.fetchCategories({
                categoriesLiveData.postValue(it)
            }, {

            })
        }
    }

    fun fetchCollections() {
        viewModelScope.launch {
            ringtoneRepository.fetchCollections({
                // An empty success result posts nothing, so observers keep the old list, while a
                // failure posts an empty list.
                if (it.isNotEmpty()) {
                    val list = it
                        .filter {
                            it.getHashtag() != "downworldwide" &&
                                    it.getHashtag() != "topdown" &&
                                    it.getHashtag() != "newringtone" &&
                                    it.getHashtag() != "notificationsounds"
                        }
                        .toMutableList()
                    // Move the pinned tags to the front, keeping their configured order
                    appSessionMng.pinnedCollectionTags()?.takeIf { it.isNotEmpty() }?.let {
                        // Walking the pins in reverse and inserting each at index 0 keeps their
                        // configured order: pins "a,b" move b to the front and then a, giving [a,
                        // b, ...]. Tags are split on commas without trimming and must match a
                        // hashtag exactly, and unmatched tags are skipped.
                        for (col in it.split(",").reversed()) {
                            val objIndex = list.indexOfFirst { it.getHashtag() == col }
                            if (objIndex != -1) {
                                val obj = list.removeAt(objIndex)
                                list.add(0, obj)
                            }
                        }
                    }
                    collectionsLiveData.postValue(list)
                }

                AppLogger.log("HomeViewModel collections onSuccess: size = ${it.size}")
            }, {
                collectionsLiveData.postValue(arrayListOf())
                AppLogger.log("HomeViewModel fetchCollectionTag error: $it")
            })
        }
    }

    fun loadMoreRingtones() {
        if (!appSessionMng.isLoadMoreEnabled()) {
            return
        }

        viewModelScope.launch {
            if (ringtoneRepository.ringtoneCount() == 0) {
                return@launch
            }
            // Stops paging once preferences report 400 or more home ringtones.
            if (appPreferencesHelper.homeRingtoneCount() >= 400) {
                return@launch
            }

            // A null or false flag means no load is running. The flag is set before the fetch and
            // cleared in its callback, so a second call made while a load is running does not
            // start another fetch.
            if (appSessionMng.loadingMoreLiveData().value == null || appSessionMng.loadingMoreLiveData().value == false) {
                appSessionMng.loadingMoreLiveData().postValue(true)
                ringtoneRepository.fetchMoreHomeRingtones {
                    appSessionMng.loadingMoreLiveData().postValue(false)
                    // Marks the result as a load-more page before posting it to the shared home
                    // page LiveData.
                    it.setLoadMore(true)
                    appSessionMng.homePageLiveData().postValue(it)
                }
            }
        }
    }

    fun setRingtoneClickListener(listener: ((ringtoneInfo: HomeRingtoneInfo) -> Unit)?) {
        // With a null listener, clicks are ignored.
        ringtoneRepository.setHomeRingtoneListener {
            listener?.invoke(it)
        }
    }

    /**
     * Page 0, an empty token and a cleared last-page flag make the next fetch start from the first
     * page.
     */
    fun resetFilters() {
        ringtoneRepository.setPage(0)
        ringtoneRepository.setPageToken("")
        ringtoneRepository.setLastPage(false)
    }
}
