/*
 * Carries a new Security object and a private snapshot of the analytics map taken when the request
 * is built.
 */
package com.wu.service.model.base;

import com.wu.analytics.ApplicationStateStore;

import java.util.HashMap;

public class ExtBaseRequest {

    public Security security = new Security();
    private HashMap<String,Object> analytics = new HashMap<String, Object>(ApplicationStateStore.getInstance().analyticsJSON());

}
