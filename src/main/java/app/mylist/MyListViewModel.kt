/*
 * Exposes ringtones of a given type and a loading flag to the UI, both filled from
 * ProfileRepository, and deletes ringtones through the same repository. It also sets a view's
 * background from the mood whose id matches the one stored in AppPreferencesHelper, looked up in
 * HomeViewModel's mood list.
 */
package app.mylist

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.prefs2.AppPreferencesHelper
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import profile.ProfileRepository

class MyListViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val preferencesHelper: AppPreferencesHelper,
    private val appSessionMng: HomeViewModel
) : BaseViewModel() {

    val ringtones = MutableLiveData<List<Ringtone>>()
    val loading = MutableLiveData<Boolean>()

    /**
     * The loading flag is set before the 300 ms delay and is cleared only by the repository
     * callback. Each emitted list replaces ringtones. Every call launches a new collector without
     * cancelling earlier ones.
     */
    fun fetchRingTone(type: Int) {
        viewModelScope.launch {
            loading.value = true
            delay(300)
            profileRepository.fetchListRingtone(type) {
                // Called from the repository's IO flow: posted to the main thread.
                loading.postValue(false)
            }.collect {
                ringtones.value = it
            }
        }
    }

    /** Deletes [ringtone] from the app database; [onDeleted] runs on the main thread afterwards. */
    fun deleteRingtone(ringtone: Ringtone, onDeleted: () -> Unit) {
        viewModelScope.launch {
            profileRepository.deleteRingtone(ringtone)
            onDeleted()
        }
    }

    /**
     * Returns null when no mood matches, because first throws NoSuchElementException, and also
     * when building the list throws.
     */
    private fun findCurrentMood(): MoodRingtoneModel? {
        val idMoodByPref = preferencesHelper.moodRingtone
        return try {
            appSessionMng.buildMoodList().first {
                it.idMood == idMoodByPref
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun applyMoodBackground(viewBG: View) {
        appSessionMng.applyMoodBackground(viewBG, findCurrentMood())
    }
}
