package unnamed;

/**
 * The answer to a SIM slot request of a file send (FileOperationHelper.selectSimSlot and its SIM
 * slot dialog): the slot picked, or the request cancelled.
 */
public interface ChatOptions {

    /**
     * @param simSlotId the slot picked, -1 when several SIMs are ready and none was chosen
     */
    void onSimSlotSelected(int simSlotId);

    void onCancel();
}
