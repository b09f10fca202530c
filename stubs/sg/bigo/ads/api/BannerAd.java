// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

import android.graphics.Color;
import android.view.View;
import sg.bigo.ads.BigoAdSdk;

public final class BannerAd extends Ad<AdInteractionListener> {
    private View view;

    BannerAd(AdRequest request) {
        super(request);
    }

    /** A plain grey view stands for the banner creative. */
    public View adView() {
        if (view == null) {
            view = new View(BigoAdSdk.getContext());
            view.setBackgroundColor(Color.LTGRAY);
        }
        return view;
    }
}
