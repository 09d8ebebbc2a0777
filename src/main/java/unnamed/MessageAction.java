/*
 * Gson data model for one message action: a display text plus optional nested action objects
 * (postback, URL, dialer, map, calendar, compose, device and settings), each mapped from the JSON
 * key in its SerializedName. Each type extends Validator; those that override isValid require
 * their mandatory strings and hand nested objects to Validator.areAllValid, so validation runs
 * top-down from MessageAction.isValid. Getters return the parsed fields as they are, and the only
 * mutators are the display text and postback setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fields are filled by Gson reflection, not by a constructor, so any of them is null when its key
 * is absent from the JSON.
 */
public final class MessageAction extends Validator {
    /**
     * The JSON key in each SerializedName is the wire contract: renaming a Java field keeps
     * parsing intact, but changing an annotation value does not.
     */
    @SerializedName("displayText")
    private String displayText;
    @SerializedName("postback")
    private DataResponse postback;
    @SerializedName("urlAction")
    private UrlAction urlAction;
    @SerializedName("dialerAction")
    private DialerAction dialerAction;
    @SerializedName("mapAction")
    private MapAction mapAction;
    @SerializedName("calendarAction")
    private CalendarAction calendarAction;
    @SerializedName("composeAction")
    private ComposeAction composeAction;
    @SerializedName("deviceAction")
    private DeviceAction deviceAction;
    @SerializedName("settingsAction")
    private SettingsAction settingsAction;

    /**
     * Requires displayText and passes the postback, dialer, calendar, compose, device and settings
     * actions to Validator.areAllValid; urlAction and mapAction are not passed, so their content
     * does not affect the result.
     */
    @Override
    public boolean isValid() {
        return displayText != null && Validator.areAllValid(postback, dialerAction, calendarAction, composeAction, deviceAction, settingsAction);
    }

    @Nullable
    public CalendarAction getCalendarAction() {
        return calendarAction;
    }

    @Nullable
    public ComposeAction getComposeAction() {
        return composeAction;
    }

    @Nullable
    public DeviceAction getDeviceAction() {
        return deviceAction;
    }

    @Nullable
    public DialerAction getDialerAction() {
        return dialerAction;
    }

    /**
     * Non-null only once isValid has returned true; a freshly parsed object without the key, or a
     * null passed to setDisplayText, leaves it null.
     */
    @NonNull
    public String getDisplayText() {
        return displayText;
    }

    @Nullable
    public MapAction getMapAction() {
        return mapAction;
    }

    @Nullable
    public DataResponse getPostback() {
        return postback;
    }

    @Nullable
    public SettingsAction getSettingsAction() {
        return settingsAction;
    }

    @Nullable
    public UrlAction getUrlAction() {
        return urlAction;
    }

    public void setDisplayText(@Nullable String displayText) {
        this.displayText = displayText;
    }

    /**
     * Replaces the postback that isValid checks; nothing is validated here, so call isValid again
     * after changing it.
     */
    public void setPostback(@Nullable DataResponse postback) {
        this.postback = postback;
    }

    /**
     * Both fields are typed Object, so Gson fills them with whatever generic value the JSON holds,
     * such as a map, list, string, number or boolean.
     */
    public static final class SettingsAction extends Validator {
        @SerializedName("disableAnonymization")
        private Object disableAnonymization;
        @SerializedName("enableDisplayedNotifications")
        private Object enableDisplayedNotifications;

        @Nullable
        public Object getDisableAnonymization() {
            return disableAnonymization;
        }

        @Nullable
        public Object getEnableDisplayedNotifications() {
            return enableDisplayedNotifications;
        }
    }

    /**
     * Declares no isValid override, so its validity comes from Validator alone.
     */
    public static final class DeviceAction extends Validator {
        @SerializedName("requestDeviceSpecifics")
        private Object requestDeviceSpecifics;

