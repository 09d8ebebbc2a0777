package unnamed;

import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Computes which tech must be used and reports it, together with its settings and the available
 * techs, to a {@link FileProcessorCallback}.
 * Subclasses provide the available techs and the settings to be used with each tech.
 */
public abstract class TechController {

    /** The {@link Tech} object implied by the user's preference */
    public Tech userPreference;

    /** A list of allowed technologies */
    public List<Integer> allowedTechs;

    /** The {@link Tech} object that was selected last */
    public Tech currentTech;

    /** A list containing the technologies that are available */
    public CopyOnWriteArrayList<Integer> currentTechs = new CopyOnWriteArrayList<>();

    /** The settings of the selected tech */
    public TechSettings techSettings;

    /** The latched {@link Tech}, used when there is no user preference */
    public Tech latchingTech;

    /** True while the controller is resumed */
    public volatile boolean resumed;

    /** True once the events were sent after the controller was resumed */
    public volatile boolean fullyResumed;

    /**
     * The version number will be sent in the event to check if the event is relevant.
     */
    public volatile int techVersion = Integer.MIN_VALUE;

    /** Callback used to report the status of the tech/technologies */
    public FileProcessorCallback callback;

    /**
     * Creates the controller, restoring the user preference from the given state if present.
     */
    public TechController(@Nullable Bundle savedInstanceState) {
        // This runs while resumed is still false, so it only sets allowedTechs to 0, 1, 2 and
        // computes nothing.
        allowDefaultTechs();
        currentTech = new Tech(0);
        techSettings = new TechSettings();
        latchingTech = new Tech(0);
        // Restore user preference
        if (savedInstanceState != null && savedInstanceState.containsKey("bundle_user_tech_preference")) {
            // Only the user preference is restored. The latched and current techs always start as
            // type 0.
            userPreference = new Tech(savedInstanceState.getInt("bundle_user_tech_preference"));
        }
    }

    /**
     * Runnable entry point that triggers the tech calculation.
     */
    public static void triggerCalculateTech(TechController controller) {
        UiLog.debug(controller.getLogTag(), "calculateTechAsync.runnable", "Triggering calculateTech()");
        controller.calculateTech2();
    }

    /**
     * Returns the list of available techs.
     */
    @NonNull
    public abstract List<Tech> getAvailableTechs();

    /**
     * Returns the settings to be used with the given tech.
     */
    @NonNull
    public abstract TechSettings selectTechSettings(@NonNull Tech calculatedTech);

    /** Abstract method the returns the log tag */
    abstract String getLogTag();

    /**
     * Abstract method for when TechController is resuming
     */
    abstract void onResume2();

    /**
     * Abstract method for when TechController is being paused
     */
    abstract void onPause2();

    /**
     * Does nothing while paused. Before the first event batch after resume, the work is handed to
     * a main-thread task instead of being done here.
     */
    public final void calculateTech2() {
        if (!resumed) {
            return;
        }
        if (!fullyResumed) {
            UiLog.debug(getLogTag(), "calculateTech", "calculateTech was called before controller was fully resumed");
            // Retry later on the main thread
            WmcTask.Builder builder = new WmcTask.Builder(StringConcat.concatStrings(new StringBuilder(), getLogTag(), ".postCalculateTech"));
            builder.setRunnable(new DeferredActionRunnable(this));
            builder.onMainThread = true;
            WmcTask bgTask = builder.build();
            ThreadManager.execute(bgTask);
            return;
        }
        updateTech();
    }

