package com.raltavo.entertainment.freeringtone;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltavo.entertainment.commons.model.Ringtone;

import java.util.List;

/**
 * The detail screen's pages: one per ringtone, with its name; the page in front plays its
 * ringtone and shows a waiting indicator while the ringtone is set or downloaded. Pages beside the
 * front one are drawn smaller.
 */
public class RingtonePagerAdapter extends PagerAdapter implements ViewPager.PageTransformer {
    private final DetailActivity activity;
    private final List<Ringtone> ringtones;
    /**
     * The waiting indicator of the page in front. It stays null until a page has been made
     * primary, and setPrimaryItem keeps it current.
     */
    private ProgressBar loading;

    public RingtonePagerAdapter(DetailActivity activity, List<Ringtone> ringtones) {
        this.activity = activity;
        this.ringtones = ringtones;
    }

    /** The page of the ringtone; it is added at the end when the list lacks it. */
    public int indexOf(Ringtone ringtone) {
        // The page is found by the ringtone's equals. When the ringtone is added, it is added to
        // the list passed to the constructor itself.
        int index = ringtones.indexOf(ringtone);
        if (index >= 0) return index;
        ringtones.add(ringtone);
        notifyDataSetChanged();
        return ringtones.size() - 1;
    }

    public Ringtone get(int position) {
        return ringtones.get(position);
    }

    /** Plays the ringtone (its file when it is on the device), or stops it when it plays already. */
    public void play(Ringtone ringtone) {
        // An online ringtone plays from its url, any other from its file on the device.
        String source = ringtone.isOnline() ? ringtone.url() : ringtone.getFile();
        if (PlaybackManager.getInstance().isPlaying(source)) {
            stopPlaying();
            return;
        }
        PlaybackManager.getInstance().play(source, player -> PlaybackManager.getInstance().stop());
    }

    /** Stops the playing ringtone and hides the waiting indicator. */
    public void stopPlaying() {
        PlaybackManager.getInstance().stop();
        if (loading != null) loading.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (loading != null) loading.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCount() {
        return ringtones.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(activity);
        TextView name = new TextView(activity);
        name.setText(ringtones.get(position).name());
        name.setGravity(Gravity.CENTER);
        page.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar bar = new ProgressBar(activity);
        bar.setVisibility(View.GONE);
        page.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The bar is kept as the page's tag so setPrimaryItem can reach it from the page object
        // alone.
        page.setTag(bar);
        // The position is captured when the page is made. Appending in indexOf does not move
        // existing pages, so it stays right.
        page.setOnClickListener(v -> play(ringtones.get(position)));
        container.addView(page);
        return page;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is the FrameLayout built in instantiateItem, so its tag is that page's bar.
        loading = (ProgressBar) ((View) object).getTag();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The front page (offset 0) keeps scale 1, offset 0.5 gives 0.925, and offset 1 or more
        // gives 0.85.
        float scale = 1f - Math.min(1f, Math.abs(position)) * 0.15f;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
