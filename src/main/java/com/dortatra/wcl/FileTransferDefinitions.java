package com.dortatra.wcl;

/**
 * Codes of the engine's file transfers.
 */
public class FileTransferDefinitions {
    private FileTransferDefinitions() {
    }

    /**
     * The step of a transfer that a progress event reports.
     */
    public enum FileTransferProgressStep {
        FT_PROGRESS_STEP_PRE_PROCESSING,
        FT_PROGRESS_STEP_TRANSFERRING,
        FT_PROGRESS_STEP_POST_PROCESSING
    }

    /**
     * The states of a transfer, in the order of FileTransferInfo.State.
     */
    public enum FileTransferState {
        FT_STATE_IDLE,
        FT_STATE_PRE_PROCESSING,
        FT_STATE_PENDING_ACCEPT,
        FT_STATE_PENDING_RESUME,
        FT_STATE_TRANSFER_QUEUE,
        FT_STATE_CONNECTING,
        FT_STATE_TRANSFERRING,
        FT_STATE_SENDING,
        FT_STATE_TRANSFERRED,
        FT_STATE_POST_PROCESSING,
        FT_STATE_EXPIRED,
        FT_STATE_CANCELLED_LOCALLY,
        FT_STATE_CANCELLED_REMOTELY,
        FT_STATE_FAILED
    }

    /**
     * Codes that an incoming transfer event adds to its state.
     */
    public enum FileTransferAdditionalStatusCode {
        FT_NONE(0),
        FT_NOT_ENOUGH_SPACE_AVAILABLE(1);

        private final int m_value;

        FileTransferAdditionalStatusCode(int value) {
            m_value = value;
        }

        public int value() {
            return m_value;
        }
    }
}
