/*
 * Abstract, empty component type that joins Hilt's activity-retained component with its
 * activity-builder and lifecycle entry points, so one generated object serves all three roles.
 */
package app.res;

public abstract class FeatureComponent implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {

}
