package com.raltavo.entertainment.freeringtone.ui.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raltavo.entertainment.freeringtone.ui.base.dialog.ProgressDialogFragment
import io.reactivex.disposables.CompositeDisposable
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import io.reactivex.subjects.PublishSubject

/**
 * The common base of the app's view models (also imported as base.BaseViewModel,
 * app.base.BaseViewModel, app.ui.base.BaseViewModel and id.BaseViewModel). It adds nothing to
 * ViewModel; open so a screen without its own model can ask for a plain one.
 */
open class BaseViewModel : ViewModel() {
    /** Messages for the screen to toast: a string resource id (Int) or any text. */
    val toastLiveData = MutableLiveData<Any>()

    /** The loading dialog the screen should show or hide (BaseFragment/BaseActivity observe it). */
    val progressDialog = MutableLiveData<ProgressDialogFragment.LoadingConfig>()

    /** Asks the screen for its loading dialog; [isCancelable] lets back close it. */
    fun showLoading(jumpDelay: Boolean = false, isCancelable: Boolean = true, showProgress: Boolean = true) {
        progressDialog.postValue(ProgressDialogFragment.LoadingConfig(showProgress, jumpDelay, isCancelable))
    }

    fun dismissLoading() {
        progressDialog.postValue(ProgressDialogFragment.LoadingConfig(false))
    }

    fun showToast(message: Any) {
        toastLiveData.postValue(message)
    }

    /** The Rx subscriptions of the screen's loads; disposed when the view model is cleared. */
    val composite = CompositeDisposable()

    override fun onCleared() {
        composite.clear()
        super.onCleared()
    }

    /** Each page a list loads: whether another follows, and its ringtones (the detail screen appends them). */
    val loadMoreRingtones: PublishSubject<Pair<Boolean, List<RingtoneModel>>> = PublishSubject.create()

    /** A load is running (the list screens start no other meanwhile). */
    var isLoading = false

    /** The list asks for its next page; a view model with pages loads it. */
    open fun loadMoreData() {}
}
