/*
 * Loads a given number of the user's saved ringtones from the profile repository and exposes them
 * with a loading flag. fetchRingTone raises the flag, waits, and then collects the repository's
 * flow, posting each emitted list. The repository's success and error callbacks clear the flag.
 */
package com.raltavo.entertainment.freeringtone.ui.profile.mylist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import le.ProfileRepository

import ue.AppLogger

class MyListViewModel @Inject constructor(
    private val profileRepository: ProfileRepository
) : BaseViewModel() {

    /**
     * Only this class can replace the LiveData, and each emitted list overwrites the previous one.
     */
    var ringtones = MutableLiveData<List<Ringtone>>()
        private set

    var loading = MutableLiveData<Boolean>()
        private set

    fun fetchRingTone(amount: Int) {
        viewModelScope.launch {
            loading.postValue(true)
            // The 300 ms pause comes before the repository call, so loading stays true for at
            // least that long.
            delay(300)
            profileRepository.fetchMyList(
                amount = amount,
                onSuccess = {
                    loading.postValue(false)
                },
                onError = {
                    loading.postValue(false)
                }
            ).collect { ringTone ->
                AppLogger.log("janedoe fetch my list $ringTone")
                // postValue delivers only the latest value if several lists arrive before the main
                // thread runs.
                ringtones.postValue(ringTone)
            }
        }
    }
}
