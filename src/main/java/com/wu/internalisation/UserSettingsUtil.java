/*
 * Caches the user's language code, country code and first-launch flag in static fields read from
 * the default SharedPreferences. Each getter loads all three values on first use, while its field
 * is null. Each setter commits one preference and then reloads all three, so the cache matches
 * storage after any write made through this class. A missing language or country preference falls
 * back to the defaults from ApplicationConfiguration, and a missing first-launch flag reads as
 * true.
 */
package com.wu.internalisation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wu.config.ApplicationConfiguration;

public class UserSettingsUtil
{
	
	private static Boolean isFirstLaunch = null;
	private static String countryISO = null;
	private static String langISO = null;
	Context context;
	
	/**
	 * Never null once loaded, because the stored flag defaults to true.
	 */
	public static Boolean isFirstLaunch(Context context)
	{
		if (isFirstLaunch == null)
		{
			updateUserSettingsInfo(context);
		}
		
		return isFirstLaunch;
	}
	
	public static void setIsFirstLaunch(Context context, Boolean isFirstLaunch_)
	{
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = appPreferences.edit();
		e.putBoolean ("application_first_launch_key", isFirstLaunch_);
		// commit writes synchronously, so the reload below reads the value just stored.
		e.commit();
		
		updateUserSettingsInfo(context);
	}
	
	public static String getUserCountryCode(Context context)
	{
		if (countryISO == null)
		{
			updateUserSettingsInfo(context);
		}
		
		return countryISO;
	}
	
	public static void setUserCountryCode(Context context, String countryISO_)
	{
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = appPreferences.edit();
		e.putString ("application_locale_country_key", countryISO_);
		e.commit();
		
		updateUserSettingsInfo(context);
	}
	
	public static String getUserLaunguageCode(Context context)
	{
		if (langISO == null)
		{
			updateUserSettingsInfo(context);
		}
		
		return langISO;
	}
	
	public static void setUserLaunguageCode(Context context, String langISO_)
	{
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = appPreferences.edit();
		e.putString ("application_locale_lang_key", langISO_);
		e.commit();
		
		updateUserSettingsInfo(context);
	}
	
	/**
	 * Reads all three keys together, so any getter or setter refreshes every cached field, not
	 * just its own.
	 */
	private static final void updateUserSettingsInfo(Context context)
	{
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// These defaults are only used for reading; they are not written back to the preferences.
		langISO = appPreferences.getString("application_locale_lang_key", ApplicationConfiguration.getDefaultLanguageCode(context));
		countryISO = appPreferences.getString("application_locale_country_key", ApplicationConfiguration.getDefaultCountryCode(context));
		isFirstLaunch = appPreferences.getBoolean("application_first_launch_key", true);
	}
}
