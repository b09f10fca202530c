/*
 * Holds direct references to six views of one layout: an icon, title, subtitle and footer texts, a
 * ConstraintLayout and a RecyclerView. A concrete subclass finds these views and passes them to
 * the constructor, which hands the component, root and field count to ViewDataBinding.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ArticleBinding extends ViewDataBinding {
  public final @NonNull AppCompatImageView icon;
  public final @NonNull AppCompatTextView titleText;
  public final @NonNull ConstraintLayout recyclerList;
  public final @NonNull RecyclerView listView;
  public final @NonNull AppCompatTextView subtitleText;
  public final @NonNull AppCompatTextView footerText;
  /**
   * localFieldCount is the number of observable slots the superclass reserves. The view arguments
   * are stored as given, in the same order as the fields, and none can change after construction.
   */
  protected ArticleBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final AppCompatImageView icon,
      final AppCompatTextView titleText, final ConstraintLayout recyclerList,
      final RecyclerView listView, final AppCompatTextView subtitleText,
      final AppCompatTextView footerText) {
    super(bindingComponent, root, localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
    this.recyclerList = recyclerList;
    this.listView = listView;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }
}
