/*
 * Finds dates and times in free text and hands one of them to a calendar app as a new event.
 * initPatterns fills the shared map patternFormats with compiled matchers, each paired with a
 * SimpleDateFormat pattern, and sets the locale words for today, tomorrow, the two relative
 * prefixes and the "at" joiner. It runs when the class loads and again whenever the locale manager
 * notifies its listeners. findDates walks that map in insertion order and turns each hit into a
 * DateMatch holding the raw text, its span, an epoch time and an all-day flag. addCalendarEvent
 * turns one DateMatch into an insert intent and starts it through launchCalendarIntent.
 */
package sg.caltevia.tpg4gvoice.locale;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.DateMatch;
import unnamed.FormatPatternStore;
import unnamed.LocaleManagerImpl;
import unnamed.LocaleRegistry;
import unnamed.PatternBuilder;
import unnamed.PatternMatcherUtil;
import unnamed.Refreshable;
import unnamed.SharedHelperHolder;
import unnamed.TextNormalizer;
import unnamed.UiLog;

/**
 * All state lives in static fields that initPatterns rewrites in place, so readers such as
 * findDates see whatever the latest locale refresh left.
 */
public final class CalendarDateDetector {
    /**
     * Captured once when the class loads; year-less dates read the current year afresh.
     */
    public static final int currentYear = Calendar.getInstance().get(1);
    /**
     * Probes a SimpleDateFormat pattern, not user text: a hit means the format carries its own
     * year, so findDates need not fill one in.
     */
    public static final Matcher yearMatcher = Pattern.compile("y{2,4}").matcher("");
    /**
     * Probes a format for an hour field; createDateMatch marks a match all-day when this finds
     * nothing, e.g. "dd/MM" gives all-day and "dd/MM HH:mm" gives a timed match.
     */
    public static final Matcher hourMatcher = Pattern.compile("H{1,2}").matcher("");
    /**
     * Splits formats into date formats and time-only ones in findDates: "MM月dd日" and "yyyy-D" hit,
     * while "HH:mm" and "HH'h'" do not and go to the today-or-tomorrow branch.
     */
    public static final Matcher dateFieldMatcher = Pattern.compile("y{2,4}|M{2}|d{2}").matcher("");
    /**
     * Lower-cased in the current locale by initPatterns, since findDates compares it against
     * lower-cased matched text.
     */
    public static String nextPrefix;
    public static String thisPrefix;
    /**
     * Keys are Matchers, which compare by identity, so each put adds a new entry; the value is the
     * SimpleDateFormat pattern for text its key finds, and an empty value marks the today/tomorrow
     * matcher. Insertion order is the search order of findDates.
     */
    public static final Map<Matcher, String> patternFormats = new LinkedHashMap<>();
    public static String todayWord;
    public static String tomorrowWord;
    /**
     * Kept in its resource casing and placed inside regexes between a date and a time;
     * quotedAtWord wraps it in single quotes so SimpleDateFormat reads it as literal text rather
     * than pattern letters.
     */
    public static String atWord;
    public static String quotedAtWord;
    /**
     * Set from the locale manager on each refresh and used for every toLowerCase call and every
     * SimpleDateFormat here.
     */
    public static Locale locale;

    static {
        // The tables are built once now and rebuilt each time the locale manager calls the
        // listener registered below, so the words and formats follow a locale change.
        initPatterns();
        LocaleRegistry instance = LocaleManager.getInstance();
        Refreshable refreshable = CalendarDateDetector::initPatterns;
        ((LocaleManagerImpl) instance).addListener(refreshable);
    }

    /**
     * Begin time is the match's instant and end time one hour later; all-day matches also get the
     * allDay extra and a begin time truncated to midnight.
     */
    public static void addCalendarEvent(@NonNull Activity activity, @NonNull DateMatch dateMatch, @NonNull String title) {
        // Fails with NullPointerException before any intent is built when the shared helper is
        // absent.
        Objects.requireNonNull(SharedHelperHolder.getHelper());
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.item/event");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(dateMatch.timeMillis));
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        // setTimeZone keeps the instant and recomputes the fields in UTC, so the clearing below
        // yields midnight UTC of the day on which the instant falls in UTC.
        calendar.setTimeZone(timeZone);
        if (dateMatch.allDay) {
            // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            intent.putExtra("allDay", true);
        }
        long timeInMillis = calendar.getTimeInMillis();
        intent.putExtra("title", title);
        intent.putExtra("beginTime", timeInMillis);
        // 3600000 ms is one hour.
        intent.putExtra("endTime", timeInMillis + 3600000L);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        launchCalendarIntent(activity, intent);
    }

