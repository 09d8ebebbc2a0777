package sg.caltevia.tpg4gvoice.chats.ui.messages;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.util.Date;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.themes.ThemesManager;

import unnamed.ChatUtils2;
import unnamed.DateTimeUtils;
import unnamed.Refreshable;
import unnamed.ApplicationThemesManager;
import unnamed.UiLog;

/**
 * Holds the chat message drawables and colors of the current theme.
 */
public enum ChatMessageTheme implements Refreshable {
    /**
     * Built on first access. The constructor reads the theme and registers for changes, so
     * refresh() updates this same instance in place.
     */
    INSTANCE;

    public boolean initialized;

    @ColorInt
    public int accentColor;
    @ColorRes
    public int inactiveColorRes;
    @ColorRes
    public int activeColorRes;
    @ColorInt
    public int primaryTextColor;
    @ColorInt
    public int secondaryTextColor;
    @ColorInt
    public int highlightColor;
    @DrawableRes
    public int incomingBubbleRes;
    @DrawableRes
    public int outgoingBubbleRes;
    @DrawableRes
    public int selectedBubbleRes;
    @DrawableRes
    public int pressedBubbleRes;
    @DrawableRes
    public int failedBubbleRes;
    @DrawableRes
    public int sendingBubbleRes;
    @DrawableRes
    public int readBubbleRes;
    @DrawableRes
    public int unreadBubbleRes;
    @DrawableRes
    public int deliveredBubbleRes;
    @DrawableRes
    public int timestampBubbleRes;
    @DrawableRes
    public int linkBubbleRes;
    @DrawableRes
    public int dividerRes;
    public boolean tintEnabled;

    /*
     * The balloon masks and borders BaseMessageItem applies, by direction and by place in a group
     * (First: the first balloon of a group). They are read from the same theme attributes as the
     * bubble fields above, in the pairing ChatMessageViewHolder2.applyMask uses: outgoing mask
     * outgoing/pressed, incoming mask incoming/selected, outgoing border sending/unread, incoming
     * border failed/read. The media masks are the four remaining drawables of the set.
     */
    @DrawableRes
    public int maskOut;
    @DrawableRes
    public int maskFirstOut;
    @DrawableRes
    public int maskIn;
    @DrawableRes
    public int maskFirstIn;
    @DrawableRes
    public int mediaMaskOut;
    @DrawableRes
    public int mediaMaskFirstOut;
    @DrawableRes
    public int mediaMaskIn;
    @DrawableRes
    public int mediaMaskFirstIn;
    @DrawableRes
    public int borderOut;
    @DrawableRes
    public int borderFirstOut;
    @DrawableRes
    public int borderIn;
    @DrawableRes
    public int borderFirstIn;

    /*
     * The colours of a selected balloon: its mask colour by direction and its overlay. They are
     * the colours MmsPartsAdapter gives the parts of a balloon (mask: primary for incoming,
     * secondary for outgoing; overlay: accent).
     */
    @ColorInt
    public int highlightMaskColorIn;
    @ColorInt
    public int highlightMaskColorOut;
    @ColorInt
    public int highlightOverlayColor;

    /** Whether outgoing balloons in a group chat are tinted with a colour per sender. */
    public boolean senderColorsEnabled;

    /**
     * A single instance is shared by every balloon view for its final DST_IN mask pass.
     */
    public PorterDuffXfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Reads the theme values and listens for theme changes.
     */
    ChatMessageTheme() {
        this.initThemeValues();
        ((ApplicationThemesManager)ThemesManager.getInstance()).addThemeListener(this);
    }

    /**
     * Returns a color resource id, not a color; callers still have to resolve it.
     */
    public @ColorRes
    int getColorRes(boolean enabled) {
        return enabled ? this.activeColorRes : this.inactiveColorRes;
    }

    @NonNull
    public String formatDate(@NonNull Date date) {
        // initThemeValues sets this flag, so the day-label path is taken only before the values
        // have been read.
        if (ChatMessageTheme.INSTANCE.initialized) {
            return DateTimeUtils.formatTimeOfDay(date);
        } else {
            return DateTimeUtils.formatDayLabel(COMLibApp.getContext(), date);
        }
    }

    @NonNull
    public String formatEventDate(@NonNull Date now, @NonNull Date date, boolean hasEvent) {
        final int[] pieces = ChatUtils2.cachedIntArray;
        return formatDate(date);
    }

    /**
     * All values are read again into this same instance. Values that callers copied earlier, or
     * that were already applied to views, keep the old theme.
     */
    @Override
    public void refresh() {
        UiLog.debug("ChatMessageHelper", "onThemeChanged", "New theme detected. Clearing cache...");
        this.initThemeValues();
    }

    /**
     * Fields filled with getResourceId hold resource ids, and fields filled with getData hold
     * resolved color ints, matching each field's annotation.
     */
    public final void initThemeValues() {
        final AttributeManager manager = AttributeManager.INSTANCE;
        this.tintEnabled = manager.getBoolean(2130969736);
        this.initialized = true;

        this.incomingBubbleRes = manager.getResourceId(2130969052);
        this.outgoingBubbleRes = manager.getResourceId(2130969046);
        this.selectedBubbleRes = manager.getResourceId(2130969058);
        this.pressedBubbleRes = manager.getResourceId(2130969051);
        this.failedBubbleRes = manager.getResourceId(2130969053);
        this.sendingBubbleRes = manager.getResourceId(2130969047);
        this.readBubbleRes = manager.getResourceId(2130969054);
        this.unreadBubbleRes = manager.getResourceId(2130969048);
        this.deliveredBubbleRes = manager.getResourceId(2130969049);
        this.timestampBubbleRes = manager.getResourceId(2130969055);
        this.linkBubbleRes = manager.getResourceId(2130969050);
        this.dividerRes = manager.getResourceId(2130969056);

        this.activeColorRes = manager.getResourceId(2130969128);
        this.inactiveColorRes = manager.getResourceId(2130969129);

        this.accentColor = manager.getData(2130969124);
        this.primaryTextColor = manager.getData(2130969122);
        this.secondaryTextColor = manager.getData(2130969123);
        this.highlightColor = manager.getData(2130969176);

        this.maskOut = manager.getResourceId(2130969046);
        this.maskFirstOut = manager.getResourceId(2130969051);
        this.maskIn = manager.getResourceId(2130969052);
        this.maskFirstIn = manager.getResourceId(2130969058);
        this.mediaMaskOut = manager.getResourceId(2130969049);
        this.mediaMaskFirstOut = manager.getResourceId(2130969050);
        this.mediaMaskIn = manager.getResourceId(2130969055);
        this.mediaMaskFirstIn = manager.getResourceId(2130969056);
        this.borderOut = manager.getResourceId(2130969047);
        this.borderFirstOut = manager.getResourceId(2130969048);
        this.borderIn = manager.getResourceId(2130969053);
        this.borderFirstIn = manager.getResourceId(2130969054);

        this.highlightMaskColorIn = manager.getData(2130969122);
        this.highlightMaskColorOut = manager.getData(2130969123);
        this.highlightOverlayColor = manager.getData(2130969124);
        this.senderColorsEnabled = manager.getBoolean(2130969736);
    }
}
