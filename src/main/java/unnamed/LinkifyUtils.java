/*
 * Finds links in message text and turns them into clickable spans. gatherLinks collects web links,
 * existing URLSpans, dates, emails, phone numbers and street addresses by bits of a mask, and
 * removeOverlappingLinks sorts them with linkComparator and drops overlaps. extractLinks does the
 * same for web and email links only. applyLink is the only method that sets a span: it checks
 * bounds, lets a ChatTextCallback veto the span or take the click, and colours it from a
 * colour-state list. addLinks, addLinksToView and addPatternLinks each pass their links through
 * applyLink.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;

import com.dortatra.wcl.COMLibApp;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.locale.CalendarDateDetector;

public final class LinkifyUtils {
   /**
    * Index 0 of each scheme array is the prefix addSchemeIfMissing adds when the text starts with
    * none of the entries.
    */
   public static final String[] httpSchemes = new String[]{"http://", "https://", "rtsp://"};
   public static final String[] mailtoSchemes = new String[]{"mailto:"};
   public static final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
   /**
    * State set used in applyLink to read the pressed colour; a list without an entry for it yields
    * 0.
    */
   public static final int[] pressedState = new int[]{16842919};
   public static final Comparator<UrlSpan> linkComparator = new Comparator<UrlSpan>() {
      // earlier start first; for the same start the longer link first
      @Override
      public int compare(UrlSpan a, UrlSpan b) {
         if (a.start < b.start) {
            return -1;
         } else if (a.start > b.start) {
            return 1;
         } else if (a.end < b.end) {
            return 1;
         } else {
            return a.end > b.end ? -1 : 0;
         }
      }

      @Override
      public boolean equals(Object obj) {
         return false;
      }
   };

   /**
    * Sets the shared ClickSpanMovementMethod only when the view does not already use one and
    * linksClickable is on; otherwise the view is left as it is.
    */
   public static void ensureLinkMovement(@NonNull TextView textView) {
      if (!(textView.getMovementMethod() instanceof ClickSpanMovementMethod)) {
         if (!textView.getLinksClickable()) {
            return;
         }

         textView.setMovementMethod(ClickSpanMovementMethod.getInstance());
      }

   }

   /**
    * Marks each match of matcher with a link without underline. Old LinkSpan and SpanWatcher spans
    * are stripped first, so a second call replaces earlier links instead of adding to them.
    * Returns false when no match is found.
    */
   public static boolean addPatternLinks(@NonNull Spannable text, @NonNull Matcher matcher, @NonNull ChatTextCallback callback, @ColorRes int colorResId) {
      removeLinkSpans(text);
      ArrayList<UrlSpan> links = new ArrayList();
      matcher.reset(text);

      while(matcher.find()) {
         LinkMatch link = new LinkMatch(matcher.group(), matcher.start(), matcher.end());
         links.add(link);
      }

      removeOverlappingLinks(links);
      if (links.size() == 0) {
         return false;
      } else {
         for (UrlSpan url : links) {
            applyLink(url, false, text, callback, colorResId);
         }

         return true;
      }
   }

   /**
    * Nothing is set, and a warning is logged, when the text is empty or an end lies past its
    * length, e.g. a link 8..12 in text of length 10. A non-null callback whose filterSpan returns
    * false also stops it, without a log.
    */
   public static void applyLink(@NonNull UrlSpan link
           , boolean allowUnderline, @NonNull Spannable spannable, @Nullable ChatTextCallback callback, @ColorRes int colorResId) {
      int length = spannable.length();
      if (length <= 0) {
         UiLog.warn("WMCLinkify", "applyLink", "Invalid text length");
      } else {
         int start = link.start;
         int end = link.end;
         if (start <= length && end <= length) {
            if (callback != null && !callback.filterSpan(spannable, start, end)) {
               return;
            }

            boolean debugMode = WmcApplication.debugMode;
            ColorStateList colorStateListOfLinks = ContextCompat.getColorStateList(COMLibApp.getContext(), colorResId);
            int color = colorStateListOfLinks.getDefaultColor();
            int colorPressed = colorStateListOfLinks.getColorForState(pressedState, 0);
            LinkSpan clickableSpan = new LinkSpan(link.url, allowUnderline, color, colorPressed) {
               @Override
               public void onClick(View widget) {
                  // The callback sees the click first; the span's own handling runs only when
                  // there is no callback or onViewAction returns false.
                  if (callback == null || !callback.onViewAction(widget, link)) {
                     super.onClick(widget);
                  }

               }
            };
            spannable.setSpan(clickableSpan, start, end, 16711713);
         } else {
            UiLog.warn("WMCLinkify", "applyLink", "link span out of bounds: text " + spannable + " length " + length + ", span start " + start + ", span end " + end);
         }
      }
   }

   @UiThread
   public static void addLinksToView(@NonNull TextView textView
           , @NonNull List<UrlSpan> links, @Nullable ChatTextCallback callback, @ColorRes int colorResId) {
      CharSequence viewText = textView.getText();
      // Text that is not Spannable is copied into a new SpannableString, so the spans reach the
      // view only through the setText call at the end.
      Spannable text = viewText instanceof Spannable ?
              (Spannable)viewText :
              SpannableString.valueOf(viewText);
      Iterator<UrlSpan> iterator = links.iterator();

      while(iterator.hasNext()) {
         UrlSpan link = iterator.next();
         applyLink(link, true, text, callback, colorResId);
      }

      ensureLinkMovement(textView);
      textView.setText(text);
   }

   /**
    * The text with its links (the kinds of linkifyMask, see gatherLinks) as clickable spans in the
    * given colour; the text itself is left as it is.
    */
   @NonNull
   public static CharSequence addLinks(@NonNull CharSequence message, int linkifyMask, @ColorRes int colorResId
           , @Nullable ChatTextCallback callback) {
      Spannable text = SpannableString.valueOf(message);
      for (UrlSpan link : gatherLinks(text, linkifyMask)) {
         applyLink(link, true, text, callback, colorResId);
      }
      return text;
   }

   /**
    * Removes each LinkSpan, then each SpanWatcher, over the whole text, walking each array from
    * its last element.
    */
   public static void removeLinkSpans(@NonNull Spannable s) {
      LinkSpan[] existingSpans = s.getSpans(0, s.length(), LinkSpan.class);
      int i = existingSpans.length;

      while(true) {
         --i;
         if (i < 0) {
            SpanWatcher[] watchers = s.getSpans(0, s.length(), SpanWatcher.class);
            int x = watchers.length;

            while(true) {
               --x;
               if (x < 0) {
                  return;
               }

               SpanWatcher watcher = watchers[x];
               s.removeSpan(watcher);
            }
         }

         s.removeSpan(existingSpans[i]);
      }
   }

   /**
    * Adds a mailto: link per email match. An empty match logs an error and ends the scan, so later
    * addresses in the text get no link.
    */
   public static void gatherEmailLinks(@NonNull List<UrlSpan> links, @NonNull CharSequence message) {
      Matcher matcher = emailPattern.matcher(message);

      while(matcher.find()) {
         String email = matcher.group(0);
         if (TextUtils.isEmpty(email)) {
            UiLog.error("WMCLinkify", "gatherEmailLinks", "Invalid email! Text=" + matcher.toString());
            break;
         }

         String emailUrl = addSchemeIfMissing(email, mailtoSchemes);
         ParcelableSpec link = new ParcelableSpec(emailUrl, matcher.start(), matcher.end());
         links.add(link);
      }

   }

   /**
    * Each link keeps the matched text and the URL with a scheme added. A '/' just after a match is
    * taken in, so a match 4..9 with '/' at 9 becomes 4..10. A match right after '@' is skipped,
    * and the start != 0 test keeps that check inside the text.
    */
   public static void gatherWebLinks(@NonNull List<UrlSpan> links, @NonNull CharSequence message) {
      Matcher matcher = PatternsCompat.AUTOLINK_WEB_URL.matcher(message);

      while(true) {
         while(true) {
            int start;
            int end;
            do {
               if (!matcher.find()) {
                  return;
               }

               start = matcher.start();
               end = matcher.end();
               if (message.length() > end && message.charAt(end) == '/') {
                  ++end;
               }
            } while(start != 0 && message.charAt(start - 1) == '@');

            String url = message.subSequence(start, end).toString();
            String modifiedUrl = addSchemeIfMissing(url, httpSchemes);
            LinkMatch link = new LinkMatch(url, modifiedUrl, start, end);
            links.add(link);
         }
      }
   }

   /**
    * Gathers kinds in a fixed order by mask bit, tested with Bits.intersects: 2 web links and
    * existing URLSpans, 32 dates, 4 emails, 8 phone numbers, 16 street addresses. The order
    * matters because dates are checked only against links found before them. Overlaps are pruned
    * once at the end.
    */
   @NonNull
   public static List<UrlSpan> gatherLinks(@NonNull Spannable text, int linkifyMask) {
      ArrayList<UrlSpan> links = new ArrayList();
      if (Bits.intersects((long)linkifyMask, 2L)) {
         gatherWebLinks(links, text);

         // Each URLSpan already on the text is taken off and re-added as a plain link over the
         // same range, so it goes through the same pruning and span creation.
         for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            text.removeSpan(span);
            LinkMatch link = new LinkMatch(span.getURL(), s, e);
            links.add(link);
         }
      }

      if (Bits.intersects((long)linkifyMask, 32L)) {
         ArrayList<DateMatch> dates = (ArrayList) CalendarDateDetector.findDates(text);
         if (!dates.isEmpty()) {
            Iterator<DateMatch> dateIterator = dates.iterator();

            while(dateIterator.hasNext()) {
               DateMatch dmlink = dateIterator.next();
               boolean add = true;

               // a date is skipped when it overlaps a link found before
               for (UrlSpan urlSpan : links) {
                  // These catch a link covering the date, one starting inside it and ending past
                  // it, and one starting before it and ending inside it. A link strictly inside
                  // the date passes none of them, so the date is added and the final pruning
                  // decides: link 5..10 against date 0..20 ends with only the date.
                  boolean overlapCondition1 = urlSpan.start <= dmlink.start && urlSpan.end >= dmlink.end;
                  boolean overlapCondition2 = urlSpan.start > dmlink.start && urlSpan.end > dmlink.end && dmlink.end > urlSpan.start;
                  boolean overlapCondition3 = urlSpan.start < dmlink.start && urlSpan.end < dmlink.end && dmlink.start < urlSpan.end;
                  boolean linksOverlap = overlapCondition1 || overlapCondition2 || overlapCondition3;
                  if (linksOverlap) {
                     add = false;
                     break;
                  }
               }

               if (add) {
                  links.add(dmlink);
               }
            }
         }
      }

      if (Bits.intersects((long)linkifyMask, 4L)) {
         gatherEmailLinks(links, text);
      }

      if (Bits.intersects((long)linkifyMask, 8L)) {
         PhoneNumberMatcher matcher = new PhoneNumberMatcher(text, 2147483647);

         while(matcher.hasNext()) {
            PhoneNumberMatch phoneNumberMatch = matcher.next();
            PhoneNumberSpan link = new PhoneNumberSpan(phoneNumberMatch.rawText, phoneNumberMatch.number, phoneNumberMatch.start, phoneNumberMatch.end());
            links.add(link);
         }
      }

      if (Bits.intersects((long)linkifyMask, 16L)) {
         String unencodedString = text.toString();
         // offset is where the remaining string starts in the full text, and each pass drops
         // everything up to the found address's end. For example, an address at 3..7 gives link
         // 3..7 and offset 7, and one found next at 2..5 of the rest becomes 9..12.
         int offset = 0;

         while(true) {
            String address = WebView.findAddress(unencodedString);
            if (address == null) {
               break;
            }

            int start = unencodedString.indexOf(address);
            if (start < 0) {
               break;
            }

            int end = start + address.length();
            int linkStart = offset + start;
            offset += end;
            unencodedString = unencodedString.substring(end);

            try {
               // The address goes URL-encoded into a geo: query; if encoding throws, only that
               // address is skipped.
               String encodedAddress = URLEncoder.encode(address, "UTF-8");
               ParcelableRequest urlSpan = new ParcelableRequest("geo:0,0?q=" + encodedAddress, linkStart, offset);
               links.add(urlSpan);
            } catch (UnsupportedEncodingException e) {
            }
         }
      }

      removeOverlappingLinks(links);
      return links;
   }

   @NonNull
   public static List<LinkMatch> extractLinks(@NonNull CharSequence message) {
      ArrayList<UrlSpan> allLinks = new ArrayList();
      gatherWebLinks(allLinks, message);
      gatherEmailLinks(allLinks, message);
      removeOverlappingLinks(allLinks);
      List<LinkMatch> result = new ArrayList();
      Iterator<UrlSpan> iterator = allLinks.iterator();

      while(iterator.hasNext()) {
         UrlSpan l = iterator.next();
         if (l instanceof LinkMatch) {
            result.add((LinkMatch)l);
         }
      }

      return result;
   }

   @NonNull
   public static String addSchemeIfMissing(@NonNull String text, @NonNull String[] schemes) {
      boolean hasScheme = false;

      for (String scheme : schemes) {
         if (text.regionMatches(true, 0, scheme, 0, scheme.length())) {
            hasScheme = true;
            if (!text.regionMatches(false, 0, scheme, 0, scheme.length())) {
               text = scheme + text.substring(scheme.length());
            }
            break;
         }
      }

      if (!hasScheme) {
         text = schemes[0] + text;
      }

      return text;
   }

   /**
    * Sorts allLinks in place, then compares adjacent pairs only, and after a removal it re-checks
    * the same index. For the same range, the next link is dropped unless only it has kind 32; in
    * that case the first is dropped. A next link inside the current one is dropped. For a partial
    * overlap the shorter link goes: 0..10 against 5..20 drops 0..10, while equal lengths such as
    * 0..10 and 5..15 are both kept.
    */
   public static void removeOverlappingLinks(@NonNull List<UrlSpan> allLinks) {
      CollectionUtils2.sortList(allLinks, linkComparator);
      int size = allLinks.size();
      int i = 0;

      while(i < size - 1) {
         UrlSpan link = allLinks.get(i);
         UrlSpan nextLink = allLinks.get(i + 1);
         int remove = -1;
         // After the sort, link never starts after nextLink, so this tests whether link ends past
         // nextLink's start.
         if (link.start <= nextLink.start && link.end > nextLink.start) {
            if (link.start == nextLink.start && link.end == nextLink.end) {
               remove = link.kind != 32 && nextLink.kind == 32 ? i : i + 1;
            } else if (nextLink.end > link.end) {
               int length1 = link.end - link.start;
               int length2 = nextLink.end - nextLink.start;
               if (length1 > length2) {
                  remove = i + 1;
               } else if (length1 < length2) {
                  remove = i;
               }
            } else {
               remove = i + 1;
            }

            if (remove != -1) {
               allLinks.remove(remove);
               --size;
               continue;
            }
         }

         ++i;
      }

   }

   @Retention(RetentionPolicy.SOURCE)
   public @interface LinkifyMask {
   }
}
