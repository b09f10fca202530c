// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk; not served by any registry): only what the CloudX Pangle adapter calls.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50);
    public static final PAGBannerSize BANNER_W_300_H_250 = new PAGBannerSize(300, 250);

    private final int width;
    private final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    @Override
    public String toString() { return width + "x" + height; }
}
