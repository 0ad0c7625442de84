/*
 * Holds a list of addresses, stored and returned as given, plus a package-visible "more" flag.
 */
package com.wu.service.model.address;

import java.util.List;

public class AddressesJson {

    private List<AddressJson> address;
    boolean more;

    public List<AddressJson> getAddress() {
        return address;
    }

    public void setAddress(List<AddressJson> value) {
        this.address = value;
    }
}
