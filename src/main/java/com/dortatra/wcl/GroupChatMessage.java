/*
 * Represents a group chat message whose data lives in native memory: each getter here is a native
 * method with no Java body, and the pointer is handed to the ChatMessage base class. PartialState
 * is a three-valued result that fromInt builds from a native integer. ParticipantState wraps a
 * separate native object and reads its state, reason and timestamp through native calls as well.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.StringBuilderUtils;

public class GroupChatMessage extends ChatMessage {
    private GroupChatMessage() {
        // Do nothing
    }

    /**
     * Both constructors are private, so ordinary Java code outside this class cannot create
     * instances; this one binds to an existing native object through the pointer passed to the
     * base class.
     */
    private GroupChatMessage(long jniCppPtr) {
        super(jniCppPtr);
    }

    public native PartialState getDeliverPartialState();
    public native PartialState getDisplayPartialState();
    public native PartialState getFailPartialState();
    public native URI getFrom();
    public native int getGroupChatId();
    public native URI getGroupChatURI();
    public native Map<URI, ParticipantState> getParticipantsStates();
    public native PartialState getRevocationPartialState();
    public native PartialState getSendPartialState();
    public native List<URI> getTaggedParticipants();
    public native PartialState getTimedoutPartialState();

    @Override
    public native long jniCtor();

    @Override
    public native void jniDtor(long jniCppPtr);


    public enum PartialState {
        NONE,
        SOME,
        FULL;

        /**
         * Maps native values 0, 1 and 2 to NONE, SOME and FULL; any other value, for example 3 or
         * -1, yields null rather than throwing.
         */
        private static PartialState fromInt(int nativeValue) {
            switch (nativeValue) {
                case 0:
                    return PartialState.NONE;
                case 1:
                    return PartialState.SOME;
                case 2:
                    return PartialState.FULL;
                default:
                    // Invalid enum index value
                    return null;
            }
        }
    }

    public static final class ParticipantState extends Native {
        private ParticipantState(long jniCppPtr) {
            super(jniCppPtr);
        }

        /**
         * Each getter used here crosses into native code, so printing one participant makes three
         * native calls.
         */
        @Override
        public String toString() {
            // @formatter:off
            return StringBuilderUtils.builderOf("ParticipantState [getState=")
                    .append(getState())
                    .append(", getStateReason=")
                    .append(getStateReason())
                    .append(", getTimestamp=")
                    .append(getTimestamp())
                    .append("]")
                    .toString();
            // @formatter:on
        }

        public native ChatMessage.State getState();
        public native ChatMessage.StateReason getStateReason();
        public native Date getTimestamp();

        @Override
        public native void jniDtor(long jniCppPtr);
    }
}
