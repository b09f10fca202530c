/*
 * Immutable snapshot of how much of a total is visible, together with the full-screen, priority
 * and lock flags that item visibility depends on. Instances come from fromProgress or the
 * constructor and are compared by value.
 */
package app.overlay;

public final class ViewportState {
    public final int visible;
    public final int hidden;
    public final int total;
    public final float ratio;
    public final boolean fullyVisible;
    public final boolean hasPriority;
    public final boolean isLocked;

    /**
     * The parameter order is visible, total, hidden, which differs from the field order.
     */
    public ViewportState(int visible, int total, int hidden, float ratio, boolean fullyVisible, boolean hasPriority, boolean isLocked) {
        this.visible = visible;
        this.total = total;
        this.hidden = hidden;
        this.ratio = ratio;
        this.fullyVisible = fullyVisible;
        this.hasPriority = hasPriority;
        this.isLocked = isLocked;
    }

    /**
     * Clamps progress to total. Full screen forces visible = total and ratio 1, and a non-positive
     * total gives 0 and 0. For example, progress 30 with total 20 gives visible 20, hidden 0 and
     * ratio 1.0, with fullyVisible false. Progress 5 with total 20 gives 5, 15 and 0.25.
     * fullyVisible is simply the isFullScreen flag.
     */
    public static ViewportState fromProgress(int progress, int total, boolean isFullScreen, boolean hasPriority, boolean isLocked) {
        int visible;
        float ratio;
        if (isFullScreen) {
            visible = total;
            ratio = 1.0f;
        } else if (total <= 0) {
            visible = 0;
            ratio = 0.0f;
        } else {
            visible = Math.min(progress, total);
            ratio = (float) visible / total;
        }
        return new ViewportState(visible, total, total - visible, ratio, isFullScreen, hasPriority, isLocked);
    }

    /**
     * hidden and ratio are not compared; when the state comes from fromProgress, both follow from
     * visible and total.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ViewportState)) {
            return false;
        }
        ViewportState viewportState = (ViewportState) obj;
        return this.visible == viewportState.visible && this.total == viewportState.total && this.fullyVisible == viewportState.fullyVisible && this.hasPriority == viewportState.hasPriority && this.isLocked == viewportState.isLocked;
    }

    /**
     * Folds the same five fields that equals compares, using multiplier 13, so equal states hash
     * alike.
     */
    @Override
    public final int hashCode() {
        int i = ((this.visible * 13) + this.total) * 13;
        return Boolean.hashCode(this.isLocked) + ((Boolean.hashCode(this.hasPriority) + ((Boolean.hashCode(this.fullyVisible) + i) * 13)) * 13);
    }
}