    /**
     * Runs on a strand keyed by the log tag, so calculations for the same tag are queued rather
     * than run side by side.
     */
    public final void calculateTechAsync() {
        String opName = StringConcat.concatStrings(new StringBuilder(), getLogTag(), ".calculateTechAsync");
        WmcTask.Builder taskBuilder = new WmcTask.Builder(opName);
        taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate(getLogTag()));
        taskBuilder.duplicatedPolicy = 1;
        taskBuilder.priority = 1;
        taskBuilder.setRunnable(new SwitchRunnable(this));
        WmcTask calculateTechTask = taskBuilder.build();
        ThreadManager.execute(calculateTechTask);
    }

    /**
     * Sets the specified tech(s) as the user's preference.
     *
     * @param techTypes the type of tech(s) to set as preference.
     */
    public final void setUserPreference(@Tech.TypeFlag int techTypes) {
        // An unchanged preference returns early, so listeners are not notified and nothing is
        // recomputed.
        Tech test = new Tech(techTypes);
        if (test.equals(userPreference)) {
            return;
        }
        UiLog.debug(getLogTag(), "setUserPreference", "userPreference=" + test);
        userPreference = test;
        onUserPreferenceChanged(techTypes);
        if (resumed) {
            updateTech();
        }
    }

    /**
     * Allows the default techs.
     */
    public final void allowDefaultTechs() {
        setAllowedTechs(0, 1, 2);
    }

    /**
     * Returns whether all the given technologies are currently available.
     *
     * @param techTypes list of technologies
     */
    public final boolean hasTechs(@Tech.TypeFlag int... techTypes) {
        // An empty argument list returns true.
        boolean allTechsAvailable = true;
        for (int techType : techTypes) {
            if (!currentTechs.contains(techType)) {
                allTechsAvailable = false;
                break;
            }
        }
        return allTechsAvailable;
    }

    public void onUserPreferenceChanged(@Tech.TypeFlag int techTypes) {

    }

    /**
     * Calculates which Tech must be used on the call, and send feedback via {@link FileProcessorCallback}
     */
    public final synchronized void updateTech() {
        // Get all available techs
        List<Tech> availableTechs = getAvailableTechs();

        // Keep the types of all available techs before filtering them
        CopyOnWriteArrayList<Integer> oldTechs = new CopyOnWriteArrayList<>();
        // Types are recorded before filtering, so currentTechs and the reported list hold every
        // available tech, not only the allowed ones.
        for (Tech tech : availableTechs) {
            oldTechs.add(tech.type);
        }
        // Filter available techs with allowed techs
        availableTechs.retainAll(allowedTechs);

        Tech bestTech;
        // When no available tech is allowed, the unknown tech (type 0) is used.
        if (availableTechs.isEmpty()) {
            UiLog.error(getLogTag(), "checkTech", "availableTechs is empty");
            bestTech = new Tech(0);
        } else {
            // The field is read once so the check and the choice below see the same object.
            Tech userPreference = this.userPreference;
            // Use the latched tech when it is set and there is no user preference
            Tech currentTechItem = latchingTech.type != 0 &&
                    (userPreference == null || userPreference.type == 0) ? latchingTech : userPreference;
            // The latched tech stands in for the preference only when there is no preference or
            // its type is 0.
            bestTech = TechUtils.pickBestTech(availableTechs, currentTechItem);
            UiLog.debug(getLogTag(), "checkTech", "selectBestTech=" + bestTech
                    + " | userPreference=" + this.userPreference
                    + " LatchingTech=" + latchingTech
                    + " | availableTechs=" + availableTechs);
        }
        TechSettings tech = selectTechSettings(bestTech);

        // Check if there are any changes for our current tech or techs
        boolean isTechItemModified = currentTech.type != bestTech.type || currentTech.reasons != bestTech.reasons;
        // Size plus containsAll compares the lists ignoring order.
        boolean isTechsModified = currentTechs.size() != oldTechs.size() || !currentTechs.containsAll(oldTechs);
        boolean isTechSettingModified = !techSettings.equals(tech);
        if (isTechSettingModified) {
            UiLog.debug(getLogTag(), "checkTech", "changes on TechSettings=" + tech);
        }
        // Once fully resumed, an unchanged result sends nothing. The first run after resume always
        // sends a full batch.
        if (fullyResumed && !isTechItemModified && !isTechsModified && !isTechSettingModified) {
            return;
        }

        final int eventVersion;
        Tech callbackTechItem = null;
        List<Integer> techs = null;
        TechSettings callbackTechSetting = null;
        // Tech and settings are always sent together. The stored baseline is a new TechSettings
        // holding only ftTech, ftTechReason and ftToNonRcsPreference, while the callback gets the
        // object returned by selectTechSettings.
        if (!fullyResumed || isTechItemModified || isTechSettingModified) {
            currentTech = new Tech(bestTech.type, bestTech.reasons);
            callbackTechItem = bestTech;
            TechSettings settingsCopy = new TechSettings();
            settingsCopy.mFtTech = tech.mFtTech;
            settingsCopy.mFtTechReason = tech.mFtTechReason;
            settingsCopy.mFtToNonRcsPreference = tech.mFtToNonRcsPreference;
            techSettings = settingsCopy;
            callbackTechSetting = tech;
        }
        if (!fullyResumed || isTechsModified) {
            currentTechs = new CopyOnWriteArrayList<>(oldTechs);
            techs = oldTechs;
        }

        // Set before sending, so later calculateTech2 calls go straight to updateTech.
        fullyResumed = true;
        // Every sent batch gets a new version, and sendEvents drops any batch whose version is no
        // longer current. A posted batch overtaken by a newer calculation is therefore discarded.
        // The first value is Integer.MIN_VALUE + 1.
        eventVersion = ++techVersion;
        // On the main thread the events go out immediately; from any other thread they are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sendEvents(callbackTechItem, callbackTechSetting, techs, eventVersion);
        } else {
            postEvents(callbackTechItem, callbackTechSetting, techs, eventVersion);
        }
    }

    /**
     * Saves the user's preference into the given bundle.
     */
    public void saveInstanceState(@NonNull Bundle instanceState) {
        Tech userPreference = this.userPreference;
        if (userPreference != null) {
            instanceState.putInt("bundle_user_tech_preference", userPreference.type);
        }
    }

    /**
     * (BACKGROUND) Posts the events to be sent on the main thread.
     * Within the event can be provided the tech to be shown, its settings and also the existing
     * techs
     */
    public final void postEvents(@Nullable final Tech newTech, @Nullable final TechSettings settings,
                                 @Nullable final List<Integer> techTypes, final int eventVersion) {
        String opName = StringConcat.concatStrings(new StringBuilder(), getLogTag(), ".postEvents");
        WmcTask.Builder builder = new WmcTask.Builder(opName);
        builder.setRunnable(new DialogResultRunnable(this, newTech, settings, techTypes, eventVersion));
        builder.onMainThread = true;
        WmcTask bgTask = new WmcTask(builder);
        ThreadManager.execute(bgTask);
    }

    /**
     * Constraint the allowable techs to use.
     * The unknown tech is always allowed.
     *
     * @param techs Varargs. An integer that specifies which techs are possible to use.
     */
    public final void setAllowedTechs(@Tech.TypeFlag int... techs) {
        // The unknown tech 0 is always added and duplicates are kept. For example, (1, 2) gives
        // [1, 2, 0].
        List<Integer> allowed = new ArrayList<>();
        boolean allowUnknownTech = false;
        for (int tech : techs) {
            allowed.add(tech);
            allowUnknownTech = allowUnknownTech || (tech == 0);
        }
        // Add unknown tech as we always expect this
        if (!allowUnknownTech) {
            allowed.add(0);
        }
        UiLog.debug(getLogTag(), "setAllowedTechs", "allowedTechs=" + allowed);
        allowedTechs = allowed;
        if (resumed) {
            updateTech();
        }
    }

    public final void setLatchingTech(@Tech.TypeFlag int techToLatch) {
        Tech test = new Tech(techToLatch);
        if (test.equals(latchingTech)) {
            return;
        }
        UiLog.debug("SingleChatTechSwitchController", "setLatching", "latchingTech=" + test);
        latchingTech = test;
        if (resumed) {
            updateTech();
        }
    }

    /**
     * Removes the user's preference.
     */
    public final void removeUserPreference() {
        if (userPreference == null) {
            return;
        }
        UiLog.debug(getLogTag(), "removeUserPreference", "");
        userPreference = null;
        // Listeners receive 0 to mean there is no preference.
        onUserPreferenceChanged(0);
        if (resumed) {
            updateTech();
        }
    }

    /**
     * Returns the user's preference.
     *
     * @return the preferred tech type, or 0 if there is no preference
     */
    @Tech.TypeFlag
    public final int getUserPreference() {
        Tech userPreference = this.userPreference;
        return userPreference == null ? 0 : userPreference.type;
    }

    /**
     * Returns a list of allowed techs.
     *
     * @return a list of allowed techs.
     */
    public final List<Integer> getAllowedTechs() {
        // Returns a copy, so callers cannot change the controller's list.
        return new ArrayList<>(allowedTechs);
    }

    /**
     * Start receiving events on this controller.
     *
     * @param newCallback Callback that will receive the events.
     */
    public final void resume(@NonNull FileProcessorCallback newCallback) {
        // A second resume is ignored and keeps the first callback.
        if (resumed) {
            return;
        }
        callback = newCallback;
        resumed = true;
        // Clearing this forces the next updateTech to send a full batch.
        fullyResumed = false;
        UiLog.debug(getLogTag(), "resume", "");
        onResume2();
        updateTech();
    }

    /**
     * Stop receiving events on this controller.
     */
    public final void pause() {
        if (!resumed) {
            return;
        }
        resumed = false;
        UiLog.debug(getLogTag(), "pause", "");
        onPause2();
        // With the callback cleared, batches posted before the pause are dropped when they run.
        callback = null;
    }

    /**
     * Sends an event. This MUST be called from the UI thread.
     * Within the event can be provided the tech to be shown, its settings and also the existing techs
     *
     * @param newTech    the tech to be used in the call
     * @param settings   the settings regarding the tech
     * @param techTypes  all available techs
     * @param eventVersion the tech item version retrieved from {@link #techVersion}
     */
    @UiThread
    public final void sendEvents(@Nullable final Tech newTech,
                                 @Nullable final TechSettings settings,
                                 @Nullable final List<Integer> techTypes,
                                 final int eventVersion) {
        FileProcessorCallback callback = this.callback;
        if (callback == null) {
            return;
        }

        // Drops batches overtaken by a newer calculation.
        if (eventVersion != techVersion) {
            String tag = getLogTag();
            LogUtils.appendAndLog(new StringBuilder().append("tech version has changed, ignore event. tech=").append(newTech)
                    .append(" eventVersion=").append(eventVersion).append(" mTechVersion="), techVersion, tag, "sendEvents");
            return;
        }

        UiLog.debug(getLogTag(), "sendEvents", "tech=" + newTech + " eventVersion=" + eventVersion);

        // The tech list is delivered before the status change.
        if (techTypes != null) {
            callback.onIdsLoaded(techTypes);
        }
        if (newTech != null && settings != null) {
            callback.onStatusChanged(newTech, settings);
        }
    }
}
