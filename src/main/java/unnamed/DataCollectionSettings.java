/*
 * Builds data collection settings from a context and an optional config. With no config,
 * collection stays enabled and the other fields stay null.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.Objects;

@ApiMarker
public final class DataCollectionSettings {
    /**
     * The application context.
     */
    public final Context appContext;

    /**
     * The config.
     */
    public InitializationConfig config;

    public String sessionId;

    public String installId;

    public String configName;

    /**
     * Whether data collection is enabled by default.
     */
    public Boolean defaultDataCollectionEnabled;

    public boolean dataCollectionEnabled = true;

    /**
     * Initializes data collection settings.
     */
    @ApiMarker
    public DataCollectionSettings(Context context, InitializationConfig config) {
        // Keeps the application context rather than the context passed in; a null application
        // context throws NullPointerException.
        this.appContext = Objects.requireNonNull(context.getApplicationContext(), "null reference");
        if (config != null) {
            this.config = config;
            this.sessionId = null;
            this.installId = null;
            this.configName = this.config.configName;

            this.dataCollectionEnabled = this.config.dataCollectionEnabled;

            Bundle metaData = this.config.metaData;
            // Without metadata, defaultDataCollectionEnabled stays null; with metadata that lacks
            // the key, it becomes true.
            if (metaData != null) {
                this.defaultDataCollectionEnabled =
                        metaData.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
