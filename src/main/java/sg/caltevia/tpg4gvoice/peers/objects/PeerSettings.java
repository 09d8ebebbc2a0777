/*
 * Room entity holding one peer setting per row of PEER_SETTINGS: a setting key stored under a
 * cleaned URI, with its value kept in one of several nullable columns, one per value type. Room
 * fills the public fields directly, while the accessors read and write them under this instance's
 * lock.
 */
package sg.caltevia.tpg4gvoice.peers.objects;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.Keep;

/**
 * Entity representing a setting (a.k.a. preference) in the database, associated with an URI.
 */
@Keep
@Entity(tableName = "PEER_SETTINGS")
public class PeerSettings {

    /**
     * Left null on a new row so Room's autoGenerate assigns the id on insert; setLocalId lets the
     * assigned id be stored back.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    public Long localId;

    @NonNull
    @ColumnInfo(name = "uri_clean")
    public String uriClean;

    @NonNull
    @ColumnInfo(name = "setting_key")
    public String settingKey;

    /**
     * All value columns use boxed types, so a column that was never set reads back as null rather
     * than false or 0.
     */
    @ColumnInfo(name = "boolean_value")
    public Boolean booleanValue;

    @ColumnInfo(name = "integer_value")
    public Integer integerValue;

    @ColumnInfo(name = "long_value")
    public Long longValue;

    @ColumnInfo(name = "float_value")
    public Float floatValue;

    @ColumnInfo(name = "double_value")
    public Double doubleValue;

    @ColumnInfo(name = "string_value")
    public String stringValue;

    @ColumnInfo(name = "bytes_value")
    public byte[] bytesValue;


    public synchronized void setLocalId(Long localId) {
        this.localId = localId;
    }

    public synchronized Boolean getBooleanValue() {
        return booleanValue;
    }

    /**
     * Returns the stored array reference itself, so changes made by a caller through it change
     * this entity.
     */
    public synchronized byte[] getBytesValue() {
        return bytesValue;
    }

    public synchronized Double getDoubleValue() {
        return doubleValue;
    }

    public synchronized Float getFloatValue() {
        return floatValue;
    }

    public synchronized Long getLocalId() {
        return localId;
    }

    public synchronized Integer getIntegerValue() {
        return integerValue;
    }

    public synchronized Long getLongValue() {
        return longValue;
    }

    @NonNull
    public synchronized String getSettingKey() {
        return settingKey;
    }

    public synchronized String getStringValue() {
        return stringValue;
    }

    @NonNull
    public synchronized String getUriClean() {
        return uriClean;
    }
}
