/*
 * Drives the contact list's capabilities-polling progress indicators from ModeSchedule updates
 * passed to invoke. An update is dropped unless its mode matches the view model's polling mode,
 * the list holds at least two items and search is collapsed. Depending on multi-select, item count
 * and pollingPeerId, it fades out the centre wheel and fills the top wheel from inflated
 * ViewStubs, fades in the centre wheel, or in FCD mode swaps the top wheel for scanning text. The
 * fragment's selectionPending and searchPending flags keep each animation from restarting on later
 * updates.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.calmetra.wmc.uicomponents.ProgressWheel
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

/**
 * Implements Function1 so an instance can be passed wherever a (ModeSchedule) -> Unit callback is
 * expected; views are looked up again on every call.
 */
class CapabilitiesProgressHandler(
    val fragment: ContactsListFragment
) : Function1<ModeSchedule, Unit> {
    override fun invoke(modeSchedule: ModeSchedule) {
        if (modeSchedule.mode != fragment.getViewModel().getPollingMode()) return
        val t = modeSchedule.startTime
        val r = modeSchedule.endTime
        val capabilitiesMode = DiscoveryMode.CAPABILITIES
        // With fewer than two items or an expanded search view, the indicators are left untouched
        // for this update.
        if (fragment.getAdapter().getItemCount() < 2 || fragment.isSearchExpanded) return
        val currentMode = fragment.getViewModel().getPollingMode()
        // Progress is shown only while polling is enabled and either a peer id is set or time
        // remains; with pollingPeerId 0 and remaining 0 the update is ignored.
        if (currentMode != DiscoveryMode.DISABLED &&
            (fragment.getViewModel().pollingPeerId > 0L || r != 0L)
        ) {
            val view = fragment.getView() ?: return
            // Percentage of the schedule already elapsed, in Long arithmetic before toInt: total
            // 60000 and remaining 15000 give 100 * 45000 / 60000 = 75.
            val elapsed = (100 * (t - r) / t).toInt()
            if (fragment.allowMultiSelect && currentMode == capabilitiesMode) {
                UiLog.debug(
                    fragment.logTag,
                    "internalOnCapabilitiesPollingProgress",
                    "on capabilities polling progress, total: $t remaining: $r"
                )
                val itemCount = fragment.getAdapter().getItemCount()
                LogUtils.logWithPrefix(
                    "rcs count: ", itemCount, fragment.logTag,
                    "internalOnCapabilitiesPollingProgress"
                )
                if (itemCount >= 1) {
                    val progressWheel = view.findViewById<View>(R.id.progress_wheel_bg)
                    val centerWheel = view.findViewById<ProgressWheel>(R.id.capabilitiesProgressBar)
                    val viewStub = view.findViewById<ViewStub>(R.id.capabilitiesProgressTopStub)
                    // Only the first update that finds the centre wheel visible starts the fade;
                    // once selectionPending is set, later updates take the else branch, which
                    // hides the background and shows the list directly.
                    if (centerWheel != null && ViewUtils.isVisible(centerWheel) && !fragment.selectionPending) {
                        fragment.selectionPending = true
                        UiLog.debug(
                            fragment.logTag, "hideCenterAndShowTopProgressWheel",
                            "center progress is visible, start hiding"
                        )
                        val countRcs: Int = fragment.getAdapter().getItemCount()
                        centerWheel.setProgress(elapsed, 100, countRcs)
                        fragment.updateCountText(countRcs, t, r)
                        // Fades to transparent while shrinking to 30% of size, starting after 200
                        // ms and lasting 200 ms.
                        val alphaAnimator = ObjectAnimator.ofFloat(centerWheel, "alpha", 1.0f, 0.0f)
                        val sizeAnimator = ObjectAnimator.ofFloat(centerWheel, "size", 1.0f, 0.3f)
                        val animatorSet = AnimatorSet()
                        animatorSet.startDelay = 200L
                        animatorSet.duration = 200L
                        animatorSet.interpolator = DecelerateInterpolator()
                        animatorSet.playTogether(alphaAnimator, sizeAnimator)
                        animatorSet.addListener(
                            ContactsFadeOutListener(progressWheel, fragment)
                        )
                        animatorSet.start()
                    } else {
                        progressWheel?.visibility = View.GONE
                        fragment.binding.recyclerView.visibility = View.VISIBLE
                    }
                    if (fragment.getViewModel().pollingPeerId > 0L) {
                        // ViewStub.inflate removes the stub from the hierarchy, so the first
                        // update gets the inflated layout and later updates find no stub and
                        // search the whole fragment view instead.
                        val topContainer: View = viewStub?.inflate() ?: view
                        val topWheel = topContainer.findViewById<ProgressWheel>(R.id.capabilitiesProgressTop)
                        val count = fragment.getAdapter().getItemCount()
                        if (topWheel != null) {
                            topWheel.setProgress(elapsed, 100, count)
                        }
                        fragment.updateCountText(count, t, r)
                    } else {
                        // A null stub means the top layout was already inflated, so only then is
                        // there a top wheel to hide.
                        viewStub?: run {
                            view.findViewById<View>(R.id.contactList_progressWheelTop).visibility =
                                View.GONE
                        }
                    }
                } else {
                    UiLog.debug(
                        fragment.logTag, "showCenterProgressWheel",
                        "show center progress"
                    )
                    val topProgressView = view.findViewById<View>(R.id.contactList_progressWheelTop)
                    val centerStub = view.findViewById<ViewStub>(R.id.capabilitiesProgressBarStub)
                    // A top wheel left from an earlier phase is hidden before the centre wheel
                    // takes over.
                    if (topProgressView != null && ViewUtils.isVisible(topProgressView)) {
                        topProgressView.visibility = View.GONE
                    }
                    if (fragment.getViewModel().pollingPeerId > 0L) {
                        var animateIn = false
                        // searchPending limits the entry animation to the first update that still
                        // finds the centre stub; the list turns INVISIBLE so the wheel shows in
                        // its place.
                        if (centerStub != null && !fragment.searchPending) {
                            fragment.searchPending = true
                            fragment.binding.recyclerView.visibility = View.INVISIBLE
                            animateIn = true
                        }
                        val centerProgressWheel = (centerStub?.inflate() ?: view)
                            .findViewById<ProgressWheel>(R.id.capabilitiesProgressBar)
                        if (animateIn) {
                            UiLog.debug(
                                fragment.logTag, "showCenterProgressWheel",
                                "start animating center progress"
                            )
                            // Fades in over 500 ms while turning the last 60 degrees to 360 and
                            // growing from 70% to full size.
                            val ofAlpha = ObjectAnimator.ofFloat(centerProgressWheel, "alpha", 0.0f, 1.0f)
                            val ofRotation = ObjectAnimator.ofFloat(centerProgressWheel, "rotation", 300.0f, 360.0f)
                            val ofSize = ObjectAnimator.ofFloat(centerProgressWheel, "size", 0.7f, 1.0f)
                            val animatorSet = AnimatorSet()
                            animatorSet.duration = 500L
                            animatorSet.interpolator = DecelerateInterpolator()
                            animatorSet.playTogether(ofAlpha, ofRotation, ofSize)
                            animatorSet.start()
                        }
                        val itemCount2 = fragment.getAdapter().getItemCount()
                        if (centerProgressWheel != null) {
                            centerProgressWheel.setProgress(elapsed, 100, itemCount2)
                        }
                        view.findViewById<View>(R.id.scanning_text)?.visibility = View.GONE
                    }
                }
            } else {
                // Single-select mode, or a polling mode other than capabilities, uses only the top
                // wheel.
                val topStub = view.findViewById<ViewStub>(R.id.capabilitiesProgressTopStub)
                if (fragment.getViewModel().pollingPeerId > 0L) {
                    val topWheel = (topStub?.inflate() ?: view)
                        .findViewById<ProgressWheel>(R.id.capabilitiesProgressTop)
                    if (currentMode == capabilitiesMode) {
                        val itemCount3 = fragment.getAdapter().getItemCount()
                        if (topWheel != null) {
                            topWheel.setProgress(elapsed, 100, itemCount3)
                        }
                        fragment.updateCountText(itemCount3, t, r)
                    } else if (currentMode == DiscoveryMode.FCD) {
                        // Update FCD progress
                        if (topWheel != null) {
                            // In FCD mode the top wheel is hidden and the scanning text shows the
                            // update_file_info string instead of a percentage.
                            topWheel.visibility = View.GONE
                        }
                        val scanningText = view.findViewById<TextView>(R.id.scanning_text)
                        scanningText?.visibility = View.VISIBLE
                        scanningText?.setText(R.string.update_file_info)
                    }
                } else {
                    // As above, the top wheel is hidden only after its stub has been inflated.
                    topStub?: run {
                        view.findViewById<View>(R.id.contactList_progressWheelTop)?.visibility =
                            View.GONE
                    }
                }
            }
        }
    }

}
