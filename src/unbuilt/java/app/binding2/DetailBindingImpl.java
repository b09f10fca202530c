/*
 * Builds the detail binding and keeps two views in step with its variables: the description text
 * shows the model's current hash tag, and the play button passes clicks to the click callback.
 * mapBindings fills a 41-slot array. Slots 0 to 2 hold the bottom bar (the root), the description
 * text and the play button, which are found without the id table; slots 3 to 40 come from the
 * table. Setters record what changed as bits in dirtyFlags and request a rebind. executeBindings
 * later takes the bits and updates only the views whose inputs changed.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.raltavo.entertainment.freeringtone.ui.detail.RingtoneDetailViewModel;
import com.tp.inappbilling.utils.MyGradientTextView;

import app.adapters.TextBindingAdapter;
import app.callback.ClickListenerImpl;
import app.listener.ClickCallback;
import app.res.ResourceIds;

public class DetailBindingImpl extends DetailBinding2 implements ClickListenerImpl.ClickHandler {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * One listener kept for the binding's lifetime; it calls back into onClick with source id 1.
     */
    @Nullable
    private final View.OnClickListener mCallback7;
    private long dirtyFlags;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slot numbers start at 3 because slots 0 to 2 hold the views whose tags the constructor
        // clears.
        viewsWithIds.put(ResourceIds.artwork_view, 3);
        viewsWithIds.put(ResourceIds.divider_bottom, 4);
        viewsWithIds.put(ResourceIds.next_button, 5);
        viewsWithIds.put(ResourceIds.content_layout, 6);
        viewsWithIds.put(ResourceIds.previous_button, 7);
        viewsWithIds.put(ResourceIds.info_layout, 8);
        viewsWithIds.put(ResourceIds.shortcut_button, 9);
        viewsWithIds.put(ResourceIds.tag_text, 10);
        viewsWithIds.put(ResourceIds.more_button, 11);
        viewsWithIds.put(ResourceIds.title_text, 12);
        viewsWithIds.put(ResourceIds.share_button, 13);
        viewsWithIds.put(ResourceIds.preview_button, 14);
        viewsWithIds.put(ResourceIds.image_pager, 15);
        viewsWithIds.put(ResourceIds.tags_layout, 16);
        viewsWithIds.put(ResourceIds.download_count_text, 17);
        viewsWithIds.put(ResourceIds.size_text, 18);
        viewsWithIds.put(ResourceIds.ringtone_layout, 19);
        viewsWithIds.put(ResourceIds.progress_bar, 20);
        viewsWithIds.put(ResourceIds.artist_text, 21);
        viewsWithIds.put(ResourceIds.name_text, 22);
        viewsWithIds.put(ResourceIds.shadow_view, 23);
        viewsWithIds.put(ResourceIds.back_button, 24);
        viewsWithIds.put(ResourceIds.genre_text, 25);
        viewsWithIds.put(ResourceIds.toolbar, 26);
        viewsWithIds.put(ResourceIds.close_button, 27);
        viewsWithIds.put(ResourceIds.rating_text, 28);
        viewsWithIds.put(ResourceIds.favorite_button, 29);
        viewsWithIds.put(ResourceIds.language_text, 30);
        viewsWithIds.put(ResourceIds.download_button, 31);
        viewsWithIds.put(ResourceIds.date_text, 32);
        viewsWithIds.put(ResourceIds.ad_container, 33);
        viewsWithIds.put(ResourceIds.action_layout, 34);
        viewsWithIds.put(ResourceIds.progress_indicator, 35);
        viewsWithIds.put(ResourceIds.duration_text, 36);
        viewsWithIds.put(ResourceIds.artist_layout, 37);
        viewsWithIds.put(ResourceIds.divider_top, 38);
        viewsWithIds.put(ResourceIds.price_text, 39);
        viewsWithIds.put(ResourceIds.animation_view, 40);
    }

    public DetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, includes, viewsWithIds));
    }

    private DetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bottomBar is slot 0, the root view itself.
        super(bindingComponent, root, 0, (LottieAnimationView) bindings[40]
                , (AppCompatImageView) bindings[24]
                , (ConstraintLayout) bindings[26]
                , (AppCompatImageView) bindings[2]
                , (AppCompatImageView) bindings[31]
                , (AppCompatImageView) bindings[29]
                , (MyGradientTextView) bindings[12]
                , (ConstraintLayout) bindings[6]
                , (FrameLayout) bindings[33]
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[39]
                , (AppCompatImageView) bindings[13]
                , (AppCompatImageView) bindings[14]
                , (AppCompatImageView) bindings[27]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[7]
                , (AppCompatImageView) bindings[9]
                , (AppCompatImageView) bindings[11]
                , (ConstraintLayout) bindings[8]
                , (LinearLayout) bindings[16]
                , (ConstraintLayout) bindings[37]
                , (ConstraintLayout) bindings[19]
                , (ConstraintLayout) bindings[34]
                , (CircularProgressIndicator) bindings[35]
                , (AppCompatImageView) bindings[3]
                , (ProgressBar) bindings[20]
                , (View) bindings[23]
                , (AppCompatTextView) bindings[22]
                , (AppCompatTextView) bindings[21]
                , (AppCompatTextView) bindings[36]
                , (AppCompatTextView) bindings[25]
                , (AppCompatTextView) bindings[28]
                , (AppCompatTextView) bindings[17]
                , (AppCompatTextView) bindings[18]
                , (AppCompatTextView) bindings[32]
                , (AppCompatTextView) bindings[30]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[1]
                , (View) bindings[38]
                , (View) bindings[4]
                , (ViewPager2) bindings[15]
        );
        // -1 sets every bit until invalidateAll below replaces it with 4.
        this.dirtyFlags = -1;
        this.playButton.setTag((Object) null);
        this.bottomBar.setTag((Object) null);
        this.descriptionText.setTag((Object) null);
        setRootTag(root);

        // Assigned before invalidateAll, so the first executeBindings, which sees bit 4, has a
        // listener to attach.
        this.mCallback7 = new ClickListenerImpl(this, 1);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 means a full refresh: the next executeBindings reattaches the click listener
            // and rebinds the description text.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable 3 is the detail (see setDetail); a ClickCallback becomes the play button's
        // callback, which onClick reads at click time, so it needs no rebind.
        if (variableId == 3) {
            setDetail((RingtoneDetailViewModel) variable);
            return true;
        }
        if (variable instanceof ClickCallback) {
            this.clickCallback = (ClickCallback) variable;
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        ClickCallback callback = this.clickCallback;
        // With no callback set, a click does nothing; sourceId is ignored because this binding has
        // one listener.
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void setDetail(@Nullable RingtoneDetailViewModel detail) {
        this.detail = detail;
        synchronized (this) {
            // Bit 2 marks only the detail as changed, so the next pass updates the description
            // text without reattaching the click listener.
            this.dirtyFlags |= 2;
        }
        // 3 is the same id that setVariable routes to setDetail, so observers of that property
        // learn of the new model.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and reset inside the lock, so a setter that runs during this pass
            // sets fresh bits and gets another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String detailCurrentHashTag = null;
        RingtoneDetailViewModel detail = this.detail;
        // Mask 6 covers bit 2 (detail set) and bit 4 (full refresh). After setDetail alone the
        // flags are 2: 2 & 6 = 2, so the hash tag is read, and 2 & 4 = 0, so the listener step is
        // skipped.
        if ((dirtyFlags & 6) != 0) {

            // A null model leaves the text value null, which is still passed to setText below.
            if (detail != null) {
                detailCurrentHashTag = detail.getCurrentHashTag();
            }
        }

        if ((dirtyFlags & 4) != 0) {

            // Only a full refresh (bit 4) attaches the listener, since the listener object never
            // changes.
            this.playButton.setOnClickListener(this.mCallback7);
        }
        if ((dirtyFlags & 6) != 0) {

            TextBindingAdapter.setText(this.descriptionText, detailCurrentHashTag);
        }
    }
}
