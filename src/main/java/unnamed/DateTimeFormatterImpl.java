package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.SparseArray;

import androidx.annotation.ArrayRes;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleableRes;

import com.dortatra.wcl.COMLibApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.themes.ThemesManager;

/**
 * Caches one SimpleDateFormat per attribute id. The cache is cleared when the theme or locale
 * changes.
 */
public class DateTimeFormatterImpl implements DateFormatter, Refreshable,
                                              DisposableHandle {


    // Internal cache
    public SparseArray<SimpleDateFormat> mCache;

    // 24 hours format
    public boolean mIs24HourFormat;

    /**
     * Constructor.
     */
    public DateTimeFormatterImpl() {
        boolean debug = WmcApplication.debugMode;

        // Get the 24h format
        mIs24HourFormat =
                DateFormat.is24HourFormat(COMLibApp.getContext());

        // Add locale listener
        ((LocaleManagerImpl) LocaleManager.getInstance()).addListener(this);

        // Add theme listener
        ThemesManager.getInstance().addThemeListener(this);

        UiLog.debug("DateTimeFormatterImpl", "initCache", "mIs24HourFormat=" + mIs24HourFormat);
        // Create the cache provider
        mCache = new SparseArray<SimpleDateFormat>();

        // Register receiver for Time zone changes
        TimeZoneReceiver tzReceiver = new TimeZoneReceiver(this);
        COMLibApp.getContext().registerReceiver(tzReceiver, new IntentFilter(
                Intent.ACTION_TIMEZONE_CHANGED));

        // Register receiver for Time/Date format changes
        TimeFormatReceiver dfReceiver = new TimeFormatReceiver(this);
        COMLibApp.getContext().registerReceiver(dfReceiver, new IntentFilter(
                Intent.ACTION_TIME_CHANGED));
    }

    /**
     * Loads the pattern with the specified pattern array.
     * @param patternArray The pattern array.
     * @param indexPattern The index for the pattern to get.
     * @param indexBestPattern The index for the flag to check the best date time pattern.
     * @return Returns the loaded pattern.
     */
    @NonNull
    public final String loadPattern(@ArrayRes int patternArray,
                                    @StyleableRes int indexPattern,
                                    @StyleableRes int indexBestPattern) {

        boolean debug = WmcApplication.debugMode;


        TypedArray timePatterns =
                COMLibApp.getContext().getResources().obtainTypedArray(patternArray);
        String pattern = timePatterns.getString(indexPattern);
        boolean bestPattern = timePatterns.getBoolean(
                indexBestPattern, false);
        // Recycled before returning. The TypedArray must not be read after this line.
        timePatterns.recycle();

        if (bestPattern) {
            pattern = DateFormat.getBestDateTimePattern(
                    ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale(), pattern);
        }

        return pattern;
    }

    /**
     * Synchronized because the cached SimpleDateFormat instances and the SparseArray are shared
     * across callers. The cache key is only the attribute, so a later call with a different
     * loadTimePattern gets the first cached format.
     */
    @NonNull
    public final synchronized String formatDatetime(@NonNull Date date, @AttrRes int attribute,
                                                    boolean loadTimePattern) {

        String formatted = "";
        SimpleDateFormat f = null;

        // Check if cached
        f = mCache.get(attribute);
        if (f != null) {            
            return f.format(date);
        }

        int patternArray = AttributeManager.INSTANCE.getResourceId(attribute);
        String pattern;
        if (loadTimePattern) {
            // Time arrays hold the 12-hour pattern at 0, the 24-hour pattern at 1 and the flag at
            // 2. Date arrays hold the pattern at 0 and the flag at 1.
            pattern = loadPattern(patternArray, ((mIs24HourFormat) ? 1 : 0), 2);
        } else {
            pattern = loadPattern(patternArray, 0, 1);
        }
        Locale DefaultLocale = ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale();
        f = new SimpleDateFormat(pattern, DefaultLocale);
        // The zone is fixed when the format is created. A zone change only takes effect after the
        // cache is cleared.
        f.setTimeZone(TimeZone.getDefault());
        mCache.put(attribute, f);
        UiLog.debug("DateTimeFormatterImpl", "formatDatetime",
                "Pattern " + pattern + " added to cache! isTimePattern=" + loadTimePattern
                        + ", cache size=" + mCache.size());

        // Format date
        formatted = f.format(date);          

        return formatted;

    }

    @Override
    public void refresh() {
        // Clear the cache
        UiLog.debug("DateTimeFormatterImpl", "onThemeChanged", "Clearing cache!");
        // Forces the formats to be rebuilt with the current patterns.
        mCache.clear();
    }

    // LocaleManagerImpl takes Refreshable listeners, so a locale change arrives through refresh()
    // as well; nothing in the tree calls this one.
    public void refresh2() {
        // Clear the cache
        UiLog.debug("DateTimeFormatterImpl", "onLocaleUpdated", "Clearing cache!");
        // Rebuilds formats so the new locale is used.
        mCache.clear();
    }
}
