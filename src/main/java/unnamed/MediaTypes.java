/*
 * Classifies media by file-name suffix, by MimeType fields and by the library's MediaType, and
 * converts between MimeType and MediaType. getMimeType turns a path into a MIME string through the
 * platform MimeTypeMap, then a UriUtils2 fallback table, and for video/mp4 a metadata probe of the
 * file; parseMimeType wraps that string in a MimeType. Suffix checks lower-case the name with the
 * locale from LocaleManager. Type checks compare major, minor and sub type strings, most of them
 * case-sensitively.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;

import java.util.Locale;
import java.util.Map;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class MediaTypes {
   public static MimeType TEXT_PLAIN = new MimeType("text", "plain");
   public static MimeType TEXT_PLAIN_DEFAULT = new MimeType("text", "plain");
   public static MimeType MMS_COMPOSER_JSON = new MimeType("application", "json", "mms-composer");
   public static MimeType RINGTONE = new MimeType("audio", "ringtone");

   /**
    * Looks up a single extension for the MIME string, first from the platform map and, when that
    * is empty, from UriUtils2. It then compares that extension with each candidate after
    * lower-casing both with the app locale. If no extension is found the result is false. Only one
    * extension is checked: if the map yields "jpg" for a type, the candidate "JPG" matches but
    * "jpeg" does not.
    */
   public static boolean matchesExtension(@NonNull MimeType mimeType, @NonNull String... extensions) {
      String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType.toString());
      if (TextUtils.isEmpty(extension)) {
         extension = UriUtils2.getExtensionFromMimeType(mimeType.toString(), null);
      }

      if (extension != null) {
         // unused read; it only makes sure AppUtils is initialised
         Map<Character, Character> characterMap = AppUtils.accentMap;
         String lowerCaseExtension = extension.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
         boolean matchesAnyExtension = false;

         String[] extensionToCheck = extensions;
         // Stops at the first candidate that matches; an empty candidate list gives false.
         for(String extension1 : extensionToCheck) {
            String extension2 = extension1.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
            if (lowerCaseExtension.equals(extension2)) {
               matchesAnyExtension = true;
               break;
            }
         }

         return matchesAnyExtension;
      } else {
         return false;
      }
   }

   @NonNull
   public static MediaType botSuggestionResponseType() {
      MediaType.Builder builder = new MediaType.Builder();
      builder.setMajorType("application");
      builder.setMinorType("vnd.gsma.botsuggestion.response.v1.0+json");
      return builder.build();
   }

   /**
    * Both parts must match exactly and case-sensitively; a null type gives false.
    */
   public static boolean isBotSuggestionType(@Nullable MediaType mediaType) {
      if (mediaType != null && "application".equals(mediaType.getMajortype()) && "vnd.gsma.botsuggestion.response.v1.0+json".equals(mediaType.getMinortype())) {
         return true;
      }
      return false;
   }

   public static boolean isPsdFile(String filename) {
      return AppUtils.endsWithAnyIgnoreCase(filename, new String[]{".psd"});
   }

   /**
    * True for an image suffix, for an image MIME unless the name ends in .psd, or for a video
    * suffix. A video MIME alone is not enough: "clip.bin" with video/mp4 gives false, and
    * "art.psd" with an image MIME also gives false.
    */
   public static boolean isPreviewableMedia(String filename, MimeType mimeType) {
      if (!isImageFile(filename) && (!isImageMime(mimeType) || isPsdFile(filename))) {
         if (!isVideoFile(filename)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Despite the parameter name, the argument goes through getMimeType, so its extension (and for
    * MP4 files the file itself) picks the type.
    */
   public static MimeType parseMimeType(@Nullable String mimeType) {
      String type = getMimeType(mimeType);
      return type != null ? new MimeType(type) : new MimeType();
   }

   /**
    * Resolves the type from the path's extension. It tries the platform map with the extension
    * lower-cased in Locale.ROOT, then the UriUtils2 table when the map gives nothing. Any
    * Throwable on the way is rethrown unchanged through sneakyThrow.
    */
   public static @NonNull String getMimeType(@Nullable String resourcePath) {
      try {
         String extension = UriUtils2.getResourceExtension(resourcePath);
         String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
         // An m4a mapped to audio/mpeg is dropped so the fallback table decides, whatever the
         // extension's case.
         if ("audio/mpeg".equals(mimeType) && "m4a".equalsIgnoreCase(extension)) {
            mimeType = "";
         }

         if (TextUtils.isEmpty(mimeType)) {
            mimeType = UriUtils2.getMimeTypeFromExtension2(extension.toLowerCase(Locale.ROOT));
         }

         // An MP4 container may hold only audio, so the file itself is probed; when the reported
         // MIME passes isAudioMime, it replaces video/mp4. An empty path skips the probe, while a
         // null retriever or a RuntimeException is logged. In all three cases video/mp4 stays.
         if ("video/mp4".equals(mimeType)) {
            boolean empty = TextUtils.isEmpty(resourcePath);
            String retrievedMimeType = null;
            if (!empty) {
               try {
                  MetadataRetrieverProvider provider = MetadataRetrieverProvider.INSTANCE;
                  boolean initialized = WmcApplication.initialized;
                  MediaMetadataRetriever retriever = provider.obtain(COMLibApp.getContext(), resourcePath);
                  if (retriever == null) {
                     UiLog.error("CustomMediaMetadataRetriever", "getMimeType", "Failed to retrieve metadata retriever. filePath=" + resourcePath);
                  } else {
                     String extracted = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                     retriever.release();
                     retrievedMimeType = extracted;
                  }
               } catch (RuntimeException e) {
                  UiLog.warn("CustomMediaMetadataRetriever", "getMimeType", StringBuilderUtils.builderOf("Failed trying to obtain MIME type: ").append(e.getMessage()).append(" | Path: ") .append(resourcePath).toString());
               }
            }
            // A probe result that is empty or not audio is ignored: for example, audio/mp4
            // replaces video/mp4, but video/mp4 from the probe changes nothing.
            if (!TextUtils.isEmpty(retrievedMimeType) && isAudioMime(new MimeType(retrievedMimeType))) {
               mimeType = retrievedMimeType;
            }
         }

         return TextUtils.isEmpty(mimeType) ? "*/*" : mimeType;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Null gives false. Otherwise the name, lower-cased with the app locale, must end in one of ten
    * audio suffixes, so "Song.MP3" matches. Only the name is checked, not the content.
    */
   public static boolean isAudioFile(String resourcePath) {
      if (resourcePath == null) {
         return false;
      } else {
         String resourceLowerCase = resourcePath.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
         if (!resourceLowerCase.endsWith(".mp2") && !resourceLowerCase.endsWith(".mp3") && !resourceLowerCase.endsWith(".ogg")) {
            if (!resourceLowerCase.endsWith(".flac") && !resourceLowerCase.endsWith(".aac") && !resourceLowerCase.endsWith(".wav")) {
               if (!resourceLowerCase.endsWith(".mid") && !resourceLowerCase.endsWith(".m4a") && !resourceLowerCase.endsWith(".amr")) {
                  return resourceLowerCase.endsWith(".wma");
               } else {
                  return true;
               }
            } else {
               return true;
            }
         } else {
            return true;
         }
      }
   }

   /**
    * Audio means an "audio" major type (case-sensitive) or application/ogg in any case;
    * isAudioMime applies the same rule to MimeType fields.
    */
   public static boolean isAudioType(@Nullable MediaType mediaType) {
      if (mediaType == null) {
         return false;
      } else {
         return "audio".equals(mediaType.getMajortype()) || "application".equalsIgnoreCase(mediaType.getMajortype()) && "ogg".equalsIgnoreCase(mediaType.getMinortype());
      }
   }

   public static boolean isAudioMime(@Nullable MimeType mimeType) {
      if (mimeType == null) {
         return false;
      } else {
         return "audio".equals(mimeType.majorType) || "application".equalsIgnoreCase(mimeType.majorType) && "ogg".equalsIgnoreCase(mimeType.minorType);
      }
   }

   /**
    * isVcardType rejects null first, so getSubtype is reached only for a non-null text/vcard or
    * text/x-vcard type.
    */
   public static boolean isShareChatbotType(@Nullable MediaType mediaType) {
      return isVcardType(mediaType) && "share-chatbot".equals(mediaType.getSubtype());
   }

   public static boolean isBotMessageType(@Nullable MediaType mediaType) {
      return mediaType != null && "application".equals(mediaType.getMajortype()) && "vnd.gsma.botmessage.v1.0+json".equals(mediaType.getMinortype());
   }

   public static boolean isBotSharedClientDataType(@Nullable MediaType mediaType) {
      return mediaType != null && "application".equals(mediaType.getMajortype()) && "vnd.gsma.botsharedclientdata.v1.0+json".equals(mediaType.getMinortype());
   }

   public static boolean isCodeFile(String filename) {
      return AppUtils.endsWithAnyIgnoreCase(filename, new String[]{".java", ".c", ".cpp", ".m", ".mm", ".h", ".js"});
   }

   /**
    * Uses the same suffixes as isCodeFile but goes through matchesExtension, so the result rests
    * on the single extension the MIME maps to.
    */
   public static boolean isCodeMime(@NonNull MimeType mimeType) {
      return matchesExtension(mimeType, "java", "c", "cpp", "m", "mm", "h", "js");
   }

   public static boolean isGenericBinaryType(String mimeType) {
      return "application/octet-stream".equals(mimeType) || "*/*".equals(mimeType);
   }

   /**
    * Null gives false; otherwise 24 suffixes count, checked after lower-casing with the app
    * locale. Beyond documents proper, the list takes in code files, .zip, .swf, .psd, .log and
    * .ai/.ait, so "Main.JAVA" is a document here.
    */
   public static boolean isDocumentFile(@Nullable String filename) {
      if (filename == null) {
         return false;
      } else {
         String lowerCaseFilename = filename.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
         if (!lowerCaseFilename.endsWith(".java") && !lowerCaseFilename.endsWith(".c") && !lowerCaseFilename.endsWith(".cpp") && !lowerCaseFilename.endsWith(".m") && !lowerCaseFilename.endsWith(".mm") && !lowerCaseFilename.endsWith(".h") && !lowerCaseFilename.endsWith(".js") && !lowerCaseFilename.endsWith(".zip") && !lowerCaseFilename.endsWith(".xls") && !lowerCaseFilename.endsWith(".xlsx") && !lowerCaseFilename.endsWith(".swf") && !lowerCaseFilename.endsWith(".psd") && !lowerCaseFilename.endsWith(".ppt") && !lowerCaseFilename.endsWith(".pptx") && !lowerCaseFilename.endsWith(".pdf") && !lowerCaseFilename.endsWith(".txt") && !lowerCaseFilename.endsWith(".log") && !lowerCaseFilename.endsWith(".ai") && !lowerCaseFilename.endsWith(".ait") && !lowerCaseFilename.endsWith(".html") && !lowerCaseFilename.endsWith(".xml") && !lowerCaseFilename.endsWith(".doc") && !lowerCaseFilename.endsWith(".docx") && !lowerCaseFilename.endsWith(".htm")) {
            return false;
         } else {
            return true;
         }
      }
   }

   public static boolean isGifFile(@Nullable String filename) {
      if (filename == null) {
         return false;
      } else {
         String lowerCaseFilename = filename.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
         return lowerCaseFilename.endsWith(".gif");
      }
   }

   /**
    * Case-sensitive, unlike isHtmlType below, which ignores case on both parts.
    */
   public static boolean isGifType(MediaType mediaType) {
      return mediaType != null && "image".equals(mediaType.getMajortype()) && "gif".equals(mediaType.getMinortype());
   }

   public static boolean isHtmlType(MediaType messageType) {
      return messageType != null && "text".equalsIgnoreCase(messageType.getMajortype()) && "html".equalsIgnoreCase(messageType.getMinortype());
   }

   /**
    * Null gives false. Seven suffixes always count, while .heif and .heic count only when
    * CompatUtils.isSdkAtLeast(26) holds, so "photo.HEIC" is an image there and not otherwise.
    */
   public static boolean isImageFile(String filename) {
      if (filename == null) {
         return false;
      } else {
         String lowerCaseFilename = filename.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
         if (!lowerCaseFilename.endsWith(".png") && !lowerCaseFilename.endsWith(".bmp") && !lowerCaseFilename.endsWith(".jpg") && !lowerCaseFilename.endsWith(".jpeg") && !lowerCaseFilename.endsWith(".gif") && !lowerCaseFilename.endsWith(".jfif") && !lowerCaseFilename.endsWith(".webp")) {
            if (CompatUtils.isSdkAtLeast(26)) {
               return !lowerCaseFilename.endsWith(".heif") && !lowerCaseFilename.endsWith(".heic") ? false : true;
            } else {
               return false;
            }
         } else {
            return true;
         }
      }
   }

   public static boolean isImageType(MediaType mediaType) {
      return mediaType != null && "image".equals(mediaType.getMajortype());
   }

   /**
    * isImageMime handles null first; the minor type must be exactly "png".
    */
   public static boolean isPngMime(MimeType mimeType) {
      return isImageMime(mimeType) && "png".equals(mimeType.minorType);
   }

   public static boolean isImageMime(MimeType mimeType) {
      return mimeType != null && "image".equals(mimeType.majorType);
   }

   /**
    * .jfif counts as JPEG, matching isImageFile's list.
    */
   public static boolean isJpegFile(String filename) {
      return AppUtils.endsWithAnyIgnoreCase(filename, new String[]{".jpg", ".jpeg", ".jfif"});
   }

   public static boolean isJpegMime(MimeType mimeType) {
      return isImageMime(mimeType) && "jpeg".equals(mimeType.minorType);
   }

   /**
    * Null gives false; otherwise the name must end in one of 14 video suffixes, after lower-casing
    * with the app locale. Only the name is checked, so an audio-only "a.mp4" that getMimeType
    * types as audio is still a video file here.
    */
   public static boolean isVideoFile(String filename) {
      if (filename == null) {
         return false;
      } else {
         String lowerCaseFilename = filename.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
         if (!lowerCaseFilename.endsWith(".mp4") && !lowerCaseFilename.endsWith(".avi") && !lowerCaseFilename.endsWith(".3gp") && !lowerCaseFilename.endsWith(".3gpp") && !lowerCaseFilename.endsWith(".3g2") && !lowerCaseFilename.endsWith(".mpg") && !lowerCaseFilename.endsWith(".mpeg") && !lowerCaseFilename.endsWith(".m4v") && !lowerCaseFilename.endsWith(".rmvb") && !lowerCaseFilename.endsWith(".wmv") && !lowerCaseFilename.endsWith(".mov") && !lowerCaseFilename.endsWith(".mkv") && !lowerCaseFilename.endsWith(".flv") && !lowerCaseFilename.endsWith(".webm")) {
            return false;
         } else {
            return true;
         }
      }
   }

   public static boolean isVideoType(MediaType mediaType) {
      return mediaType != null && "video".equals(mediaType.getMajortype());
   }

   public static boolean isVideoMime(MimeType mimeType) {
      return mimeType != null && "video".equals(mimeType.majorType);
   }

   /**
    * No page can show it: no type at all, or the generic binary type
    * (application/octet-stream, any type).
    */
   public static boolean isUnsupportedType(@Nullable MediaType mediaType) {
      return mediaType == null || isGenericBinaryType(mediaType.getMajortype() + "/" + mediaType.getMinortype());
   }

   /**
    * A file sent as such: an "application" major type (documents, archives and other files).
    */
   public static boolean isFileType(@Nullable MediaType mediaType) {
      // Only the major type counts, in any case, so bot messages and MMS types are file types here
      // too.
      return mediaType != null && "application".equalsIgnoreCase(mediaType.getMajortype());
   }

   /**
    * The document types isDocumentFile names by suffix: PDF, Office documents, sheets and slides,
    * plain text, HTML and XML.
    */
   public static boolean isDocumentType(@Nullable MediaType mediaType) {
      // A null type or null part gives false. Both parts are lower-cased with Locale.ROOT, so
      // "TEXT/Plain" counts. The openxmlformats prefix covers the docx, xlsx and pptx types.
      if (mediaType == null || mediaType.getMajortype() == null || mediaType.getMinortype() == null) {
         return false;
      }
      String major = mediaType.getMajortype().toLowerCase(java.util.Locale.ROOT);
      String minor = mediaType.getMinortype().toLowerCase(java.util.Locale.ROOT);
      if ("text".equals(major)) {
         return "plain".equals(minor) || "html".equals(minor) || "xml".equals(minor);
      }
      return "application".equals(major) && ("pdf".equals(minor) || "msword".equals(minor) || "xml".equals(minor)
            || "vnd.ms-excel".equals(minor) || "vnd.ms-powerpoint".equals(minor)
            || minor.startsWith("vnd.openxmlformats-officedocument."));
   }

   public static boolean isMmsType(MediaType messageType) {
      return messageType != null && "application".equals(messageType.getMajortype()) && "vnd.wap.mms-message".equals(messageType.getMinortype());
   }

   public static boolean isMmsMessage(MimeType mimeType) {
      return mimeType != null && "application".equals(mimeType.majorType) && "vnd.wap.mms-message".equals(mimeType.minorType);
   }

   /**
    * Copies all four parts into a new MediaType; toMimeType does the reverse. A null argument to
    * either throws NullPointerException on the first field access.
    */
   public static MediaType toMediaType(MimeType mimeType) {
      MediaType.Builder builder = new MediaType.Builder();
      builder.setMajorType(mimeType.majorType);
      builder.setMinorType(mimeType.minorType);
      builder.setSubType(mimeType.subType);
      builder.setParameters(mimeType.parameters);
      return builder.build();
   }

   public static MimeType toMimeType(MediaType mediaType) {
      return new MimeType(mediaType.getMajortype(), mediaType.getMinortype(), mediaType.getSubtype(), mediaType.getParameters());
   }

   /**
    * Null gives false; the lower-cased name must end in .vcard or .vcf.
    */
   public static boolean isVcardFile(String filePath) {
      if (filePath == null) {
         return false;
      } else {
         String filenameLowercase = filePath.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
         return filenameLowercase.endsWith(".vcard") || filenameLowercase.endsWith(".vcf");
      }
   }

   /**
    * Accepts both x-vcard and vcard minor types under a "text" major type, compared
    * case-sensitively.
    */
   public static boolean isVcardMime(@Nullable MimeType mimeType) {
      return mimeType != null && "text".equals(mimeType.majorType) && ("x-vcard".equals(mimeType.minorType) || "vcard".equals(mimeType.minorType));
   }

   public static boolean isVcardType(@Nullable MediaType mediaType) {
      return mediaType != null && "text".equals(mediaType.getMajortype()) && ("x-vcard".equals(mediaType.getMinortype()) || "vcard".equals(mediaType.getMinortype()));
   }

   public static boolean isPlainTextType(@Nullable MediaType mediaType) {
      return mediaType != null && "text".equals(mediaType.getMajortype()) && "plain".equals(mediaType.getMinortype());
   }

   public static boolean isPlainTextMime(MimeType mimeType) {
      return mimeType != null && "text".equals(mimeType.majorType) && "plain".equals(mimeType.minorType);
   }

   /**
    * Only the sub type counts, so any major or minor type with a basic-sticker or selfie-sticker
    * sub type is a sticker.
    */
   public static boolean isStickerMime(MimeType mimeType) {
      return mimeType != null && ("basic-sticker".equals(mimeType.subType) || "selfie-sticker".equals(mimeType.subType));
   }

   public static boolean isStickerType(MediaType mediaType) {
      return mediaType != null && ("basic-sticker".equals(mediaType.getSubtype()) || "selfie-sticker".equals(mediaType.getSubtype()));
   }

   public static boolean isSelfieStickerType(MediaType mediaType) {
      return mediaType != null && "selfie-sticker".equals(mediaType.getSubtype());
   }

   public static boolean isGiphyType(MediaType mediaType) {
      return mediaType != null && "giphy".equals(mediaType.getSubtype());
   }

   public static boolean isGifMime(MimeType mimeType) {
      return mimeType != null && "image".equals(mimeType.majorType) && "gif".equals(mimeType.minorType);
   }

   /**
    * Needs the basic-sticker sub type together with application/zip, all ignoring case, whereas
    * isStickerType compares the sub type case-sensitively.
    */
   public static boolean isStickerZipType(MediaType mediaType) {
      return mediaType != null && "basic-sticker".equalsIgnoreCase(mediaType.getSubtype()) && "application".equalsIgnoreCase(mediaType.getMajortype()) && "zip".equalsIgnoreCase(mediaType.getMinortype());
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original Throwable is thrown as is, checked or
      // not. The RuntimeException return type only lets callers write throw before the call.
      throw (T) thrown;
   }
}
