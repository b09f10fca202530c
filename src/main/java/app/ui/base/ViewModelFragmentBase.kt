package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.audiofocus.RingtonePlayer
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import billing.BillingManager
import billing.prefs.BillingPresenter
import javax.inject.Inject

/**
 * The common base of the app's screens (also imported as base.ViewModelFragmentBase and
 * app.base.BaseFragment): inflates the data-binding layout of getLayoutId() into [binding], then
 * runs initViews, initObservers and initData once the view exists. The view model is the
 * subclass's own (VM only names its type). base.BaseFragmentFieldInjector sets the shared fields.
 */
abstract class ViewModelFragmentBase<VB : ViewBinding, VM> : Fragment() {

    /**
     * Reading any of these lateinit fields before they are injected throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var eventTracker: EventTracker

    /** The app session. */
    @Inject
    lateinit var appSession: HomeViewModel

    @Inject
    lateinit var ringtonePlayer: RingtonePlayer

    @Inject
    lateinit var appPreferencesHelperBase: AppPreferencesHelper

    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var billingPresenter: BillingPresenter

    private var _binding: VB? = null

    /** The binding of the current view; only valid between onCreateView and onDestroyView. */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding used outside the view's life")

    /**
     * This must name a data-binding layout whose generated binding class is VB. The cast in
     * onCreateView is unchecked, so a mismatch fails only where binding is first used as VB.
     */
    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun initObservers() {}

    open fun initData() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, getLayoutId(), container, false
        )
        // The view's lifecycle is used, not the fragment's, so bindings stop when the view is
        // destroyed even while the fragment stays on the back stack.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        _binding = dataBinding as VB
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observers, and observers before data loads, so the first results
        // land on ready views.
        initViews()
        initObservers()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (_binding as? ViewDataBinding)?.unbind()
        _binding = null
    }
}
