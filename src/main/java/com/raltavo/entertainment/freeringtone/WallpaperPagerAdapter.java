package com.raltavo.entertainment.freeringtone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltavo.entertainment.commons.model.Wallpaper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The wallpaper detail's pages: one picture per wallpaper (its thumbnail, fetched off the main
 * thread); a click on a page goes to the page callback. Pages beside the front one are drawn
 * smaller.
 */
public class WallpaperPagerAdapter extends PagerAdapter implements ViewPager.PageTransformer {
    /** A page of the pager was clicked. */
    public interface PageChangeCallback {
        void onPageClicked(int position, Wallpaper wallpaper);
    }

    private final DetailWallpaperActivity activity;
    private final List<Wallpaper> wallpapers;
    private PageChangeCallback callback;

    public WallpaperPagerAdapter(DetailWallpaperActivity activity, List<Wallpaper> wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    public void setPageChangeCallback(PageChangeCallback callback) {
        this.callback = callback;
    }

    /** The page of the wallpaper; it is added at the end when the list lacks it. */
    public int indexOf(Wallpaper wallpaper) {
        int index = wallpapers.indexOf(wallpaper);
        if (index >= 0) return index;
        // The list given to the constructor is the one changed here, so its owner sees the added
        // wallpaper too. The notify call is needed so the pager's count takes in the new page.
        wallpapers.add(wallpaper);
        notifyDataSetChanged();
        return wallpapers.size() - 1;
    }

    public Wallpaper get(int position) {
        return wallpapers.get(position);
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(v -> {
            // The position is fixed when the page is made, but the wallpaper is read from the list
            // at click time.
            if (callback != null) callback.onPageClicked(position, wallpapers.get(position));
        });
        container.addView(image);
        // execute() would queue every task on AsyncTask's one serial executor. The thread pool
        // lets the shown page and its neighbours load at the same time.
        new ThumbnailTask(image).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpapers.get(position));
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Worked numbers: position 0 gives scale 1, 0.5 gives 0.925, and 1 or more gives 0.85.
        // Pages further off never shrink below 0.85.
        float scale = 1f - Math.min(1f, Math.abs(position)) * 0.15f;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    private static class ThumbnailTask extends AsyncTask<Wallpaper, Void, Bitmap> {
        /**
         * Held weakly so a task still running does not keep a removed page, or the activity behind
         * its context, alive.
         */
        private final WeakReference<ImageView> imageRef;

        ThumbnailTask(ImageView image) {
            imageRef = new WeakReference<>(image);
        }

        @Override
        protected Bitmap doInBackground(Wallpaper... wallpapers) {
            ImageView image = imageRef.get();
            // The page was dropped before the task ran, so nothing is downloaded.
            if (image == null) return null;
            String url = ApiClient2.getInstance().getEndpoints().wallpaperUrl(wallpapers[0].url()).useThumbnail().build();
            File file = RingtoneRepository.saveThumbnail(image.getContext(), url, ImageSize.THUM);
            return file == null ? null : BitmapFactory.decodeFile(file.getPath());
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView image = imageRef.get();
            // A failed download or decode leaves the page as it is; it is not cleared.
            if (image != null && bitmap != null) image.setImageBitmap(bitmap);
        }
    }
}
