package com.wu.config;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import com.wu.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads company configuration from the given application config property file
 * and keeps it up in an application configuration.
 */
public final class ApplicationConfiguration {
    public static final int SSL_EXCEPTION_RETRY_COUNT = 5;
    // Time out for HTTP
    public static final int DEFAULT_HTTP_CLIENT_TIME_OUT = 90 * 1000; // Time in
                                                                      // milliseconds
    public static final int DEFAULT_WEB_VIEW_TIMEOUT = 90 * 1000;

    private static boolean initialized_ = false;
    private static final Properties configuration_ = new Properties();

    private static final long DEFAULT_SESSION_EXPIRY_PERIOD = 15 * 60 * 1000; // milliseconds
    private static final boolean DEFAULT_CLIENT_SESSION_EXPIRY_ENABLED = true;

    private static final String DEFAULT_LOCALE_COUNTRY_CODE = "US";
    private static final String DEFAULT_LOCALE_LANGUAGE_CODE = "en";
    private static final String DEFAULT_CONFIGURATION_NAME = "DEV";
    private static final long DEFAULT_LOCATION_UPDATE_INTERVAL = 15000;
    private static final long DEFAULT_LOCATION_DISTANCE_INTERVAL = 10;
    private static final long DEFAULT_LOCATION_CACHE_INTERVAL = 30000;
    private static final boolean DEFAULT_LOCATION_GPS_ENABLED = true;
    private static final boolean DEFAULT_LOCATION_NETWORK_ENABLED = true;
    private static final boolean DEFAULT_DALNOREX_ENABLED = true;
    private static final String DEFAULT_VERIFICATION_URL = "";
    private static final String DEFAULT_LIVE_SERVER_URL = "http://172.31.8.121:8080/mobiliser/rest/channel";
    private static final String DEFAULT_SERVER_URL = "http://172.31.8.123:8080/mobiliser/rest/channel";

    private static final String DEFAULT_APPLICATION_VERSION = "9C02";

    private static final String DEFAULT_LOGIN_USERNAME = "";
    private static final String DEFAULT_LOGIN_PASSWORD = "";

    private static final boolean DEFAULT_DISPLAY_SETTINGS = true;
    private static final boolean DEFAULT_JSON = true;
    private static final boolean DEFAULT_USING_GATEWAY_URL = false;
    private static final boolean DEFAULT_STANDALONE = false;
    private static final boolean DEFAULT_DISABLE_SSL_VALIDATION = false;
    public static final String CHANNEL_SERVICES_USERNAME = "mobiliser";
    public static final String CHANNEL_SERVICES_PASSWORD = "<channel-services-password>";
    // maps url
    public static final String DEFAULT_GOOGLE_MAPS_URL_PART1 = "http://maps.google.com/maps/api/geocode/json?address=";
    public static final String DEFAULT_GOOGLE_MAPS_URL_PART2 = "&sensor=false";
    private static final String DEFAULT_IP_LOOKUP_URL = "http://api.ipify.org?format=json";

    /**
     * Returns the application version.
     */
    public static String getWuAppicationVersion(Context context) {
        // The file's key for this value is read as-is; the key spellings in ConfigKey must match
        // config.properties exactly, typos included.
        return getConfigValue(context, ConfigKey.WU_APPLICATION_VERSION.key,
                DEFAULT_APPLICATION_VERSION);
    }

    /**
     * Returns the server URL from configuration file.
     */
    public static String getServerUrl(Context context) {
        // If the key is absent, this falls back to DEFAULT_LIVE_SERVER_URL, not
        // DEFAULT_SERVER_URL.
        return getConfigValue(context, ConfigKey.SERVER_URL.key, DEFAULT_LIVE_SERVER_URL);
    }

    /**
     * @param serverUrl new serverUrl to use for future transactions.
     */
    public static void setServerUrl(Context context, String serverUrl) {
        setConfigValue(context, ConfigKey.SERVER_URL.key, serverUrl);
    }

    /**
     * Parse and returns the verification URL from configuration file used for
     * display receipt and confirmation of the Transaction process
     */
    public static String getVerificationUrl(Context context) {
        return getConfigValue(context, ConfigKey.VERIFICATION_URL.key,
                DEFAULT_VERIFICATION_URL);
    }

    /**
     * If true the system can work as standalone mobile.
     */
    public static boolean isStandalone(Context context) {
        // Boolean.parseBoolean gives true only for "true" in any case; any other text in the file,
        // such as "yes" or "1", reads as false.
        return Boolean.parseBoolean(getConfigValue(context, ConfigKey.STANDALONE.key,
                String.valueOf(DEFAULT_STANDALONE)));
    }

    /**
     * If true the system will use JSON, otherwise XML
     */
    public static boolean isJson(Context context) {
        return Boolean.parseBoolean(getConfigValue(context, ConfigKey.USE_JSON.key,
                String.valueOf(DEFAULT_JSON)));
    }

