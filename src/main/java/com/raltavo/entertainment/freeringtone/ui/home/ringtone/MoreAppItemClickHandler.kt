/*
 * Handles a click on a more-app item in the featured ringtone list by only writing a debug log;
 * the view, position and model go unused.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import android.view.View
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import timber.log.Timber

internal object MoreAppItemClickHandler : (View, Int, RingtoneModel)  -> Unit {
    override fun invoke(view: View, position: Int, ringtoneModel: RingtoneModel) {
        Timber.tag("[appInfo_No_ads]").d("========= CLick item more app in ring feature")
    }

}
