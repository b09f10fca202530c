/*
 * Application-wide, @Singleton-scoped component type. Its ApplicationInjector is what
 * InjectedApplication casts to, and its builder entry points create the activity-retained and
 * service components.
 */
package app.res;

import javax.inject.Singleton;

@Singleton
public abstract class SingletonComponent implements ApplicationInjector, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
