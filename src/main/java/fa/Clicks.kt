package fa

import android.view.View
import app.util.setOnSafeClickListener

/** The earlier app version's click helpers, on the app's safe click listener (a tap within 500 ms of the last one is dropped). */
fun onClick(view: View, action: (View) -> Unit) = view.setOnSafeClickListener(action)

/**
 * The extension form of onClick(view, action); it also drops a tap within 500 ms of the last.
 */
fun View.setClickListener(action: (View) -> Unit) = setOnSafeClickListener(action)
