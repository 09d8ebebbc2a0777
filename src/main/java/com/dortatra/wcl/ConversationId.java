package com.dortatra.wcl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ConversationId object is a unique identifier for a particular conversation.
 */
public class ConversationId implements Parcelable
{
	/**
	 * equals and hashCode call methods on this string, so it must not be null while the object is
	 * compared or used as a hash key.
	 */
	public String m_id; //!< the internal conversation identifier
	
	/**
	 * Creates a conversation id object from a string identifier.
	 * 
	 * @param id the unique string identifier for the given conversation
	 */
	public ConversationId(String id) { m_id = id; }   
	
	/**
	 * Writes the conversation identifier to a parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) { dest.writeString(m_id); }
	
	/**
	 * Reads the conversation identifier from a parcel.
	 * 
	 * @param in a Parcel object that contains the ConversationId
	 */
	private ConversationId(Parcel in) { m_id = in.readString(); }
	
	/**
	 * Gets the unique string identifier of this conversation
	 * 
	 * @return the string identifier of this conversation
	 */
	public String getId() { return m_id; }
    
  /**
   * Creates a ConversationId object from a URI.
   * 
   * @param uri conversation uri used to create conversation identifier
   */
    public ConversationId(URI uri){ m_id = uri.toString(1); }
    
    /**
     * Creates an empty ConversationId object.
     */
    public ConversationId(){ m_id = ""; }
    
  /**
   * Two ids are equal exactly when their strings match, case included, which keeps equals
   * consistent with hashCode.
   */
  @Override
  public boolean equals(Object o) 
  {
    if (this == o)
    {
      return true;
    }

    // This also returns false for null. Because it uses instanceof, a subclass instance can
    // compare equal to a plain ConversationId.
    if (!(o instanceof ConversationId))
    {
      return false;
    }

    ConversationId that = (ConversationId) o;
        
    return m_id.equals(that.m_id);
  }

  /**
   * Returns the hash code of the conversation identifier.
   * 
   * @return the hashcode value for the ConversationId object
   */
  @Override
  public int hashCode()
  {
    return m_id.hashCode();
  }     
    
    /**
     * Returns the internal string representation of this ConversationId object.
     * 
     * @return the internal string representation of this ConversationId object.
     */
    @Override
    public String toString() { return m_id; }
    
	/**
	 * This method is used to get the parcelable object content description.
	 */
	@Override
	public int describeContents() { return 0;	}
	
	/** Parcelable requires this constant to be an object implementing the Parcelable.Creator interface. */
	public static final Parcelable.Creator<ConversationId> CREATOR = new Parcelable.Creator<ConversationId>()
	{
		// This reads exactly the one string that writeToParcel writes, so both sides must change
		// together.
		@Override
		public ConversationId createFromParcel(Parcel in) { return new ConversationId(in); }

		@Override
		public ConversationId[] newArray(int size) { return new ConversationId[size]; }
	};
}
