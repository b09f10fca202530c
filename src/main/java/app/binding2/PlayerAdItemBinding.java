package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * View binding of a native-ad page in the call-theme pager (item_theme_player_ad): the card, the
 * ad's container, the actions shown while no ad fills the slot, and the divider.
 */
public final class PlayerAdItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final CardView cardView;
  @NonNull
  public final FrameLayout nativeAdContainer;
  @NonNull
  public final LinearLayout actionsLayout;
  @NonNull
  public final View divider;

  private PlayerAdItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull FrameLayout nativeAdContainer, @NonNull LinearLayout actionsLayout,
      @NonNull View divider) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.nativeAdContainer = nativeAdContainer;
    this.actionsLayout = actionsLayout;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the layout's own root comes back; with true, inflate
    // would return the parent instead. The root is added by hand below, and only when a parent
    // exists.
    View root = inflater.inflate(R.layout.item_theme_player_ad, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerAdItemBinding bind(@NonNull View root) {
    // The root must be the layout's ConstraintLayout; any other view makes this cast throw
    // ClassCastException.
    return new PlayerAdItemBinding((ConstraintLayout) root,
        root.findViewById(R.id.themeAdCard),
        root.findViewById(R.id.themeAdContainer),
        root.findViewById(R.id.themeAdActions),
        root.findViewById(R.id.themeAdDivider));
  }
}
