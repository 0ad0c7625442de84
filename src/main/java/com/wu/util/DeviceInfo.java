package com.wu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.torbetia.android.mtapp.R;
import com.wu.config.ApplicationConfiguration;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * @class DeviceInfo
 * 
 * Class to query devie Information.
 */
public class DeviceInfo{
	/** Persistent unique device id, computed once and stored in the prefs file. */
	protected volatile static UUID uuid;
	protected static final String PREFS_FILE = "device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";
	
	private WifiInfo wifi;
	private Context context;
	private TelephonyManager telephonyManager;
	
	/** Constructor*/
	public DeviceInfo(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// The WifiInfo is read once here, so getMacAddress reports the connection as it was when
		// this object was built.
		wifi = wifiManager.getConnectionInfo();
	}
	
	/** Method returns the current timestamp*/
	public String getTimeStamp() {
		// The time is given in UTC on the 24-hour clock with milliseconds, so the trailing Z
		// marks the zone correctly.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}
	
	/** Method generates a 13-digit numeric nonce */
	public String getNonce() {
		SecureRandom random = new SecureRandom();
		String nonce = "";
		for( int i = 0; i < 13; ++i ) {
			nonce += random.nextInt(10);
		}
		return nonce;
	}
	
	/** Method returns the network operator name*/
	public String getCarrierName() {
		String carrierName = telephonyManager.getNetworkOperatorName();
		// An absent operator name comes back as an empty string, never null.
		if (carrierName == null) carrierName = "";
		return carrierName;
	}
	
	/** Method returns the device's persistent unique device ID*/
	public String getUDID() {
		return telephonyManager.getDeviceId();
	}
	
	/** Method returns the phone model of the device*/	
	public String getModel() {
		return Build.MODEL;
	}
	
	/** Method returns the device of the device*/
	public String getDevice()
	{
		return Build.DEVICE;
	}
	/** Method returns the application version*/	
	public String getVersion() {
		return ApplicationConfiguration.getWuAppicationVersion(context);
	}
	/** Method returns the application name*/		
	public String getName() {
		return this.context.getResources().getString(R.string.channel_application_name);		
	}
	
	/** Method returns the device MAC address*/	
	public String getMacAddress() {
		String macAddress = wifi.getMacAddress();
		// An absent MAC address comes back as an empty string, never null.
		if (macAddress == null) macAddress = "";
		return macAddress;
	}
	
	/** Method returns the operating system name*/		
	public String getOSName() {
		return "Android OS";
	}
	
	/** Method returns the operating system version*/		
	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/** Method to get the device unique Id using Shared preference */
	public String getDeviceId()
	{
	    // The id is kept across launches in its own private prefs file; once stored it is returned
	    // unchanged.
	    final SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE, 0);
	    final String id = prefs.getString(PREFS_DEVICE_ID, null );
	    if (id != null)
	    {
	        // Use the ids previously computed and stored in the prefs file
	        uuid = UUID.fromString(id);
	    }
	    else
	    {
	        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID );
	        System.out.println("androidId:"+androidId);
	        // Use the Android ID unless it's broken, in which case fallback on deviceId,
	        // unless it's not available, then fallback on a random number which we store
	        // to a prefs file
	        try
	        {
	            // This one Android ID value is treated as unusable and falls through to the
	            // telephony device id.
	            if ( androidId != null && !"9774d56d682e549c".equals(androidId) )
	            {
	            	System.out.println("in if");
	                // Name-based UUIDs give the same result for the same input, so the id stays
	                // stable as long as the source id does.
	                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
	            }
	            else
	            {
	                final String deviceId = ( (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE )).getDeviceId();
	                // A random UUID is used only when neither source id is available; it is stable
	                // only because it is stored below.
	                uuid = deviceId!=null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
	            }
	        }
	        catch ( UnsupportedEncodingException e )
	        {
	            // UTF-8 is always present on the platform, so this path is not expected to run.
	            throw new RuntimeException( e );
	        }
	        // Write the value out to the prefs file
	        prefs.edit().putString( PREFS_DEVICE_ID, uuid.toString() ).commit();
	    }
	    return uuid.toString();
	}
}
