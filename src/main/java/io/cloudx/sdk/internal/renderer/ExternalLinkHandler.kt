package io.cloudx.sdk.internal.renderer

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a creative's click-through URL outside the ad; the result tells whether it opened. */
internal fun interface ExternalLinkHandler {
    operator fun invoke(url: String): Result<Unit>
}

/** Hands the URL to the system (browser, store or app link) in a new task. */
internal class ExternalLinkHandlerImpl(
    private val context: Context,
) : ExternalLinkHandler {
    /**
     * Any exception from startActivity, such as no app able to handle the URL
     * (ActivityNotFoundException), comes back as a failed Result instead of throwing.
     */
    override fun invoke(url: String): Result<Unit> = runCatching {
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
