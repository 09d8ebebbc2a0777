package com.dortatra.wcl.api;

import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.Settings;

/**
 * Java front for the engine's network settings (supplementary services: call barring, call
 * forwarding). Reads and writes go to the network; the callbacks report the outcome.
 */
public class SettingsAPI
{
	private native void jniGetValue(Settings.SettingId id, GetAsyncSettingCallback<?> callback, Object param1);
	private native void jniSetValue(Settings.SettingId id, SetAsyncSettingCallback callback, Object param1, Object value);
	private COMLib m_comlib;
	public SettingsAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public <T> void getValue(AsyncSettingKey<T, Void, Void> key, GetAsyncSettingCallback<T> callback)
	{
		jniGetValue(key.getId(), callback, null);
	}
	public <T, Param1> void getValue(AsyncSettingKey<T, Param1, Void> key, GetAsyncSettingCallback<T> callback, Param1 param1)
	{
		jniGetValue(key.getId(), callback, param1);
	}
	public <T> void setValue(AsyncSettingKey<T, Void, Void> key, SetAsyncSettingCallback callback, T value)
	{
		jniSetValue(key.getId(), callback, null, value);
	}
	public <T, Param1> void setValue(AsyncSettingKey<T, Param1, Void> key, SetAsyncSettingCallback callback, Param1 param1, T value)
	{
		jniSetValue(key.getId(), callback, param1, value);
	}
	public interface GetAsyncSettingCallback<T>
	{
		/**
		 * @param value the setting's value, null when the request failed
		 */
		void onAsyncSettingGet(Settings.SettingId settingId, AsyncSettingActionResponse response, T value);
	}
	public interface SetAsyncSettingCallback
	{
		void onAsyncSettingSet(Settings.SettingId settingId, AsyncSettingActionResponse response);
	}
}
