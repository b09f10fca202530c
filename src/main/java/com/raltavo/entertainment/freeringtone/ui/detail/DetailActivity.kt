package com.raltavo.entertainment.freeringtone.ui.detail

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.databinding.ViewDataBinding
import app.config2.ConfigManager
import app.dialog.SetRingSuccessFragment
import app.prefs2.AppPreferencesHelper
import app.state.RateShowState
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * The ringtone detail screen's host: shows DetailFragment (the session's current ringtone among
 * its recent list) and closes when the fragment finishes the detail, passing on whether the rate
 * prompt may follow.
 */
@AndroidEntryPoint
class DetailActivity : Hilt_DetailActivity<ViewDataBinding, DetailViewModel>() {

    @Inject
    lateinit var appPreferences: AppPreferencesHelper

    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the fragment
        // under TAG_DETAIL, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.detailContainer, DetailFragment.newInstance(true, ::showSetSuccess), TAG_DETAIL)
                .commit()
        }
        // Tied to this activity's lifecycle. The fragment decides first; the activity closes when
        // the fragment is missing or does not consume back.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val detail = supportFragmentManager.findFragmentByTag(TAG_DETAIL) as? DetailFragment
                if (detail == null || !detail.onBackPressed()) finish()
            }
        })
    }

    /** A ringtone was set: the set-success screen covers the detail; when it closes, the detail closes (RateDialogState 1002). */
    private fun showSetSuccess(type: Int) {
        // A commit after state is saved would throw, so the success screen is skipped then.
        if (supportFragmentManager.isStateSaved) return
        supportFragmentManager.beginTransaction()
            .add(R.id.detailContainer, SetRingSuccessFragment.newInstance(type), "SetRingSuccessFragment").commit()
    }

    /** The fragment closed the detail: the screens below learn whether the rate prompt may show. */
    fun finishDetail(event: RateShowState) {
        // Posted before finish so listeners get the state while the screen closes.
        EventBus.getDefault().post(event)
        finish()
    }

    companion object {
        const val TAG_DETAIL = "detail"
    }
}
