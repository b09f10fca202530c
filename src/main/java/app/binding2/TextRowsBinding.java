/*
 * Base for a row of one icon and seven text views (title, subtitle, time, price, count, status and
 * detail). It exposes them as final public fields assigned once in the constructor and adds no
 * behaviour beyond what ViewDataBinding provides.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextRowsBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView firstIcon;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView timeText;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final AppCompatTextView countText;
    @NonNull
    public final AppCompatTextView statusText;
    @NonNull
    public final AppCompatTextView detailText;
    protected TextRowsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView firstIcon, AppCompatTextView titleText, AppCompatTextView subtitleText,
        AppCompatTextView timeText, AppCompatTextView priceText, AppCompatTextView countText,
        AppCompatTextView statusText, AppCompatTextView detailText) {
        // Subclasses pass the local field count, which is 0 in FrameTextBinding, so
        // ViewDataBinding tracks no observables for this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstIcon = firstIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.priceText = priceText;
        this.countText = countText;
        this.statusText = statusText;
        this.detailText = detailText;
    }
}