    /**
     * If true the system will gateway url, for this case you must set
     * last-message-id and /mobiliser/rest/messages after server url.
     */
    public static boolean isGatewayUrl(Context context) {
        return Boolean.parseBoolean(getConfigValue(context, ConfigKey.USE_GATEWAY_URL.key,
                String.valueOf(DEFAULT_USING_GATEWAY_URL)));
    }

    /**
     * If true the system will accept all certificate and by pass the SSL
     * Validity. Please don't use this for production environment
     */
    public static boolean isSSLBypass(Context context) {
        return Boolean.parseBoolean(getConfigValue(context, ConfigKey.BYPASS_SSL.key,
                String.valueOf(DEFAULT_DISABLE_SSL_VALIDATION)));
    }

    /**
     * If true the system will display the setting in the login page.
     */
    public static boolean isDisplaySettings(Context context) {
        return Boolean.parseBoolean(getConfigValue(context, ConfigKey.DISPLAY_SETTINGS.key,
                String.valueOf(DEFAULT_DISPLAY_SETTINGS)));
    }

    /**
     * If true the system will be in Develop mode.
     */
    public static boolean isDevelopment(Context context) {
        String configuration = getConfigValue(context, ConfigKey.CONFIGURATION_NAME.key,
                DEFAULT_CONFIGURATION_NAME);
        // The match is exact and case-sensitive, so "dev" is not development. A name that is
        // neither "DEV" nor "PROD" makes both this and isProduction false.
        return "DEV".equals(configuration);
    }

    /**
     * Get the login username in case you are not using standalone mode
     */
    public static String getLoginUsername(Context context) {
        return getConfigValue(context, ConfigKey.LOGIN_USERNAME.key,
                String.valueOf(DEFAULT_LOGIN_USERNAME));
    }

    /**
     * Get the login password in case you are not using standalone mode
     */
    public static String getLoginPassword(Context context) {
        return getConfigValue(context, ConfigKey.LOGIN_PASSWORD.key,
                String.valueOf(DEFAULT_LOGIN_PASSWORD));
    }

    /**
     * Returns true in case w are working on Product mode.
     */
    public static boolean isProduction(Context context) {
        String configuration = getConfigValue(context, ConfigKey.CONFIGURATION_NAME.key,
                DEFAULT_CONFIGURATION_NAME);
        return "PROD".equals(configuration);
    }

    /**
     * If true GPS will be enable in this program
     */
    public static boolean isGPSLocationUpdateEnabled(Context context) {
        return Boolean.parseBoolean(getConfigValue(context, ConfigKey.LOCATION_GPS_ENABLED.key,
                String.valueOf(DEFAULT_LOCATION_GPS_ENABLED)));
    }

    /**
     * If true Network will be enable in this program
     */
    public static boolean isNetworkLocationUpdateEnabled(Context context) {
        return Boolean.parseBoolean(getConfigValue(context, ConfigKey.LOCATION_NETWORK_ENABLED.key,
                String.valueOf(DEFAULT_LOCATION_NETWORK_ENABLED)));
    }

    /**
     * Get the interval that it will wait before it retrieve the
     * location next time. General speaking the shortest values are better for
     * mapping applications where the closest accurate location is required. In
     * application like weather may be longer values are accepted.
     */
    public static long getLocationUpdateTimeInterval(Context context) {
        // Long.parseLong throws NumberFormatException if the file holds text that is not a whole
        // number, such as "15s" or "15000 ".
        return Long.parseLong(getConfigValue(context, ConfigKey.LOCATION_UPDATE_INTERVAL.key,
                String.valueOf(DEFAULT_LOCATION_UPDATE_INTERVAL)));
    }

    /**
     * Get the distance in meters that it will wait before it retrieve the
     * location next time.
     */
    public static long getLocationUpdateDistanceInterval(Context context) {
        return Long.parseLong(getConfigValue(context, ConfigKey.LOCATION_DISTANCE_INTERVAL.key,
                String.valueOf(DEFAULT_LOCATION_DISTANCE_INTERVAL)));
    }

    /**
     * Minimum period to wait before try to go get a new location using the get
     * location service.
     **/
    public static long getLocationUpdateCacheInterval(Context context) {
        return Long.parseLong(getConfigValue(context, ConfigKey.LOCATION_CACHE_INTERVAL.key,
                String.valueOf(DEFAULT_LOCATION_CACHE_INTERVAL)));
    }

    /**
     * Determines if Accelynk feature settings should be used.
     */
    public static boolean isDalnorexEnabled(Context context) {
        return Boolean.parseBoolean(getConfigValue(context, ConfigKey.DALNOREX_TURN_ON.key,
                String.valueOf(DEFAULT_DALNOREX_ENABLED)));
    }

    /**
     * Gets the value true or false for determining the client session expiry functionality. <br>
     * Default sets to true.
     */
    public static boolean isClientSessionExpiryEnabled(Context context) {
        return Boolean.parseBoolean(getConfigValue(context, ConfigKey.SESSION_EXPIRY_ENABLED.key,
                String.valueOf(DEFAULT_CLIENT_SESSION_EXPIRY_ENABLED)));
    }

