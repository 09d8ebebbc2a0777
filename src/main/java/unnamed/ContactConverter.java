/*
 * Maps chatbot data both ways between the stored ChatbotEntity form and the Chatbot model, using
 * two static methods that keep no state. toBuilder reads each entity getter into the matching
 * Chatbot.Builder setter and builds the result. fromBuilder passes the model's getters in order
 * into the entity constructor, then sets the description separately. Neither method checks or
 * transforms any value. A field added to either type is carried across only if it is copied in
 * both methods.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Converts between {@link ChatbotEntity} and {@link Chatbot}.
 */
public final class ContactConverter {

    /**
     * Because the only constructor is private, outside code cannot create instances, so both
     * conversions are reached statically.
     */
    private ContactConverter() {
        // do not instantiate this class
    }

    /**
     * Converts a {@link ChatbotEntity} to a {@link Chatbot}.
     *
     * @param chatbot the {@link ChatbotEntity} to convert.
     * @return the converted {@link Chatbot}.
     */
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Chatbot toBuilder(@NonNull ChatbotEntity chatbot) {
        // The builder starts empty. Each following line copies one entity value into it, and the
        // build call at the end produces the immutable result.
        Chatbot.Builder chatbotBuilder = new Chatbot.Builder();
        chatbotBuilder.setPhoneNumber(chatbot.getPhoneNumber());
        chatbotBuilder.setInformationStatus(chatbot.getInformationStatus());
        chatbotBuilder.setVersion(chatbot.getVersion());
        chatbotBuilder.setThemeBackgroundImage(chatbot.getThemeBackgroundImage());
        chatbotBuilder.setType(chatbot.getType());
        // The verified expiration date and the verified expiration are two separate fields, and
        // both are copied.
        chatbotBuilder.setVerifiedExpirationDate(chatbot.getVerifiedExpirationDate());
        chatbotBuilder.setEtag(chatbot.getEtag());
        chatbotBuilder.setSubscribers(chatbot.getSubscribers());
        chatbotBuilder.setTermsAndConditionsUrl(chatbot.getTermsAndConditionsUrl());
        chatbotBuilder.setVerifiedExpiration(chatbot.getVerifiedExpiration());
        chatbotBuilder.setExpirationDate(chatbot.getExpirationDate());
        chatbotBuilder.setThemeColor(chatbot.getThemeColor());
        chatbotBuilder.setServiceId(chatbot.getServiceId());
        // The entity's categories getter feeds the builder's list setter, so the category list
        // crosses under a different name.
        chatbotBuilder.setCategoriesList(chatbot.getCategories());
        chatbotBuilder.setFeatured(chatbot.isFeatured());
        chatbotBuilder.setNew(chatbot.isNew());
        chatbotBuilder.setName(chatbot.getName());
        chatbotBuilder.setIconFingerprint(chatbot.getIconFingerprint());
        chatbotBuilder.setWebsite(chatbot.getWebsite());
        chatbotBuilder.setSmsNumber(chatbot.getSmsNumber());
        chatbotBuilder.setFirstMessage(chatbot.getFirstMessage());
        chatbotBuilder.setCategoriesList(chatbot.getCategories());
        chatbotBuilder.setNickname(chatbot.getNickname());
        chatbotBuilder.setDescription(chatbot.getDescription());
        chatbotBuilder.setIcon(chatbot.getIcon());
        chatbotBuilder.setProvider(chatbot.getProvider());
        chatbotBuilder.setPersistentMenu(chatbot.getPersistentMenu());
        chatbotBuilder.setEmailAddress(chatbot.getEmailAddress());
        chatbotBuilder.setSponsored(chatbot.isSponsored());
        // The entity's allow flags map to the builder's allows setters. The same renaming applies
        // to subscribers and operator messaging below.
        chatbotBuilder.setAllowsCallABot(chatbot.isAllowCallABot());
        // The categories source is its own field, copied apart from the category list itself.
        chatbotBuilder.setCategoriesSource(chatbot.getCategoriesSource());
        chatbotBuilder.setVerified(chatbot.isVerified());
        chatbotBuilder.setAddressCoordinates(chatbot.getAddressCoordinates());
        chatbotBuilder.setAllowsSubscribers(chatbot.isAllowSubscribers());
        chatbotBuilder.setAllowsOperatorMessaging(chatbot.isAllowOperatorMessaging());
        chatbotBuilder.setVerifiedBy(chatbot.getVerifiedBy());
        chatbotBuilder.setMenu(chatbot.getMenu());
        chatbotBuilder.setLocation(chatbot.getLocation());
        chatbotBuilder.setFeaturedImage(chatbot.getFeaturedImage());
        chatbotBuilder.setAddress(chatbot.getAddress());
        chatbotBuilder.setShortMessage(chatbot.getShortMessage());
        chatbotBuilder.setWelcomeImage(chatbot.getWelcomeImage());
        chatbotBuilder.setSubscribed(chatbot.isSubscribed());
        // build is called only after every setter, so the returned Chatbot holds all the copied
        // values.
        return chatbotBuilder.build();
    }

