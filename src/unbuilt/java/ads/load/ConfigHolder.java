/*
 * Immutable wrapper around a single ConfigSource reference that is set at construction.
 */
package ads.load;

import source.ConfigSource;

/**
 * 設定情報を保持する簡単なホルダー。
 */
public final class ConfigHolder {

    /** 設定情報。 */
    public final ConfigSource config;

    public ConfigHolder(ConfigSource config) {
        this.config = config;
    }
}
