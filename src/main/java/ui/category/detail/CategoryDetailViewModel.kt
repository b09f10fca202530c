/*
 * Loads the ringtones for one mood or category id and exposes the list, the initial-loading flag
 * and the load-more flag as LiveData for the screen. The screen first calls setMoodId and then
 * fetchRingtoneById. containsMood decides whether the id is a mood, fetched as one complete list,
 * or a category, fetched page by page. loadMoreRingtone is gated by hasMore and loadingMore, and
 * the repository callbacks reset those flags, advance page and post the ringtones they receive.
 */
package ui.category.detail

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.prefs2.AppPreferencesHelper
import app.util.AppLog
import app.util.HomeViewModel
import app.util.SingleLiveEvent
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.repository.CategoryRepository
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import java.io.IOException
import java.io.InterruptedIOException
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class CategoryDetailViewModel @Inject constructor(
    private val categoryRepository: CategoryRepository,
    private val ringtoneRepository: RingtoneRepository,
    private val preferencesHelper: AppPreferencesHelper,
    private val appSessionMng: HomeViewModel
) : BaseViewModel() {

    private val loadingState = SingleLiveEvent<Boolean>()
    private val loadMoreState = SingleLiveEvent<Boolean>()
    private val ringtonesLiveData = MutableLiveData<List<Ringtone>>()
    /**
     * Empty means no id has been set yet, and fetchRingtoneById does nothing until setMoodId
     * supplies one.
     */
    private var moodId = ""
    /**
     * Becomes false after the last category page or after any mood result, so loadMoreRingtone
     * stops requesting.
     */
    private var hasMore = true
    /**
     * Set while a load-more request is pending so a second scroll trigger cannot start another.
     */
    private var loadingMore = false

    /**
     * Next category page to request; it starts at 1 and is incremented only after a successful
     * page.
     */
    private var page = 1

    /**
     * The loading flag is posted after a 500 ms delay from a coroutine, so callers on any thread
     * can use this.
     */
    private fun updateLoading(value: Boolean) {
        viewModelScope.launch {
            delay(500)
            getLoadingState().postValue(value)
        }
    }

    fun fetchRingtoneById() {
        if (moodId.isEmpty()) {
            return
        }
        // The repository call runs on the IO dispatcher, which is why every callback uses
        // postValue rather than setting values directly.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Categories are loaded page by page; moods come as one complete list
                if (!containsMood())
                    categoryRepository.fetchRingtoneByCategory(getMoodId(),
                        page, { ringtone, hasMore -> onLoadMoreSuccess(ringtone, hasMore) }, {
                            onLoadMoreError(it)
                        })
                else ringtoneRepository.fetchRingtoneByType(getMoodId(),
                    "mood",
                    { ringtone -> onMoodSuccess(ringtone) },
                    { onMoodError(it) })
            } catch (e: InterruptedIOException) {
                // A thrown failure clears loadingMore so a later load-more can retry, and it hides
                // the loader.
                loadingMore = false
                updateLoading(false)
                AppLog.logInfo("CategoryDetailViewModel fetchRingtoneById error: ${e.message}")
            } catch (ex: IOException) {
                loadingMore = false
                updateLoading(false)
                AppLog.logInfo("CategoryDetailViewModel fetchRingtoneById error: ${ex.message}")
            } catch (ex: Exception) {
                loadingMore = false
                updateLoading(false)
                AppLog.logInfo("CategoryDetailViewModel fetchRingtoneById error: ${ex.message}")
            }
        }
    }

    private fun onMoodSuccess(ringtones: List<Ringtone>) {
        // A mood arrives as one complete list, so no further pages are requested.
        hasMore = false
        updateLoading(false)
        AppLog.logInfo("CategoryDetailViewModel fetch Collection Mood onSuccess: size = ${ringtones.size}")
        getRingtones().postValue(ringtones)
    }

    private fun onMoodError(error: String) {
        loadingMore = false
        getLoadMoreState().postValue(false)
        updateLoading(false)
        // Posting an empty list clears the screen when the mood fetch fails.
        getRingtones().postValue(arrayListOf())
    }

    private fun onLoadMoreSuccess(ringtones: List<Ringtone>, hasMore: Boolean) {
        this.hasMore = hasMore
        // Page 1 is the initial load and ends the full-screen loader, while later pages end the
        // load-more indicator; after page 1 succeeds, page becomes 2, so the next success clears
        // loadMoreState instead.
        if (page > 1) {
            loadingMore = false
            getLoadMoreState().postValue(false)
        } else updateLoading(false)
        page++
        getRingtones().postValue(ringtones)
        AppLog.logInfo("CategoryDetailViewModel fetchRingtoneById onSuccess: size = ${ringtones.size}")
    }

    private fun onLoadMoreError(error: String) {
        loadingMore = false
        // The page is not advanced on error, so a retry requests the same page again.
        if (page > 1) getLoadMoreState().postValue(false)
        updateLoading(false)
        AppLog.logInfo("CategoryDetailViewModel fetchRingtoneById error: $error")
    }

    fun getMoodId(): String = moodId
    /**
     * Returns null when no mood id matches the stored one, because first throws and the exception
     * is caught.
     */
    fun getSavedMood(): MoodRingtoneModel? {
        val saveMood = preferencesHelper.moodRingtone
        return try {
            val moodM = appSessionMng.buildMoodList()
            moodM.first { it.idMood == saveMood }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getRingtones(): MutableLiveData<List<Ringtone>> = ringtonesLiveData
    /**
     * Matches moodId against the ids from buildMoodList, ignoring case.
     */
    fun containsMood(): Boolean {
        val moodM = appSessionMng.buildMoodList()
        moodM.forEach {
            if (it.idMood.equals(moodId, true))
                return true
        }
        return false
    }

    fun getLoadingState(): SingleLiveEvent<Boolean> = loadingState
    fun getLoadMoreState(): SingleLiveEvent<Boolean> = loadMoreState
    fun loadMoreRingtone() {
        if (!hasMore) {
            return
        }
        if (loadingMore) {
            return
        }
        loadingMore = true
        loadMoreState.postValue(true)
        viewModelScope.launch {
            // The fetch starts 300 ms after the load-more indicator is posted.
            delay(300)
            fetchRingtoneById()
        }
    }

    fun setMoodBackground(viewBG: View) {
        appSessionMng.applyMoodBackground(viewBG, getSavedMood())
    }

    fun setMoodId(id: String) {
        this.moodId = id
    }

}
