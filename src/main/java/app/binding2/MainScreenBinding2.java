/*
 * Exposes the views of the main screen as final fields of an abstract ViewDataBinding. These
 * include a bottom navigation bar, a ViewPager2 pager and several frame containers.
 * MainScreenBindingImpl finds the views and calls the protected constructor, which forwards the
 * binding component, root and field count to the superclass and then stores each view.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding con IDs por número de recurso (generado desde layout XML).
 * Se enlaza vía vistas generadas automáticamente + binding components.
 */
public abstract class MainScreenBinding2 extends ViewDataBinding {
    @NonNull
    public final BottomNavigationView bottomNav;
    @NonNull
    public final FrameLayout bannerFrame;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final ConstraintLayout mainLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final FrameLayout fabFrame;
    @NonNull
    public final AppCompatImageView menuIcon;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final ViewPager2 pager;

    /**
     * Parameter order differs from field order; mainLayout comes sixth, after overlayFrame. Four
     * parameters are FrameLayout, so passing those out of order compiles but mixes up the banner,
     * content, overlay and fab containers.
     */
    protected MainScreenBinding2(Object bindingComponent,
                          View root,
                          int localFieldCount,
                          BottomNavigationView bottomNav,
                          FrameLayout bannerFrame,
                          FrameLayout contentFrame,
                          AppCompatImageView menuIcon,
                          FrameLayout overlayFrame,
                          ConstraintLayout mainLayout,
                          FrameLayout fabFrame,
                          CoordinatorLayout coordinator,
                          ViewPager2 pager) {

        // Must precede the assignments; the superclass records the root and the number of
        // observable fields.
        super(bindingComponent, root, localFieldCount);
        this.bottomNav = bottomNav;
        this.bannerFrame = bannerFrame;
        this.contentFrame = contentFrame;
        this.menuIcon = menuIcon;
        this.overlayFrame = overlayFrame;
        this.mainLayout = mainLayout;
        this.fabFrame = fabFrame;
        this.coordinator = coordinator;
        this.pager = pager;
    }

}
