/*
 * Holds typed references to the views of a screen built around an app bar with a collapsing
 * toolbar and a RecyclerView list, with header, empty-state, progress and footer views alongside.
 * A subclass passes the mapped views to the one constructor, which stores each in the same-named
 * final field. Nothing here reads or changes those views, so showing the list, the empty state or
 * the progress bar is left to callers.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ToolbarListBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout headerCard;

  @NonNull
  public final AppCompatImageView headerImage;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Parameters are positional, and several share a type: three LinearLayouts, two
   * ConstraintLayouts and four AppCompatTextViews. Reordering them in a subclass call compiles but
   * binds the wrong views.
   */
  protected ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageButton backButton, LinearLayout contentLayout,
      LinearLayout footerLayout, CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinator,
      ConstraintLayout headerCard, AppCompatImageView headerImage, LinearLayout emptyState,
      AppCompatTextView emptyText, ProgressBar progress, RecyclerView recyclerView,
      AppCompatTextView titleText, AppCompatTextView subtitleText, Toolbar toolbar,
      ConstraintLayout bottomBar, AppCompatTextView footerText) {
    // super comes first; _localFieldCount goes to ViewDataBinding to size its table of observable
    // field listeners.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.headerCard = headerCard;
    this.headerImage = headerImage;
    this.emptyState = emptyState;
    this.emptyText = emptyText;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.bottomBar = bottomBar;
    this.footerText = footerText;
  }
}
