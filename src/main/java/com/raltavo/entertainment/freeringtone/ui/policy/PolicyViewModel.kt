/*
 * Holds no state or behavior beyond what BaseViewModel provides, injectable without arguments.
 */
package com.raltavo.entertainment.freeringtone.ui.policy

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel

import javax.inject.Inject

class PolicyViewModel @Inject constructor() : BaseViewModel() {

}
