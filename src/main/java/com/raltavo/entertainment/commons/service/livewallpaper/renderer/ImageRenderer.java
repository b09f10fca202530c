package com.raltavo.entertainment.commons.service.livewallpaper.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.SurfaceHolder;

/**
 * Draws the saved image, scaled to cover the surface and centred; black while there is none.
 */
public class ImageRenderer extends Renderer {
    public static final String FILE_NAME = "live_wallpaper.jpg";

    public ImageRenderer(Context context) {
        super(context);
    }

    @Override
    protected String fileName() {
        return FILE_NAME;
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
        draw();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) draw();
    }

    private void draw() {
        if (holder == null) return;
        // lockCanvas returns null when the surface is not ready; nothing is drawn then.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) return;
        try {
            canvas.drawColor(Color.BLACK);
            // Decoded again on each draw, so a newly saved image shows at once; a missing or
            // unreadable file gives null and leaves the screen black.
            Bitmap bitmap = BitmapFactory.decodeFile(contentFile().getPath());
            if (bitmap != null) {
                // The larger ratio covers the surface and crops the overflow; e.g. a 1000x500
                // image on 1080x1920 scales by 3.84 to 3840x1920 and is shifted left by 1380.
                float scale = Math.max(canvas.getWidth() / (float) bitmap.getWidth(),
                        canvas.getHeight() / (float) bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((canvas.getWidth() - bitmap.getWidth() * scale) / 2,
                        (canvas.getHeight() - bitmap.getHeight() * scale) / 2);
                canvas.drawBitmap(bitmap, matrix, null);
                // Freed right away, since every draw decodes a new bitmap.
                bitmap.recycle();
            }
        } finally {
            // In finally so the canvas is always posted and unlocked, even when decoding throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
