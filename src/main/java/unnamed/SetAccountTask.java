package unnamed;

/**
 * Makes sure the app's contacts account exists (created, or renamed to the current name), once the
 * SIM is ready. Runs as a task on the control manager's strand.
 */
public final class SetAccountTask implements Runnable {

    public static final SetAccountTask INSTANCE = new SetAccountTask();

    private SetAccountTask() {
    }

    @Override
    public void run() {
        boolean changed = AccountHelper.ensureAccountExists();
        UiLog.debug("ControlManagerImpl", "setAccount", "account changed=" + changed);
    }
}
