package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

import java.util.Date;
import java.util.Map;

/**
 * A message to or from a chatbot: its content (a chat message or a file transfer, named by its
 * history id), the chatbot's suggestions and the media of its rich cards. Every getter is native.
 */
public class ChatbotMessage extends Native {
    private ChatbotMessage(long jniCppPtr) {
        super(jniCppPtr);
    }

    /**
     * @return whether the user may interact with the message's suggestions
     */
    public native boolean getAllowInteractSuggestions();

    public native URI getBotUri();

    /**
     * @return the history id of the message's content entry
     */
    public native HistoryID getContent();

    /**
     * @return the history id of each media of the message's rich cards, by media URL
     */
    @SuppressWarnings("rawtypes")
    public native Map getContentMedia();

    public native boolean getDisplayed();

    public native Date getHistoryTimestamp();

    public native int getId();

    public native boolean getIncoming();

    public native URI getPeer();

    public native ChatMessage.State getState();

    /**
     * @return the chatbot's suggestions, as JSON ("" when there are none)
     */
    public native String getSuggestions();

    public native Date getTimestamp();

    @Override
    public native void jniDtor(long jniCppPtr);
}
