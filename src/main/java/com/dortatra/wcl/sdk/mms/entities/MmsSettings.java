/*
 * Holds the settings of one MMS center: its name, country and network codes, MMSC URL, optional
 * proxy host, port and credentials, a notification URL prefix rewrite pair, a size limit and a
 * concatenated SMS count. XmlMmsParser fills it through the setters and files it under getKey().
 * Unset strings stay null and unset numbers stay 0.
 */
package com.dortatra.wcl.sdk.mms.entities;

public class MmsSettings {

	private String mName;
	private String mMcc;
	private String mMnc;
	private String mUrl;
	private String mProxyHost;
	private int mProxyPort;
	private String mNotificationIndUrlPrefixToReplace;
	private String mNotificationIndUrlReplacementPrefix;
	private String mProxyUsr;
	private String mProxyPwd;
	private int mMmsSize;
	private int mConcatenatedSms;

	public MmsSettings(){}
	
	/**
	 * Leaves mcc and mnc null, so an object built here has a null getKey() and fails isValid()
	 * until both codes are set.
	 */
	public MmsSettings(String name, String url,String proxyHost,int proxyPort){
		this.mName = name;
		this.mUrl = url;
		this.mProxyHost = proxyHost;
		this.mProxyPort = proxyPort;
	}

	public int getConcatenatedSms(){
		return mConcatenatedSms;
	}

	/**
	 * Joins the two codes with an underscore; for example, "214" and "07" give "214_07". Returns
	 * null when either code is missing, and XmlMmsParser then skips the entry.
	 */
	public String getKey(){
		if(mMcc != null && mMnc != null)
			return mMcc+"_"+mMnc;
		
		return null;
	}

	public String getMcc(){
		return mMcc;
	}

	public int getMmsSize(){
		return mMmsSize;
	}

	public String getMnc(){
		return mMnc;
	}

	public String getName(){
		return mName;
	}

	public String getNotificationIndUrlPrefixToReplace(){
		return mNotificationIndUrlPrefixToReplace;
	}

	public String getNotificationIndUrlReplacementPrefix(){
		return mNotificationIndUrlReplacementPrefix;
	}

	public String getProxyHost(){
		return mProxyHost;
	}

	public int getProxyPort(){
		return mProxyPort;
	}

	public String getProxyPwd(){
		return mProxyPwd;
	}

	public String getProxyUsr(){
		return mProxyUsr;
	}

	public String getUrl(){
		return mUrl;
	}

	/**
	 * Stricter than getKey(): a URL is also required, so an entry can have a key and still be
	 * invalid.
	 */
	public boolean isValid(){
		return mMcc != null && mMnc != null && mUrl != null;
	}

	public void setConcatenatedSms(int mConcatenatedSms){
		this.mConcatenatedSms = mConcatenatedSms;
	}

	public void setMcc(String mMcc){
		this.mMcc = mMcc;
	}

	public void setMmsSize(int mMmsSize){
		this.mMmsSize = mMmsSize;
	}

	public void setMnc(String mMnc){
		this.mMnc = mMnc;
	}

	public void setName(String mName){
		this.mName = mName;
	}

	public void setNotificationIndUrlPrefixToReplace(String mNotificationIndUrlPrefixToReplace){
		this.mNotificationIndUrlPrefixToReplace = mNotificationIndUrlPrefixToReplace;
	}

	public void setNotificationIndUrlReplacementPrefix(String mNotificationIndUrlReplacementPrefix){
		this.mNotificationIndUrlReplacementPrefix = mNotificationIndUrlReplacementPrefix;
	}

	public void setProxyHost(String mProxyHost){
		this.mProxyHost = mProxyHost;
	}

	public void setProxyPort(int mProxyPort){
		this.mProxyPort = mProxyPort;
	}

	public void setProxyPwd(String mProxyPwd){
		this.mProxyPwd = mProxyPwd;
	}

	public void setProxyUsr(String mProxyUsr){
		this.mProxyUsr = mProxyUsr;
	}

	public void setUrl(String mUrl){
		this.mUrl = mUrl;
	}

	/**
	 * Leaves out the proxy credentials, the size limit and the concatenated SMS count.
	 */
	@Override
	public String toString(){
		return "MmsSettings [mName=" + mName + ", mMcc=" + mMcc + ", mMnc=" + mMnc + ", mUrl=" + mUrl + ", mProxyHost=" + mProxyHost
				+ ", mProxyPort=" + mProxyPort + ", mNotificationIndUrlPrefixToReplace=" + mNotificationIndUrlPrefixToReplace + ", mNotificationIndUrlReplacementPrefix="
				+ mNotificationIndUrlReplacementPrefix + "]";
	}
	
}
