package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.raltavo.entertainment.freeringtone.R

/**
 * Tells the user that today's play limit is used up (posted as PlayLimitEvent by the session's
 * daily play count); the detail screen stops swiping while it shows.
 */
class PlayLimitedDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.play_limited_title)
            .setMessage(R.string.play_limited_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        const val TAG = "PlayLimitedDialog"

        fun newInstance(): PlayLimitedDialog = PlayLimitedDialog()
    }
}