    @NonNull
    public static synchronized List<DateMatch> findDates(@NonNull CharSequence text) {
        ArrayList<DateMatch> arrayList = new ArrayList<>();
        for (Matcher patternMatcher : patternFormats.keySet()) {
            patternMatcher.reset(text);
            // The today/tomorrow and prefix branches break out after their first hit, so those
            // matchers contribute at most one result; the others add every hit.
            while (patternMatcher.find()) {
                String matchedText = patternMatcher.group();
                // Day offset for this hit: 1 unless a branch below lowers it to 0.
                int i = 1;
                // The normalized text is used for the keyword checks and parsing, while the
                // DateMatch keeps the raw group from the matcher.
                matchedText = TextNormalizer.normalize(matchedText, 1);
                String masterHour = patternFormats.get(patternMatcher);
                // Only the entry with an empty format takes this branch; text containing both
                // words counts as tomorrow.
                if ((matchedText.toLowerCase(locale).contains(todayWord) || matchedText.toLowerCase(locale).contains(tomorrowWord))
                        && TextUtils.isEmpty(masterHour)) {
                    if (!matchedText.toLowerCase(locale).contains(tomorrowWord)) {
                        i = 0;
                    }
                    arrayList.add(createDayOffsetMatch(i, patternMatcher));
                    break;
                }
                // Non-lenient, so out-of-range fields such as month 13 or 31 February throw
                // ParseException and the hit is skipped.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(masterHour, locale);
                simpleDateFormat.setLenient(false);
                try {
                    // Checked before the date branch; hasRelativePrefix looks anywhere in the
                    // text, and the prefix is cut off before parsing so only the time is left for
                    // the format.
                    if (hasRelativePrefix(matchedText)) {
                        // A match containing nextPrefix keeps the day offset of 1; any other
                        // prefixed match gets 0.
                        if (!matchedText.toLowerCase(locale).contains(nextPrefix)) {
                            i = 0;
                        }
                        arrayList.add(createRelativeDayMatch(stripRelativePrefix(matchedText), simpleDateFormat, i, patternMatcher));
                        break;
                    }
                    // The format, not the matched text, decides between the date and time-only
                    // branches.
                    if (dateFieldMatcher.reset(masterHour).find()) {
                        Date parsedDate = simpleDateFormat.parse(matchedText);
                        Calendar calendarObject = Calendar.getInstance();
                        calendarObject.setTime(parsedDate);
                        // Without a year in the format the parse keeps its default year, so
                        // today's year is put in and a month and day already past move to next
                        // year. E.g. on 10 June, "05/03" read as MM/dd is 3 May, earlier, so it
                        // goes to next year; "06/10" is today and stays this year.
                        if (!yearMatcher.reset(masterHour).find()) {
                            calendarObject.set(1, Calendar.getInstance().get(1));
                            Calendar currentDate = Calendar.getInstance();
                            if (calendarObject.get(2) < currentDate.get(2) || (calendarObject.get(2) == currentDate.get(2) && calendarObject.get(5) < currentDate.get(5))) {
                                calendarObject.add(1, 1);
                            }
                        }
                        arrayList.add(createDateMatch(calendarObject.getTimeInMillis(), masterHour, patternMatcher));
                    } else {
                        // A time of day that has already passed today is taken for tomorrow.
                        Calendar currentTimestamp = Calendar.getInstance();
                        Calendar parsedTime = Calendar.getInstance();
                        parsedTime.setTime(simpleDateFormat.parse(matchedText));
                        // At 14:30, "16:00" and "14:30" get offset 0 (today), while "14:29" and
                        // "09:00" keep offset 1 (tomorrow).
                        if (parsedTime.get(11) >= currentTimestamp.get(11)
                                && (parsedTime.get(11) != currentTimestamp.get(11) || parsedTime.get(12) >= currentTimestamp.get(12))) {
                            i = 0;
                        }
                        arrayList.add(createRelativeDayMatch(matchedText, simpleDateFormat, i, patternMatcher));
                    }
                } catch (ParseException e) {
                    // A failed parse drops only this hit; the loop goes on with the matcher's next
                    // find.
                    UiLog.warn("CalendarManager", "determineDateFormat", "ParseException: " + e);
                }
            }
        }
        return arrayList;
    }

