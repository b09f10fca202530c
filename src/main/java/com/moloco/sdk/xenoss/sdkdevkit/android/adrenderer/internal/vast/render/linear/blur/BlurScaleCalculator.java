package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class BlurScaleCalculator {

    @NotNull
    public static final BlurScaleCalculator INSTANCE = new BlurScaleCalculator();

    // Returns the share of the container left uncovered when the content is scaled to fit inside it.
    public final float calculateCropScale(int contentWidth, int contentHeight, int containerWidth, int containerHeight) {
        // Any non-positive size returns 0, which also avoids dividing by zero below.
        if (contentWidth <= 0 || contentHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            return 0.0f;
        }
        // Fit-inside scale: 1920x1080 content in a 1080x1920 container gives min(0.5625, 1.78) =
        // 0.5625.
        float scale = Math.min((float) containerWidth / contentWidth, (float) containerHeight / contentHeight);
        // That example covers 1080x607.5 of 2073600 pixels, so about 0.684 is left uncovered; the
        // clamp keeps float rounding within 0 to 1.
        return RangesKt.coerceIn(1.0f - (contentWidth * scale) * (contentHeight * scale) / ((float) containerWidth * containerHeight), 0.0f, 1.0f);
    }
}
