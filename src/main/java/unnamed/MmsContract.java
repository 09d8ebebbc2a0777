package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MmsContract implements BaseColumns {

   public static final Uri baseUri = Uri.parse("content://mms");

   /**
    * Matches a display name, bare or in double quotes, then an address in angle brackets; group 2
    * is the bracketed address.
    */
   public static final Pattern nameAddressPattern =
         Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");

   static {
      // Results of these calls are not kept.
      Uri.withAppendedPath(baseUri, "report-request");
      Pattern.compile("\\s*\"([^\"]*)\"\\s*");
   }

   /**
    * Rate
    */
   public static final class Rate {

      /**
       * The {@code content://} style URL for this table.
       */
      public static final Uri rateUri = Uri.withAppendedPath(baseUri, "rate");
   }

   /**
    * Report status provider.
    */
   public static final Uri reportStatusUri = Uri.withAppendedPath(baseUri, "report-status");

   /**
    * INBOX.
    */
   public static final class Inbox implements BaseColumns {

      /**
       * The {@code content://} style URL for this table.
       */
      public static final Uri inboxUri = Uri.parse("content://mms/inbox");

   }

   /**
    * Sent.
    */
   public static final class Sent implements BaseColumns {

      /**
       * The {@code content://} style URL for this table.
       */
      public static final Uri sentUri = Uri.parse("content://mms/sent");

   }

   /**
    * Drafts.
    */
   public static final class Drafts implements BaseColumns {

      /**
       * The {@code content://} style URL for this table.
       */
      public static final Uri draftsUri = Uri.parse("content://mms/drafts");

   }

   /**
    * Outbox.
    */
   public static final class Outbox implements BaseColumns {

      /**
       * The {@code content://} style URL for this table.
       */
      public static final Uri outboxUri = Uri.parse("content://mms/outbox");
   }

   /**
    * Null or empty input returns false before any pattern runs.
    */
   public static boolean isValidEmail(String email) {
      if (TextUtils.isEmpty(email)) {
         return false;
      }

      String address = null;
      Matcher match = nameAddressPattern.matcher(email);
      // matches() needs the whole string to fit; surrounding whitespace is allowed by the leading
      // and trailing \s*.
      if (match.matches()) {
         address = match.group(2);
      } else {
         // Without the name-and-brackets form the whole string is checked, so a bare address works
         // too.
         address = email;
      }

      // Only the extracted address must fully match Patterns.EMAIL_ADDRESS; the display name is
      // never checked.
      return Patterns.EMAIL_ADDRESS.matcher(address).matches();
   }

}
