/*
 * Bundles several unrelated UI and background tasks in one Runnable; the constructor used picks
 * the task. Each constructor stores a single target and a type code, and run() switches on that
 * code. Only the chosen target's field is non-null, which the !! in each branch relies on. Type 14
 * has no branch of its own and runs the else branch.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.GroupChatMessage
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils
import sg.caltevia.tpg4gvoice.presence.PresenceJsonConverter
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity
import sg.caltevia.tpg4gvoice.qrcode.management.DefaultQRCodeManager
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.IntentCreator
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.DatabaseConfigurationActivity

public class UiTaskRunnable2 : Runnable {
    private var message: ChatMessage? = null
    /**
     * Holds the codes 0 to 14, each set by exactly one constructor; run() never changes it.
     */
    private var type: Int
    private var fragment: Fragment? = null
    private var peerSettingsManager: PeerSettingsManagerImpl? = null
    private var callHeadView: CallHeadView? = null
    private var presenceLoader: AdditionalPresenceDataParser? = null
    private var headerFragment: MyProfileBaseFragment? = null
    private var fpFragment: FingerprintFragment? = null
    private var provisioningManagerImpl: ProvisioningManagerImpl? = null
    private var provisioningActivity: ProvisioningActivity? = null
    private var qrCodeManager: DefaultQRCodeManager? = null
    private var qrFragment: CameraScannerFragment? = null
    private var shareQrFragment: MyQrCodeFragment? = null
    private var refreshableFragment: TabbedFragment? = null
    private var stickersFragment: StickersStoreFragment? = null
    private var databaseConfigurationActivity: DatabaseConfigurationActivity? = null

    constructor(message: ChatMessage) {
        this.type = 0
        this.message = message
    }

    /**
     * run() casts this fragment to Refreshable, so any other fragment throws ClassCastException
     * when the task runs.
     */
    constructor(fragment: Fragment) {
        this.type = 11
        this.fragment = fragment
    }

    constructor(peerSettingsManager: PeerSettingsManagerImpl) {
        this.type = 2
        this.peerSettingsManager = peerSettingsManager
    }

    constructor(callHeadView: CallHeadView) {
        this.type = 1
        this.callHeadView = callHeadView
    }

    constructor(presenceLoader: AdditionalPresenceDataParser) {
        this.type = 3
        this.presenceLoader = presenceLoader
    }

    constructor(headerFragment: MyProfileBaseFragment) {
        this.type = 4
        this.headerFragment = headerFragment
    }

    constructor(fpFragment: FingerprintFragment) {
        this.type = 5
        this.fpFragment = fpFragment
    }

    constructor(provisioningManagerImpl: ProvisioningManagerImpl) {
        this.type = 6
        this.provisioningManagerImpl = provisioningManagerImpl
    }

    constructor(provisioningActivity: ProvisioningActivity) {
        this.type = 7
        this.provisioningActivity = provisioningActivity
    }

    constructor(qrCodeManager: DefaultQRCodeManager) {
        this.type = 8
        this.qrCodeManager = qrCodeManager
    }

    constructor(qrFragment: CameraScannerFragment) {
        this.type = 9
        this.qrFragment = qrFragment
    }

    constructor(shareQrFragment: MyQrCodeFragment) {
        this.type = 10
        this.shareQrFragment = shareQrFragment
    }


    constructor(stickersFragment: StickersStoreFragment) {
        this.type = 13
        this.stickersFragment = stickersFragment
    }

    constructor(refreshableFragment: TabbedFragment) {
        this.type = 12
        this.refreshableFragment = refreshableFragment
    }

    /**
     * Code 14 is handled by the else branch of run().
     */
    constructor(databaseConfigurationActivity: DatabaseConfigurationActivity) {
        this.type = 14
        this.databaseConfigurationActivity = databaseConfigurationActivity
    }

    public override fun run() {
        when (type) {
            0 ->{
                message!!.content
                val msgBubbleText = HistoryEntryUtils.getMessageDescription(message!!)
                // Group messages schedule a group-chat reply notification, and all other messages
                // show a plain chat notification; both get the same description text.
                if (message is GroupChatMessage) {
                    ChatNotificationUtils.scheduleGroupChatReply(
                        (message as GroupChatMessage), msgBubbleText
                    )
                } else {
                    ChatNotificationUtils.showChatMessageNotification(message!!, msgBubbleText)
                }
            }
            1 -> callHeadView!!.updateAvatar()
            // Loading and setting loaded both happen while holding loadLock, before notifyAll, so
            // a woken waiter that rechecks loaded sees true. The cast to java.lang.Object is
            // needed because Kotlin's Any has no notifyAll.
            2 -> synchronized(peerSettingsManager!!.loadLock) {
                peerSettingsManager!!.loadPeerSettings()
                peerSettingsManager!!.loaded = true
                (peerSettingsManager!!.loadLock as java.lang.Object).notifyAll()
            }
            3 -> {
                val data: AdditionalPresenceData
                // On the main thread, file I/O is skipped: an assertion is logged and empty data
                // is stored instead.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    UiLog.logAssertException(RuntimeException("This operation must not run on the main thread"))
                    data = AdditionalPresenceData()
                } else {
                    data = AdditionalPresenceData()
                    var stream: FileInputStream? = null
                    try {
                        // A missing file raises FileNotFoundException, an IOException, so it is
                        // caught and the data stays empty.
                        stream = COMLibApp.getContext().openFileInput("other_info.json")
                        val reader = InputStreamReader(stream)
                        val bufferedReader = BufferedReader(reader)
                        val builder = StringBuilder()
                        while (true) {
                            // readLine drops line breaks, so the lines are joined with no
                            // separator, which JSON parsing tolerates.
                            val line = bufferedReader.readLine() ?: break
                            builder.append(line)
                        }
                        reader.close()
                        bufferedReader.close()
                        val json = JSONObject(builder.toString())
                        // getJSONArray and getString throw JSONException when a key is missing,
                        // but items added before that stay. For example, parsed phones with no
                        // "emails" key leave phones filled, no emails and the organization unset.
                        val phones = json.getJSONArray("phones")
                        for (i in 0 until phones.length()) {
                            data.phoneNumbers.add(PresenceJsonConverter.fromJsonCapability(phones.getJSONObject(i)))
                        }
                        val emails = json.getJSONArray("emails")
                        for (i in 0 until emails.length()) {
                            data.emails.add(PresenceJsonConverter.fromJsonPresence(emails.getJSONObject(i)))
                        }
                        data.organization = json.getString("company")
                    } catch (e: IOException) {
                        UiLog.debug("AdditionalPresenceDataParser", "parse",
                            "Failed loading the additional presence data file: " + e.message)
                    } catch (e: JSONException) {
                        UiLog.debug("AdditionalPresenceDataParser", "parse",
                            "Failed parsing the additional presence data file: " + e.message)
                    } finally {
                        // Runs on success and on every caught failure, so the file stream is
                        // closed either way.
                        AppUtils.closeQuietly(stream)
                    }
                    UiLog.debug("AdditionalPresenceDataParser", "parse",
                        "saveAdditionalPresenceData. JSON object successfully read. data=$data")
                }
                // Both paths, including the main-thread one, end by storing a data object,
                // possibly empty.
                presenceLoader!!.additionalPresenceData = data
            }
            4 -> {
                headerFragment!!.updatePhotoView()
                headerFragment!!.updateView()
            }
            5 -> WmcOverlayHelper.dismissOverlays(fpFragment!!, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_FINGERPRINT")
            6 -> provisioningManagerImpl!!.processNewState(
                provisioningManagerImpl!!.calculateState(),
                true
            )
            7 -> {
                UiLog.debug(provisioningActivity!!.tag, "onWrongOTPRequest", "User inserted the wrong OTP")
                UserInputNotificationController.showOtpWrongNotification(
                    provisioningActivity!!,
                    provisioningActivity!!
                )
                // After the wrong-OTP notification, the progress indicator is hidden and input is
                // re-enabled.
                provisioningActivity!!.setProgressVisibility(View.INVISIBLE)
                provisioningActivity!!.setInputEnabled(true)
            }
            8 -> {
                val qrCodeInfo = qrCodeManager!!.qrCodeInfo
                // With no QR code info yet, a check is started; otherwise only the existing id and
                // fileId are logged.
                if (qrCodeInfo == null) {
                    UiLog.debug("QRCodeManager", "onOwnPresenceDataUpdateResult.runnable", "Checking QRCode info!")
                    qrCodeManager!!.checkQrCodeInfo()
                } else {
                    UiLog.debug("QRCodeManager", "onOwnPresenceDataUpdateResult.runnable", "Valid QRCode info found! QR code id=" + qrCodeInfo.id + ", fileId=" + qrCodeInfo.fileId)
                }
            }
            9 -> {
                // This throws ClassCastException unless qrFragment is a ScanQrCodeFragment.
                val scannerFragment = qrFragment as ScanQrCodeFragment
                scannerFragment.startScanning()
                scannerFragment.applyStatus(false, true)
            }
            10 -> {
                // StorageManager's instance must be a StoragePathProvider. The PNG is looked up as
                // myQrCode.png in its main folder.
                val path: String = (StorageManager.getInstance() as StoragePathProvider).mainFolder
                val mimeType: MimeType = MimeType("image/png")
                val uri: Uri? = MediaStoreWriter.create().getMediaUri(path, "myQrCode.png", mimeType, false)
                // With no media URI, a warning is logged and no share intent is started.
                if (uri == null) {
                    UiLog.warn(shareQrFragment!!.logTag, "shareQRCode.runOnUiThread", "Failed to obtain file uri")
                } else {
                    val shareIntent: Intent = IntentCreator.getInstance().createShareIntent(uri, "image/png")
                    // When no activity can take the share intent, a warning is logged and a
                    // snackbar tells the user.
                    if (!AppUtils.safeStartFragmentActivity(shareQrFragment!!, shareIntent)) {
                        UiLog.warn(shareQrFragment!!.logTag, "shareQRCode.runOnUiThread", "No application to handle intent. $shareIntent")
                        AppUtils.showSnackbar(shareQrFragment!!.activity, R.string.msg_open_uri_no_capable_app, 0)
                    }

                }
            }
            11 -> (fragment as Refreshable).refresh()
            12 -> {
                // A null viewPager makes this a no-op.
                if (refreshableFragment!!.viewPager != null) {
                    refreshableFragment!!.viewPager!!.requestLayout()
                }
            }
            13 -> StoreUtils.showInstallationFailure(
                stickersFragment!!
            )
            else -> {
                // Type 14 sets the error state and enables the buttons again.
                databaseConfigurationActivity!!.setErrorState(true)
                databaseConfigurationActivity!!.setButtonsEnabled(true)
            }
        }
    }
}
