/*
 * Converts a Contact3 into a NABContact. buildContact copies the id, the starred and pinned flags,
 * name parts, display name, phone numbers, emails and organizations into fresh lists.
 * buildContactWithBitmap and buildContactWithStream call it first, then try to store an avatar at
 * the path from buildAvatarFilePath, and set the picture path only when storing reports success. A
 * failed or skipped store still returns the contact, just without a picture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.NABContactAddr;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

public class NabContactFactory {
   public static NABContact buildContact(Contact3 source) {
      NABContact contact = new NABContact();
      // If source.id is wider than int, this cast narrows it, and values outside the int range are
      // not kept as they are.
      contact.setId((int) source.id);
      contact.setStarred(source.starred);
      // The contact's my-profile flag is taken from source.pinned.
      contact.setIsMyProfile(source.pinned);
      String[] nameParts = ContactUtils.getContactNameParts(source);
      // Only slots 1 and 3 of the name parts are used, as first name and surname.
      contact.setFirstName(nameParts[1]);
      contact.setSurname(nameParts[3]);
      contact.setDisplayName(source.displayName);
      ArrayList<NABContactAddr> numbers = new ArrayList<>();
      for (PhoneNumber phone : source.numbers) {
         NABContactAddr addr;
         // An invalid number is logged with its value and yields a null address.
         if (!ContactUtils.isValidPhoneNumber(phone.value)) {
            UiLog.info("NABContactFactory", "makePhoneNumber", StringBuilderUtils.builderOf("Invalid phone number=").append(phone.value).toString());
            addr = null;
         } else {
            addr = NABContactAddr.makeNumberContactAddr(phone.type, phone.value, phone.customLabel);
         }
         // numbers that failed validation are left out
         if (addr == null) {
            continue;
         }
         numbers.add(addr);
      }
      contact.setNumbers(numbers);
      ArrayList<NABContactAddr> emails = new ArrayList<>();
      for (Email email : source.emails) {
         // Emails are not validated; each one becomes an address.
         emails.add(NABContactAddr.makeEmailContactAddr(email.type, email.value, email.customLabel));
      }
      contact.setEmails(emails);
      ArrayList<String> organizations = new ArrayList<>();
      for (String organization : source.organizations) {
         organizations.add(organization);
      }
      contact.setOrganizations(organizations);
      return contact;
   }

   public static NABContact buildContactWithBitmap(Contact3 source, Bitmap bitmap) {
      NABContact contact = buildContact(source);
      // With a null bitmap the result is exactly what buildContact returns.
      if (bitmap != null) {
         String filePath = ContactUtils.buildAvatarFilePath(source);
         Uri fileUri = FileConnectionProvider.INSTANCE.getUriForPath(filePath);
         boolean stored = false;
         // Without a file uri nothing is written and the picture path stays unset.
         if (fileUri == null) {
            LogHelper.logError("Failed to obtain file uri. filePath=", filePath, "BitmapUtils", "storeBitmapToFolder");
         } else {
            stored = BitmapUtils.storeBitmapToFile(bitmap, fileUri, 0, 100);
         }

         if (stored) {
            contact.setPicturePath(new FileStorePath(filePath, FileStorePath.View.ORIGINAL));
         }
      }

      return contact;
   }

   @NonNull
   public static NABContact buildContactWithStream(@NonNull Contact3 source, @Nullable InputStream stream) {
      NABContact contact = buildContact(source);
      if (stream != null) {
         String filePath = ContactUtils.buildAvatarFilePath(source);
         // The picture path is set only if saveToFile reports success; a null stream skips the
         // save entirely.
         if (FileUtils.saveToFile(new File(filePath), stream, false)) {
            contact.setPicturePath(new FileStorePath(filePath, FileStorePath.View.ORIGINAL));
         }
      }

      return contact;
   }
}