    /**
     * Converts a {@link Chatbot} to a {@link ChatbotEntity}.
     *
     * @param chatbotBuilder the {@link Chatbot} to convert.
     * @return the converted {@link ChatbotEntity}.
     */
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static ChatbotEntity fromBuilder(@NonNull Chatbot chatbotBuilder) {

        // The arguments are positional, so their order must match the ChatbotEntity constructor's
        // parameter list exactly. Swapping two arguments of the same type, such as two Strings or
        // two booleans, would still compile but would put values in the wrong columns.
        ChatbotEntity entity = new ChatbotEntity(
                chatbotBuilder.getServiceId(),
                chatbotBuilder.getName(),
                chatbotBuilder.getTermsUrl(),
                chatbotBuilder.getIcon(),
                chatbotBuilder.getIconFingerprint(),
                chatbotBuilder.getPhoneNumber(),
                chatbotBuilder.getThemeBackgroundImage(),
                chatbotBuilder.getThemeColor(),
                chatbotBuilder.getWebsite(),
                chatbotBuilder.getEmailAddress(),
                chatbotBuilder.getType(),
                chatbotBuilder.getSmsNumber(),
                chatbotBuilder.getVersion(),
                chatbotBuilder.isFeatured(),
                chatbotBuilder.isNew(),
                chatbotBuilder.isSponsored(),
                chatbotBuilder.getNickname(),
                chatbotBuilder.isVerified(),
                chatbotBuilder.getVerifiedBy(),
                chatbotBuilder.getVerifiedExpiration(),
                chatbotBuilder.getSubscribers(),
                chatbotBuilder.getFeaturedImage(),
                chatbotBuilder.getPersistentMenu(),
                chatbotBuilder.getAddress(),
                chatbotBuilder.getAddressCoordinates(),
                chatbotBuilder.getShortMessage(),
                chatbotBuilder.getFirstMessage(),
                chatbotBuilder.getWelcomeImage(),
                chatbotBuilder.isSubscribed(),
                chatbotBuilder.allowsCallABot(),
                chatbotBuilder.getInformationStatus(),
                chatbotBuilder.getEtag(),
                chatbotBuilder.getExpirationDate(),
                chatbotBuilder.allowsSubscribers(),
                chatbotBuilder.allowsOperatorMessaging(),
                chatbotBuilder.getProvider(),
                chatbotBuilder.getCategoriesList(),
                chatbotBuilder.getCategoriesList());
        // The constructor takes no description; the row keeps it through its setter.
        entity.setDescription(chatbotBuilder.getDescription());
        // The returned entity carries all the constructor fields plus the description set just
        // above.
        return entity;
    }
}
