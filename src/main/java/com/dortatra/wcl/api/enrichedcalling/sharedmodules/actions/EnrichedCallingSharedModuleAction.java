/*
 * Abstract base for a single action within a shared module session, such as a drawing, an undo or
 * a map marker. Type, target and the undo flag are set once by a constructor and are final, while
 * id, owning shared module id, bundle id, state and the deleted and incoming flags are mutable
 * fields filled through setters. Subclasses choose the target; the drawing subclass, for example,
 * passes TARGET_DRAW from each of its constructors. The nested enums decode integer codes into
 * State, Target and Type values.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

import unnamed.BuilderAppender;
import unnamed.StringBuilderUtils;

/**
 * <p> Base class that represents a Shared Module action. </p>
 */
public abstract class EnrichedCallingSharedModuleAction {
    private String mBundleId;
    private boolean mDeleted;
    private int mId;
    private boolean mIncoming;
    private int mSharedModuleId;
    /**
     * No initializer, so getState returns null until setState is called, and toString then prints
     * "null".
     */
    private State mState;
    private final Target mTarget;
    private final Type mType;
    /**
     * Final and set by whichever constructor runs: the two-argument one fixes it to false, the
     * three-argument one takes the caller's value.
     */
    private final boolean mUndoable; // possibility to undo the action

    /**
     * Creates an action that cannot be undone.
     */
    public EnrichedCallingSharedModuleAction(Type type, Target target) {
        mType = type;
        mTarget = target;
        mUndoable = false;
    }

    public String getBundleId() {
        return mBundleId;
    }

    public int getId() {
        return mId;
    }

    public int getSharedModuleId() {
        return mSharedModuleId;
    }

    public State getState() {
        return mState;
    }

    public Target getTarget() {
        return mTarget;
    }

    public Type getType() {
        return mType;
    }

    public boolean isDeleted() {
        return mDeleted;
    }

    public boolean isIncoming() {
        return mIncoming;
    }

    public boolean isUndoable() {
        return mUndoable;
    }

    public void setBundleId(String bundleId) {
        mBundleId = bundleId;
    }

    public void setDeleted(boolean deleted) {
        mDeleted = deleted;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setIncoming(boolean incoming) {
        mIncoming = incoming;
    }

    public void setSharedModuleId(int sharedModuleId) {
        mSharedModuleId = sharedModuleId;
    }

    public void setState(State state) {
        mState = state;
    }

    /**
     * Appends type, target, id, state, quoted bundle id, deleted, incoming and shared module id in
     * that order; the last step hands the builder to StringBuilderUtils.appendIntAndChar with the
     * module id and the closing brace, and that call's result is returned as the string.
     */
    @Override
    public String toString() {
        StringBuilder sb = StringBuilderUtils.builderOf("EnrichedCallingSharedModuleAction{mType=");
        sb.append(mType);
        sb.append(", mTarget=");
        sb.append(mTarget);
        sb.append(", mId=");
        sb.append(mId);
        sb.append(", mState=");
        sb.append(mState);
        sb.append(", mBundleId='");
        BuilderAppender.append(sb, mBundleId, '\'', ", mDeleted=");
        return StringBuilderUtils.appendIntAndChar(
                sb.append(mDeleted).append(", mIncoming=").append(mIncoming).append(", mSharedModuleId="),
                mSharedModuleId, '}');
    }


    /**
     * Use this constructor when the action's undo ability must be chosen; passing false gives the
     * same result as the two-argument one.
     */
    public EnrichedCallingSharedModuleAction(Type type, Target target, boolean undoable) {
        mType = type;
        mTarget = target;
        mUndoable = undoable;
    }

    public enum State {
        STATE_IDLE,
        STATE_PENDING,
        STATE_TRANSFERRING,
        STATE_SENT,
        STATE_RECEIVED,
        STATE_FAILED;

        /**
         * Same code layout as the post-call State: 0 to 5 map in declaration order, for example 3
         * gives STATE_SENT; other codes return null.
         */
        public static State fromInt(int i) {
            switch (i) {
                case 0:
                    return STATE_IDLE;
                case 1:
                    return STATE_PENDING;
                case 2:
                    return STATE_TRANSFERRING;
                case 3:
                    return STATE_SENT;
                case 4:
                    return STATE_RECEIVED;
                case 5:
                    return STATE_FAILED;
                default:
                    return null;
            }
        }
    }

    public enum Target {
        TARGET_APP,
        TARGET_DRAW,
        TARGET_LOCAL;

        /**
         * 0 gives TARGET_APP, 1 gives TARGET_DRAW and 2 gives TARGET_LOCAL; any other code returns
         * null.
         */
        public static Target fromInt(int i) {
            switch (i) {
                case 0:
                    return TARGET_APP;
                case 1:
                    return TARGET_DRAW;
                case 2:
                    return TARGET_LOCAL;
                default:
                    return null;
            }
        }
    }

    public enum Type {
        TYPE_VERSION,
        TYPE_CLOSE,
        TYPE_DRAWING,
        TYPE_UNDO,
        TYPE_REDO,

        TYPE_MAP_REMOVE,
        TYPE_MAP_USER,
        TYPE_MAP_BOUNDS,

        TYPE_MAP_MARKER,

        TYPE_SKETCH_BACKGROUND_COLOR,
        TYPE_SKETCH_IMAGE,

        TYPE_UNKNOWN;

        /**
         * Codes 0 to 11 follow declaration order, so 8 gives TYPE_MAP_MARKER and 11 gives
         * TYPE_UNKNOWN. A code of 12 or more, or a negative one, returns null instead of
         * TYPE_UNKNOWN, so callers see two distinct outcomes for codes outside the named set.
         */
        public static Type fromInt(int i) {
            switch (i) {
                case 0:
                    return TYPE_VERSION;
                case 1:
                    return TYPE_CLOSE;
                case 2:
                    return TYPE_DRAWING;
                case 3:
                    return TYPE_UNDO;
                case 4:
                    return TYPE_REDO;
                case 5:
                    return TYPE_MAP_REMOVE;
                case 6:
                    return TYPE_MAP_USER;
                case 7:
                    return TYPE_MAP_BOUNDS;
                case 8:
                    return TYPE_MAP_MARKER;
                case 9:
                    return TYPE_SKETCH_BACKGROUND_COLOR;
                case 10:
                    return TYPE_SKETCH_IMAGE;
                case 11:
                    return TYPE_UNKNOWN;
                default:
                    return null;
            }
        }
    }
}
