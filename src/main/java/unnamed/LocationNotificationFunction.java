/*
 * Runs one step of a notification chain, the step picked by branch, each taking the result of the
 * previous asynchronous call. Branch 0 takes a VerifyResult for a location, resolves the address
 * from coordinates when it is missing, and hands it to a new branch 1 instance. Branch 1 stores
 * the address, then shows the location notification, or first fetches the chatbot for a Call-A-Bot
 * message. Any other branch takes a VerifyResult for a file transfer and either caches an MMS
 * transfer, shows the notification or fetches the chatbot first.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.location.LocationManager;

import unnamed.NotificationVerifier.VerifyResult;

public final class LocationNotificationFunction implements Function1<Object, Unit> {
    /**
     * 0 and 1 come from the Location constructor; the FileTransferInfo constructor sets 2, and the
     * default case handles any value other than 0 and 1.
     */
    public final int branch;
    public final Object target;
    // for file transfers this flag holds the force-update request and the next one the Call-A-Bot flag
    public final boolean showCallABot;
    public final boolean forceUpdate;
    public final NotificationContext callback;
    public final List pending;

    @Override
    public final Unit invoke(Object result) {
        switch (this.branch) {
            case 0: {
                Location location = (Location) this.target;
                boolean showCallABot = this.showCallABot;
                boolean forceUpdate = this.forceUpdate;
                NotificationContext callback = this.callback;
                List pending = this.pending;
                VerifyResult verifyResult = (VerifyResult) result;
                // DONT_SHOW ends the chain here: no address lookup and no notification.
                if (verifyResult != VerifyResult.DONT_SHOW) {
                    VerifyResult forceUpdateResult = VerifyResult.FORCE_UPDATE;
                    // Force-update is sticky: false with a FORCE_UPDATE result gives true, and an
                    // earlier true stays true whatever the result.
                    boolean forceUpdateNext = forceUpdate || verifyResult == forceUpdateResult;

                    String address = location.getAddress();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    // Built before the address check so a loaded and a stored address both reach
                    // the same branch 1 step.
                    LocationNotificationFunction next = new LocationNotificationFunction(location, showCallABot, forceUpdateNext, callback, pending, 1);
                    // A null or empty address is looked up asynchronously from the coordinates and
                    // delivered to next through FunctionAddressListener; a known address continues
                    // synchronously.
                    if (TextUtils.isEmpty(address)) {
                        AddressProvider locationManager = LocationManager.getInstance();
                        FunctionAddressListener addressCallback = new FunctionAddressListener(next);
                        ((LocationManager2) locationManager).loadAddress(latitude, longitude, addressCallback);
                    } else {
                        next.invoke(address);
                    }
                }

                return Unit.INSTANCE;
            }
            case 1: {
                Location locationNext = (Location) this.target;
                boolean showCallABotNext = this.showCallABot;
                boolean forceUpdateNext = this.forceUpdate;
                NotificationContext callbackNext = this.callback;
                List pendingNext = this.pending;
                String addressValue = (String) result;
                // The resolved address is saved on the location so the notification text below
                // reads it from there.
                locationNext.setAddress(addressValue);
                // Call-A-Bot locations fetch the chatbot first, and LocationResultHandler carries
                // the message, flag, callback and pending list to the notification; other
                // locations are shown at once without chatbot data.
                if (showCallABotNext) {
                    // The chatbot history entry is looked up by 16384 and the location id; the
                    // message's bot URI is turned into the service id that fetchChatbot needs.
                    HistoryEntryData chatbotMessage = (HistoryEntryData) HistoryEntryUtils.loadChatbotEntry(new HistoryID(16384, locationNext.getId()));
                    ChatbotMessage message = (ChatbotMessage) chatbotMessage.getData();
                    UiLog.debug("LocationManager", "prepareCallABotNotification", ToStringUtils.describeChatbotMessage(message));
                    ChatbotsConverter converter = ChatbotsConverter.INSTANCE;
                    String chatbotId = converter.uriToServiceId(message.getBotUri());
                    LocationResultHandler resultHandler = new LocationResultHandler(locationNext, forceUpdateNext, message, callbackNext, pendingNext);
                    ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.fetchChatbot(chatbotId, resultHandler);
                } else {
                    String content = NotificationUtils.formatFileTransferText(locationNext, locationNext.getAddress());
                    LocationManager.showNotification(locationNext, content, forceUpdateNext, callbackNext, pendingNext, null);
                }

                return Unit.INSTANCE;
            }
            default: {
                FileTransferInfo info = (FileTransferInfo) this.target;
                boolean forceUpdateRequested = this.showCallABot;
                boolean callABot = this.forceUpdate;
                NotificationContext callback = this.callback;
                List pending = this.pending;
                VerifyResult verifyResult = (VerifyResult) result;
                Unit unit;
                // For file transfers, DONT_SHOW also ends without a notification.
                if (verifyResult == VerifyResult.DONT_SHOW) {
                    unit = Unit.INSTANCE;
                } else if (MediaTypes.isMmsType(info.getFileType()) && !MmsCache.getInstance().needsReload(info)) {
                    synchronized (FileTransferManager.lockGroup) {
                        FileTransferManager.sGroupChatFileTransfers.put(info.getId(), info);
                    }
                    unit = Unit.INSTANCE;
                } else {
                    // The same sticky rule as branch 0: a stored request or a FORCE_UPDATE result
                    // yields true.
                    boolean forceUpdate = true;
                    if (!forceUpdateRequested && verifyResult != VerifyResult.FORCE_UPDATE) {
                        forceUpdate = false;
                    }

                    // Call-A-Bot transfers look up their chatbot entry by 2 and the transfer id
                    // and continue in ChatbotFileTransferCallback; other transfers show the
                    // notification directly with two empty strings.
                    if (callABot) {
                        HistoryEntryData entry = (HistoryEntryData) HistoryEntryUtils.loadChatbotEntry(new HistoryID(2, info.getId()));
                        ChatbotMessage message = (ChatbotMessage) entry.getData();
                        UiLog.debug("FileTransferManager", "createCallABotNotification", ToStringUtils.describeChatbotMessage(message));
                        ChatbotsConverter converter = ChatbotsConverter.INSTANCE;
                        String chatbotId = converter.uriToServiceId(message.getBotUri());
                        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.fetchChatbot(chatbotId, new ChatbotFileTransferCallback(info, message, forceUpdate, callback, pending));
                    } else {
                        FileTransferManager.showNotification(info, forceUpdate, callback, pending, "", "");
                    }

                    unit = Unit.INSTANCE;
                }

                return unit;
            }
        }
    }

    /**
     * Always selects the file-transfer step; branches 0 and 1 are reachable only through the
     * Location constructor.
     */
    public LocationNotificationFunction(FileTransferInfo target, boolean forceUpdateRequested, boolean callABot, NotificationContext callback, List pending) {
        this.branch = 2;
        this.target = target;
        this.showCallABot = forceUpdateRequested;
        this.forceUpdate = callABot;
        this.callback = callback;
        this.pending = pending;
    }

    /**
     * The caller picks the branch: 0 expects a VerifyResult as the invoke argument, 1 expects the
     * address string.
     */
    public LocationNotificationFunction(Location location, boolean showCallABot, boolean forceUpdate, NotificationContext callback, List pending, int branch) {
        this.branch = branch;
        this.target = location;
        this.showCallABot = showCallABot;
        this.forceUpdate = forceUpdate;
        this.callback = callback;
        this.pending = pending;
    }
}
