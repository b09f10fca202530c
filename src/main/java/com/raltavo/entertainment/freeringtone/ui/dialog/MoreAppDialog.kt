/*
 * Shows an exit confirmation that lists other apps from the injected session. Its yes and no
 * buttons run optional callbacks and then dismiss. On view creation it reports the more-app exit
 * view once per instance. It then observes the session's app LiveData to either fill a
 * MoreAppAdapter or hide the list and its title. Teardown destroys the native ad view with the
 * view, and onDestroy posts a bus message.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import a3.contentGroupTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogMoreAppBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment as BaseBasicDialogFragment
import com.raltavo.entertainment.freeringtone.ui.settings.MoreAppAdapter
import com.tp.tracking.event.StatusType
import dagger.hilt.android.AndroidEntryPoint
import bus.AdsBus
import app.util.HomeViewModel as AppSession
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@AndroidEntryPoint
class MoreAppDialog : BaseBasicDialogFragment() {
    override val layoutId: Int = R.layout.dialog_more_app

    var callbackYes: (() -> Unit)? = null
    var callbackNo: (() -> Unit)? = null

    /**
     * getAndSet(true) returns false only the first time, so the tracking call fires once per
     * instance even if the view is recreated.
     */
    private val didTrackingMoreAppExit = AtomicBoolean(false)

    @Inject
    lateinit var appSession : AppSession

    lateinit var binding: DialogMoreAppBinding

    override fun init(view: View) {
        // Fades in from transparent, starting after 100 ms and lasting 400 ms.
        view.alpha = 0f
        view.animate().alpha(1f).setStartDelay(100)
            .setDuration(400)
            .start()
        // Runs viewDidLoad once, just before the view's first draw.
        OneShotPreDrawListener.add(view) {
            viewDidLoad(view)
        }
    }

    private fun viewDidLoad(view: View) {
    }

    private fun setupView() {
        if (!didTrackingMoreAppExit.getAndSet(true)) {
            // The status is OK if the session already holds apps at this moment and NOK otherwise.
            App.contentGroupTracker.trackMoreApp(
                "exit",
                if (appSession.apps.isNotEmpty()) StatusType.OK else StatusType.NOK,
                "none"
            )
        }

        val adapter = MoreAppAdapter(2, App.contentGroupTracker)
        // The observer is tied to viewLifecycleOwner, so it is removed with the view. The list
        // shown comes from appSession.apps rather than the emitted list, and both must be
        // non-empty.
        appSession.appsLiveData.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty() && appSession.apps.isNotEmpty()) {
                val apps = appSession.apps
                adapter.setMoreAppList(apps)
                binding.recycleMoreApp.visibility = View.VISIBLE
                binding.recycleMoreApp.adapter = adapter
            } else {
                // In the empty case both the title and the list are hidden, leaving only the
                // buttons and the ad container.
                binding.title1.visibility = View.GONE
                binding.recycleMoreApp.visibility = View.GONE
            }
        }

        binding.dialogConfirmBtnYes.setOnClickListener {
            callbackYes?.invoke()
            dismiss()
        }
        binding.dialogConfirmBtnNo.setOnClickListener {
            callbackNo?.invoke()
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            setupView()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        AdsBus.post("SHOW_OR_HIDE_ADSMoreAppDialog")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The native ad view is destroyed together with the view. The binding stays set afterwards
        // because it is lateinit.
        binding.containerNative.nativeAdView.destroy()
    }

    override fun onBackPressed(): Boolean {
        // callbackNo runs before the base class handles the back press, so backing out counts like
        // pressing no.
        callbackNo?.invoke()
        return super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // Integer math: a 1080 px wide screen gives 1080 * 85 / 100 = 918 px.
        val width = utils.ScreenUtils.getDisplayMetrics().widthPixels * 85 / 100
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        setLayout(width, height)
    }

    companion object {
        const val TAG = "MoreAppDialog"
    }
}
