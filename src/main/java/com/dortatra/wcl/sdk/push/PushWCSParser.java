package com.dortatra.wcl.sdk.push;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.jni.Native;

import java.util.List;
import java.util.Map;

/**
 * The engine's reader of the service's push notifications: a push (Push) carries one message
 * (Msg), encrypted with the parameters of the configuration (Push.CipherParams). Parsing and the
 * ciphering run in the engine; the parts of a message are plain values.
 */
public final class PushWCSParser {
    private PushWCSParser() {
    }

    /**
     * @param data the push notification's data
     * @return the push, null when the data is not one
     */
    public static native Push parse(Map<String, String> data);

    /**
     * A push as received: its data, version and id, and its message once decrypted.
     */
    public static class Push extends Native {
        private Push(long jniCppPtr) {
            super(jniCppPtr);
        }

        public native Map<String, String> getData();

        public native String getVersion();

        public native String getId();

        /**
         * @return whether the push could be decrypted with the parameters
         */
        public native boolean decrypt(CipherParams cipherParams);

        /**
         * Encrypts the push again (before it is stored).
         */
        public native boolean encrypt(CipherParams cipherParams);

        /**
         * @return the push's message, null when it can't be read
         */
        public native Msg parse();

        /**
         * @param content the message's content, downloaded from the url of a URL message
         * @return the message, null when it can't be read
         */
        public native Msg parse(String content);

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);

        /**
         * The keys the pushes are encrypted with, from the configuration.
         */
        public static class CipherParams extends Native {
            private CipherParams(long jniCppPtr) {
                super(jniCppPtr);
            }

            public static native CipherParams make(Configuration configuration);

            /**
             * @return null when the text is not serialized parameters
             */
            public static native CipherParams deserialize(String serialized);

            public native String serialize();

            @Override
            public native long jniCtor();

            @Override
            public native void jniDtor(long jniCppPtr);
        }
    }

    /**
     * The message of a push.
     */
    public static class Msg extends Native {
        private Msg(long jniCppPtr) {
            super(jniCppPtr);
        }

        public native ContentType getContentType();

        /**
         * @return when the message was sent, in milliseconds since the epoch
         */
        public native long getTimestamp();

        public native Peer getPeer();

        /**
         * @return null when the message is not a group chat's
         */
        public native GroupInfo getGroupInfo();

        /**
         * @return null when the message is not a chatbot's
         */
        public native BotInfo getBotInfo();

        /**
         * @return the acknowledgement of the message to post, in JSON
         */
        public native String getAckJson();

        public native String getAckJson(String contentType, String payload);

        /**
         * Each as* gives the content of its type, null for a message of another type.
         */
        public native Text asText();

        public native Location asLocation();

        public native File asFile();

        public native RichCard asRichCard();

        public native Url asUrl();

        public native GroupChatInvite asGroupChatInvite();

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long jniCppPtr);

        public enum ContentType {
            TEXT(0, "text"),
            LOCATION(1, "location"),
            FILE(2, "file"),
            RICHCARD(3, "richcard"),
            URL(4, "url"),
            GROUP_CHAT_INVITE(5, "groupchatinvite");

            private final int mTag;
            private final String mDescription;

            ContentType(int tag, String description) {
                mTag = tag;
                mDescription = description;
            }

            public int getTag() {
                return mTag;
            }

            public String getDescription() {
                return mDescription;
            }
        }
    }

    public static class Peer {
        private final String mUri;
        private final String mAlias;

        public Peer(String uri, String alias) {
            mUri = uri;
            mAlias = alias;
        }

        public String getUri() {
            return mUri;
        }

        public String getAlias() {
            return mAlias;
        }
    }

    public static class GroupInfo {
        private final String mUri;
        private final String mSubject;
        private final List<String> mTaggedUris;

        public GroupInfo(String uri, String subject, List<String> taggedUris) {
            mUri = uri;
            mSubject = subject;
            mTaggedUris = taggedUris;
        }

        public String getUri() {
            return mUri;
        }

        public String getSubject() {
            return mSubject;
        }

        /**
         * @return the participants the message mentions
         */
        public List<String> getTaggedUris() {
            return mTaggedUris;
        }
    }

    public static class BotInfo {
        private final int mType;
        private final String mCabUri;
        private final String mSuggestions;
        private final boolean mNotAllowFreeText;
        private final boolean mAnonymization;

        public BotInfo(int type, String cabUri, String suggestions, boolean notAllowFreeText, boolean anonymization) {
            mType = type;
            mCabUri = cabUri;
            mSuggestions = suggestions;
            mNotAllowFreeText = notAllowFreeText;
            mAnonymization = anonymization;
        }

        public int getType() {
            return mType;
        }

        public String getCabUri() {
            return mCabUri;
        }

        /**
         * @return the chatbot's suggested replies and actions, in JSON
         */
        public String getSuggestions() {
            return mSuggestions;
        }

        public boolean notAllowFreeText() {
            return mNotAllowFreeText;
        }

        public boolean hasAnonymization() {
            return mAnonymization;
        }
    }

    public static class Text {
        private final String mValue;

        public Text(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public static class Url {
        private final String mValue;

        public Url(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public static class RichCard {
        private final String mJson;

        public RichCard(String json) {
            mJson = json;
        }

        public String getJson() {
            return mJson;
        }
    }

    public static class GroupChatInvite {
        private final List<String> mParticipants;

        public GroupChatInvite(List<String> participants) {
            mParticipants = participants;
        }

        public List<String> getParticipants() {
            return mParticipants;
        }
    }

    /**
     * Validity: until when the location holds, in milliseconds since the epoch; precision in
     * metres.
     */
    public static class Location {
        private final long mValidity;
        private final String mAddress;
        private final double mPrecision;
        private final double mLatitude;
        private final double mLongitude;
        private final String mLabel;

        public Location(long validity, String address, double precision, double latitude, double longitude, String label) {
            mValidity = validity;
            mAddress = address;
            mPrecision = precision;
            mLatitude = latitude;
            mLongitude = longitude;
            mLabel = label;
        }

        public long getValidity() {
            return mValidity;
        }

        public String getAddress() {
            return mAddress;
        }

        public double getPrecision() {
            return mPrecision;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public String getLabel() {
            return mLabel;
        }
    }

    /**
     * A file on the service: the file and its thumbnail (null when it has none).
     */
    public static class File {
        private final Info mInfo;
        private final Info mThumbnailInfo;

        public File(Info info, Info thumbnailInfo) {
            mInfo = info;
            mThumbnailInfo = thumbnailInfo;
        }

        public Info getInfo() {
            return mInfo;
        }

        public Info getThumbnailInfo() {
            return mThumbnailInfo;
        }

        /**
         * Size in bytes; validity: until when the url serves the file, in milliseconds since the
         * epoch.
         */
        public static class Info {
            private final long mSize;
            private final long mValidity;
            private final String mUrl;
            private final String mFilename;
            private final String mContentType;

            public Info(long size, long validity, String url, String filename, String contentType) {
                mSize = size;
                mValidity = validity;
                mUrl = url;
                mFilename = filename;
                mContentType = contentType;
            }

            public long getSize() {
                return mSize;
            }

            public long getValidity() {
                return mValidity;
            }

            public String getUrl() {
                return mUrl;
            }

            public String getFilename() {
                return mFilename;
            }

            public String getContentType() {
                return mContentType;
            }
        }
    }
}
