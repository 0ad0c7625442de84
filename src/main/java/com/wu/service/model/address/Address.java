/*
 * Holds a postal address as a Parcelable, built empty, from separate fields or from an
 * AddressJson. getlocation turns it into a short display line using the country name from the
 * database, and it needs the public context set first. toString joins the non-blank parts with
 * commas. Only country, city, state, postal code and both address lines travel through a parcel,
 * in one fixed order that writeToParcel and the Parcel constructor must keep in step. The
 * country_iso_code, stateDescription and context fields are not carried.
 */
package com.wu.service.model.address;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.wu.database.WUDatabaseResolver;

public class Address implements Parcelable {

    public String city;
    public String state;
    public String postal_code;
    public String country;
    public String country_iso_code;
    public String addr_line1;

    public String addr_line2;


    /**
     * Must be set before getlocation is called, because it is passed to the database resolver
     * there.
     */
    public Context context;
    public String stateDescription;

    public Address() {
    }

    public Address(String city, String state, String postalCode, String country, String address) {
        // Chains to the six-argument constructor with no second address line.
        this(city, state, postalCode, country, address, null);
    }

    public Address(String city, String state, String postalCode, String country, String address, String address2) {
        this.city = city;
        this.state = state;
        this.postal_code = postalCode;
        this.country = country;
        // Here country_iso_code copies country, whereas the AddressJson constructor leaves
        // country_iso_code null.
        this.country_iso_code = country;
        this.addr_line1 = address;
        this.addr_line2 = address2;
    }

    public Address(AddressJson addressArrayItem) {
        // A null item leaves every field null.
        if (addressArrayItem != null) {
            this.city = addressArrayItem.city;
            this.state = addressArrayItem.state;
            this.postal_code = addressArrayItem.postal_code;
            // The JSON ISO code is stored in country, not in country_iso_code, so getlocation
            // looks the code up as the country.
            this.country = addressArrayItem.country_iso_code;
            this.addr_line1 = addressArrayItem.addr_line1;
            this.addr_line2 = addressArrayItem.getAddr_line2();
        }
    }

    public String getCity() {
        // Returns "" instead of null, which lets getlocation call equals safely.
        return city != null ? city : "";
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state != null ? state : "";
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postal_code;
    }

    public void setPostalCode(String postalCode) {
        this.postal_code = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryISOCode() {
        return country_iso_code;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.country_iso_code = countryISOCode;
    }

    public String getAddrLine() {
        return addr_line1;
    }

    public void setAddrLine(String address) {
        this.addr_line1 = address;
    }

    public String getAddrLine2() {
        return addr_line2;
    }

    public void setAddrLine2(String address2) {
        this.addr_line2 = address2;
    }

    public String getlocation() {

        // The name is looked up from the country field, which holds an ISO code when the address
        // was built from AddressJson.
        String lc = WUDatabaseResolver.getInstance(context)
                .getCountryName(this.getCountry());

        // A city without a state leaves the country name alone
        if (!this.getCity().equals("") || !this.getState().equals("")) {
            // The city is never added; both branches prefix only the state. For example, city
            // "Toronto", state "ON" and country name "Canada" give "ON, Canada", and a city with
            // no state returns just the country name.
            if (this.getCity().equals("") && !this.getState().equals("")) {
                lc = this.getState() + ", " + lc;
            } else if (this.getCity().equals("") || !this.getState().equals("")) {
                lc = this.getState() + ", " + lc;
            }

        }
        return lc;
    }

    /**
     * Android uses this to rebuild Address objects and arrays from a parcel; each one goes through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Creator<Address>() {

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }

        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would put values
     * into the wrong fields.
     */
    public Address(Parcel source) {
        this.country = source.readString();
        this.city = source.readString();
        this.state = source.readString();
        this.postal_code = source.readString();
        this.addr_line1 = source.readString();
        this.addr_line2 = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(postal_code);
        dest.writeString(addr_line1);
        dest.writeString(addr_line2);
    }

    @Override
    public String toString() {
        // Line two comes before line one, and blank parts are dropped with their comma. For
        // example, line1 "1 Main St", no line2, city "Springfield", state "IL" and country "US"
        // give "1 Main St,Springfield,IL,US", with no comma after the country.
        String string = "";
        string = string.concat(addressElement(this.addr_line2));
        string = string.concat(addressElement(this.addr_line1));
        string = string.concat(addressElement(this.city));
        string = string.concat(addressElement(this.state));
        string = string.concat(this.country == null ? "" : this.country);
        return string;
    }

    private String addressElement(String element) {
        String temp = "";
        // Whitespace-only elements count as blank and add nothing.
        if (element != null && element.trim().length() != 0) {
            temp = element + ",";
        }
        return temp;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }
}
