/*
 * Two static setters for an ExitRecommendFragment, each a plain field write: HomeViewModel into
 * appSessionMng, EventTracker into eventTrackingManager.
 */
package app.dialog;

import app.tracking.EventTracker;
import app.util.HomeViewModel;

public final class FieldSetterB2 {

    public static void setOwner(ExitRecommendFragment fragment, HomeViewModel value) {
        fragment.appSessionMng = value;
    }

    public static void setCallback(ExitRecommendFragment fragment, EventTracker value) {
        fragment.eventTrackingManager = value;
    }
}
