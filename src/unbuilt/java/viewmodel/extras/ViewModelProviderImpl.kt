package viewmodel.extras

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Companion.VIEW_MODEL_KEY
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelProvider.OnRequeryFactory
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass
import viewmodel.util.DefaultKeyGenerator
import viewmodel.util.ViewModelLock

/**
 * [ViewModelProviderImpl] (получающий [androidx.lifecycle.ViewModel]) для заданного хранилища с помощью заданной фабрики [Factory].
 *
 * Может использоваться в методах Activity или Fragment lifecycle, чтобы ассоциировать котроллер представления [androidx.lifecycle.ViewModel] с ними:
 *
 * <pre>
 * class MainActivity : ComponentActivity() {
 *     override fun onCreate(savedInstanceState: Bundle?) {
 *         super.onCreate(savedInstanceState)
 *         val viewModel = ViewModelProviderImpl(viewModelStore, factory, defaultViewModelCreationExtras).getViewModel(MyViewModel::class)
 *     }
 * }
 * </pre>
 *
 * @property factory фабрика для получения вью контроллеров
 * @property store хранилище для сохранения VM
 */
public class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: Factory,
    private val defaultExtras: CreationExtras
) {
    /**
     * Every lookup and creation through this provider shares this lock.
     */
    private val lock = ViewModelLock()

    /**
     * Возвращает существующий [androidx.lifecycle.ViewModel] или, если ее нет,
     * создает новый (вызывая метод фабрики [Factory.create]),
     * связанный с заданным хранилищем [store].
     *
     * @param key - используется для связки модели со хранилищем
     * @param modelClass - класс `ViewModel`, выраженный как типовой параметр
     */
    public fun <VM : ViewModel> getViewModel(
        modelClass: KClass<VM>,
        key: String = DefaultKeyGenerator.instance.keyFor(modelClass)
    ): VM {
        // Lookup, creation and store.put run under one lock, so two callers through this provider
        // cannot both create a model for the same key.
        return synchronized(lock) {
            val viewModel = store.get(key)
            // Fails for a missing entry and for a model of another class under this key; either
            // way a new model is created and put under the key, replacing the old one.
            if (modelClass.isInstance(viewModel)) {
                val requeryFactory = factory
                // Only a reused model is passed to onRequery, never a freshly created one.
                if (requeryFactory is OnRequeryFactory) {
                    requeryFactory.onRequery(viewModel!!)
                }
                viewModel as VM
            } else {
                // Works on a copy so that adding VIEW_MODEL_KEY never changes the shared
                // defaultExtras.
                val initialExtras = MutableCreationExtras(defaultExtras)
                initialExtras[VIEW_MODEL_KEY] = key
                // Stored only after creation succeeds; if the factory throws, nothing is put.
                ViewModelCreator.create(factory, modelClass, initialExtras).also { store.put(key, it) }
            }
        } as VM
    }
}
