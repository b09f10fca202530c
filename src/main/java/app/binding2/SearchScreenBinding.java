/*
 * Holds thirteen view references for a search screen: top and bottom panels, back and close
 * buttons, a search view, title and subtitle texts, three lists, two side frames and a progress
 * bar. DetailScreenBinding in this package fills them, taking topPanel from the layout root. All
 * reads go through the public final fields.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchScreenBinding extends ViewDataBinding {
  public final @NonNull AppCompatImageView backButton;
  public final @NonNull ConstraintLayout topPanel;
  public final @NonNull ConstraintLayout bottomPanel;
  public final @NonNull RecyclerView listOne;
  public final @NonNull RecyclerView listTwo;
  public final @NonNull RecyclerView listThree;
  public final @NonNull ProgressBar progressBar;
  public final @NonNull FrameLayout leftFrame;
  public final @NonNull FrameLayout rightFrame;
  public final @NonNull SearchView searchView;
  public final @NonNull AppCompatTextView titleText;
  public final @NonNull AppCompatTextView subtitleText;
  public final @NonNull AppCompatImageView closeButton;

  /**
   * The three RecyclerViews, the two FrameLayouts and the two title texts each share a type. The
   * caller's argument order alone decides which list or frame becomes listOne or leftFrame.
   */
  protected SearchScreenBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageView backButton, ConstraintLayout topPanel, ConstraintLayout bottomPanel,
      RecyclerView listOne, RecyclerView listTwo, RecyclerView listThree,
      ProgressBar progressBar, FrameLayout leftFrame, FrameLayout rightFrame,
      SearchView searchView, AppCompatTextView titleText, AppCompatTextView subtitleText,
      AppCompatImageView closeButton) {
    super(bindingComponent, root, localFieldCount);
    this.backButton = backButton;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.listOne = listOne;
    this.listTwo = listTwo;
    this.listThree = listThree;
    this.progressBar = progressBar;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.searchView = searchView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.closeButton = closeButton;
  }
}
