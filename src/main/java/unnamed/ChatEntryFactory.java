/*
 * Writes a chat-entry restriction type and call parameters into a caller-owned bundle, then
 * returns a titled dialog builder.
 */
package unnamed;

public final class ChatEntryFactory {

    public static WmcDialog.DialogBuilders.Builder createChatEntry(final int chatEntryRestrictionType,
                                                            final BundleParcel args,
                                                            final String keyEntryRestrictionType,
                                                            final String keyStartCallParams, final StartCallParams startCallParams,
                                                            final String titleRestrictionKey, final int title) {
        // The int is boxed to an Integer and stored as a Serializable; args is changed in place,
        // so the caller sees both entries.
        args.putSerializable(keyEntryRestrictionType, chatEntryRestrictionType);
        args.putParcelable(keyStartCallParams, startCallParams);

        WmcDialog.DialogBuilders.Builder messageBuilder = WmcDialog.builder(titleRestrictionKey);
        messageBuilder.setTitle(title);
        return messageBuilder;
    }
}
