/*
 * Builds avatar drawables for an image request and hands each one to setDrawableToImageView with a
 * fallback flag. preload and getDrawable store the request in settings and set debug, false on the
 * main-thread path and true on the worker path. They then pick one builder: by contact id, by a
 * single contact or group-chat URI, for a list of participants, or a default placeholder. Each
 * builder takes bounds from the controller and makes layers from a selected thumbnail, a generated
 * contact or URI avatar, a group photo, a shape or the placeholder. It wraps them with
 * buildAvatarGroup or buildAvatarGroupFromList; most builders read this.settings, so it must be
 * set before they are called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.chats.ChatManager;

public final class AvatarDrawableLoader extends AvatarController {
   /**
    * Resolves the URI to a contact first. A contact with a selected thumbnail gets that bitmap
    * (fallback false); any other contact gets a generated contact avatar (fallback true). Without
    * a contact, a chat-account URI gets the settings placeholder and any other URI a generated URI
    * avatar, both marked as fallback.
    */
   @NonNull
   public final Drawable getContactDrawable(@NonNull URI uri) {
      PathShape bounds = this.getFullBounds();
      Contact3 contact = getContactByUri(uri);
      this.isPreferredContact(contact, uri);
      ArrayList<DrawableLayer> layers;
      boolean isFallback;
      CompositeDrawable drawable;
      if(contact != null) {
         layers = new ArrayList<>();
         BitmapHolder thumbnail = this.loadContactThumbnail(contact.id);
         // A holder that exists but has isSelected false is treated like no thumbnail and leads to
         // the generated avatar.
         if(thumbnail != null && thumbnail.isSelected) {
            layers.add(this.createBitmapAvatar(bounds, thumbnail.bitmap));
            isFallback = false;
         } else {
            layers.add(this.createContactAvatar(bounds, contact, 0));
            isFallback = true;
         }

         // Throws NullPointerException here when no request has been stored yet, before any group
         // is built.
         Objects.requireNonNull(this.settings);
         drawable = this.buildAvatarGroupFromList(layers, isFallback);
         this.setDrawableToImageView(drawable, isFallback);
      } else if(ChatAccountsManager.INSTANCE.isChatAccount(uri)) {
         // Chat-account URIs without a contact show the placeholder rather than an avatar
         // generated from the URI.
         drawable = this.buildAvatarGroup(new BitmapShaderDrawable(bounds, this.settings.placeholder), true);
         this.setDrawableToImageView(drawable, true);
      } else {
         layers = new ArrayList<>();
         layers.add(this.createUriAvatar(bounds, uri, 0));
         Objects.requireNonNull(this.settings);
         drawable = this.buildAvatarGroupFromList(layers, true);
         this.setDrawableToImageView(drawable, true);
      }

      return drawable;
   }

   @NonNull
   public final Drawable getDefaultDrawable() {
      PathShape bounds = this.getFullBounds();
      CompositeDrawable drawable = this.buildAvatarGroup(new BitmapShaderDrawable(bounds, this.settings.placeholder), true);
      this.setDrawableToImageView(drawable, true);
      return drawable;
   }

   /**
    * A missing contact and a contact for which ContactUtils.hasCapableNumber returns true both get
    * the placeholder. Only the remaining contacts get a thumbnail or a generated avatar, by the
    * same selection rule as getContactDrawable.
    */
   @NonNull
   public final Drawable getDrawableForId(long contactId) {
      PathShape bounds = this.getFullBounds();
      Contact3 contact = getContact(contactId);
      ArrayList<DrawableLayer> layers;
      CompositeDrawable drawable;
      if(contact == null) {
         drawable = this.buildAvatarGroup(new BitmapShaderDrawable(bounds, this.settings.placeholder), true);
         this.setDrawableToImageView(drawable, true);
      } else if(ContactUtils.hasCapableNumber(contact)) {
         drawable = this.buildAvatarGroup(new BitmapShaderDrawable(bounds, this.settings.placeholder), true);
         this.setDrawableToImageView(drawable, true);
      } else {
         layers = new ArrayList<>();
         BitmapHolder thumbnail = this.loadContactThumbnail(contactId);
         boolean isFallback;
         if(thumbnail != null && thumbnail.isSelected) {
            layers.add(this.createBitmapAvatar(bounds, thumbnail.bitmap));
            isFallback = false;
         } else {
            layers.add(this.createContactAvatar(bounds, contact, 0));
            isFallback = true;
         }

         Objects.requireNonNull(this.settings);
         drawable = this.buildAvatarGroupFromList(layers, isFallback);
         this.setDrawableToImageView(drawable, isFallback);
      }

      return drawable;
   }

   /**
    * Prefers the group chat photo when loadGroupChatPhoto returns a bitmap, marked as not
    * fallback. Otherwise it draws the named participants through getGroupDrawable, or a
    * ShapeDrawable from the conversation id when none are left.
    */
   @NonNull
   public final Drawable getDrawableForUri(@NonNull URI uri) {
      PathShape bounds = this.getFullBounds();
      Bitmap photo = this.loadGroupChatPhoto(uri);
      Drawable result;
      if(photo != null) {
         CompositeDrawable drawable = this.buildAvatarGroup(this.createBitmapAvatar(bounds, photo), false);
         this.setDrawableToImageView(drawable, false);
         result = drawable;
      } else {
         ((ChatManagerImpl)ChatManager.getInstance()).loadGroupChatPhoto(uri, null);
         // Just before this, the ChatManager is asked to load the photo with a null second
         // argument; nothing from that call is used here, so this request is still drawn from
         // participants or the shape.
         boolean isGroupMms;
         GroupChatInfoWrapper chatInfo = this.getChatbot(uri);
         // Only a known chat whose type is GC_TYPE_GROUPMMS counts; a null chat info gives false.
         if(chatInfo != null && chatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS) {
            isGroupMms = true;
         } else {
            isGroupMms = false;
         }

         List<URI> participants;
         if(chatInfo != null) {
            // Without chat info the list starts empty, which leads straight to the shape branch.
            participants = ChatUtils2.getNamedParticipantUris(chatInfo);
         } else {
            participants = new ArrayList<>();
         }

         // For group MMS the SIM URIs are removed. If that empties the list, the shape below is
         // drawn.
         if(isGroupMms) {
            participants.removeAll(SimCardUtils.getSimUris());
         }

         if(!participants.isEmpty()) {
            result = this.getGroupDrawable(participants);
         } else {
            // The shape is keyed by the conversation id string with a second argument of 1 and
            // marked as fallback.
            String conversationId = UriConversationUtils.toConversationId(uri).getId();
            CompositeDrawable drawable = this.buildAvatarGroup(new ShapeDrawable(bounds, conversationId, 1), true);
            this.setDrawableToImageView(drawable, true);
            result = drawable;
         }
      }

      return result;
   }

   /**
    * Sorts the URIs with usernameComparator, keeps at most the first four and gives each one a bay
    * from getBayBounds(index, count). Example: six URIs are cut to four, using bays (0,4) through
    * (3,4), while two URIs use (0,2) and (1,2). The result is always marked as not fallback, even
    * when every layer is generated.
    */
   @NonNull
   public final Drawable getGroupDrawable(@NonNull List<URI> uris) {
      CollectionUtils2.sortList(uris, usernameComparator);
      if(uris.size() > 4) {
         // subList gives a view backed by the sorted list, not a copy.
         uris = uris.subList(0, 4);
      }

      ArrayList<DrawableLayer> layers = new ArrayList<>();
      int index = 0;

      for(int count = uris.size(); index < count; ++index) {
         URI uri = uris.get(index);
         PathShape bounds = this.getBayBounds(index, count);
         // Anonymous URIs skip the contact lookup and get the placeholder in their bay.
         if(UriUtils3.isAnonymousUri(uri)) {
            layers.add(new BitmapShaderDrawable(bounds, this.settings.placeholder));
         } else {
            Contact3 contact = getContactByUri(uri);
            if(contact != null) {
               BitmapHolder thumbnail = this.loadContactThumbnail(contact.id);
               if(thumbnail != null && thumbnail.isSelected) {
                  layers.add(this.createBitmapAvatar(bounds, thumbnail.bitmap));
               } else {
                  layers.add(this.createContactAvatar(bounds, contact, 0));
               }
            } else {
               layers.add(this.createUriAvatar(bounds, uri, 0));
            }
         }
      }

      CompositeDrawable drawable = this.buildAvatarGroupFromList(layers, false);
      this.setDrawableToImageView(drawable, false);
      return drawable;
   }

   /**
    * With an attached view this must run on the main thread; otherwise the error is reported and
    * nothing is drawn. When the request has no fixed size and the view is not yet measured, it
    * posts a DispatchRunnable9 and returns without touching settings. A null view skips both
    * checks.
    */
   @Override
   public void preload(@NonNull ImageRequest request) {
      ImageView view = request.getImageView();
      if(view != null) {
         if(Looper.myLooper() != Looper.getMainLooper()) {
            ErrorReporter.reportError("This method must be called from the Main thread");
            return;
         }

         // The tag is set before the layout check, so it is present even when drawing is
         // postponed.
         view.setTag(R.id.bitmap_tag_id, Integer.valueOf(request.hashCode()));
         // Wait for layout when the request has no size of its own.
         if(!request.options.hasFixedSize() && (view.getHeight() == 0 || view.getWidth() == 0)) {
            view.post(new DispatchRunnable9(this, view, request));
            return;
         }
      }

      this.settings = request;
      this.debug = false;
      // Dispatch order: a contact id other than -1 wins over any URIs. Exactly one URI goes to
      // getDrawableForUri if it is a group-chat URI and to getContactDrawable if not; no URIs give
      // the default, and two or more go to getGroupDrawable. Example: contact id -1 with three
      // URIs draws a group.
      if(request.contactId != -1L) {
         this.getDrawableForId(request.contactId);
      } else if(request.uris.size() == 1) {
         URI uri = (URI)request.uris.get(0);
         if(!GroupChatUtils.isGroupChatURI(uri)) {
            this.getContactDrawable(uri);
         } else {
            this.getDrawableForUri(uri);
         }
      } else if(request.uris.isEmpty()) {
         this.getDefaultDrawable();
      } else {
         this.getGroupDrawable(request.uris);
      }
   }

   /**
    * Worker-thread counterpart of preload: it throws RuntimeException on the main thread, uses the
    * same dispatch order and returns the drawable that was also handed to the image view.
    */
   @Override
   @NonNull
   @WorkerThread
   public Drawable getDrawable(@NonNull ImageRequest request) {
      if(Looper.myLooper() == Looper.getMainLooper()) {
         throw new RuntimeException("This method must not be called from the Main thread");
      } else {
         this.settings = request;
         this.debug = true;
         Drawable drawable;
         if(request.contactId != -1L) {
            drawable = this.getDrawableForId(request.contactId);
         } else {
            if(request.uris.size() == 1) {
               URI uri = (URI)request.uris.get(0);
               if(!GroupChatUtils.isGroupChatURI(uri)) {
                  return this.getContactDrawable(uri);
               }

               drawable = this.getDrawableForUri(uri);
               return drawable;
            }

            if(request.uris.isEmpty()) {
               drawable = this.getDefaultDrawable();
               return drawable;
            }

            drawable = this.getGroupDrawable(request.uris);
         }

         return drawable;
      }
   }
}