    /**
     * Gets the client session expiry period set as application parameter in millisecond. <br>
     * Default sets to 15 minutes.
     */
    public static long getClientSessionExpiryPeriod(Context context) {
        // The default is 15 * 60 * 1000 = 900000 ms, which is 15 minutes.
        return Long.parseLong(getConfigValue(context, ConfigKey.SESSION_EXPIRY_PERIOD.key,
                String.valueOf(DEFAULT_SESSION_EXPIRY_PERIOD)));
    }

    /**
     * Returns the service that tells the device's public IP address, once the configuration is
     * loaded; the default before that.
     */
    public static String getIpLookupUrl() {
        return configuration_.getProperty(ConfigKey.IP_LOOKUP_URL.key, DEFAULT_IP_LOOKUP_URL);
    }

    /**
     * Returns the geocoding service's URL up to the address; a "geocoder_url" preference wins over
     * the configuration file, as "server_url" does for the server.
     */
    public static String getGeocoderUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("geocoder_url",
                getConfigValue(context, ConfigKey.GEOCODER_URL.key, DEFAULT_GOOGLE_MAPS_URL_PART1));
    }

    private static String getConfigValue(Context ctx, String configKey, String deflt) {
        if (!initialized_) {
            initConfiguration(ctx);
        }
        // A key that is missing from config.properties, or any key at all when the file failed to
        // load, falls back to the caller's default, so every getter still returns a value.
        return configuration_.getProperty(configKey, deflt);
    }

    /**
     * A value set here lives only in memory and is lost when the process ends, since nothing
     * writes it back to the asset file.
     */
    private static void setConfigValue(Context ctx, String configKey, String deflt) {
        // Loading first matters: if the file were loaded after this call, it would overwrite the
        // value being set.
        if (!initialized_) {
            initConfiguration(ctx);
        }

        configuration_.setProperty(configKey, deflt);
    }

    /**
     * Synchronized with a second check of initialized_ so that two threads reaching this together
     * load the file only once.
     */
    private static synchronized void initConfiguration(Context ctx) {
        if (!initialized_) {
            try {
                InputStream is = ctx.getAssets().open("config.properties");
                configuration_.load(is);
            } catch (Throwable e) {
                Log.i(ApplicationConfiguration.class.getSimpleName(),
                        "Failed to laod application configuration", e);
            } finally {
                // Set in finally so that a missing or unreadable config.properties is tried only
                // once; later calls then run on defaults alone.
                initialized_ = true;
                Log.setProduction(isProduction(ctx));
            }
        }
    }

    /**
     * Returns the Default Locale from application Properties In case no value is specified then default
     * value is returned.
     */
    public static String getDefaultCountryCode(Context context) {
        return getConfigValue(context, ConfigKey.LOCALE_COUNTRY_CODE.key,
                DEFAULT_LOCALE_COUNTRY_CODE);
    }

    /**
     * Returns the Default Language code from application Properties In case no value is specified then default
     * value is returned.
     */
    public static String getDefaultLanguageCode(Context context) {
        return getConfigValue(context, ConfigKey.LOCALE_LANGUAGE_CODE.key,
                DEFAULT_LOCALE_LANGUAGE_CODE);
    }

    public static boolean isEmulator() {
        String manufacturer = Build.MANUFACTURER;
        // Only the exact lowercase value "unknown" counts as an emulator.
        return manufacturer.equals("unknown") ? true : false;
    }

    /**
     * Local enum for defining configuration keys.
     */
    private enum ConfigKey {

        WU_APPLICATION_VERSION("application.configuration.wu.version"),
        SERVER_URL("applicaiton.server_url"),
        VERIFICATION_URL("application.verification_url"),
        USE_JSON("application.json"),
        USE_GATEWAY_URL("application.gateway"),
        STANDALONE("application.standalone"),
        BYPASS_SSL("application.ssl.bypass"),
        DISPLAY_SETTINGS("application.settings.display"),
        LOGIN_USERNAME("application.login.username"),
        LOGIN_PASSWORD("application.login.password"),
        CONFIGURATION_NAME("application.configuration.name"),
        LOCATION_GPS_ENABLED("location.gps"),
        /**
         * This key has a capital N; a lowercase "location.network" in the file would be ignored.
         */
        LOCATION_NETWORK_ENABLED("location.Network"),
        LOCATION_UPDATE_INTERVAL("location.notification_interval"),
        LOCATION_DISTANCE_INTERVAL("location.distance_interval"),
        LOCATION_CACHE_INTERVAL("location.cache_interval"),
        DALNOREX_TURN_ON("dalnorex.enabled"),
        SESSION_EXPIRY_ENABLED("application.session.expiry.enabled"),
        SESSION_EXPIRY_PERIOD("application.session.timeout"),
        LOCALE_COUNTRY_CODE("application.locate.country_code"),
        LOCALE_LANGUAGE_CODE("application.locate.language_code"),
        IP_LOOKUP_URL("application.ip_lookup_url"),
        GEOCODER_URL("application.geocoder_url");

        /** Property key. */
        private final String key;

        /**
         * @param keyValue Property key.
         */
        ConfigKey(final String keyValue) {
            this.key = keyValue;
        }
    }
}
