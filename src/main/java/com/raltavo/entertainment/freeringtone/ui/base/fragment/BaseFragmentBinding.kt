/*
 * Binds a fragment's view to a data-binding object and gets a view model whose class is read from
 * the subclass's second generic type argument. onViewCreated does these steps in order: bind, set
 * the binding's lifecycle owner, then get the view model. Any exception sends the fragment to
 * FragmentUtils.handleError and skips the rest. observerDataChanged hooks a fragment into its host
 * MainActivity's shared data-changed LiveData.
 */
package com.raltavo.entertainment.freeringtone.ui.base.fragment

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import utils.FragmentUtils
import java.lang.reflect.ParameterizedType
import javax.inject.Inject
import ads.AdManager

abstract class BaseFragmentBinding<T : ViewDataBinding, V : BaseViewModel> : BaseFragment() {

    open lateinit var dataBinding: T
    open lateinit var viewModel: V

    @Inject
    lateinit var adManager: AdManager

    /**
     * Reading either lateinit property before onViewCreated assigns it throws, so this checks both
     * first.
     */
    fun isInitialized(): Boolean {
        return ::viewModel.isInitialized && ::dataBinding.isInitialized
    }

    /**
     * The cast requires the host activity to be a MainActivity. The observer is tied to
     * viewLifecycleOwner, so it stops when the view is destroyed.
     */
    fun observerDataChanged(observer: Observer<Any>) {
        (activity as MainActivity).viewModel.dataChangedLiveData.observe(
            viewLifecycleOwner, observer
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // The !! turns a view with no binding into an exception, which the catch below
            // handles.
            dataBinding = DataBindingUtil.bind(view)!!
            dataBinding.lifecycleOwner = this
            // The second type argument of the concrete subclass is the view model class
            val type =
                (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
            viewModel = ViewModelProvider(this)[type as Class<V>]
        } catch (e: Exception) {
            FragmentUtils.handleError(this)
            return
        }

        // super.onViewCreated and setupObserver run only after both properties hold values.
        if (isInitialized()) {
            super.onViewCreated(view, savedInstanceState)
            setupObserver(viewModel)
        }
    }

}
