package com.raltavo.entertainment.freeringtone.ui.custom

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.raltavo.entertainment.freeringtone.R

/**
 * The alert about the connection: [typeDialog] 0 = lost, 1 = back, 2 = weak. Its button runs
 * [callbackClickNegative]; [callbackDismiss] runs whenever it closes.
 */
class NetworkAlertDialog(
    private val context: Context,
    private val typeDialog: Int,
    private val callbackClickNegative: () -> Unit,
    private val callbackDismiss: () -> Unit,
) {
    fun show() {
        // Any value other than 0 or 1 shows the weak-network message.
        val message = when (typeDialog) {
            0 -> R.string.no_internet
            1 -> R.string.network_available
            else -> R.string.network_weak
        }
        // Tapping the button also dismisses the dialog, so callbackDismiss runs after
        // callbackClickNegative.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(android.R.string.ok) { _, _ -> callbackClickNegative() }
            .setOnDismissListener { callbackDismiss() }
            .show()
    }
}