        @Nullable
        public Object getRequestDeviceSpecifics() {
            return requestDeviceSpecifics;
        }
    }

    public static final class ComposeRecordingMessage extends Validator {
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("type")
        private String type;

        /**
         * Both phoneNumber and type are required; the getters below are non-null only when this
         * returns true.
         */
        @Override
        public boolean isValid() {
            return phoneNumber != null && type != null;
        }

        @NonNull
        public String getPhoneNumber() {
            return phoneNumber;
        }

        @NonNull
        public String getType() {
            return type;
        }
    }

    public static final class ComposeTextMessage extends Validator {
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("text")
        private String text;

        /**
         * Requires phoneNumber and text; an empty text still passes, since only null is rejected.
         */
        @Override
        public boolean isValid() {
            return phoneNumber != null && text != null;
        }

        @NonNull
        public String getPhoneNumber() {
            return phoneNumber;
        }

        @NonNull
        public String getText() {
            return text;
        }
    }

    public static final class ComposeAction extends Validator {
        @SerializedName("composeTextMessage")
        private ComposeTextMessage composeTextMessage;
        @SerializedName("composeRecordingMessage")
        private ComposeRecordingMessage composeRecordingMessage;

        /**
         * Delegates entirely to Validator.areAllValid for the recording and text messages and
         * checks no field of its own.
         */
        @Override
        public boolean isValid() {
            return Validator.areAllValid(composeRecordingMessage, composeTextMessage);
        }

        @Nullable
        public ComposeRecordingMessage getComposeRecordingMessage() {
            return composeRecordingMessage;
        }

        @Nullable
        public ComposeTextMessage getComposeTextMessage() {
            return composeTextMessage;
        }
    }

    public static final class CalendarEvent extends Validator {
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("endTime")
        private String endTime;
        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;
        @SerializedName("fallbackUrl")
        private String fallbackUrl;

        /**
         * startTime, endTime and title are required, while description and fallbackUrl are not
         * checked. The times stay raw strings with no parsing or ordering check, so an end before
         * the start still passes.
         */
        @Override
        public boolean isValid() {
            return startTime != null && endTime != null && title != null;
        }

        @Nullable
        public String getDescription() {
            return description;
        }

        @NonNull
        public String getEndTime() {
            return endTime;
        }

        @Nullable
        public String getFallbackUrl() {
            return fallbackUrl;
        }

        @NonNull
        public String getStartTime() {
            return startTime;
        }

        @NonNull
        public String getTitle() {
            return title;
        }
    }

    /**
     * Wraps an optional event and adds no rule of its own; validity follows the event's own check.
     */
    public static final class CalendarAction extends Validator {
        @SerializedName("createCalendarEvent")
        private CalendarEvent createCalendarEvent;

        @Override
        public boolean isValid() {
            return Validator.areAllValid(createCalendarEvent);
        }

        @Nullable
        public CalendarEvent getCreateCalendarEvent() {
            return createCalendarEvent;
        }
    }

    /**
     * Declares no isValid override, and any field may be null: latitude and longitude are boxed
     * Doubles, so an absent coordinate reads as null rather than 0.0.
     */
    public static final class MapLocation extends Validator {
        @SerializedName("latitude")
        private Double latitude;
        @SerializedName("longitude")
        private Double longitude;
        @SerializedName("query")
        private String query;
        @SerializedName("label")
        private String label;

        @Nullable
        public String getLabel() {
            return label;
        }

        @Nullable
        public Double getLatitude() {
            return latitude;
        }

        @Nullable
        public Double getLongitude() {
            return longitude;
        }

        @Nullable
        public String getQuery() {
            return query;
        }
    }

    /**
     * No override checks either field, so callers must handle a null location and a null
     * fallbackUrl.
     */
    public static final class ShowLocationAction extends Validator {
        @SerializedName("location")
        private MapLocation location;
        @SerializedName("fallbackUrl")
        private String fallbackUrl;

