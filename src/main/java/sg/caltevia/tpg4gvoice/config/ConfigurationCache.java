/*
 * Keeps the latest Configuration pushed through onConfigChangedEvent in a single enum instance and
 * reads typed values from it by path. Each getter catches ConfigNotFound and then returns a fixed
 * fallback such as 0, false, -1, an empty string or an empty list. It returns the same fallback
 * when called before any configuration has arrived. Most URL getters pass the raw value through
 * cleanUrl to add or strip a trailing slash. An event first replaces the stored configuration and
 * its hasFullConfig and isLocal flags, may stamp the first valid configuration time in
 * preferences, and only then notifies the listeners registered with addListener.
 */
package sg.caltevia.tpg4gvoice.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.api.ConfigAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.CollectionUtils2;
import unnamed.DebugLogger;
import unnamed.NameSuffixes;
import unnamed.PreferencesManager;
import unnamed.UiLog;

public enum ConfigurationCache implements ConfigAPI.ConfigChangedEventCallback {
    INSTANCE;

    /**
     * Fixed by the static block when the class loads; it is not read from the configuration.
     */
    @NonNull
    public static final String version;
    /**
     * Null until the first event arrives; while it is null, every getter skips the lookup and
     * returns its fallback.
     */
    public Configuration configuration;
    /**
     * Recomputed on each event from hasValidPcscfAddress, so it is true only while the latest
     * configuration carries a non-blank P-CSCF address.
     */
    public boolean hasFullConfig;
    /**
     * The local flag of the latest event; a non-local event is the only kind that can stamp the
     * first valid configuration time.
     */
    public boolean isLocal;
    /**
     * Receivers of each event; since this is a Set, a listener added twice is held and notified
     * once.
     */
    @NonNull
    public Set<ConfigurationCache.ConfigChangeListener> listeners = CollectionUtils2.newConcurrentSet();

    private ConfigurationCache() {
    }

