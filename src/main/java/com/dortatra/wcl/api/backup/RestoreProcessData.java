package com.dortatra.wcl.api.backup;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;

import java.util.ArrayList;

/**
 * The application's part in a restore: it may change or drop each message and file transfer
 * before the engine stores it, and hears of each message stored.
 */
public class RestoreProcessData {
    private final FilterChatCallback mFilterChatCallback;
    private final FilterFTCallback mFilterFTCallback;
    private final FinishedChatCallback mFinishedChatCallback;

    public RestoreProcessData(FilterChatCallback filterChatCallback, FilterFTCallback filterFTCallback,
                              FinishedChatCallback finishedChatCallback) {
        mFilterChatCallback = filterChatCallback;
        mFilterFTCallback = filterFTCallback;
        mFinishedChatCallback = finishedChatCallback;
    }

    public FilterChatCallback getFilterChatCallback() {
        return mFilterChatCallback;
    }

    public FilterFTCallback getFilterFTCallback() {
        return mFilterFTCallback;
    }

    public FinishedChatCallback getFinishedChatCallback() {
        return mFinishedChatCallback;
    }

    public interface FilterChatCallback {
        /**
         * @param text   the message's text in the backup
         * @param labels the values stored with it
         * @return whether the message is restored
         */
        boolean onFilter(ChatMessage.Builder builder, String text, ArrayList<String> labels);
    }

    public interface FilterFTCallback {
        /**
         * @return whether the file transfer is restored
         */
        boolean onFilter(FileTransferInfo.Builder builder, String text, ArrayList<String> labels);
    }

    public interface FinishedChatCallback {
        void onFinished(ChatMessage chatMessage, boolean success);
    }
}
