/*
 * Holds one MMS record as a mutable value: native row id, state, recipients, attached file path
 * and type, network and message ids, direction, read flag, timestamps, SIM slot, size and a reason
 * text. The copy constructor takes every field from another instance, and toString() prints them
 * all. State repeats the numeric states used by MMSSyncProducer.
 */
package com.dortatra.wcl.sync;

import androidx.annotation.IntDef;

import com.dortatra.wcl.MediaType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NativeMMS
{
   /**
    * Starting mNativeId of every record built with the no-argument constructor.
    */
   public static final int INVALID_ID = 0;

   /**
    * Uses the same numbers as MMSSyncProducer's STATE_ constants, so a value from either side can
    * be stored here unchanged.
    */
   @IntDef
   ({
      State.NONE,
      State.TRANSFERRING,
      State.TRANSFERRED,
      State.EXPIRED,
      State.FAILED,
      State.DELIVERED,
      State.DISPLAYED,
      State.PENDING_ACCEPT
   })
   @Retention(RetentionPolicy.SOURCE)
   public @interface State
   {
      int NONE = 0;
      int TRANSFERRING = 1;
      int TRANSFERRED = 2;
      int EXPIRED = 3;
      int FAILED = 4;
      int DELIVERED = 5;
      int DISPLAYED = 6;
      int PENDING_ACCEPT = 7;
   }

   /**
    * Set through setFileSize(); it has no getter and is read only by the copy constructor and
    * toString().
    */
   private long mSize = 0;
   private int mSlotId = 0;
   private long mNativeId = INVALID_ID;
   private int mState = State.NONE;
   private java.util.ArrayList<String> mRecipients;
   private String mFilePath;
   private MediaType mFileType;
   private String mNetworkId;
   private boolean mIncoming;
   private boolean mRead;
   private long mTimestamp;
   /**
    * mTimestamp, mSlotId and mSize also start at 0 until a setter or the copy constructor changes
    * them.
    */
   private long mNetworkTimestamp = 0L;
   private String mMessageId;
   private String mFrom;
   private String mReasonDescription;

   public NativeMMS()
   {
   }

   /**
    * Copies every field one by one. mRecipients is shared rather than copied, so changing the list
    * through either object affects both.
    */
   public NativeMMS(NativeMMS native_mms)
   {
      mNativeId = native_mms.mNativeId;
      mState = native_mms.mState;
      mRecipients = native_mms.mRecipients;
      mFilePath = native_mms.mFilePath;
      mFileType = native_mms.mFileType;
      mNetworkId = native_mms.mNetworkId;
      mIncoming = native_mms.mIncoming;
      mRead = native_mms.mRead;
      mTimestamp = native_mms.mTimestamp;
      mNetworkTimestamp = native_mms.mNetworkTimestamp;
      mSlotId = native_mms.mSlotId;
      mMessageId = native_mms.mMessageId;
      mFrom = native_mms.mFrom;
      mSize = native_mms.mSize;
      mReasonDescription = native_mms.mReasonDescription;
   }

   public String getFilePath()
   {
      return mFilePath;
   }

   public MediaType getFileType()
   {
      return mFileType;
   }

   public String getFrom()
   {
      return mFrom;
   }

   public String getMessageId()
   {
      return mMessageId;
   }

   public long getNativeId()
   {
      return mNativeId;
   }

   public String getNetworkId()
   {
      return mNetworkId;
   }

   public long getNetworkTimestamp()
   {
      return mNetworkTimestamp;
   }

   public String getReasonDescription()
   {
      return mReasonDescription;
   }

   /**
    * Returns the stored list itself, not a copy; it is null until setRecipients() or the copy
    * constructor sets it.
    */
   public java.util.List<String> getRecipients()
   {
      return mRecipients;
   }

   public int getSlotId()
   {
      return mSlotId;
   }

   @State
   public int getState()
   {
      return mState;
   }

   public long getTimestamp()
   {
      return mTimestamp;
   }

   public boolean isIncoming()
   {
      return mIncoming;
   }

   public boolean isRead()
   {
      return mRead;
   }

   public void setFilePath(String filePath)
   {
      mFilePath = filePath;
   }

   public void setFileSize(long size)
   {
      mSize=size;
   }

   public void setFileType(MediaType fileType)
   {
      mFileType = fileType;
   }

   public void setFrom(String from)
   {
      mFrom = from;
   }

   public void setIncoming(boolean incoming)
   {
      mIncoming = incoming;
   }

   public void setMessageId(String messageId)
   {
      mMessageId = messageId;
   }

   public void setNativeId(long nativeId)
   {
      mNativeId = nativeId;
   }

   public void setNetworkId(String networkId)
   {
      mNetworkId = networkId;
   }

   public void setNetworkTimestamp(long networkTimestamp) { mNetworkTimestamp = networkTimestamp; }

   public void setRead(boolean read)
   {
      mRead = read;
   }

   public void setReasonDescription(String reason)
   {
      mReasonDescription = reason;
   }

   /**
    * Stores the caller's list by reference, so later changes to that list show up here.
    */
   public void setRecipients(java.util.ArrayList<String> recipients)
   {
      mRecipients = recipients;
   }

   public void setSlotId(int slotId)
   {
      mSlotId = slotId;
   }

   public void setState(@State int state)
   {
      mState = state;
   }

   public void setTimestamp(long timestamp)
   {
      mTimestamp = timestamp;
   }

   /**
    * Prints every field, with null references shown as "null"; mFileType and mRecipients use their
    * own toString().
    */
   @Override
   public @androidx.annotation.NonNull String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("NativeMMS{");
      sb.append("mSlotId=").append(mSlotId);
      sb.append(", mFrom='").append(mFrom).append('\'');
      sb.append(", mState=").append(mState);
      sb.append(", mNativeId=").append(mNativeId);
      sb.append(", mTimestamp=").append(mTimestamp);
      sb.append(", mNetworkTimestamp=").append(mNetworkTimestamp);
      sb.append(", mFilePath='").append(mFilePath).append('\'');
      sb.append(", mFileType='").append(mFileType).append('\'');
      sb.append(", mMessageId='").append(mMessageId).append('\'');
      sb.append(", mNetworkId='").append(mNetworkId).append('\'');
      sb.append(", mIncoming=").append(mIncoming);
      sb.append(", mRead=").append(mRead);
      sb.append(", mRecipients=").append(mRecipients);
      sb.append(", mSize=").append(mSize);
      sb.append(", mReasonDescription=").append(mReasonDescription);
      sb.append('}');
      return sb.toString();
   }

}