    /**
     * Unlike the scalar getters, the fallback here is a new empty ArrayList built on each call, so
     * a caller can add to it without affecting any other caller.
     */
    @NonNull
    public final List<String> getIndexedStringList(@NonNull String path) {
        if (this.configuration != null) {
            try {
                return this.configuration.getIndexedStringList(path);
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return new ArrayList<>(0);
    }

    /**
     * Same fallback rule as getIndexedStringList, but it reads the path through getStringList.
     */
    @NonNull
    public final List<String> getStringList(@NonNull String path) {
        if (this.configuration != null) {
            try {
                return this.configuration.getStringList(path);
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        ArrayList<String> emptyList = new ArrayList<>(0);
        return emptyList;
    }

    /**
     * Applies each hint in turn: 0 appends a trailing slash, 2 removes it.
     * URLs containing a query are left untouched.
     */
    @NonNull
    public final String cleanUrl(@NonNull final String url, int... hints) {
        // An empty url or an empty hints array skips the loop, and the url comes back unchanged
        // with only the as-is log line. getBackupBaseUrl and getCentralizedSettingsUrl rely on
        // this by passing no hints.
        if (!url.isEmpty() && hints.length != 0) {
            String cleaned = url;
            int count = hints.length;

            // Hints run in order, each on the result of the one before. So {0, 2} turns a into a/
            // and back into a, and {2} on a// strips one slash to give a/.
            for (int i = 0; i < count; ++i) {
                switch (hints[i]) {
                    case 0:
                        if (!cleaned.contains("?") && !cleaned.endsWith("/")) {
                            cleaned = cleaned + "/";
                        }
                        break;
                    // Any hint other than 0 or 2 logs an assertion and returns the original url,
                    // discarding what earlier hints did: {0, 1} on a gives a, not a/.
                    default:
                        UiLog.logAssertException(new IllegalStateException(NameSuffixes.appendIndex("Unexpected value: ", hints[i])));
                        return url;
                    case 2:
                        if (!cleaned.contains("?") && cleaned.endsWith("/")) {
                            cleaned = cleaned.substring(0, cleaned.length() - 1);
                        }
                }
            }

            DebugLogger.logEvent("cleanUrl=[", url, "]", "ConfigurationCache", "getUrl");
            return cleaned;
        } else {
            DebugLogger.logEvent("as is url=[", url, "]", "ConfigurationCache", "getUrl");
            return url;
        }
    }

    /**
     * Returns 0 when the value is missing or no configuration is loaded; getRcsIpVideoCallAuth
     * below follows the same rule for its own path.
     */
    public int getRcsIpVoiceCallAuth() {
        if (this.configuration != null) {
            try {
                return this.configuration.getInt("/application/services/rcsipvoicecallauth");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return 0;
    }

    public int getRcsIpVideoCallAuth() {
        if (this.configuration != null) {
            try {
                return this.configuration.getInt("/application/services/rcsipvideocallauth");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return 0;
    }

    /**
     * A missing path leaves url empty, and cleanUrl returns an empty url as is, so no lone slash
     * appears. A configured value gains a trailing slash unless it holds a query. The premium
     * feature, VoWiFi call rating, QR code, report, content store and new version check getters
     * follow the same pattern.
     */
    @NonNull
    public String getDeviceManagementUrl() {
        String url = "";
        if (this.configuration != null) {
            try {
                url = this.configuration.getString("/application/serviceproviderext/devicemanagement/devicemanagementurl");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return this.cleanUrl(url, new int[]{0});
    }

    public String getPremiumFeatureUrl() {
        String url = "";
        if (this.configuration != null) {
            try {
                url = this.configuration.getString("/application/serviceproviderext/premiumfeature/premiumfeatureurl");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return this.cleanUrl(url, new int[]{0});
    }

    @NonNull
    public String getVowifiCallRatingUrl() {
        String url = "";
        if (this.configuration != null) {
            try {
                url = this.configuration.getString("/application/serviceproviderext/vowifi/callrating/url");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return this.cleanUrl(url, new int[]{0});
    }

    /**
     * Falls back to the literal UNKNOWN rather than to an empty string.
     */
    @NonNull
    public String getPresenceHandlerType() {
        if (this.configuration != null) {
            try {
                return this.configuration.getString("/wcl/presence/handlertype");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return "UNKNOWN";
    }

    /**
     * No hints are passed, so cleanUrl only logs, and the stored value comes back exactly as
     * configured.
     */
    @NonNull
    public String getBackupBaseUrl() {
        String url = "";
        if (this.configuration != null) {
            try {
                url = this.configuration.getString("/application/serviceproviderext/backupservice/baseurl");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return this.cleanUrl(url);
    }

    @NonNull
    public String getBackupUsername() {
        String username = "";
        if (this.configuration != null) {
            try {
                username = this.configuration.getString("/application/serviceproviderext/backupservice/username");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return username;
    }

    /**
     * Base URL of the centralized settings service (the wcas-profile service whose updates arrive
     * on urn:wit:rcs:wcas-profile:settings-update); empty when not configured.
     */
    @NonNull
    public String getCentralizedSettingsUrl() {
        return this.cleanUrl(getCentralizedSettingsValue("baseurl"));
    }

    @NonNull
    public String getCentralizedSettingsUsername() {
        return getCentralizedSettingsValue("username");
    }

    @NonNull
    public String getCentralizedSettingsPassword() {
        return getCentralizedSettingsValue("password");
    }

    /**
     * Reads one key under the wcas-profile settings node. For example, name baseurl reads
     * /application/serviceproviderext/wcas-profile/settings/baseurl. The result is empty when the
     * key is missing or no configuration is loaded.
     */
    @NonNull
    private String getCentralizedSettingsValue(String name) {
        String value = "";
        if (this.configuration != null) {
            try {
                value = this.configuration.getString("/application/serviceproviderext/wcas-profile/settings/" + name);
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }
        return value;
    }

    @NonNull
    public String getPublicUserIdentity() {
        String identity = "";
        if (this.configuration != null) {
            try {
                identity = this.configuration.getString("/application/public_user_identity_list/public_user_identity");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return identity;
    }

    /**
     * Falls back to 0.
     */
    public int getChatRevokeTimer() {
        if (this.configuration != null) {
            try {
                return this.configuration.getInt("/application/im/chatrevoketimer");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return 0;
    }

    /**
     * This getter and the other file transfer booleans that follow (isFtCapAlwaysOn,
     * isFtHttpFallbackSmsEnabled, isFtHttpCapNonRcs) all fall back to false.
     */
    public boolean isFtAutAccept() {
        if (this.configuration != null) {
            try {
                return this.configuration.getBoolean("/application/im/ftautaccept");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return false;
    }

    /**
     * The configured value is multiplied by 1024, so 500 becomes 512000; a missing value stays 0,
     * since 0 times nothing is applied.
     */
    public int getFtWarnSize() {
        int size = 0;
        if (this.configuration != null) {
            try {
                size = this.configuration.getInt("/application/im/ftwarnsize") * 1024;
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return size;
    }

    /**
     * Integer.MIN_VALUE marks that nothing was read; a configured value equal to it is treated the
     * same way.
     */
    public long getMaxFileTransferSize() {
        int sizeKb = -2147483648;
        if (this.configuration != null) {
            try {
                sizeKb = this.configuration.getInt("/application/im/maxsizefiletr");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        // The value is widened to long before the multiply, which keeps large sizes exact: 3000000
        // gives 3072000000, beyond the int range.
        long size = (long) sizeKb;
        // An unset value means no limit
        return size == -2147483648L ? Long.MAX_VALUE : size * 1024L;
    }

    /**
     * Integer.MAX_VALUE is the unset marker and is returned unscaled. Any other value is
     * multiplied by 1024 in int arithmetic, so 2048 gives 2097152.
     */
    public int getMaxFileTransferSizeNonRcs() {
        int sizeKb = Integer.MAX_VALUE;
        if (this.configuration != null) {
            try {
                sizeKb = this.configuration.getInt("/application/im/maxsizefiletrnonrcs");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return sizeKb == Integer.MAX_VALUE ? sizeKb : sizeKb * 1024;
    }

    public boolean isFtCapAlwaysOn() {
        if (this.configuration != null) {
            try {
                return this.configuration.getBoolean("/application/im/ftcapalwayson");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return false;
    }

    public boolean isFtHttpFallbackSmsEnabled() {
        if (this.configuration != null) {
            try {
                return this.configuration.getBoolean("/application/serviceproviderext/joyn/messaging/fthttpfallbacksms/enabled");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return false;
    }

    public boolean isFtHttpCapNonRcs() {
        if (this.configuration != null) {
            try {
                return this.configuration.getBoolean("/application/im/fthttpcapnonrcs");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return false;
    }

    /**
     * Falls back to 20 when the value is missing or no configuration is loaded.
     */
    public int getGroupMmsMaxAdhocGroupSize() {
        int size = 20;
        if (this.configuration != null) {
            try {
                size = this.configuration.getInt("/application/serviceproviderext/messaging/groupmms/max_adhoc_group_size");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return size;
    }

    /**
     * Falls back to -1.
     */
    public int getDisplayNotificationSwitch() {
        int value = -1;
        if (this.configuration != null) {
            try {
                value = this.configuration.getInt("/application/serviceproviderext/messaging/displaynotificationswitch");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return value;
    }

    public boolean isAutAcceptFileTypeBased() {
        if (this.configuration != null) {
            try {
                return this.configuration.getBoolean("/wcl/filetransfercontroller/autacceptfiletypebased");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return false;
    }

    /**
     * Returns true if either path is true. The call path is read first, and the chatcontroller
     * path is read only when the first is false or missing.
     */
    public boolean isVoiceOverWifiEnabled() {
        boolean enabled = false;
        if (this.configuration != null) {
            try {
                enabled = this.configuration.getBoolean("/wcl/call/voiceoverwifi/enabled");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        boolean result = enabled;
        if (!enabled) {
            if (this.configuration != null) {
                try {
                    enabled = this.configuration.getBoolean("/wcl/chatcontroller/voiceoverwifi/enabled");
                } catch (Configuration.ConfigNotFound ignored) {
                    ;
                }
            }
            result = enabled;
        }

        return result;
    }

    public int getDefaultDiscovery() {
        if (this.configuration != null) {
            try {
                return this.configuration.getInt("/application/capdiscovery/defaultdisc");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return 0;
    }

    @NonNull
    public String getQrCodeBaseUrl() {
        String url = "";
        if (this.configuration != null) {
            try {
                url = this.configuration.getString("/application/serviceproviderext/wcas-profile/qrcode/baseurl");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return this.cleanUrl(url, new int[]{0});
    }

    @NonNull
    public String getReportUrl() {
        String url = "";
        if (this.configuration != null) {
            try {
                url = this.configuration.getString("/application/serviceproviderext/wcas-profile/report/url");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return this.cleanUrl(url, new int[]{0});
    }

    @NonNull
    public String getOperatorAccountRegex() {
        String regex = "";
        if (this.configuration != null) {
            try {
                regex = this.configuration.getString("/application/serviceproviderext/operatoraccount/regex");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return regex;
    }

    @NonNull
    public String getAuthorizedAccountRegex() {
        String regex = "";
        if (this.configuration != null) {
            try {
                regex = this.configuration.getString("/application/serviceproviderext/authorizedaccount/regex");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return regex;
    }

    /**
     * Falls back to 000 when the value is missing or no configuration is loaded; getMnc below does
     * the same.
     */
    @NonNull
    public String getMcc() {
        String mcc = "000";
        if (this.configuration != null) {
            try {
                mcc = this.configuration.getString("wcl/runtime/mcc");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return mcc;
    }

    @NonNull
    public String getMnc() {
        String mnc = "000";
        if (this.configuration != null) {
            try {
                mnc = this.configuration.getString("wcl/runtime/mnc");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return mnc;
    }

    @NonNull
    public String getContentStoreBaseUrl() {
        String url = "";
        if (this.configuration != null) {
            try {
                url = this.configuration.getString("/application/serviceproviderext/contentstore/storebaseurl");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return this.cleanUrl(url, new int[]{0});
    }

    /**
     * The parameter is overwritten when a value is found, so it serves as both the fallback and
     * the result.
     */
    @NonNull
    public String getString(@NonNull String path, @NonNull String defaultValue) {
        if (this.configuration != null) {
            try {
                defaultValue = this.configuration.getString(path);
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return defaultValue;
    }

    public int getInt(@NonNull String path, int defaultValue) {
        if (this.configuration != null) {
            try {
                defaultValue = this.configuration.getInt(path);
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return defaultValue;
    }

    /**
     * Returns 0 when no configuration is loaded or the path is missing.
     */
    public int getInt(@NonNull String path) {
        return getInt(path, 0);
    }

    /**
     * The text that social invites put in place of the contact (the %s of the invite message);
     * empty when the provider configures none.
     */
    @NonNull
    public String getInviteContactPlaceHolder() {
        return this.getString("/application/serviceproviderext/socialinvite/contactplaceholder", "");
    }

    /**
     * Falls back to true, unlike the file transfer booleans above, which fall back to false.
     */
    public boolean isAutAcceptGroupChat() {
        if (this.configuration != null) {
            try {
                return this.configuration.getBoolean("/application/im/autacceptgroupchat");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return true;
    }

    @NonNull
    public String getNewVersionCheckUrl() {
        String url = "";
        if (this.configuration != null) {
            try {
                url = this.configuration.getString("/application/serviceproviderext/appupgrade/newversioncheckurl");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return this.cleanUrl(url, new int[]{0});
    }

    /**
     * Only tech 1 gives true, and a missing tech or an absent configuration counts as 0. The
     * conference getters below instead split on tech 0 versus any other value.
     */
    public boolean isRemoteConferenceTech() {
        boolean remote = false;
        int tech;
        if (this.configuration != null) {
            try {
                tech = this.configuration.getInt("/wcl/conferencecall/tech");
            } catch (Configuration.ConfigNotFound ignored) {
                tech = 0;
            }
        } else {
            tech = 0;
        }

        if (tech == 1) {
            remote = true;
        }

        return remote;
    }

    /**
     * Tech 0 reads the local maxsize with a fallback of 3, and any other tech reads the remote
     * conference maxsize with a fallback of 4. For example, tech missing and local maxsize missing
     * gives 3; tech 2 with no remote maxsize gives 4.
     */
    public int getMaxConferenceSize() {
        int tech;
        if (this.configuration != null) {
            try {
                tech = this.configuration.getInt("/wcl/conferencecall/tech");
            } catch (Configuration.ConfigNotFound ignored) {
                tech = 0;
            }
        } else {
            tech = 0;
        }

        int maxSize;
        if (tech == 0) {
            maxSize = 3;
            if (this.configuration != null) {
                try {
                    maxSize = this.configuration.getInt("/wcl/conferencecall/local/maxsize");
                } catch (Configuration.ConfigNotFound ignored) {
                    maxSize = 3;
                }
            }
        } else {
            maxSize = 4;
            if (this.configuration != null) {
                try {
                    maxSize = this.configuration.getInt("/application/serviceproviderext/remoteconferencecall/maxsize");
                } catch (Configuration.ConfigNotFound ignored) {
                    maxSize = 4;
                }
            }
        }

        return maxSize;
    }

    /**
     * Falls back to -1, while getMaxAdhocGroupSize below falls back to 20.
     */
    public int getBroadcastMaxAdhocGroupSize() {
        byte defaultSize = -1;
        int size = defaultSize;
        if (this.configuration != null) {
            try {
                size = this.configuration.getInt("/application/serviceproviderext/messaging/broadcast/max_adhoc_group_size");
            } catch (Configuration.ConfigNotFound ignored) {
                size = defaultSize;
            }
        }

        return size;
    }

    public int getMaxAdhocGroupSize() {
        byte defaultSize = 20;
        int size = defaultSize;
        if (this.configuration != null) {
            try {
                size = this.configuration.getInt("/application/im/max_adhoc_group_size");
            } catch (Configuration.ConfigNotFound ignored) {
                size = defaultSize;
            }
        }

        return size;
    }

    /**
     * Falls back to 200, as getMaxSize1ToM below does too.
     */
    public int getMaxSize1To1() {
        int defaultSize = 200;
        int size = defaultSize;
        if (this.configuration != null) {
            try {
                size = this.configuration.getInt("/application/im/maxsize1to1");
            } catch (Configuration.ConfigNotFound ignored) {
                size = defaultSize;
            }
        }

        return size;
    }

    public int getMaxSize1ToM() {
        int defaultSize = 200;
        int size = defaultSize;
        if (this.configuration != null) {
            try {
                size = this.configuration.getInt("/application/im/maxsize1tom");
            } catch (Configuration.ConfigNotFound ignored) {
                size = defaultSize;
            }
        }

        return size;
    }

    /**
     * With tech 0 the result is 3, and no mode path is read. Any other tech reads createmodes with
     * a fallback of 1.
     */
    public int getCreateModes() {
        int modes = 3;
        int tech;
        if (this.configuration != null) {
            try {
                tech = this.configuration.getInt("/wcl/conferencecall/tech");
            } catch (Configuration.ConfigNotFound ignored) {
                tech = 0;
            }
        } else {
            tech = 0;
        }

        if (tech != 0) {
            modes = 1;
            if (this.configuration != null) {
                try {
                    modes = this.configuration.getInt("/application/serviceproviderext/remoteconferencecall/createmodes");
                } catch (Configuration.ConfigNotFound ignored) {
                    ;
                }
            }

            return modes;
        } else {
            return modes;
        }
    }

    /**
     * Whether the conference takes a video call as it is; otherwise a video call is switched to
     * voice before it is attached. Off when the configuration does not say.
     */
    public boolean isVideoCallAttachSupported() {
        if (this.configuration != null) {
            try {
                return this.configuration.getBoolean("/wcl/conferencecall/videoattach");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return false;
    }

    /**
     * Same shape as getCreateModes: tech 0 gives 3, and any other tech reads addparticipantmodes
     * with a fallback of 2.
     */
    public int getAddParticipantModes() {
        int modes = 3;
        int tech;
        if (this.configuration != null) {
            try {
                tech = this.configuration.getInt("/wcl/conferencecall/tech");
            } catch (Configuration.ConfigNotFound ignored) {
                tech = 0;
            }
        } else {
            tech = 0;
        }

        if (tech != 0) {
            modes = 2;
            if (this.configuration != null) {
                try {
                    modes = this.configuration.getInt("/application/serviceproviderext/remoteconferencecall/addparticipantmodes");
                } catch (Configuration.ConfigNotFound ignored) {
                    ;
                }
            }

            return modes;
        } else {
            return modes;
        }
    }

    /**
     * Falls back to -1 when the value is missing or no configuration is loaded.
     */
    public int getBatteryWhitelistCheckInterval() {
        if (this.configuration != null) {
            try {
                return this.configuration.getInt("/application/serviceproviderext/battery/whitelistcheckminimuminterval");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return -1;
    }

    /**
     * True once any configuration has arrived, full or not; hasFullConfig tells the two cases
     * apart.
     */
    public boolean isConfigLoaded() {
        return this.configuration != null;
    }

    /**
     * Reads the given config rather than the cached one, so it can be checked before the cache is
     * updated. A missing or empty address gives false. Otherwise the address is split on
     * whitespace: a b gives two parts and true, while a value of only spaces splits into no parts
     * and gives false.
     */
    public final boolean hasValidPcscfAddress(@NonNull Configuration config) {
        String address;
        try {
            address = config.getString("/application/lbo_p-cscf_address/address");
        } catch (Configuration.ConfigNotFound ignored) {
            return false;
        }

        if (TextUtils.isEmpty(address)) {
            return false;
        } else {
            String[] addresses = address.split("\\s+");
            return addresses.length != 0;
        }
    }

    @Override
    public void onConfigChangedEvent(@NonNull Configuration config, boolean local) {
        // Everything sits in one try, listener calls included. An exception from any listener is
        // logged as an assertion, and the listeners after it are not called for this event.
        try {
            UiLog.debug("ConfigurationCache", "onConfigChangedEvent", "isLocal=" + local + "; isFull=" + this.hasValidPcscfAddress(config));
            // The cache is updated before listeners run, so a listener that reads INSTANCE sees
            // the new values.
            this.configuration = config;
            this.hasFullConfig = this.hasValidPcscfAddress(config);
            this.isLocal = local;
            // A stored 0 means the time has not been set yet. The time is therefore stamped only
            // on the first non-local configuration, and later events leave it alone.
            if (!local && PreferencesManager.getUserInstance(true).getLong("first_valid_configuration", 0L) == 0L) {
                UiLog.debug("ConfigurationCache", "onConfigChangedEvent", "set first valid config date");
                PreferencesManager.getUserInstance(true).putLong("first_valid_configuration", System.currentTimeMillis());
            }

            Iterator<ConfigurationCache.ConfigChangeListener> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                ConfigurationCache.ConfigChangeListener listener = iterator.next();
                UiLog.debug("ConfigurationCache", "onConfigChangedEvent", "Notifying! listener=" + listener);
                listener.onConfigChanged(config, local);
                UiLog.debug("ConfigurationCache", "onConfigChangedEvent", "Notified! listener " + listener);
            }
        } catch (Exception e) {
            UiLog.logAssertException(new IllegalStateException(e));
        }

    }

    /**
     * Hint 2 strips one trailing slash unless the value contains a query; the result is empty when
     * the value is missing.
     */
    @NonNull
    public String getChatbotStoreCategories() {
        String url = "";
        if (this.configuration != null) {
            try {
                url = this.configuration.getString("/application/serviceproviderext/chatbot/storecategories");
            } catch (Configuration.ConfigNotFound ignored) {
                ;
            }
        }

        return this.cleanUrl(url, new int[]{2});
    }

    /** Whether chatbots are offered: the chatbot store categories URL is configured. */
    public boolean isChatbotsEnabled() {
        return !this.getChatbotStoreCategories().isEmpty();
    }

    /**
     * A listener hears only events that arrive after it is added; adding it does not replay the
     * current configuration.
     */
    public void addListener(ConfigurationCache.ConfigChangeListener listener) {
        this.listeners.add(listener);
    }

    static {
        version = "UP_2.2";
    }

    /**
     * Called for each event after the cache already holds the new configuration, with that same
     * config and local flag.
     */
    public interface ConfigChangeListener {
        void onConfigChanged(@NonNull Configuration configuration, boolean isLocal);
    }

    /**
     * These four annotations are source-retention, so they are discarded at compile time and
     * cannot be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Hint {
    }
}