        @Nullable
        public String getFallbackUrl() {
            return fallbackUrl;
        }

        @Nullable
        public MapLocation getLocation() {
            return location;
        }
    }

    /**
     * requestLocationPush is typed Object and keeps the raw parsed JSON value, while showLocation
     * is a typed nested action.
     */
    public static final class MapAction extends Validator {
        @SerializedName("showLocation")
        private ShowLocationAction showLocation;
        @SerializedName("requestLocationPush")
        private Object requestLocationPush;

        @Nullable
        public Object getRequestLocationPush() {
            return requestLocationPush;
        }

        @Nullable
        public ShowLocationAction getShowLocation() {
            return showLocation;
        }
    }

    public static final class DialVideoCall extends Validator {
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("fallbackUrl")
        private String fallbackUrl;

        /**
         * Only phoneNumber is required; fallbackUrl may be null.
         */
        @Override
        public boolean isValid() {
            return phoneNumber != null;
        }

        @Nullable
        public String getFallbackUrl() {
            return fallbackUrl;
        }

        @NonNull
        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    public static final class DialEnrichedCall extends Validator {
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("subject")
        private String subject;
        @SerializedName("fallbackUrl")
        private String fallbackUrl;

        /**
         * Only phoneNumber is required; subject and fallbackUrl may each be null.
         */
        @Override
        public boolean isValid() {
            return phoneNumber != null;
        }

        @Nullable
        public String getFallbackUrl() {
            return fallbackUrl;
        }

        @NonNull
        public String getPhoneNumber() {
            return phoneNumber;
        }

        @Nullable
        public String getSubject() {
            return subject;
        }
    }

    public static final class DialPhoneNumber extends Validator {
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("fallbackUrl")
        private String fallbackUrl;

        /**
         * Only phoneNumber is required; fallbackUrl may be null.
         */
        @Override
        public boolean isValid() {
            return phoneNumber != null;
        }

        @Nullable
        public String getFallbackUrl() {
            return fallbackUrl;
        }

        @NonNull
        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    public static final class DialerAction extends Validator {
        @SerializedName("dialPhoneNumber")
        private DialPhoneNumber dialPhoneNumber;
        @SerializedName("dialEnrichedCall")
        private DialEnrichedCall dialEnrichedCall;
        @SerializedName("dialVideoCall")
        private DialVideoCall dialVideoCall;

        /**
         * Passes all three dial variants to Validator.areAllValid; how an absent variant counts is
         * decided there, not here.
         */
        @Override
        public boolean isValid() {
            return Validator.areAllValid(dialPhoneNumber, dialEnrichedCall, dialVideoCall);
        }

        @Nullable
        public DialEnrichedCall getDialEnrichedCall() {
            return dialEnrichedCall;
        }

        @Nullable
        public DialPhoneNumber getDialPhoneNumber() {
            return dialPhoneNumber;
        }

        @Nullable
        public DialVideoCall getDialVideoCall() {
            return dialVideoCall;
        }
    }

    /**
     * No isValid override: url, application, viewMode and parameters are optional strings and may
     * each be null.
     */
    public static final class OpenUrl extends Validator {
        @SerializedName("url")
        private String url;
        @SerializedName("application")
        private String application;
        @SerializedName("viewMode")
        private String viewMode;
        @SerializedName("parameters")
        private String parameters;

        @Nullable
        public String getApplication() {
            return application;
        }

        @Nullable
        public String getParameters() {
            return parameters;
        }

        @Nullable
        public String getUrl() {
            return url;
        }

        @Nullable
        public String getViewMode() {
            return viewMode;
        }
    }

    /**
     * Wraps a single OpenUrl and declares no isValid override, so the fields of openUrl are not
     * checked through this class.
     */
    public static final class UrlAction extends Validator {
        @SerializedName("openUrl")
        private OpenUrl openUrl;

        @Nullable
        public OpenUrl getOpenUrl() {
            return openUrl;
        }
    }
}
