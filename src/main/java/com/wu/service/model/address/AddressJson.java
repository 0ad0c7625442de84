/*
 * Wire form of an address. Its second line turns values Utils.isEmpty treats as empty into null on
 * both set and get, so an empty second line always reads back as null.
 */
package com.wu.service.model.address;

import com.wu.util.Utils;

public class AddressJson {

    public String country_iso_code;
    public String city;
    public String state;
    public String postal_code;
    public String addr_line1;

    private String addr_line2;

    public String getAddr_line2() {
        return Utils.isEmpty(addr_line2) ? null : addr_line2;
    }

    public void setAddr_line2(String address2) {
        this.addr_line2 = Utils.isEmpty(address2) ? null : address2;
    }

}
