package com.raltavo.entertainment.freeringtone.ui.base.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The common base of the app's view models (also imported as base.BaseViewModel,
 * app.base.BaseViewModel, app.ui.base.BaseViewModel and id.BaseViewModel). It adds nothing to
 * ViewModel; open so a screen without its own model can ask for a plain one.
 */
open class BaseViewModel : ViewModel()
