/*
 * Keeps twelve view references for the main screen: an app bar, a header layout, a coordinator
 * layout, a guideline, a back icon, a bottom bar, title, empty and error texts, a progress bar, a
 * list and a floating action button. A subclass finds these views and supplies them once to the
 * constructor. The fields are public and final, so callers read the views directly instead of
 * looking them up by id.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MainScreenBinding extends ViewDataBinding {
  public final @NonNull AppBarLayout appBar;
  public final @NonNull LinearLayout headerLayout;
  public final @NonNull CoordinatorLayout coordinator;
  public final @NonNull Guideline guideline;
  public final @NonNull AppCompatImageView backIcon;
  public final @NonNull LinearLayout bottomBar;
  public final @NonNull AppCompatTextView titleText;
  public final @NonNull ProgressBar progressBar;
  public final @NonNull RecyclerView recyclerView;
  public final @NonNull FloatingActionButton fab;
  public final @NonNull AppCompatTextView emptyText;
  public final @NonNull AppCompatTextView errorText;

  /**
   * Arguments must follow field order. titleText, emptyText and errorText share a type, so the
   * compiler does not catch it if they are mixed up.
   */
  protected MainScreenBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final AppBarLayout appBar, final LinearLayout headerLayout,
      final CoordinatorLayout coordinator, final Guideline guideline,
      final AppCompatImageView backIcon, final LinearLayout bottomBar,
      final AppCompatTextView titleText, final ProgressBar progressBar,
      final RecyclerView recyclerView, final FloatingActionButton fab,
      final AppCompatTextView emptyText, final AppCompatTextView errorText) {
    super(bindingComponent, root, localFieldCount);
    this.appBar = appBar;
    this.headerLayout = headerLayout;
    this.coordinator = coordinator;
    this.guideline = guideline;
    this.backIcon = backIcon;
    this.bottomBar = bottomBar;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.fab = fab;
    this.emptyText = emptyText;
    this.errorText = errorText;
  }
}
