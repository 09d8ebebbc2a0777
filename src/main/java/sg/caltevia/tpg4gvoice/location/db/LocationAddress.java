/*
 * Maps one row of the LOCATION_ADDRESS table for Room. Each row has a text ID as its non-null
 * primary key, optional address, locality and country text, and a numeric timestamp. Room builds
 * rows through the no-argument constructor and then writes the public fields.
 */
package sg.caltevia.tpg4gvoice.location.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import androidx.annotation.Keep;

/**
 * Room entity holding a stored location address.
 */
@Keep
@Entity(tableName = "LOCATION_ADDRESS")
public class LocationAddress {

    @ColumnInfo(name = "ID")
    @NonNull
    @PrimaryKey
    public String locationId;

    @ColumnInfo(name = "ADDRESS")
    public String address;

    @ColumnInfo(name = "LOCALITY")
    public String locality;

    @ColumnInfo(name = "COUNTRY")
    public String country;

    @ColumnInfo(name = "TIMESTAMP")
    @NonNull
    public long timestamp;

    @Ignore
    public LocationAddress(@NonNull String locationId, String address, String locality, String country, long timestamp) {
        this.locationId = locationId;
        this.address = address;
        this.locality = locality;
        this.country = country;
        this.timestamp = timestamp;
    }

    public LocationAddress() {
    }

}
