/*
 * Parses the engine's media type text into a major type, a minor type, a sub type and an ordered
 * parameter map, and writes it back through toString(int). Parcelling sends toString(0) and parses
 * that text again, so anything toString(0) does not write, such as the quotes around a parameter
 * value, is lost across a Parcel. The Builder copies the parts in, and the private constructor
 * copies its map out. equals compares all four parts, while hashCode uses only the lowercased
 * major and minor types.
 */
package com.dortatra.wcl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A media type as the engine writes it: major/minor, then an optional sub type after '|' (the
 * app's own kinds, such as "*&#47;*|basic-sticker"), then ;name=value parameters. Two media types
 * are equal when their complete forms are, the major and minor types compared without case.
 * <p>
 * toString(int) gives: 0 the complete form, 1 the form without parameters, 2 the MIME type alone
 * (major/minor).
 */
public class MediaType implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private String m_majortype;
    private String m_minortype;
    private String m_subtype;
    /**
     * Insertion order is kept, so toString writes the parameters in the order they were parsed or
     * added.
     */
    private LinkedHashMap<String, String> m_parameters;

    /**
     * An empty media type ("").
     */
    public MediaType() {
        m_majortype = "";
        m_minortype = "";
        m_subtype = "";
        m_parameters = new LinkedHashMap<String, String>();
    }

    /**
     * Parses the complete form; a null or empty text gives the empty media type.
     */
    public MediaType(String mediaType) {
        // Starts from the empty parts, so a null text returns with every part "" and toString
        // gives "".
        this();
        if (mediaType == null) {
            return;
        }
        // Example: "image/png|sticker; name=\"a b\";x" splits into three pieces. The bar gives the
        // sub type "sticker", the slash gives "image" and "png", and the parameters become name →
        // a b and x → "".
        String[] parts = mediaType.split(";");
        String type = parts[0].trim();
        int bar = type.indexOf('|');
        if (bar >= 0) {
            m_subtype = type.substring(bar + 1).trim();
            type = type.substring(0, bar).trim();
        }
        int slash = type.indexOf('/');
        if (slash >= 0) {
            m_majortype = type.substring(0, slash).trim();
            m_minortype = type.substring(slash + 1).trim();
        } else {
            // With no slash, the whole text is the major type and the minor type stays "", so
            // "text" is written back as "text/".
            m_majortype = type;
        }
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            // Skips empty pieces, such as the one between two adjacent ';'.
            if (param.isEmpty()) {
                continue;
            }
            int eq = param.indexOf('=');
            if (eq < 0) {
                // A parameter without '=' is stored with "", and toString writes it back as the
                // bare name.
                m_parameters.put(param, "");
            } else {
                m_parameters.put(param.substring(0, eq).trim(), unquote(param.substring(eq + 1).trim()));
            }
        }
    }

    private MediaType(Builder builder) {
        m_majortype = builder.m_majortype;
        m_minortype = builder.m_minortype;
        m_subtype = builder.m_subtype;
        m_parameters = new LinkedHashMap<String, String>(builder.m_parameters);
    }

    /**
     * Strips one pair of surrounding double quotes; a text of one quote character (length 1) is
     * kept as it is.
     */
    private static String unquote(String value) {
        return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")
                ? value.substring(1, value.length() - 1) : value;
    }

    public String getMajortype() {
        return m_majortype;
    }

    public String getMinortype() {
        return m_minortype;
    }

    /**
     * Returns the live map, so changes to it change this media type's complete form and its
     * equality.
     */
    public Map<String, String> getParameters() {
        return m_parameters;
    }

    /**
     * @return the sub type, "" when there is none
     */
    public String getSubtype() {
        return m_subtype;
    }

    @Override
    public String toString() {
        return toString(0);
    }

    public String toString(int conversion) {
        // An empty major type gives "" for every conversion, even when a minor type or parameters
        // are set.
        if (m_majortype.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(m_majortype).append('/').append(m_minortype);
        // Conversion 2 stops before the sub type; any value other than 0 or 2 acts as 1 and leaves
        // out the parameters.
        if (conversion == 2) {
            return sb.toString();
        }
        if (!m_subtype.isEmpty()) {
            sb.append('|').append(m_subtype);
        }
        if (conversion == 0) {
            for (Map.Entry<String, String> param : m_parameters.entrySet()) {
                sb.append(';').append(param.getKey());
                if (!param.getValue().isEmpty()) {
                    sb.append('=').append(param.getValue());
                }
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaType)) {
            return false;
        }
        MediaType that = (MediaType) o;
        // Major and minor types ignore case, but the sub type and the parameter names and values
        // must match exactly. So "Image/PNG;a=1" equals "image/png;a=1" but not "image/png;A=1".
        return m_majortype.equalsIgnoreCase(that.m_majortype) && m_minortype.equalsIgnoreCase(that.m_minortype)
                && m_subtype.equals(that.m_subtype) && m_parameters.equals(that.m_parameters);
    }

    @Override
    public int hashCode() {
        // Only the lowercased major and minor types are hashed, so every pair that equals accepts
        // gets the same hash, whatever their sub types and parameters. Locale.ROOT keeps the
        // lowercasing the same under any device locale.
        return (m_majortype.toLowerCase(Locale.ROOT) + "/" + m_minortype.toLowerCase(Locale.ROOT)).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString(0));
    }

    public static final Parcelable.Creator<MediaType> CREATOR = new Parcelable.Creator<MediaType>() {
        @Override
        public MediaType createFromParcel(Parcel in) {
            return new MediaType(in.readString());
        }

        @Override
        public MediaType[] newArray(int size) {
            return new MediaType[size];
        }
    };

    /**
     * Makes a media type from its parts, empty or starting from a copy of another.
     */
    public static class Builder {
        private String m_majortype = "";
        private String m_minortype = "";
        private String m_subtype = "";
        private LinkedHashMap<String, String> m_parameters = new LinkedHashMap<String, String>();

        public Builder() {
        }

        public Builder(MediaType mediaType) {
            m_majortype = mediaType.m_majortype;
            m_minortype = mediaType.m_minortype;
            m_subtype = mediaType.m_subtype;
            // Copies the map, so edits made through this builder leave the source media type
            // unchanged.
            m_parameters = new LinkedHashMap<String, String>(mediaType.m_parameters);
        }

        public MediaType build() {
            // The constructor copies the builder's map, so changes made after build() do not reach
            // the media type already built.
            return new MediaType(this);
        }

        /**
         * @return the builder's own parameters: changes to the map go into the media type built
         */
        public Map<String, String> getParameters() {
            return m_parameters;
        }

        public Builder setMajorType(String majorType) {
            m_majortype = majorType == null ? "" : majorType;
            return this;
        }

        public Builder setMinorType(String minorType) {
            m_minortype = minorType == null ? "" : minorType;
            return this;
        }

        public Builder setParameters(Map<String, String> parameters) {
            // A null map clears the parameters; any other map is copied, so later changes to the
            // caller's map are not seen.
            m_parameters = parameters == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(parameters);
            return this;
        }

        public Builder setSubType(String subType) {
            m_subtype = subType == null ? "" : subType;
            return this;
        }
    }
}
