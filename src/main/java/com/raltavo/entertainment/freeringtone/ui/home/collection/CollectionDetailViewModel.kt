/*
 * Loads the ringtones for one tag from the repository on an IO coroutine and publishes them to
 * observers through LiveData, clearing isLoading on both success and error.
 */
package com.raltavo.entertainment.freeringtone.ui.home.collection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.config.AppLogger
import app.util.SingleLiveEvent

class CollectionDetailViewModel @Inject constructor(
    private val ringtoneRepository: RingtoneRepository
) : BaseViewModel() {

    /**
     * Stays unset until the first success and keeps its previous list when a fetch fails.
     */
    val collectionRingtones =  MutableLiveData<List<Ringtone>>()

    /**
     * Each call starts its own coroutine, so with overlapping calls the last success wins.
     */
    fun fetchCollectionRingtones(tagName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            ringtoneRepository.fetchRingtonesByTag(tagName, {
                collectionRingtones.value = it
                isLoading = false
                AppLogger.log( "CollectionViewModel fetchCollectionTag onSuccess: size = ${it.size}")
            }, {
                // Without this, a failure would leave isLoading set.
                isLoading = false
                AppLogger.log( "CollectionViewModel fetchCollectionTag error: $it")
            })
        }
    }

    companion object {

    }
}
