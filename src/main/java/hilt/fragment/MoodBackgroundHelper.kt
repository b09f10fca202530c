/*
 * Resolves the mood id saved in preferences to a mood model from the home view model's list, then
 * passes that model and a view back to the home view model to style the view's background; if the
 * lookup fails, null is passed instead.
 */
package hilt.fragment

import android.view.View
import app.prefs2.AppPreferencesHelper
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import javax.inject.Inject

class MoodBackgroundHelper @Inject constructor(
        private val preferencesHelper: AppPreferencesHelper,
        private val appSessionMng: HomeViewModel
) : BaseViewModel() {

    // Returns null when no mood matches the saved id.
    private fun getMoodRingtone(): MoodRingtoneModel? {
        val idStr = preferencesHelper.moodRingtone
        return try {
            // first throws when the list is empty or no id matches; the catch turns that, and any
            // other exception from building the list, into the null result.
            appSessionMng.buildMoodList().first { it.idMood == idStr }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun bindBackground(viewBG: View) {
        val moodRingtone = getMoodRingtone()
        appSessionMng.applyMoodBackground(viewBG, moodRingtone)
    }
}
