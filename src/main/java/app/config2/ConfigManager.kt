package app.config2

import android.content.Context
import com.tp.config.model.BaseCommonInfo

/**
 * Holds the app's remote "common info" config as an instance of the given class; until a config
 * arrives it holds that class's defaults.
 */
class ConfigManager<T : BaseCommonInfo>(
    private val context: Context,
    private val clazz: Class<T>,
) {
    var commonInfo: T = clazz.getDeclaredConstructor().newInstance()
        private set
}
