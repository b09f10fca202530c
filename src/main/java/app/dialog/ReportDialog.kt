/*
 * Shows the report layout through data binding and closes when the count text is tapped.
 * Animations follow cancelable, which starts true and is not changed in this class.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding2.TitleBinding2
import app.res.LayoutIds

class ReportDialog(
    private var isFromReport : Boolean = false
) : BaseDialogFragment() {
    private var cancelable = true
    override fun getLayoutRes() = LayoutIds.report_dialog
    override fun shouldUseAnimations(): Boolean = cancelable
    private lateinit var binding: TitleBinding2
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit and set only here; bindClickListeners, run from onViewCreated,
        // relies on this having happened first.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.countText.setOnClickListener {
            dismiss()
        }
    }



}
