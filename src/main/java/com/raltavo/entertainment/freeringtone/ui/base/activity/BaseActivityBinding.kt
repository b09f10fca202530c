/*
 * Gives each screen a data binding and a ViewModel, both created in onCreate, with the ViewModel
 * class read by reflection from the second type argument of the subclass's superclass. Once both
 * exist, the ViewModel's progress and toast LiveData drive the loading and toast calls, and then
 * onViewCreated runs. If any setup step throws, the activity finishes instead.
 */
package com.raltavo.entertainment.freeringtone.ui.base.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.raltavo.entertainment.freeringtone.ui.base.dialog.ProgressDialogFragment
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

abstract class BaseActivityBinding<T : ViewDataBinding, V : BaseViewModel> : BaseActivity() {

    open lateinit var dataBinding: T
    open lateinit var viewModel: V

    fun isInitialized() = (::dataBinding.isInitialized && ::viewModel.isInitialized)

    open fun onViewCreated(instanceState: Bundle?) {}

    override fun onCreate(instanceState: Bundle?) {
        super.onCreate(instanceState)
        try {
            // The non-null assertion turns a failed bind into an exception, so it ends up in the
            // catch below.
            dataBinding = DataBindingUtil.bind(view)!!
            dataBinding.lifecycleOwner = this
            // This works only when the concrete subclass directly supplies both type arguments;
            // otherwise the cast fails and the activity finishes.
            viewModel = ViewModelProvider(this).get(
                (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<V>
            )
        } catch (e: Exception) {
            // The return skips the observers and onViewCreated, so subclasses never see a
            // half-built screen.
            finish()
            return
        }

        viewModel.progressDialog.observe(this) { handleProgressState(it) }
        viewModel.toastLiveData.observe(this) { dispatchToastObserver(it) }

        onViewCreated(instanceState)
    }

    private fun handleProgressState(config: ProgressDialogFragment.LoadingConfig) {
        if (config.isShow) showLoading(config.jumpDelay, config.isCancelable) else dismissLoading()
    }

    private fun dispatchToastObserver(value: Any) {
        // Int values go to the Int overload of showToast; any other value is shown as its text.
        when (value) {
            is Int -> showToast(value)
            else -> showToast(value.toString())
        }
    }

    override fun onDestroy() {
        // The check is needed because a failed onCreate leaves the binding unset.
        if (::dataBinding.isInitialized) {
            dataBinding.unbind()
        }
        super.onDestroy()
    }
}
