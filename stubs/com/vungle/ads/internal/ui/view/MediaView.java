// Stand-in for the Vungle (Liftoff Monetize) SDK, which no registry serves: only what the CloudX Vungle adapter calls.
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** The native ad's media slot; a registered ad puts its placeholder creative in it. */
public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
