package unnamed;

import com.dortatra.wcl.api.ReportAPI;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/**
 * One object acts as sink and listener for report, chat, selection and configuration callbacks.
 */
public class ReportAnalyticsManager
        implements ReportSink, Refreshable3, SelectionListener3, ReportAPI.EventAvailabilityChangedCallback, ChatEventListener, ConfigurationCache.ConfigChangeListener {

    public static final ObfuscatedCacheKey LOG = ObfuscatedCacheKey.getOrCreate("AnalyticsManagerImpl.Report");
}
