/*
 * Shows a rating dialog whose two buttons record a yes or no choice in isOK and then close it. The
 * choice is posted as a RatingEvent with first argument 2 only when the fragment is destroyed, so
 * listeners get a result however the dialog went away. Pressing rate can also open a permission
 * notice, which is throttled through a timestamp shared on MainActivity.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.CommonInfo
import com.raltavo.entertainment.freeringtone.data.model.StatePermission
import com.raltavo.entertainment.freeringtone.databinding.DialogRatingOnStoreBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import com.raltavo.entertainment.freeringtone.ui.dialog.permisson.PermissionNotifyDialogV2
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import app.state.FeedbackState as RatingEvent

class GotoStoreDialog : BaseDialogFragment() {
    /**
     * Read in onDestroy. It stays false unless the rating button was pressed, so any other way of
     * closing reports false.
     */
    var isOK = false
    override var layoutId: Int = R.layout.dialog_rating_on_store
    override var dim: Float = 0.7f
    override var canceledOnTouchOutside: Boolean = false

    private lateinit var binding: DialogRatingOnStoreBinding

    private fun setupView() {
        binding.ratingButton.setOnClickListener {
            // isTimeToShow gets the context, 3 and the shared timestamp. Only when it returns true
            // is the notice opened and the timestamp moved.
            if (debug.DebugTools.isTimeToShow(
                    requireContext(),
                    3,
                    MainActivity.timeDistanceShowPermission
                )
            ) {
                PermissionNotifyDialogV2.show(
                    requireActivity().supportFragmentManager,
                    true,
                    StatePermission.RATE
                )
                // Sets the next allowed time to now plus the distance from a new CommonInfo, so
                // later presses inside that window skip the notice.
                MainActivity.timeDistanceShowPermission =
                    System.currentTimeMillis() + (CommonInfo().abTestPermissionTimeDistance)
            }

            // Must be set before dismiss so that onDestroy posts true.
            isOK = true
            dismiss()
        }
        binding.closeButton.setOnClickListener {
            isOK = false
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
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater, layoutId, container, false
        )
        return binding.root
    }

    override fun onDestroy() {
        // The event is built from isOK here, so it carries whatever the last button press left.
        org.greenrobot.eventbus.EventBus.getDefault().post(RatingEvent(2, isOK))
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Integer math: a 1080 px wide screen gives 1080 * 91 / 100 = 982 px.
        val width = utils.ScreenUtils.getDisplayMetrics().widthPixels * 91 / 100
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        setLayout(width, height)
    }
}
