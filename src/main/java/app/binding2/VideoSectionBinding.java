/*
 * Shows the title of a model.ClickCallback item in subtitleText and keeps it current. setItem
 * marks bit 0x2, a change in the item's title ObservableField marks 0x1 through onFieldChange, and
 * invalidateAll marks 0x4; each is followed by a rebind request. executeBindings takes and clears
 * those bits, re-registers the title field in observed slot 0 and copies its value into the text
 * view, so a new item replaces the old observation.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class VideoSectionBinding extends VideoCardBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 14 come from ids. Slots 0 and 1 are absent, so mapBindings fills them from
        // tagged views.
        viewsWithIds.put(ResourceIds.videoCard, 2);
        viewsWithIds.put(ResourceIds.playerView, 3);
        viewsWithIds.put(ResourceIds.viewFlipper, 4);
        viewsWithIds.put(ResourceIds.labelLayout, 5);
        viewsWithIds.put(ResourceIds.progressBar, 6);
        viewsWithIds.put(ResourceIds.badgeLayout, 7);
        viewsWithIds.put(ResourceIds.actionLayout, 8);
        viewsWithIds.put(ResourceIds.videoIconImage, 9);
        viewsWithIds.put(ResourceIds.videoCountText, 10);
        viewsWithIds.put(ResourceIds.muteText, 11);
        viewsWithIds.put(ResourceIds.progressLayout, 12);
        viewsWithIds.put(ResourceIds.attributeLayout, 13);
        viewsWithIds.put(ResourceIds.contentImage, 14);
    }

    public VideoSectionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewsWithIds));
    }
    private VideoSectionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the observed slot used for the item's title field. Each slot
        // is cast to the type the base expects.
        super(bindingComponent, root, 1, (android.widget.FrameLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[3]
            , (android.widget.ViewFlipper) bindings[4]
            );
        this. infoLayout.setTag(null);
        this. subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
    }
    /**
     * Only slot 0, the title field, is observed. fieldId 0 marks bit 0x1 and returns true, which
     * requests a rebind; other ids are ignored.
     */
    private boolean onChangeTitle(androidx.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted, and null also passes, so the item can be cleared; that
        // blanks subtitleText on the next pass. Other types return false and leave the item
        // unchanged.
        if (variable == null || variable instanceof model.ClickCallback) {
            setItem((model.ClickCallback) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable model.ClickCallback Item) {
        this.mItem = Item;
        synchronized(this) {
                dirtyFlags |= 0x2L;
        }
        // Tells this binding's own property listeners that property 1 changed, then schedules the
        // pass that reads the 0x2 bit.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so bits set while this pass runs survive
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        model.ClickCallback dataItem = mItem;
        java.lang.String dataItemTitleGet = null;

        androidx.databinding.ObservableField<java.lang.String> dataItemTitle = null;
        boolean dataItemJavaLangObjectNull = false;


        // Example: after setItem the flags are 0x2, and 0x2 & 0x7 is nonzero, so the item.title
        // chain is re-read; any of the three bits has the same effect.
        if ((dirtyFlags & 0x7L) != 0) {



            // This is true when the item is present. With a null item or a null title field,
            // dataItemTitleGet stays null and the text view is given null text.
            dataItemJavaLangObjectNull = (dataItem) != (null);
            if (dataItemJavaLangObjectNull) {




                dataItemTitle = dataItem.getTitle();
            }
            // Observing the current title in slot 0 sends its later changes to onFieldChange. A
            // null argument drops the earlier observation, so a replaced item's title no longer
            // updates the view.
            updateRegistration(0, dataItemTitle);


                    if (dataItemTitle != null) {
                        // read dataItem.title.get()
                        dataItemTitleGet = dataItemTitle.get();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.subtitleText.setText(dataItemTitleGet);
        }
    }
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Title
        flag 1 (0x2L): Item
        flag 2 (0x4L): null
    flag mapping end*/
}
