/*
 * Room entity for one row of the DBSTICKER_PACKAGE table, keyed by package id, holding a sticker
 * package's store metadata, state, dates and sticker columns. The full constructor is marked
 * @Ignore, so Room builds rows through the no-argument constructor and public fields. Application
 * code can use the full constructor to fill every column in one call.
 */
package sg.caltevia.tpg4gvoice.stickers.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

import androidx.annotation.Keep;

@Keep
@Entity(tableName = "DBSTICKER_PACKAGE")
public class DBStickerPackage
{
    /**
     * Primary key column "id", mapped as non-null, so every stored row needs a package id.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    @NonNull
    public String            packageId;
    @ColumnInfo(name = "url")
    public String            url;
    @ColumnInfo(name = "thumbnail")
    public String            thumbnail;
    @ColumnInfo(name = "title")
    public String            title;
    @ColumnInfo(name = "version")
    public String            version;
    @ColumnInfo(name = "price")
    public double            price;
    @ColumnInfo(name = "type")
    public String            type;
    /**
     * The column is named "new", which cannot be a Java field name, so the field isNew maps onto
     * it.
     */
    @ColumnInfo(name = "new")
    public boolean           isNew;
    @ColumnInfo(name = "featuredimage")
    public String            featuredImage;
    @ColumnInfo(name = "icon")
    public String            icon;
    @ColumnInfo(name = "description")
    public String            description;
    @ColumnInfo(name = "mandatoryupdate")
    public boolean           mandatoryUpdate;
    @ColumnInfo(name = "provider")
    public String            provider;
    @ColumnInfo(name = "state")
    public int               state;
    @ColumnInfo(name = "installtype")
    public String            installType;
    /**
     * Room cannot store java.util.Date on its own, so the four Date columns depend on a type
     * converter registered with the database.
     */
    @ColumnInfo(name = "shareuntildate")
    public Date              shareUntilDate;
    @ColumnInfo(name = "downloadeddate")
    public Date              downloadedDate;
    @ColumnInfo(name = "installationdate")
    public Date              installationDate;
    @ColumnInfo(name = "expirationdate")
    public Date              expirationDate;
    /**
     * Each sticker column is a single text value, so any collection of stickers must be encoded
     * into one string before storing and decoded after loading.
     */
    @ColumnInfo(name = "normalstickers")
    public String            normalStickers;
    @ColumnInfo(name = "selfiestickers")
    public String            selfieStickers;
    @ColumnInfo(name = "fullscreenstickers")
    public String            fullscreenStickers;
    @ColumnInfo(name = "soundstickers")
    public String            soundStickers;
    @ColumnInfo(name = "isfullpackage")
    public boolean           isFullPackage;
    @ColumnInfo(name = "lastaccess")
    public long              lastAccess;
    @ColumnInfo(name = "isvalid")
    public boolean isValid;
    
    /**
     * Arguments follow field declaration order. Many neighbouring parameters share a type (several
     * Strings, four Dates, booleans), so swapping two of them still compiles and silently stores
     * values in the wrong columns.
     */
    @Ignore
    public DBStickerPackage(@NonNull final String packageId, final String url, final String thumbnail, final String title, final String version, final double price, final String type, final boolean isNew, final String featuredImage, final String icon, final String description, final boolean mandatoryUpdate, final String provider, final int state, final String installType, final Date shareUntilDate, final Date downloadedDate, final Date installationDate, final Date expirationDate, final String normalStickers, final String selfieStickers, final String fullscreenStickers, final String soundStickers, final boolean isFullPackage, final long lastAccess, final boolean isValid) {
        this.packageId = packageId;
        this.url = url;
        this.thumbnail = thumbnail;
        this.title = title;
        this.version = version;
        this.price = price;
        this.type = type;
        this.isNew = isNew;
        this.featuredImage = featuredImage;
        this.icon = icon;
        this.description = description;
        this.mandatoryUpdate = mandatoryUpdate;
        this.provider = provider;
        this.state = state;
        this.installType = installType;
        this.shareUntilDate = shareUntilDate;
        this.downloadedDate = downloadedDate;
        this.installationDate = installationDate;
        this.expirationDate = expirationDate;
        this.normalStickers = normalStickers;
        this.selfieStickers = selfieStickers;
        this.fullscreenStickers = fullscreenStickers;
        this.soundStickers = soundStickers;
        this.isFullPackage = isFullPackage;
        this.lastAccess = lastAccess;
        this.isValid = isValid;
    }
    
    /**
     * Used by Room when loading rows. packageId stays null until it is assigned, so it must be set
     * before the object is inserted.
     */
    public DBStickerPackage() {
    }
}
