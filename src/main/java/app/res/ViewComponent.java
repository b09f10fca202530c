/*
 * View-model-scoped component type that exposes Hilt's view-model factories entry point.
 */
package app.res;

public abstract class ViewComponent implements dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
