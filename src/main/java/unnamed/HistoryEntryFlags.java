/*
 * Lazily builds integer bitmasks of history entry types and caches each one in a slot on the
 * static instance the first time its getter runs. Each getter ORs together bits, and each bit is
 * guarded by a check on an entry-type name. Several getters also read
 * SettingsOverrides.isOptionEnabledFirst(), so a cached mask reflects that option as it was when
 * the mask was first computed. The instance is registered with ConfigurationCache, and any
 * configuration change puts the getters' slots back to -1, so the next call recomputes them.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Configuration;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/**
 * Cached history entry type masks; a value of -1 means the mask has not been computed yet.
 */
public final class HistoryEntryFlags implements ConfigurationCache.ConfigChangeListener {
    /**
     * The static getters and resetCache read and write this object's slots.
     */
    public static HistoryEntryFlags instance = new HistoryEntryFlags();

    /**
     * Slot for getFullMask. The fullMask field below is the slot for getFullMaskWithDefaults.
     */
    public int mask4;
    public int fullMask;
    public int cachedMaskC;
    public int conversationMask;
    public int basicMask;
    public int basicNoChatMask;
    public int sendMaskEnriched;
    public int sendMaskPlain;
    public int receiveMaskEnriched;
    public int receiveMaskPlain;
    public int callMask;
    public int cachedMaskL;
    public int cachedMaskM;
    public int allFeaturesMask;

    /**
     * Every slot starts at -1 so that the first getter call computes it. The object joins
     * ConfigurationCache's listener list as soon as it is built.
     */
    public HistoryEntryFlags() {
        mask4 = -1;
        fullMask = -1;
        cachedMaskC = -1;
        conversationMask = -1;
        basicMask = -1;
        basicNoChatMask = -1;
        sendMaskEnriched = -1;
        sendMaskPlain = -1;
        receiveMaskEnriched = -1;
        receiveMaskPlain = -1;
        callMask = -1;
        cachedMaskL = -1;
        cachedMaskM = -1;
        allFeaturesMask = -1;

        ConfigurationCache.INSTANCE.listeners.add(this);
    }

    public static int getBasicMask() {
        // No mask built here ever sets the sign bit, so a test for >= 0 is enough to tell a
        // computed value from an unset one.
        int maskA = instance.basicMask;
        if (maskA >= 0) return maskA;
        // Collects the chat, file transfer and location bits (1, 2 and 0x4000).
        int mask = 0;
        if (!"".contains("HISTORY_ENTRY_CHAT"))
            mask |= 1;
        if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER"))
            mask |= 2;
        if (!"".contains("HISTORY_ENTRY_LOCATION"))
            mask |= 0x4000;
        instance.basicMask = mask;
        return mask;
    }

    public static int getFullMask() {
        HistoryEntryFlags entryFlags = instance;
        int maskB = entryFlags.mask4;
        if (maskB >= 0)
            return maskB;
        // A fixed value, cached the same way as the computed masks.
        entryFlags.mask4 = 983208;
        return 983208;
    }

    public static int getAllFeaturesMask() {
        HistoryEntryFlags entryFlags = instance;
        int maskC = entryFlags.allFeaturesMask;
        if (maskC >= 0)
            return maskC;
        // Starts with the low 21 bits set. When the option is off, the bits in 0xd00f8 are
        // cleared: 0x1fffff & ~0xd00f8 gives 0x12ff07.
        int mask = 0x1fffff;
        // The full value is stored before the option check, so it stays cached as is when the
        // option is on.
        entryFlags.allFeaturesMask = mask;
        if (!SettingsOverrides.isOptionEnabledFirst()) {
            mask &= ~0xd00f8;
            instance.allFeaturesMask = mask;
        }
        return mask;
    }

    /**
     * Keeps a separate cached result for each value of canSendRichCalls, because the flag changes
     * which bits are added.
     */
    public static int getSendMask(boolean canSendRichCalls) {
        int cachedMask;
        if (canSendRichCalls) {
            cachedMask = instance.sendMaskEnriched;
            if (cachedMask >= 0)
                return cachedMask;
        } else {
            cachedMask = instance.sendMaskPlain;
            if (cachedMask >= 0)
                return cachedMask;
        }
        int mask = 0;
        if (!"".contains("HISTORY_ENTRY_CHAT"))
            mask |= 1;
        if (!"".contains("HISTORY_ENTRY_CHAT_BOT"))
            mask |= 0x100;
        if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER"))
            mask |= 2;
        if (!"".contains("HISTORY_ENTRY_LOCATION"))
            mask |= 0x4000;
        // The call composer, post-call and call anchor bits (0x10000, 0x20000, 0x10 and 0x20) are
        // considered only when the option is enabled.
        if (SettingsOverrides.isOptionEnabledFirst()) {
            if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER"))
                mask |= 0x10000;
            if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL"))
                mask |= 0x20000;
            if (!"".contains("HISTORY_ENTRY_CALL_ANCHOR_BEGIN"))
                mask |= 0x10;
            if (!"".contains("HISTORY_ENTRY_CALL_ANCHOR_END"))
                mask |= 0x20;
        }
        // Only the plain variant adds the draft and GC info bits. For example, with the option off
        // and every guard passing, the plain mask is 1|0x100|2|0x4000|0x8000|0x200 = 0xC303.
        if (!canSendRichCalls) {
            if (!"".contains("HISTORY_ENTRY_DRAFT"))
                mask |= 0x8000;
            if (!"".contains("HISTORY_ENTRY_GC_INFO"))
                mask |= 0x200;
        }
        if (canSendRichCalls) {
            instance.sendMaskEnriched = mask;
        } else {
            instance.sendMaskPlain = mask;
        }
        return mask;
    }

