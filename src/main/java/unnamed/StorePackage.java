package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Object to hold information about a store package
 */
public class StorePackage {

    public String type;

    public String title;

    public String icon;

    public String packageId;

    public String url;

    /** The package's mandatory restrictions, three parts (stored joined by "_INTDIV_"). */
    public TripleStringHolder provider;

    public double price;

    public String thumbnail;

    public String version;

    public Date expirationDate;

    public Date shareUntilDate;

    public boolean isMandatoryUpdate;

    public String description;

    public boolean isNew;

    public boolean isFullPackage;

    public String featuredImage;

    public String installType;

    public Date downloadedDate;

    /**
     * All fields start at Java defaults: references null, price 0.0, booleans false.
     */
    public StorePackage() {
    }

    /**
     * The labels use m-prefixed names that differ from the field names, such as mId for packageId.
     * Dates print through Date.toString in the default time zone.
     */
    @Override
    public String toString() {
        return "StorePackage{" +
                ", mId='" + packageId + '\'' +
                ", mThumbnail='" + thumbnail + '\'' +
                ", mTitle='" + title + '\'' +
                ", mUrl='" + url + '\'' +
                ", mVersion='" + version + '\'' +
                ", mPrice=" + price +
                ", mType='" + type + '\'' +
                ", mIsNew=" + isNew +
                ", mFeaturedImage='" + featuredImage + '\'' +
                ", mExpirationDate=" + expirationDate +
                ", mIcon='" + icon + '\'' +
                ", mDescription='" + description + '\'' +
                ", mIsMandatoryUpdate=" + isMandatoryUpdate +
                ", mProvider=" + provider +
                ", mShareUntilDate=" + shareUntilDate +
                ", mDownloadedDate=" + downloadedDate +
                ", mInstallType='" + installType + '\'' +
                ", mIsFullPackage=" + isFullPackage +
                '}';
    }

    /**
     * Fields not assigned here keep Java defaults: provider, description, installType and the
     * share and download dates are null, and isMandatoryUpdate is false. The adjacent String
     * parameters compile even when swapped.
     */
    public StorePackage(Date expirationDate, String featuredImage, String icon, String id, boolean isNew, double price, String thumbnail, String title, String type, String url, String version) {
        this.expirationDate = expirationDate;
        this.icon = icon;
        this.featuredImage = featuredImage;
        this.packageId = id;
        this.isNew = isNew;
        this.price = price;
        this.thumbnail = thumbnail;
        this.title = title;
        this.type = type;
        this.url = url;
        this.version = version;
        this.isFullPackage = false;
    }

    /**
     * Creates a new StorePackage that is not marked as the full package.
     *
     * @param downloadedDate the date the package was downloaded
     * @param expirationDate the expiration date
     * @param icon           the icon
     * @param id             the package id
     * @param thumbnail      the thumbnail
     * @param title          the title
     * @param type           the type
     * @param url            the url
     * @param version        the version
     * @param installType    the install type
     * @param isNew          whether the package is new
     */
    public StorePackage(Date downloadedDate, Date expirationDate, String icon, String id, String thumbnail, String title, String type, String url, String version, String installType, boolean isNew) {
        // Both Date parameters lead and share a type, so passing them in the wrong order compiles
        // and swaps downloaded and expiration dates. featuredImage, price and provider stay at
        // null or 0.0.
        this.downloadedDate = downloadedDate;
        this.expirationDate = expirationDate;
        this.icon = icon;
        this.packageId = id;
        this.thumbnail = thumbnail;
        this.title = title;
        this.type = type;
        this.url = url;
        this.version = version;
        this.isFullPackage = false;
        this.installType = installType;
        this.isNew = isNew;
    }

    /**
     * Sets every field except featuredImage, installType and downloadedDate, which stay null.
     */
    public StorePackage(String type, String title, String icon, String packageId, String url, TripleStringHolder provider, double price, String thumbnail, String version, Date expirationDate, Date shareUntilDate, boolean isMandatoryUpdate, String description, boolean isNew, boolean isFullPackage) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.packageId = packageId;
        this.url = url;
        this.provider = provider;
        this.price = price;
        this.thumbnail = thumbnail;
        this.version = version;
        this.expirationDate = expirationDate;
        this.shareUntilDate = shareUntilDate;
        this.isMandatoryUpdate = isMandatoryUpdate;
        this.description = description;
        this.isNew = isNew;
        this.isFullPackage = isFullPackage;
    }

    /**
     * As the constructor above, with the featured image too (the package read back from the database).
     */
    public StorePackage(String type, String title, String icon, String packageId, String url, TripleStringHolder provider, double price, String thumbnail, String version, Date expirationDate, Date shareUntilDate, boolean isMandatoryUpdate, String description, boolean isNew, boolean isFullPackage, String featuredImage) {
        this(type, title, icon, packageId, url, provider, price, thumbnail, version, expirationDate, shareUntilDate, isMandatoryUpdate, description, isNew, isFullPackage);
        this.featuredImage = featuredImage;
    }

    /**
     * Discarded by the compiler, so it is absent from class files and invisible to reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceRetention {
    }
}
