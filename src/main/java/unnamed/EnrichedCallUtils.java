/*
 * Static helpers for the call composer of enriched calls. They size images to the screen density,
 * test whether composer data holds text, a photo or a valid location, decide whether a dialled uri
 * goes through the composer, and load a photo or a static map into an image view with Glide.
 * loadEnrichedCallPhotoOrLocation is the main path: hasPhotoOrLocation screens the data, and data
 * with neither clears the view. A photo is loaded from the file store once its transfer is
 * transferred or sending, and an unfinished transfer is handed to a state-change subscriber. A
 * location waits for the view's layout. The Glide listeners report success or failure through the
 * callback interfaces, cast to concrete listener types.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.imagelibrary.components.ImageSize;

import java.util.Set;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public final class EnrichedCallUtils
{
   public interface LocationCallback
   {
   }

   public interface PhotoCallback
   {
   }

   /**
    * @param width Image width
    * @param height Image height
    * @return The scaled size of a given image, according to the display density
    */
   @NonNull
   public static ImageSize getScaledSize(final int width, final int height)
   {
      // image max sizes
      final int maxSize;
      // The float density is truncated, so 1.5 becomes 1 and gets the 640 limit; only densities of
      // 2 or more reach 1280.
      final int density = (int) WmcApplication.getContext().getResources().getDisplayMetrics().density;

      if (density > 1)
      {
         maxSize = 1280;
      }
      else
      {
         maxSize = 640;
      }

      // check if we need to scale the image
      if (height > maxSize || width > maxSize)
      {
         // The longer side is clamped to maxSize and the shorter one is scaled by the same ratio
         // with integer division. For example, maxSize 1280, width 2560 and height 1920 give
         // (1280, 1920 * 1280 / 2560 = 960).
         if (height > width)
         {
            return new ImageSize(width * maxSize / height, maxSize);
         }
         else if (width > height)
         {
            return new ImageSize(maxSize, height * maxSize / width);
         }
         else
         {
            // Square images over the limit become maxSize on both sides.
            return new ImageSize(maxSize, maxSize);
         }
      }

      // Images within the limit on both sides are returned unchanged; they are never scaled up.
      return new ImageSize(width, height);
   }

   public static boolean hasContent(
      final boolean hasAttachment,
      final String msgText,
      final GeoURI location)
   {
      // Any one of an attachment, non-empty text or a valid location counts as content; a null
      // text counts as empty.
      if (hasAttachment)
      {
         return true;
      }
      else if (!TextUtils.isEmpty(msgText))
      {
         return true;
      }
      else if ((location != null) && location.isValid())
      {
         return true;
      }

      return false;
   }

   public static int getComposerState(@Nullable final TransferInfo currentTransfer)
   {
      // The cast needs the ControlManager singleton to be a ControlManagerImpl. When it is not
      // registered the result is 0, whatever the transfer.
      if (!((ControlManagerImpl) ControlManager.getInstance()).isRegistered())
      {
         return 0;
      }
      else if (currentTransfer == null)
      {
         return 0;
      }
      else if (currentTransfer.isHidden())
      {
         // A hidden transfer is the only case that gives 1; every other path ends in 0.
         return 1;
      }

      // the chat handler setting is read, but its value does not change the result
      final Configuration configuration = ConfigurationCache.INSTANCE.configuration;

      if (configuration != null)
      {
         try
         {
            configuration.getBoolean("/wcl/enrichedcalling/callcomposercontroller/chathandler/enabled");
         }
         catch (final Configuration.ConfigNotFound ignored)
         {
            // a missing setting is ignored
         }
      }

      return 0;
   }

   public static boolean isValidFileTransfer(final FileTransferInfo fileTransfer)
   {
      // A transfer id of 0 is treated as no transfer.
      return (fileTransfer != null) && (fileTransfer.getId() != 0);
   }

   public static boolean hasPhotoFile(final EnrichedCallingCallComposerFT enrichedCallData)
   {
      boolean hasPhoto = false;

      if (enrichedCallData == null)
      {
         hasPhoto = false;
      }
      else if (enrichedCallData.getPreCallFileId() == 0)
      {
         hasPhoto = false;
      }
      else
      {
         // A photo needs both a non-zero pre-call file id and a valid file transfer.
         hasPhoto = isValidFileTransfer(enrichedCallData.getFileTransfer());
      }

      return hasPhoto;
   }

   public static boolean hasLocation(final EnrichedCallingCallComposerFT enrichedCallData)
   {
      // Null data, or a null or invalid location, leaves the result false.
      boolean hasLocation = false;

      if (enrichedCallData == null)
      {
         hasLocation = false;
      }
      else if ((enrichedCallData.getLocation() != null) && enrichedCallData.getLocation().isValid())
      {
         hasLocation = true;
      }

      return hasLocation;
   }

   /**
    * Whether the call to the uri goes through the call composer first, as the configuration
    * enables the composer: false for a null uri, a uri with a non-empty mmi parameter, an empty
    * recipient or an emergency number.
    */
   public static boolean handleMmi(@NonNull final Context context, @Nullable final URI uri)
   {
      if (uri == null || !TextUtils.isEmpty(uri.getExtraParameter("mmi")))
      {
         return false;
      }

      final String recipient = uri.getUsername(false);

      if (TextUtils.isEmpty(recipient) || CallUtils.isEmergencyNumber(context, recipient))
      {
         return false;
      }

      return CallSettings.isEnrichedCallEnabled();
   }

   public static boolean checkUri(@Nullable final URI uri)
   {
      if (uri == null)
      {
         return false;
      }

      CollectionUtils2.singletonArrayList(uri);
      CallsManager.getInstance();

      return false;
   }

   /**
    * States 2, 3 and 4 never reach handleMmi and give false. Other states read the first peer, so
    * peers must not be empty or iterator().next() throws NoSuchElementException, and give
    * handleMmi's result.
    */
   public static boolean handleStatus(
      @NonNull final Context context,
      @NonNull final Set<Peer> peers,
      @CallBase.StateFlag final int state)
   {
      if (state != 3 && state != 4)
      {
         if (state == 2)
         {
            return false;
         }

         final Peer peer = peers.iterator().next();
         // A peer that converts to no uri gives false before handleMmi is reached.
         final URI uri = PeerUtils.toUri(peer);

         if (uri == null)
         {
            return false;
         }

         return handleMmi(context, uri);
      }

      return false;
   }

   public static boolean openUriIfEnabled(
      @NonNull final Context context,
      @NonNull final URI uri)
   {
      if (((SettingsManagerImpl) SettingsManager
         .getInstance())
         .getCurrentValue(SettingKey.OPEN_URI_ENABLED))
      {
         handleMmi(context, uri);
      }

      return false;
   }

   /**
    * Load the call composer location into the given image view
    * @param view image view to set location background
    * @param latitude location latitude
    * @param longitude location longitude
    * @param viewWidth image view width
    * @param viewHeight image view height
    */
   public static void loadEnrichedCallLocation(
      final ImageView view,
      final double latitude,
      final double longitude,
      final int viewWidth,
      final int viewHeight,
      final LocationCallback locationCallback)
   {
      if (view == null)
      {
         UiLog.e("EnrichedCallUtils", "loadEnrichedCallLocation", "null view, impossible to set call composer location");
         return;
      }

      // The map url is built from the coordinates and the view size passed in.
      GlideRequestManager.with(view.getContext())
         .loadUrlDrawable(LocationUtils.buildStaticMapUrl(latitude, longitude, viewWidth, viewHeight))
         .apply(GlideOptions
            .getInstance()
            .build())
         .listener(new BaseGlideListener()
         {
            @Override
            public boolean onLoadFailed(
               @Nullable final GlideException e,
               @NonNull final Object model,
               @NonNull final Target target,
               final boolean isFirstResource)
            {
               // A non-null callback must be an EnrichedCallViewCallback, or the cast throws.
               if (locationCallback != null)
               {
                  ((EnrichedCallViewCallback) locationCallback).onPresenceChanged(false);
               }

               super.onLoadFailed(e, model, target, isFirstResource);
               // Returning false leaves Glide to finish its own failure handling on the target.
               return false;
            }

            @Override
            public boolean onResourceReady(
               @NonNull final Object resource,
               @NonNull final Object model,
               @NonNull final Target target,
               @NonNull final com.bumptech.glide.load.DataSource dataSource,
               final boolean isFirstResource)
            {
               if (locationCallback != null)
               {
                  ((EnrichedCallViewCallback) locationCallback).onPresenceChanged(true);
               }

               // Returning false lets Glide put the loaded resource into the view itself; the
               // listener only reports success.
               return false;
            }
         })
         .into(view);
   }

   /**
    * Load the call composer photo into the given image view
    * @param pView image view to set the photo
    * @param filePath path of the photo file
    * @param photoCallback notified with the load result, may be null
    */
   public static void loadEnrichedCallPhoto(
      final ImageView pView,
      final String filePath,
      final PhotoCallback photoCallback)
   {
      if (pView == null)
      {
         UiLog.e("EnrichedCallUtils", "loadEnrichedCallPhoto", "Null view, impossible to set call composer photo");
         return;
      }

      GlideRequestBuilder glideRequestBuilder = GlideRequestManager.with(pView.getContext())
         .asDrawable().load(filePath);

      glideRequestBuilder = glideRequestBuilder
         .listener(new BaseGlideListener() {
            @Override
            public boolean onLoadFailed(
               @Nullable final GlideException e,
               @NonNull final Object model,
               @NonNull final Target target,
               final boolean isFirstResource)
            {
               // Here the base listener runs before the callback, the reverse of the order in the
               // location loader.
               super.onLoadFailed(e, model, target, isFirstResource);

               // A non-null callback must be an EnrichedCallScrollListener, or the cast throws.
               if (photoCallback != null)
               {
                  ((EnrichedCallScrollListener) photoCallback).onRevokeResult(false);
               }

               return false;
            }

            @Override
            public boolean onResourceReady(
               @NonNull final Object resource,
               @NonNull final Object model,
               @NonNull final Target target,
               @NonNull final com.bumptech.glide.load.DataSource dataSource,
               final boolean isFirstResource)
            {
               if (photoCallback != null)
               {
                  ((EnrichedCallScrollListener) photoCallback).onRevokeResult(true);
               }

               return false;
            }
         });

      // The options are applied after the listener, and into starts the request for pView.
      glideRequestBuilder
         .apply(GlideOptions
            .getInstance()
            .build())
         .into(pView);
   }

   private static boolean hasPhotoOrLocation(@Nullable final CallComposerData data)
   {
      if (data == null || data.callComposer == null)
      {
         UiLog.w("EnrichedCallUtils", "hasPhotoOrLocation",
            "loadEnrichedCallPhotoOrLocation. WmcEnrichedCallData is not valid");
         return false;
      }

      final EnrichedCallingCallComposer callComposer = data.callComposer;

      // A non-zero pre-call file id is enough here even without a valid transfer, unlike
      // hasPhotoFile; the transfer is checked later while loading.
      return callComposer.getPreCallFileId() != 0
         || ((callComposer.getLocation() != null) && callComposer.getLocation().isValid());
   }

   public static void loadEnrichedCallPhotoOrLocation(
      @Nullable final OverlayImageView imageView,
      @Nullable final CallComposerData data)
   {
      if (imageView == null)
      {
         UiLog.w("EnrichedCallUtils", "loadEnrichedCallPhotoOrLocation", "OverlayImageView is not valid");
         return;
      }

      if (!hasPhotoOrLocation(data))
      {
         UiLog.w("EnrichedCallUtils", "loadEnrichedCallPhotoOrLocation", "WmcEnrichedCallData is not valid");

         // Clearing cancels any Glide request still running for this view, so a late result from
         // an earlier item cannot replace the empty image.
         GlideRequestManager.with(imageView).clear(imageView);
         imageView.setImageDrawable(null);
         return;
      }

      // The dim overlay is switched on before a loading path is chosen, including paths that end
      // up loading nothing.
      imageView.setDimVisibility(true);

      // The view's tag is compared with the composer id. When the tag is an Integer equal to that
      // id, nothing is reloaded; a null or other tag leads to a load.
      if (!(imageView.getTag() instanceof Integer)
         || ((Integer) imageView.getTag()).intValue() != data.callComposer.getId())
      {
         // A photo takes precedence; the location is used only when the pre-call file id is 0.
         if (data.callComposer.getPreCallFileId() != 0)
         {
            final FileTransferInfo fileTransferInfo = data.fileTransferInfo;

            UiLog.d("EnrichedCallUtils", "loadEnrichedCallPhoto", ToStringUtils.describeFileTransferInfo(fileTransferInfo));

            // An invalid transfer loads nothing and leaves the view as it was.
            if (isValidFileTransfer(fileTransferInfo))
            {
               if (fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
                  || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING)
               {
                  // No callback is passed, so the cast in the photo listener is never reached on
                  // this path.
                  loadEnrichedCallPhoto(
                     imageView,
                     FileStore.fullpath(fileTransferInfo.getFilePath()),
                     null);
               }
               else
               {
                  // wait for state changes while the transfer is not finished
                  final EnrichedCallPhotoLoader loader = new EnrichedCallPhotoLoader(data, imageView);
                  // The loader, holding the data and the view, is subscribed to state changes of
                  // this transfer id.
                  GenericFileTransferProvider.getGenericFileTransferApi()
                     .subscribeStateChangedEventById(loader, fileTransferInfo.getId());
               }
            }
         }
         else if ((data.callComposer.getLocation() != null) && data.callComposer.getLocation().isValid())
         {
            final GeoURI location = data.callComposer.getLocation();

            UiLog.d("EnrichedCallUtils", "loadEnrichedCallLocation",
               "Load enriched call location. Latitude: " + location.getLatitude()
                  + " | Longitude: " + location.getLongitude());

            // The location is handed to MapImageSizeCallback once the view has been laid out.
            new AnimationHelper()
               .waitForLayout(
                  imageView,
                  false,
                  new MapImageSizeCallback(
                     imageView,
                     location,
                     0));
         }
      }
   }
}
