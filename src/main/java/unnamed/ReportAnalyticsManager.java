package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ReportAPI;
import com.dortatra.wcl.api.report.ReportGenericData;

import java.util.Set;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/**
 * One object acts as sink and listener for report, chat, selection and configuration callbacks.
 * Reports are taken only while the configuration names a report server; the engine's report
 * service offers no transport here, so each accepted report is written to the log.
 */
public class ReportAnalyticsManager
        implements ReportSink, CacheReadyListener, PollingStateListener, ReportAPI.EventAvailabilityChangedCallback, ChatEventListener, ConfigurationCache.ConfigChangeListener {

    public static final ObfuscatedCacheKey LOG = ObfuscatedCacheKey.getOrCreate("AnalyticsManagerImpl.Report");

    /**
     * Whether the configuration holds a report URL; read again on every configuration change.
     */
    public volatile boolean enabled;

    public ReportAnalyticsManager() {
        enabled = hasReportServer();
    }

    private static boolean hasReportServer() {
        return !TextUtils.isEmpty(ConfigurationCache.INSTANCE.getReportUrl());
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void report(@NonNull final ReportGenericData data) {
        if (!enabled) {
            return;
        }
        UiLog.debug("AnalyticsManagerImpl", "report", data.toString());
    }

    @Override
    public void onConfigChanged(@NonNull Configuration configuration, boolean isLocal) {
        enabled = hasReportServer();
    }

    @Override
    public void onCacheReady() {
        enabled = hasReportServer();
    }

    /**
     * Selections are not reported on their own; screens report them through report().
     */
    @Override
    public void onSelected(int type) {
        UiLog.debug("AnalyticsManagerImpl", "onSelected", "type=" + type);
    }

    /**
     * Capability changes carry nothing to report.
     */
    @Override
    public void onCapabilitiesListUpdate(@NonNull Set<URI> uris) {
    }

    @Override
    public void onCapabilitiesUpdate(@NonNull URI uri, boolean updated) {
    }
}
