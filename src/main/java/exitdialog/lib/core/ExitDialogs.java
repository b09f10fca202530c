package exitdialog.lib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import exitdialog.lib.core.model.DialogInfo;

/**
 * The exit dialog of the first sessions: the info's title and message, "exit" closes the screen
 * that asked, "rate" (shown while the user has not rated) opens the info's link first.
 */
public class ExitDialogs {
    private final DialogInfo info;

    private ExitDialogs(DialogInfo info) {
        this.info = info;
    }

    public static ExitDialogs create(DialogInfo info) {
        return new ExitDialogs(info);
    }

    public AlertDialog show() {
        final Context context = info.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(info.getTitle())
                .setMessage(info.getMessage())
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // "Exit" finishes the screen only when the info's context is an Activity; with
                    // any other context the tap just closes the dialog.
                    if (context instanceof Activity) ((Activity) context).finish();
                });
        // The rate button shows only while the rating state is 0 and the link is neither null nor
        // empty.
        if (info.getRatingState() == 0 && !TextUtils.isEmpty(info.getLink())) {
            builder.setNeutralButton(context.getString(com.raltavo.entertainment.freeringtone.R.string.rate_app_g1), (d, w) -> openLink(context, info.getLink()));
        }
        return builder.show();
    }

    /** Opens a web address, or the store page of an app package ("com...."). */
    public static void openLink(Context context, String url) {
        String link = url.trim();
        Uri uri = link.startsWith("http") ? Uri.parse(link) : Uri.parse("market://details?id=" + link);
        try {
            // NEW_TASK lets a context that is not an Activity start the view.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // When no app can open the link, this only logs it and nothing is thrown.
            Log.w("ExitDialogs", e);
        }
    }
}
