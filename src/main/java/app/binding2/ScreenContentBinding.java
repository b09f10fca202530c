/*
 * Declares the nineteen view references shared by content screen bindings as public final fields.
 * Subclasses resolve and cast the views and pass them to the protected constructor, which hands
 * the binding component, root and field count to ViewDataBinding before storing each view. The
 * constructor parameters are not in field order, so callers must match the parameter list rather
 * than the field list.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ScreenContentBinding extends ViewDataBinding {

    // views
	@NonNull
	public final AppCompatButton actionButton;

	@NonNull
	public final LinearLayout headerLayout;

	@NonNull
	public final AppCompatTextView titleText;

	@NonNull
	public final LinearLayout footerLayout;

	@NonNull
	public final AppCompatImageView leftIcon;
	@NonNull
	public final AppCompatImageView rightIcon;

	@NonNull
	public final ConstraintLayout topContainer;
	@NonNull
	public final ConstraintLayout middleContainer;
	@NonNull
	public final ConstraintLayout bottomContainer;

	@NonNull
	public final View dividerView;
	@NonNull
	public final LinearLayout contentLayout;

	@NonNull
	public final AppCompatImageView closeIcon;

	@NonNull
	public final ProgressBar loadingBar;

	@NonNull
	public final ScrollView scrollContainer;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView priceText;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final AppCompatTextView actionText;

    /**
     * Nineteen view parameters, one per field. Same-typed neighbours such as the five trailing
     * text views compile in any order, so a swap binds the wrong view without an error.
     */
    protected ScreenContentBinding(
            Object bindingComponent
            , View root
            , int localFieldCount
            , AppCompatButton actionButton
            , LinearLayout headerLayout
            , AppCompatTextView titleText
            , LinearLayout footerLayout
            , AppCompatImageView leftIcon
            , AppCompatImageView rightIcon
            , ConstraintLayout topContainer
            , ConstraintLayout middleContainer
            , ConstraintLayout bottomContainer
            , LinearLayout contentLayout
            , AppCompatImageView closeIcon
            , ProgressBar loadingBar
            , ScrollView scrollContainer
            , AppCompatTextView messageText
            , AppCompatTextView subtitleText
            , AppCompatTextView priceText
            , AppCompatTextView detailText
			, AppCompatTextView actionText
            , View dividerView
			) {
            // Must run before the final fields are assigned. localFieldCount is forwarded
            // unchanged.
            super(bindingComponent, root, localFieldCount);
		this.actionButton = actionButton;
		this.headerLayout = headerLayout;
		this.titleText = titleText;
		this.footerLayout = footerLayout;
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		this.topContainer = topContainer;
		this.middleContainer = middleContainer;
		this.bottomContainer = bottomContainer;
		// Assigned from the last parameter even though it sits between the container and
		// contentLayout assignments. The order of assignments has no effect because each field is
		// set exactly once.
		this.dividerView = dividerView;
		this.contentLayout = contentLayout;
		this.closeIcon = closeIcon;
		this.loadingBar = loadingBar;
		this.scrollContainer = scrollContainer;
        this.messageText = messageText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.detailText = detailText;
		this.actionText = actionText;
	}
}
