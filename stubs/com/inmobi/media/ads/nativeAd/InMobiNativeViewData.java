// Stand-in for the InMobi SDK (com.inmobi; not served by any registry): only what the CloudX InMobi adapter calls.
package com.inmobi.media.ads.nativeAd;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public class InMobiNativeViewData {
    private final ViewGroup parent;

    private InMobiNativeViewData(ViewGroup parent) {
        this.parent = parent;
    }

    public ViewGroup getParentView() { return parent; }

    public static class Builder {
        private final ViewGroup parent;

        public Builder(ViewGroup parent) {
            this.parent = parent;
        }

        /**
         * These setters drop their view, unlike the real builder, which keeps it for tracking.
         */
        public Builder setTitleView(View view) { return this; }

        public Builder setDescriptionView(View view) { return this; }

        public Builder setIconView(View view) { return this; }

        public Builder setCTAView(View view) { return this; }

        public Builder setRatingView(View view) { return this; }

        public Builder setAdvertiserView(View view) { return this; }

        public Builder setExtraViews(List<View> views) { return this; }

        public InMobiNativeViewData build() { return new InMobiNativeViewData(parent); }
    }
}
