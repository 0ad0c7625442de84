/*
 * Base request whose fields start with reference "1", new Channel and Security objects, and
 * analytics entries copied at construction.
 */
package com.wu.service.model.base;

import com.wu.analytics.ApplicationStateStore;

import java.util.HashMap;

public class BaseRequest {
    String external_reference_no = "1";
    Channel channel = new Channel();
    public Security security = new Security();
    /**
     * The copy constructor takes a shallow snapshot of the store's map, so later changes to the
     * store's map do not change this request.
     */
    HashMap<String,Object> analytics = new HashMap<String, Object>(ApplicationStateStore.getInstance().analyticsJSON());
}