    @NonNull
    public static DateMatch createDateMatch(long timeInMillis, @NonNull String _format, @NonNull Matcher _matcher) {
        return new DateMatch(_matcher.group(), _matcher.start(), _matcher.end(), timeInMillis, !hourMatcher.reset(_format).find());
    }

    @NonNull
    public static DateMatch createDayOffsetMatch(int offset, @NonNull Matcher _matcher) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(1, Calendar.getInstance().get(1));
        currentDate.set(2, Calendar.getInstance().get(2));
        currentDate.set(5, Calendar.getInstance().get(5));
        currentDate.add(5, offset);
        return new DateMatch(_matcher.group(), _matcher.start(), _matcher.end(), currentDate.getTimeInMillis(), false);
    }

    @NonNull
    public static DateMatch createRelativeDayMatch(@NonNull String _dateString, @NonNull SimpleDateFormat sdf, int offset, @NonNull Matcher _matcher) throws ParseException {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(sdf.parse(_dateString));
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
        currentDate.set(1, Calendar.getInstance().get(1));
        currentDate.set(2, Calendar.getInstance().get(2));
        currentDate.set(5, Calendar.getInstance().get(5));
        currentDate.add(5, offset);
        return new DateMatch(_matcher.group(), _matcher.start(), _matcher.end(), currentDate.getTimeInMillis(), false);
    }

    @NonNull
    public static String stripRelativePrefix(final @NonNull String string) {
        if (string.toLowerCase(locale).contains(nextPrefix)) {
            return string.toLowerCase(locale).substring(nextPrefix.length() + 1);
        }
        return string.toLowerCase(locale).substring(thisPrefix.length() + 1);
    }

    /**
     * Looks for either prefix anywhere in the lower-cased text, not only at its start.
     */
    public static boolean hasRelativePrefix(final @NonNull String string) {
        return string.toLowerCase(locale).contains(nextPrefix) || string.toLowerCase(locale).contains(thisPrefix);
    }
    
    /**
     * A false return from safeStartActivity and a SecurityException end in the same toast; success
     * shows nothing.
     */
    public static void launchCalendarIntent(final @NonNull Activity activity, final @NonNull Intent intent) {
        try {
            if (!AppUtils.safeStartActivity(activity, intent)) {
                UiLog.warn("CalendarManager", "launchCalendarIntent", "No application to handle intent. " + intent);
                Toast.makeText(activity, R.string.no_calendar_app_error_msg, Toast.LENGTH_LONG).show();
            }
        } catch (SecurityException e) {
            UiLog.error("CalendarManager", "launchCalendarIntent", "Exception caught: " + e.getMessage());
            Toast.makeText(activity, R.string.no_calendar_app_error_msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Words must be set before the patterns that embed them, and entries are put in the order
     * findDates will search them.
     */
    public static void initPatterns() {
        locale = ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale();
        boolean debug = WmcApplication.debugMode;
        nextPrefix = COMLibApp.getContext().getString(R.string.prefix_next).toLowerCase(locale);
        thisPrefix = COMLibApp.getContext().getString(R.string.prefix_this).toLowerCase(locale);
        todayWord = COMLibApp.getContext().getString(R.string.today).toLowerCase(locale);
        tomorrowWord = COMLibApp.getContext().getString(R.string.tomorrow).toLowerCase(locale);
        atWord = COMLibApp.getContext().getString(R.string.calendar_at);
        StringBuilder _sb = new StringBuilder();
        quotedAtWord = _sb.append("'").append(atWord).append("'").toString();

        // Clearing first matters: Matcher keys compare by identity, so a refresh without it would
        // leave the old locale's entries beside the new ones.
        patternFormats.clear();
        // Bare hours with an h or 時 suffix map to time-only formats, so findDates resolves them to
        // today or tomorrow.
        patternFormats.put(Pattern.compile("\\p{N}{1,2}h").matcher(""), "HH'h'");
        patternFormats.put(Pattern.compile("\\p{N}{1,2}時").matcher(""), "HH時");
        // Each putMatchers call passes two regex and format pairs together with patternFormats.
        PatternMatcherUtil.putMatchers("\\p{N}{4}年\\p{N}{1,2}月\\p{N}{1,2}日", "", patternFormats, "yyyy年MM月dd日", "\\p{N}{4}/\\p{N}{1,2}/\\p{N}{1,2}", "", "yyyy/MM/dd");
        PatternMatcherUtil.putMatchers("\\p{N}{1,2}/\\p{N}{1,2}/\\p{N}{4}", "", patternFormats, "dd/MM/yyyy", "\\p{N}{1,2}/\\p{N}{1,2}/\\p{N}{2}", "", "dd/MM/yy");
        PatternMatcherUtil.putMatchers("(?<!\\p{N})\\p{N}{1,2}-\\p{N}{1,2}-\\p{N}{4}(?!\\p{N})", "", patternFormats, "dd-MM-yyyy", "(?<!\\p{N})\\p{N}{1,2}-\\p{N}{1,2}-\\p{N}{2}(?!\\p{N})", "", "dd-MM-yy");
        PatternMatcherUtil.putMatchers("\\p{N}{1,2}日\\p{N}{1,2}月\\p{N}{4}年", "", patternFormats, "dd日MM月yyyy年", "(?<!\\p{N})\\p{N}{4}-\\p{N}{1,2}-\\p{N}{1,2}(?!\\p{N})", "", "yyyy-MM-dd");

        // Full dates with a time in 時/分 or colon form; both the ASCII and the full-width colon are
        // accepted.
        PatternMatcherUtil.putMatchers("\\p{N}{4}年\\p{N}{1,2}月\\p{N}{1,2}日\\p{Z}\\p{N}{2}時\\p{N}{2}分", "", patternFormats, "yyyy年MM月dd日 HH時mm分", "\\p{N}{4}年\\p{N}{1,2}月\\p{N}{1,2}日\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "", "yyyy年MM月dd日 HH:mm");
        PatternMatcherUtil.putMatchers("\\p{N}{4}/\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "", patternFormats, "yyyy/MM/dd HH:mm", "\\p{N}{4}/\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}\\p{N}{2}時\\p{N}{2}分", "", "yyyy/MM/dd HH時mm分");
        PatternMatcherUtil.putMatchers("\\p{N}{1,2}月\\p{N}{1,2}日\\p{Z}\\p{N}{2}時\\p{N}{2}分", "", patternFormats, "MM月dd日 HH時mm分", "\\p{N}{1,2}月\\p{N}{1,2}日\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "", "MM月dd日 HH:mm");
        PatternMatcherUtil.putMatchers("\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}\\p{N}{2}時\\p{N}{2}分", "", patternFormats, "MM/dd HH時mm分", "\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "", "MM/dd HH:mm");
        PatternMatcherUtil.putMatchers("\\p{N}{4}年\\p{N}{1,2}月\\p{N}{1,2}日\\p{Z}\\p{N}{2}時", "", patternFormats, "yyyy年MM月dd日 HH時", "\\p{N}{4}/\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}\\p{N}{2}", "", "yyyy/MM/dd HH");
        PatternMatcherUtil.putMatchers("\\p{N}{4}/\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}\\p{N}{2}h", "", patternFormats, "yyyy/MM/dd HH'h'", "\\p{N}{1,2}月\\p{N}{1,2}日\\p{Z}\\p{N}{2}時", "", "MM月dd日 HH時");
        PatternMatcherUtil.putMatchers("\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}\\p{N}{2}", "", patternFormats, "MM/dd HH", "\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}\\p{N}{2}h", "", "MM/dd HH'h'");
        PatternMatcherUtil.putMatchers("(?<!\\p{N})\\p{N}{1,2}-\\p{N}{1,2}\\p{Z}\\p{N}{2}(?!\\p{N})", "", patternFormats, "MM-dd HH", "\\p{N}{1,2}-\\p{N}{1,2}\\p{Z}\\p{N}{2}h", "", "MM-dd HH'h'");
        // "yyyy-D" reads a year and a day of the year, so the second part is an ordinal day of up
        // to three digits; the lookarounds stop it matching inside longer digit runs.
        PatternMatcherUtil.putMatchers("(?<!\\p{N})\\p{N}{4}-\\p{N}{1,3}(?!\\p{N})", "", patternFormats, "yyyy-D", "\\p{N}{4}-\\p{N}{1,2}-\\p{N}{1,2}T\\p{N}{1,2}[:：]\\p{N}{1,2}[:：]\\p{N}{1,2}.\\p{N}{1,2}[:：]\\p{N}{1,2}", "", "yyyy-MM-dd'T'HH:mm:ssZ");
        PatternMatcherUtil.putMatchers("\\p{N}{4}\\p{N}{1,2}\\p{N}{1,2}T\\p{N}{1,2}\\p{N}{1,2}\\p{N}{1,2}.\\p{N}{1,2}[:：]\\p{N}{1,2}", "", patternFormats, "yyyyMMdd'T'HHmmssZ", "\\p{N}{1,2}月\\p{N}{1,2}日", "", "MM月dd日");

        // Two-digit-year variants; for yy, SimpleDateFormat chooses the century itself.
        PatternMatcherUtil.putMatchers("\\p{N}{2}年\\p{N}{2}月\\p{N}{2}日\\p{Z}\\p{N}{2}時\\p{N}{2}分", "", patternFormats, "yy年MM月dd日 HH時mm分", "\\p{N}{2}年\\p{N}{2}月\\p{N}{2}日\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "", "yy年MM月dd日 HH:mm");
        PatternMatcherUtil.putMatchers("\\p{N}{2}/\\p{N}{2}/\\p{N}{2}\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "", patternFormats, "yy/MM/dd HH:mm", "\\p{N}{2}/\\p{N}{2}/\\p{N}{2}\\p{Z}\\p{N}{2}時\\p{N}{2}分", "", "yy/MM/dd HH時mm分");
        PatternMatcherUtil.putMatchers("\\p{N}{2}年\\p{N}{2}月\\p{N}{2}日\\p{Z}\\p{N}{2}時", "", patternFormats, "yy年MM月dd日 HH時", "\\p{N}{2}/\\p{N}{2}/\\p{N}{2}\\p{Z}\\p{N}{2}", "", "yy/MM/dd HH");
        PatternMatcherUtil.putMatchers("\\p{N}{2}/\\p{N}{2}/\\p{N}{2}\\p{Z}\\p{N}{2}h", "", patternFormats, "yy/MM/dd HH'h'", "\\p{N}{2}年\\p{N}{2}月\\p{N}{2}日", "", "yy年MM月dd日");
        PatternMatcherUtil.putMatchers("\\p{N}{2}/\\p{N}{2}/\\p{N}{2}", "", patternFormats, "yy/MM/dd", "\\p{N}{1,2}[:：]\\p{N}{2}", "", "HH:mm");
        // Times written with an h or 時 between hour and minutes.
        patternFormats.put(Pattern.compile("\\p{N}{1,2}h\\p{N}{2}").matcher(""), "HH'h'mm");
        patternFormats.put(Pattern.compile("\\p{N}{1,2}時\\p{N}{2}分").matcher(""), "HH時mm分");
        // Case-insensitive alternation of the two prefixes; the resource strings go into the regex
        // unquoted, so any regex metacharacters in them take effect.
        String _pattern = new StringBuilder().append("(?i)(").append(thisPrefix).append("|").append(nextPrefix).append(")").toString();
        // Prefixed times map to time-only formats; findDates catches them in its prefix branch and
        // strips the prefix before parsing.
        patternFormats.put(Pattern.compile(_pattern + "\\p{Z}\\p{N}{1,2}[:：]\\p{N}{2}").matcher(""), "HH:mm");
        patternFormats.put(PatternBuilder.build(new StringBuilder(), _pattern, "\\p{Z}\\p{N}{1,2}時\\p{N}{2}分", ""), "HH時mm分");
        patternFormats.put(Pattern.compile(_pattern + "\\p{Z}\\p{N}{1,2}").matcher(""), "HH");
        patternFormats.put(Pattern.compile(_pattern + "\\p{Z}\\p{N}{1,2}h").matcher(""), "HH'h'");
        patternFormats.put(PatternBuilder.build(new StringBuilder(), _pattern, "\\p{Z}\\p{N}{1,2}h\\p{N}{2}", ""), "HH'h'mm");
        patternFormats.put(Pattern.compile(_pattern + "\\p{Z}\\p{N}{1,2}時").matcher(""), "HH時");
        // The only entry with an empty format, which findDates treats as the today/tomorrow case.
        patternFormats.put(PatternBuilder.build(new StringBuilder().append("(?i)(").append(tomorrowWord).append("|"), todayWord, ")", ""), "");
        StringBuilder builder = new StringBuilder();
        // From here each chain passes the previous matcher, with a format built from a date part,
        // quotedAtWord and a time part, to FormatPatternStore.putFormat along with patternFormats;
        // the builder it returns is extended with the next regex start and compiled by
        // PatternBuilder.build. Only the last link of a chain is added by a direct put.
        Matcher one2MinuteMatcher = PatternBuilder.build(builder.append("\\p{N}{4}/\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "");
        StringBuilder minuteFormatBuilder = new StringBuilder();
        Matcher one2HourMatcher = PatternBuilder.build(FormatPatternStore.putFormat(minuteFormatBuilder.append("yyyy/MM/dd "), quotedAtWord, " HH:mm", patternFormats, one2MinuteMatcher).append("\\p{N}{4}/\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}", "");
        StringBuilder _hourFormat = new StringBuilder();
        Matcher oneD2Matcher = PatternBuilder.build(FormatPatternStore.putFormat(_hourFormat.append("yyyy/MM/dd "), quotedAtWord, " HH", patternFormats, one2HourMatcher).append("\\p{N}{4}/\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h", "");
        StringBuilder hSuffixFormatBuilder = new StringBuilder();
        // Last link of the full-date chain: year/month/day, the at-word and an h-separated time
        // with minutes.
        patternFormats.put(PatternBuilder.build(FormatPatternStore.putFormat(hSuffixFormatBuilder.append("yyyy/MM/dd "), quotedAtWord, " HH'h'", patternFormats, oneD2Matcher).append("\\p{N}{4}/\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h\\p{N}{2}", ""), new StringBuilder().append("yyyy/MM/dd ").append(quotedAtWord).append(" HH'h'mm").toString());

        // The cast throws ClassCastException if the platform returns another DateFormat subclass;
        // toPattern gives the device's short date pattern.
        SimpleDateFormat _dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(COMLibApp.getContext());
        // Ambiguous "n/n" and "n-n" dates follow the device's short date pattern. A pattern
        // starting with a day field, "dd/MM/yyyy" or "d/M/yy", reads "03/04" as 3 April, while
        // any other pattern reads it as 4 March.
        if (_dateFormat.toPattern().startsWith("d")) {
            // Day-first forms; the lookarounds on the dash form keep it from matching inside
            // longer digit runs.
            patternFormats.put(Pattern.compile("\\p{N}{1,2}/\\p{N}{1,2}").matcher(""), "dd/MM");
            patternFormats.put(Pattern.compile("(?<!\\p{N})\\p{N}{1,2}-\\p{N}{1,2}(?!\\p{N})").matcher(""), "dd-MM");
            
            // Same at-word chain as above, run once for n/n dates and once for n-n dates, with
            // day-first formats.
            Matcher _d2Matcher = PatternBuilder.build(new StringBuilder().append("\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "");
            Matcher d2HourMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("dd/MM "), quotedAtWord, " HH:mm", patternFormats, _d2Matcher).append("\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}", "");
            Matcher d2HrMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("dd/MM "), quotedAtWord, " HH", patternFormats, d2HourMatcher).append("\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h", "");
            Matcher dmSecondMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("dd/MM "), quotedAtWord, " HH'h'", patternFormats, d2HrMatcher).append("\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h\\p{N}{2}", "");
            Matcher builderMinuteMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("dd/MM "), quotedAtWord, " HH'h'mm", patternFormats, dmSecondMatcher).append("\\p{N}{1,2}-\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "");
            Matcher builderHourMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("dd-MM "), quotedAtWord, " HH:mm", patternFormats, builderMinuteMatcher).append("\\p{N}{1,2}-\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}", "");
            Matcher builderHrMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("dd-MM "), quotedAtWord, " HH", patternFormats, builderHourMatcher).append("\\p{N}{1,2}-\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h", "");
            patternFormats.put(PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("dd-MM "), quotedAtWord, " HH'h'", patternFormats, builderHrMatcher).append("\\p{N}{1,2}-\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h\\p{N}{2}", ""), new StringBuilder().append("dd-MM ").append(quotedAtWord).append(" HH'h'mm").toString());
        } else {
            // Month-first counterpart of the branch above; only the field order in the formats
            // differs.
            patternFormats.put(Pattern.compile("\\p{N}{1,2}/\\p{N}{1,2}").matcher(""), "MM/dd");
            patternFormats.put(Pattern.compile("(?<!\\p{N})\\p{N}{1,2}-\\p{N}{1,2}(?!\\p{N})").matcher(""), "MM-dd");
            
            Matcher _d2Matcher = PatternBuilder.build(new StringBuilder().append("\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "");
            Matcher d2HourMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("MM/dd "), quotedAtWord, " HH:mm", patternFormats, _d2Matcher).append("\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}", "");
            Matcher d2HrMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("MM/dd "), quotedAtWord, " HH", patternFormats, d2HourMatcher).append("\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h", "");
            Matcher dmSecondMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("MM/dd "), quotedAtWord, " HH'h'", patternFormats, d2HrMatcher).append("\\p{N}{1,2}/\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h\\p{N}{2}", "");
            Matcher builderMinuteMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("MM/dd "), quotedAtWord, " HH'h'mm", patternFormats, dmSecondMatcher).append("\\p{N}{1,2}-\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "");
            Matcher builderHourMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("MM-dd "), quotedAtWord, " HH:mm", patternFormats, builderMinuteMatcher).append("\\p{N}{1,2}-\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}", "");
            Matcher builderHrMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("MM-dd "), quotedAtWord, " HH", patternFormats, builderHourMatcher).append("\\p{N}{1,2}-\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h", "");
            patternFormats.put(PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("MM-dd "), quotedAtWord, " HH'h'", patternFormats, builderHrMatcher).append("\\p{N}{1,2}-\\p{N}{1,2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h\\p{N}{2}", ""), new StringBuilder().append("MM-dd ").append(quotedAtWord).append(" HH'h'mm").toString());
        }
        StringBuilder _builder = new StringBuilder();
        // Two-digit-year dates with the at-word close the table; the chain runs colon time, bare
        // hour, h hour, then h with minutes, like the chains above.
        Matcher minuteMatcher = PatternBuilder.build(_builder.append("\\p{N}{2}/\\p{N}{2}/\\p{N}{2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}[:：]\\p{N}{2}", "");
        // This local hourMatcher shadows the static field of the same name within this method.
        Matcher hourMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("yy/MM/dd "), quotedAtWord, " HH:mm", patternFormats, minuteMatcher).append("\\p{N}{2}/\\p{N}{2}/\\p{N}{2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}", "");
        Matcher shortYearHSuffixMatcher = PatternBuilder.build(FormatPatternStore.putFormat(new StringBuilder().append("yy/MM/dd "), quotedAtWord, " HH", patternFormats, hourMatcher).append("\\p{N}{2}/\\p{N}{2}/\\p{N}{2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h", "");
        
        StringBuilder shortYearFormatBuilder = new StringBuilder();
        // Final entry, so findDates tries it last.
        patternFormats.put(PatternBuilder.build(FormatPatternStore.putFormat(shortYearFormatBuilder.append("yy/MM/dd "), quotedAtWord, " HH'h'", patternFormats, shortYearHSuffixMatcher).append("\\p{N}{2}/\\p{N}{2}/\\p{N}{2}\\p{Z}"), atWord, "\\p{Z}\\p{N}{2}h\\p{N}{2}", ""), new StringBuilder().append("yy/MM/dd ").append(quotedAtWord).append(" HH'h'mm").toString());
    }
}
