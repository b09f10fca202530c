package viewmodel.extras

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import kotlin.reflect.KClass

public object ViewModelCreator {

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    public fun <VM : ViewModel> create(
        factory: Factory,
        modelClass: KClass<VM>,
        extras: CreationExtras
    ): VM {
        // Tries the KClass overload, then the Class overload with extras, then the Class-only one,
        // moving on only on AbstractMethodError.
        return try {
            factory.create(modelClass, extras)
        } catch (ignored: AbstractMethodError) {
            // Ignore and handle fall back below.
            try {
                // The vm and model class have the same type when we arrive here.
                factory.create(modelClass.java as Class<VM>, extras)
            } catch (exception: AbstractMethodError) {
                // This last attempt passes no extras, so VIEW_MODEL_KEY does not reach the
                // factory.
                factory.create(modelClass.java)
            }
        }
    }
}
