package ui.collection

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.prefs2.AppPreferencesHelper
import app.util.AppLog
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The collection screen's view model (the DI's RingtoneListViewModel case: ringtone repository,
 * preferences, app session). It loads the ringtones of one collection hashtag in one go.
 */
class CollectionViewModel @Inject constructor(
    private val ringtoneRepository: RingtoneRepository,
    private val preferencesHelper: AppPreferencesHelper,
    private val appSessionMng: HomeViewModel
) : BaseViewModel() {

    val ringtones = MutableLiveData<List<Ringtone>>()
    val loading = MutableLiveData<Boolean>()

    fun loadCollection(tag: String) {
        // An empty tag returns at once, with loading and ringtones left as they were.
        if (tag.isEmpty()) return
        // Set synchronously, so loadCollection must run on the main thread; the results come back
        // through postValue.
        loading.value = true
        viewModelScope.launch {
            try {
                // Results arrive through the callbacks, and the catch only covers exceptions
                // thrown by the call itself.
                ringtoneRepository.fetchRingtoneByType(tag, "collection",
                    { list ->
                        loading.postValue(false)
                        ringtones.postValue(list)
                    },
                    { error ->
                        AppLog.logInfo("CollectionViewModel loadCollection error: $error")
                        loading.postValue(false)
                        // A failure publishes an empty list, so observers cannot tell it apart
                        // from an empty collection.
                        ringtones.postValue(arrayListOf())
                    })
            } catch (e: Exception) {
                AppLog.logInfo("CollectionViewModel loadCollection error: ${e.message}")
                loading.postValue(false)
                ringtones.postValue(arrayListOf())
            }
        }
    }

    private fun findCurrentMood(): MoodRingtoneModel? {
        val idMoodByPref = preferencesHelper.moodRingtone
        // No stored mood, or no mood with that id, gives null, which is passed on to
        // applyMoodBackground.
        return appSessionMng.buildMoodList().firstOrNull { it.idMood == idMoodByPref }
    }

    /** Paints the screen's root with the background of the mood the user chose. */
    fun attachLayout(viewBG: View) {
        appSessionMng.applyMoodBackground(viewBG, findCurrentMood())
    }
}
