package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import app.prefs2.AppPreferencesHelper
import billing.BillingManager
import billing.prefs.BillingPresenter
import javax.inject.Inject

/**
 * The common base of the app's data-binding sheets and dialogs: inflates getLayoutId() into
 * [binding] (a subclass may inflate its own in onCreateView) and calls setupViews once the view
 * exists. base.BaseSheetFieldInjector sets the shared fields.
 */
abstract class DataBindingFragmentBase<DB : ViewDataBinding> : DialogFragment() {

    @Inject
    lateinit var appPreferencesHelperBase: AppPreferencesHelper

    @Inject
    lateinit var billingManagerBase: BillingManager

    @Inject
    lateinit var billingPresenterBase: BillingPresenter

    /**
     * Reading binding before onCreateView has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DB

    abstract fun getLayoutId(): Int

    open fun setupViews() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // LiveData bound in layouts follows the view's lifecycle, so observers stop when the view
        // is destroyed, not only when the fragment is.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super and after onCreateView, so binding and the view exist when subclasses
        // set them up.
        setupViews()
    }
}
