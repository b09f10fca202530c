/*
 * Binds a layout of four text views under a constraint root without data binding. bind looks up
 * each child by id in a fixed order and builds the binding only when all four are found. The
 * instance just holds those references and returns the root from getRoot.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds;

public final class QuadTextBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final AppCompatTextView actionText;

    private QuadTextBinding(@NonNull ConstraintLayout rootLayout
            , @NonNull androidx.appcompat.widget.AppCompatTextView titleText
            , @NonNull androidx.appcompat.widget.AppCompatTextView subtitleText
            , @NonNull androidx.appcompat.widget.AppCompatTextView priceText
            , @NonNull androidx.appcompat.widget.AppCompatTextView actionText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.actionText = actionText;
    }

    @NonNull
    public static QuadTextBinding bind(@NonNull View root) {
        // Leaving the block means a required child was missing; id then holds its resource id.
        int id;
        // The checks nest in lookup order, so the first absent view ends the search. For example,
        // if the subtitle is missing, id keeps the subtitle's id and the price and action lookups
        // never run.
        missingId: {
            id = ResourceIds.quadTitleText;
            // ViewBindings.findChildViewById searches the children of root, not root itself, and
            // returns null when nothing matches.
            androidx.appcompat.widget.AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (titleText != null) {
                id = ResourceIds.quadSubtitleText;
                androidx.appcompat.widget.AppCompatTextView subtitleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                if (subtitleText != null) {
                    id = ResourceIds.priceText;
                    androidx.appcompat.widget.AppCompatTextView priceText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                    if (priceText != null) {
                        id = ResourceIds.quadActionText;
                        androidx.appcompat.widget.AppCompatTextView actionText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                        if (actionText != null) {
                            // The root is cast without a check, so a root of another view type
                            // throws ClassCastException rather than the missing-view error.
                            return new QuadTextBinding((ConstraintLayout) root, titleText, subtitleText,
                                    priceText, actionText);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the id into its package:type/name form for the message, and throws
        // Resources.NotFoundException if the id has no name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
