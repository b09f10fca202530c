/*
 * Adds nothing to BaseViewModel; the fragment uses only its viewModelScope.
 */
package com.raltavo.entertainment.freeringtone.ui.settings

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel

class SettingsViewModel : BaseViewModel() {
}