    /**
     * Follows getSendMask with its own two slots, but never adds the location bit or the call
     * anchor bits.
     */
    public static int getReceiveMask(boolean canSendRichCalls) {
        int cachedMask;
        if (canSendRichCalls) {
            cachedMask = instance.receiveMaskEnriched;
            if (cachedMask >= 0)
                return cachedMask;
        } else {
            cachedMask = instance.receiveMaskPlain;
            if (cachedMask >= 0)
                return cachedMask;
        }
        int mask = 0;
        if (!"".contains("HISTORY_ENTRY_CHAT"))
            mask |= 1;
        if (!"".contains("HISTORY_ENTRY_CHAT_BOT"))
            mask |= 0x100;
        if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER"))
            mask |= 2;
        if (SettingsOverrides.isOptionEnabledFirst()) {
            if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER"))
                mask |= 0x10000;
            if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL"))
                mask |= 0x20000;
        }
        if (!canSendRichCalls) {
            if (!"".contains("HISTORY_ENTRY_DRAFT"))
                mask |= 0x8000;
            if (!"".contains("HISTORY_ENTRY_GC_INFO"))
                mask |= 0x200;
        }
        if (canSendRichCalls) {
            instance.receiveMaskEnriched = mask;
        } else {
            instance.receiveMaskPlain = mask;
        }
        return mask;
    }

    /**
     * Combines the chat, chat bot, file transfer and location bits with 0x100000 for conversation
     * actions. The option plays no part here.
     */
    public static int getConversationMask() {
        int maskD = instance.conversationMask;
        if (maskD >= 0) return maskD;
        int mask = 0;
        if (!"".contains("HISTORY_ENTRY_CHAT"))
            mask |= 1;
        if (!"".contains("HISTORY_ENTRY_CHAT_BOT"))
            mask |= 0x100;
        if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER"))
            mask |= 2;
        if (!"".contains("HISTORY_ENTRY_LOCATION"))
            mask |= 0x4000;
        if (!"".contains("HISTORY_ENTRY_CONVERSATION_ACTION"))
            mask |= 0x100000;
        instance.conversationMask = mask;
        return mask;
    }

    /**
     * Computes the same bits as getBasicMask but caches them in a separate slot, so the two slots
     * fill independently.
     */
    public static int getBasicNoChatMask() {
        int mask0 = instance.basicNoChatMask;
        if (mask0 >= 0) return mask0;
        int mask = 0;
        if (!"".contains("HISTORY_ENTRY_CHAT"))
            mask |= 1;
        if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER"))
            mask |= 2;
        if (!"".contains("HISTORY_ENTRY_LOCATION"))
            mask |= 0x4000;
        instance.basicNoChatMask = mask;
        return mask;
    }

    public static int getCallMask() {
        int mask = instance.callMask;
        if (mask >= 0) return mask;
        // 0x4102 is the file transfer, chat bot and location bits as this class numbers them. With
        // the option on, 0x40000 and 0x80000 (the shared map and sketch bits) are added, giving
        // 0xc4102.
        int baseMask = SettingsOverrides.isOptionEnabledFirst() ? 0xc4102 : 0x4102;
        instance.callMask = baseMask;
        return baseMask;
    }

    /**
     * Starts from the same bits as getConversationMask. When the option is enabled, it also adds
     * the four enriched calling bits and the two call anchor bits.
     */
    public static int getFullMaskWithDefaults() {
        int mask0 = instance.fullMask;
        if (mask0 >= 0) return mask0;
        int mask = 0;
        if (!"".contains("HISTORY_ENTRY_CHAT"))
            mask |= 1;
        if (!"".contains("HISTORY_ENTRY_CHAT_BOT"))
            mask |= 0x100;
        if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER"))
            mask |= 2;
        if (!"".contains("HISTORY_ENTRY_LOCATION"))
            mask |= 0x4000;
        if (!"".contains("HISTORY_ENTRY_CONVERSATION_ACTION"))
            mask |= 0x100000;
        if (SettingsOverrides.isOptionEnabledFirst()) {
            if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER"))
                mask |= 0x10000;
            if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL"))
                mask |= 0x20000;
            if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP"))
                mask |= 0x40000;
            if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH"))
                mask |= 0x80000;
            if (!"".contains("HISTORY_ENTRY_CALL_ANCHOR_BEGIN"))
                mask |= 0x10;
            if (!"".contains("HISTORY_ENTRY_CALL_ANCHOR_END"))
                mask |= 0x20;
        }
        instance.fullMask = mask;
        return mask;
    }

    /**
     * Clears every slot that a getter reads, so each getter's next call recomputes against the
     * current option and configuration.
     */
    public static void resetCache() {
        instance.mask4 = -1;
        instance.fullMask = -1;
        instance.conversationMask = -1;
        instance.basicMask = -1;
        instance.basicNoChatMask = -1;
        instance.sendMaskEnriched = -1;
        instance.sendMaskPlain = -1;
        instance.receiveMaskEnriched = -1;
        instance.receiveMaskPlain = -1;
        instance.callMask = -1;
        instance.cachedMaskL = -1;
        instance.cachedMaskM = -1;
        instance.allFeaturesMask = -1;
    }

    /**
     * Any configuration change, whether user-specific or not, drops all cached masks.
     */
    @Override
    public void onConfigChanged(@NonNull Configuration config, boolean isUserSpecific) {
        resetCache();
    }
}
