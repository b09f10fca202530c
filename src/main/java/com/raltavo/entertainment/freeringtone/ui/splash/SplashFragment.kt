/*
 * Shows the splash layout and, on init, logs and asks the hosting MainActivity to open its network
 * settings. The layout resource comes from a mutable field that defaults to the splash layout and
 * that setLayoutId can overwrite. A companion-level flag, shared by every instance, is raised when
 * the fragment attaches and lowered when it is destroyed.
 */
package com.raltavo.entertainment.freeringtone.ui.splash

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ads.AdGate
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment
import base.addFragment
import base.setLoading
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.home.HomeFragment
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger
import storage.LocalStorage
import javax.inject.Inject

@AndroidEntryPoint
class SplashFragment : BaseFragment() {
    @Inject
    lateinit var localStorage: LocalStorage

    /**
     * getLayoutId returns whatever this holds when it is read, so setLayoutId only has an effect
     * if it is called before that read.
     */
    private var layoutId = R.layout.fragment_splash
    private var startTime = System.currentTimeMillis()

    override fun init(view: View) {
        Logger.log(TAG,"init Splash Fragment")
        getMainActivity().openNetworkSettings()
    }

    /**
     * This is a hard cast, so it throws if the fragment is hosted by any activity other than
     * MainActivity, which makes that host a precondition of init.
     */
    private fun getMainActivity() = activity as MainActivity

    private fun goToHomeFragment(delay: Long) {
        if (isRunningSplash && AdGate.isReady()) {
            postDelayed({
                val fragment = HomeFragment()
                addFragment(
                    fragment,
                    tag = "HomeFragment",
                    addToBackStack = false,
                    id = R.id.mainContainer,
                    isReplace = true,
                )
                (activity as? MainActivity)?.apply {
                    checkJobRunning()
                    checkIntent(this.intent)
                }
                requireView().findViewById<ConstraintLayout>(R.id.splashContainer).visibility = View.GONE
                setLoading(hide = true)
            }, delay)
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun onAttach(context: Context) {
        // The flag is set before super.onAttach, so it is already true for the rest of attachment.
        isRunningSplash = true
        super.onAttach(context)
    }

    override fun onDestroy() {
        isRunningSplash = false
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Because it lives in the companion, one value is shared by all instances, and destroying
         * any instance lowers it even while another is attached.
         */
        private var isRunningSplash = true
        const val TAG = "SplashFragment"
    }

}
