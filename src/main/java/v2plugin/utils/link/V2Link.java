package v2plugin.utils.link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Opens a link that a notification carries: a web address in the browser, an app package in the store. */
public class V2Link {
    public static void open(Context context, String link) {
        // A null link throws NullPointerException here.
        String target = link.trim();
        // Any link starting "http", "https" included, opens as a URI. Everything else is taken as
        // a store package id.
        Uri uri = target.startsWith("http") ? Uri.parse(target)
                : Uri.parse("market://details?id=" + target);
        // NEW_TASK lets a non-activity context, such as a notification's, start the activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to open the link, the failure is only logged and nothing opens.
            Log.w("V2Link", e);
        }
    }
}
