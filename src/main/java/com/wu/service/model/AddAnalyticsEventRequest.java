/*
 * Builds the body of an analytics event request from the current analytics event map held by the
 * application state store. When the event is posted for an error, it also fills a gateway customer
 * from the UserInfo singleton with the name, email, contact and mobile phone numbers, and the
 * address. The address block is built only when the user has an address with a first line. Its
 * country code comes from a database lookup of the stored country name, falling back to the user's
 * country setting.
 */
package com.wu.service.model;

import com.wu.analytics.ApplicationStateStore;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.NameJson;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.base.Channel;
import com.wu.service.model.base.Security;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.HashMap;

public class AddAnalyticsEventRequest {

    String external_reference_no = "1";
    Channel channel= new Channel();

    public Security security = new Security();
    GatewayCustomer gateway_customer;
    HashMap<String,Object> analytics;


    public AddAnalyticsEventRequest(BaseActivity activity, boolean isPostInError) {

        // The HashMap copy constructor gives this request its own map, so entries added here do
        // not change the map that was returned.
        this.analytics = new HashMap<String, Object>(ApplicationStateStore.getInstance().analytics_eventJSON());
        // Customer details are attached only for error posts; otherwise gateway_customer stays
        // null.
        if(isPostInError){
            gateway_customer = new GatewayCustomer();
            gateway_customer.name = new NameJson();
            gateway_customer.name.first_name = UserInfo.getInstance().getFirstName();
            // An empty middle name is sent as null rather than as an empty string.
            gateway_customer.name.setMiddle_name(Utils.isEmpty(UserInfo.getInstance().getMiddleName()) ? null : UserInfo.getInstance().getMiddleName());
            gateway_customer.name.last_name = UserInfo.getInstance().getLastName();
            if(UserInfo.getInstance().getAddress()!=null && UserInfo.getInstance().getAddress().getAddrLine()!=null){
                gateway_customer.address = new AddressJson();
                gateway_customer.address.addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
                // An empty second address line is sent as null, matching what
                // AddressJson.setAddr_line2 would do anyway.
                gateway_customer.address.setAddr_line2(!Utils.isEmpty(UserInfo.getInstance().getAddress().getAddrLine2()) ? UserInfo.getInstance().getAddress().getAddrLine2() : null);
                gateway_customer.address.city = UserInfo.getInstance().getAddress().getCity();
                gateway_customer.address.postal_code = UserInfo.getInstance().getAddress().getPostalCode();

                String temp = WUDatabaseResolver.getInstance(activity).getCountryISO(UserInfo.getInstance().getAddress().getCountry());
                // When the database has no ISO code for the stored country, the user's country
                // setting fills the code instead.
                if(temp !=null){
                    gateway_customer.address.country_iso_code = temp;
                } else {
                    gateway_customer.address.country_iso_code = UserSettingsUtil.getUserCountryCode(activity);
                }
                // The state lookup is given the database-derived code in temp, not the fallback
                // code set above.
                gateway_customer.address.state = WUDatabaseResolver.getInstance(activity).getStateISO(temp, UserInfo.getInstance().getAddress().getState());
            }
			
            gateway_customer.email = UserInfo.getInstance().getEmail();
            // Phone one becomes the contact phone, and phone two becomes the national number of
            // the mobile phone.
            gateway_customer.contact_phone = UserInfo.getInstance().getPhoneOne().getNumberPhone();
            gateway_customer.mobile_phone = new PhoneJson();
            gateway_customer.mobile_phone.phone_number = new PhoneNumberJson();
            gateway_customer.mobile_phone.phone_number.national_number = UserInfo.getInstance().getPhoneTwo().getNumberPhone();
        }
    }
}
