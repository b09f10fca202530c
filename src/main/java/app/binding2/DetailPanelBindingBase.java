package app.binding2;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the detail panel: title texts, the list and the action view.
 */
public abstract class DetailPanelBindingBase extends ViewDataBinding {
  /**
   * Set once, by the constructor, from the views a subclass found in its layout.
   */
  public final androidx.appcompat.widget.AppCompatImageView actionView;
  public final androidx.appcompat.widget.AppCompatTextView detailInfoText;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final androidx.recyclerview.widget.RecyclerView detailList;
  public final androidx.appcompat.widget.AppCompatTextView detailSubtitleText;
  public final androidx.appcompat.widget.AppCompatTextView detailTitleText;

  protected DetailPanelBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView actionView,
      androidx.appcompat.widget.AppCompatTextView detailInfoText,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      androidx.recyclerview.widget.RecyclerView detailList,
      androidx.appcompat.widget.AppCompatTextView detailSubtitleText,
      androidx.appcompat.widget.AppCompatTextView detailTitleText) {
    // The local field count is how many observed fields the subclass tracks; it sizes the base's
    // listener table.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.detailInfoText = detailInfoText;
    this.rootLayout = rootLayout;
    this.detailList = detailList;
    this.detailSubtitleText = detailSubtitleText;
    this.detailTitleText = detailTitleText;
  }
}
