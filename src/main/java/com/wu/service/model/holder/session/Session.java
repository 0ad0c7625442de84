/*
 * Holds session state on one shared instance reached through getInstance(), which creates it on
 * first use: a session id, several status flags, a captcha object, a map of named URLs and a
 * last-updated timestamp. Callers read and change fields through the accessors, and clear() puts
 * most of the state back to its starting values.
 */
package com.wu.service.model.holder.session;

import android.webkit.URLUtil;

import com.wu.service.response.Captcha;
import com.wu.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class Session {

     private   Captcha captchaObject;

    /**SINGLETON*/
    private static Session INSTANCE;

    /**SINGLETON*/
    public static Session getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Session();
        }
        return INSTANCE;
    }

    /**
     * Unlike getInstance(), this never creates the instance, so it returns false until
     * getInstance() or isValid() has run once.
     */
    public static boolean isSessionCreated() {
        return INSTANCE != null;
    }
    private String sessionId = "";
    private boolean login = false;
    private boolean know = false;
    private boolean signOff = false;
    private boolean capcha = false;
    private boolean sessionWasForceTerminated = false;
    private boolean connectionExceptionOccured = false;
    private  HashMap<String, String> urls = new HashMap<>();
    /**
     * Long.MIN_VALUE marks a timestamp that has not been set yet; clear() puts it back to this
     * value.
     */
    private long lastUpdatedTimestamp=Long.MIN_VALUE;
    /**
     * It has no setter and clear() does not touch it, so getMaxSessionTimeout() always returns
     * this starting value.
     */
    private long max_timeout = 3600000;

    /**
     * **CONSTRUCTOR**
     */
    private Session() {
        sessionId = "";
        login = false;
        know = false;
        signOff = false;
        capcha = false;
        sessionWasForceTerminated = false;
    }

    public boolean isKnow() {

        return know;
    }

    public void setKnow(boolean know) {

        this.know = know;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(String sessionId) {

        this.sessionId = sessionId;
    }

    public boolean isLogin() {

        return login;
    }

    public void setLogin(boolean login) {

        this.login = login;
    }

    /**
     * Returns the stored map itself, so a caller's put or remove changes the session's URLs
     * directly.
     */
    public Map<String, String> getUrls() {

        return urls;
    }

    public void setUrls(Map<String, String> urls) {

        // Entries are copied into a fresh map, so later edits to the caller's map do not reach the
        // session; a null argument leaves an empty map rather than a null field.
        this.urls = new HashMap<>();
        if (urls != null)
            this.urls.putAll(urls);
    }

    public boolean isSignOff() {
        return signOff;
    }

    public void setSignOff(boolean signOff) {
        this.signOff = signOff;
    }

    public boolean isCapcha() {
        return capcha;
    }

    public void setCapcha(boolean capcha) {
        this.capcha = capcha;
    }

    public boolean isSessionWasForceTerminated() {
        return sessionWasForceTerminated;
    }

    public void setSessionWasForceTerminated(
            boolean sessionWasForceTerminated) {
        this.sessionWasForceTerminated = sessionWasForceTerminated;
    }

    public boolean isConnectionExceptionOccured() {
        return connectionExceptionOccured;
    }

    public void setConnectionExceptionOccured(boolean connectionExceptionOccured) {
        this.connectionExceptionOccured = connectionExceptionOccured;
    }

    /**
     * Resets the id, every flag, the timestamp and the URL map, but leaves captchaObject and
     * max_timeout as they are.
     */
    public void clear() {

        this.sessionId = "";
        this.know = false;
        this.login = false;
        this.signOff = false;
        this.capcha = false;
        this.sessionWasForceTerminated = false;
        this.connectionExceptionOccured = false;
        this.lastUpdatedTimestamp = Long.MIN_VALUE;
        this.urls.clear();
    }

    public boolean isValidGatewayURL() {

        // A missing GATEWAY entry gives null here, and URLUtil.isValidUrl reports null as invalid,
        // so the method returns false.
        String urlString = this.urls.get("GATEWAY");
        boolean validURL = URLUtil.isValidUrl(urlString);

        return validURL;
    }

    public boolean isValidSessionId() {

        return !Utils.isEmpty(sessionId);
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public void setLastUpdatedTimestamp(long lastUpdatedTimestamp) {
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
    }

    /**
     * @return true when logged in, known and not force-terminated
     */
    public static boolean isValid() {
        // Goes through getInstance(), so it creates the session if none exists; a fresh session
        // has login and know set to false, so it yields false.
        return getInstance().isLogin() && getInstance().isKnow() && !getInstance().isSessionWasForceTerminated();
    }

    public long getMaxSessionTimeout() {
        return max_timeout;
    }

    public void setCaptchaObject(Captcha captchaObject) {
        this.captchaObject = captchaObject;
    }

    public Captcha getCaptchaObject() {
        return captchaObject;
    }
}
