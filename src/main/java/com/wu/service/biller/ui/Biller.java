/*
 * Holds one bill-payment biller as plain string fields plus optional biller-details XML text, and
 * moves it between Android components through the Parcelable contract. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. A null details string is
 * written as an empty string and turned back into null on read. The details text can be set raw,
 * sliced out of a larger XML string, or serialized from a DOM document, and
 * getBillerDetailsDOMDocument parses it back into a DOM on each call. toBillerJson copies the
 * scalar fields into a BillerJson, and toString renders a plain-text label.
 */
package com.wu.service.biller.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.wu.service.biller.BillerJson;
import com.wu.service.biller.RoutingParameter;
import com.wu.util.WUXMLUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Biller implements Parcelable {
    private String company_name;
    private String code;
    private String currency_iso_code;
    private String country_iso_code;
    private String industry;
    private String account_no;
    private String type;
    private String id;
    private String uid;
    private String attention;
    private String creation_date;
    private String activeFlag;
    private String prePaid;
    private String preConfig;
    private String accountRequired;
    private String language;
    private String category;
    /**
     * Null means no details are stored; billerDetailsAvailable tests exactly this, and the parcel
     * code maps null to and from the empty string.
     */
    private String billerDetailsString = null;

    /**
     * Reachable only through its accessors: it is neither written to the parcel nor copied by
     * toBillerJson, so it is lost when a Biller crosses a Parcel.
     */
    private RoutingParameter routing_params;

    public Biller() {

    }

    public RoutingParameter getRouting_params() {
		return routing_params;
	}

	public void setRouting_params(RoutingParameter routing_params) {
		this.routing_params = routing_params;
	}

	/**
	 * Sets only the four identifying fields; every other field, including the details, stays null.
	 */
	public Biller(String name, String code, String currency_iso_code,
            String country_iso_code) {
        this.company_name = name;
        this.code = code;
        this.currency_iso_code = currency_iso_code;
        this.country_iso_code = country_iso_code;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with creation_date after
     * category on both sides. Reordering one side without the other shifts every later value into
     * the wrong field.
     */
    public Biller(Parcel source) {
        this.company_name = source.readString();
        this.code = source.readString();
        this.currency_iso_code = source.readString();
        this.country_iso_code = source.readString();
        this.industry = source.readString();
        this.account_no = source.readString();
        this.type = source.readString();
        this.id = source.readString();
        this.uid = source.readString();
        this.attention = source.readString();
        this.activeFlag = source.readString();
        this.prePaid = source.readString();
        this.preConfig = source.readString();
        this.accountRequired = source.readString();
        this.language = source.readString();
        this.category = source.readString();
        this.creation_date = source.readString();
        // writeToParcel writes an empty string for missing details, so an empty string read here
        // becomes null again; details that were set to an empty string also come back as null.
        String billerdetails = source.readString();
        if (billerdetails.length() == 0) {
            billerdetails = null;
        }
        billerDetailsString = billerdetails;
    }

    /**
     * Returns a boolean indicating whether this Biller has biller details
     * available or not.
     * 
     * @return true if we have biller details, false otherwise.
     */
    public boolean billerDetailsAvailable() {
        return (billerDetailsString != null);
    }

    /**
     * Stores the text between "<bank_accounts>" and the first "</bank_accounts>". If
     * either tag is missing, the whole input is stored unchanged. A null argument clears the
     * details.
     */
    public void setBillerDetailsDOM(String billerDetailsString) {
        if (billerDetailsString == null) {
            this.billerDetailsString = null;
        } else {
            int startoffset = billerDetailsString.indexOf("<bank_accounts>");
            if (startoffset != -1) {
                // The start offset is found with "<bank_accounts>" and advanced by its length, so
                // the slice begins just after "<bank_accounts>".
                startoffset += "<bank_accounts>".length();
            }
            // For "<bank_accounts>AB</bank_accounts>", startoffset becomes 0 + 15 = 15 and
            // endoffset is 17, so "AB" is stored; only the first closing tag is searched for.
            int endoffset = billerDetailsString.indexOf("</bank_accounts>");
            if (startoffset >= 0 && endoffset >= 0) {
                this.billerDetailsString = billerDetailsString.substring(
                        startoffset, endoffset);
            } else {
                this.billerDetailsString = billerDetailsString;
            }
        }
    }

    /**
     * Parses the stored details on every call and returns a new Document or null. Null comes back
     * both when no details are stored and when building or parsing fails (after the stack trace is
     * printed), so callers must check for null even if billerDetailsAvailable() returned true.
     */
    public org.w3c.dom.Document getBillerDetailsDOMDocument() {
        org.w3c.dom.Document document = null;
        if (billerDetailsString != null) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Asks the parser to reject any input that contains a DOCTYPE declaration; if the
                // parser does not support this feature, the exception is swallowed and parsing
                // goes ahead without it.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // parser does not support this feature
            }
            DocumentBuilder db;
            try {
                db = dbf.newDocumentBuilder();
                document = db.parse(new InputSource(new StringReader(
                        billerDetailsString)));
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return document;
    }

    /**
     * Serializes the whole document through WUXMLUtils.documentToString, without the bank_accounts
     * slicing that setBillerDetailsDOM does. Whatever that call throws propagates to the caller,
     * and a null document clears the details.
     */
    public void setBillerDetailsDOMDocument(
            org.w3c.dom.Document domDocument) throws Exception {
        if (domDocument == null) {
            this.billerDetailsString = null;
        } else {
            this.billerDetailsString = WUXMLUtils.documentToString(domDocument);
        }
    }

    /**
     * getName and setName work on company_name, the same field as getCompany_name and
     * setCompany_name; likewise the country and currency code accessors share their fields with
     * the _iso_code accessors.
     */
    public String getName() {
        return company_name;
    }

    public void setName(String name) {
        this.company_name = name;
    }

    public String getCountryCode() {
        return country_iso_code;
    }

    public void setCountryCode(String country_iso_code) {
        this.country_iso_code = country_iso_code;
    }

    public String getCurrencyCode() {
        return currency_iso_code;
    }

    public void setCurrencyCode(String currency_iso_code) {
        this.currency_iso_code = currency_iso_code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Each field is written with writeString in a fixed order that the Parcel constructor mirrors;
     * routing_params is not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.company_name);
        dest.writeString(this.code);
        dest.writeString(this.currency_iso_code);
        dest.writeString(this.country_iso_code);
        dest.writeString(this.industry);
        dest.writeString(this.account_no);
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.attention);
        dest.writeString(this.activeFlag);
        dest.writeString(this.prePaid);
        dest.writeString(this.preConfig);
        dest.writeString(this.accountRequired);
        dest.writeString(this.language);
        dest.writeString(this.category);
        dest.writeString(this.creation_date);
        // The empty string marks missing details; the Parcel constructor turns it back into null.
        if (this.billerDetailsString == null) {
            dest.writeString("");
        } else {
            dest.writeString(this.billerDetailsString);
        }

    }

    /**
     * Android uses this creator to rebuild Biller objects and arrays from a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Biller> CREATOR = new Parcelable.Creator<Biller>() {
        public Biller createFromParcel(Parcel source) {
            return new Biller(source);
        }

        public Biller[] newArray(int size) {
            return new Biller[size];
        }
    };

    @Override
    public String toString() {
        // Wraps the non-null fields in bold markup, then Html.fromHtml(...).toString() strips the
        // markup and decodes any HTML entities in the values, so the result is plain text. For
        // example, Acme, 12, USD and US give "Acme 12 USD US".
        String result = "<b>";
        if (company_name != null)
            result += company_name;

        if (code != null)
            result += " " + code;

        if (currency_iso_code != null)
            result += " " + currency_iso_code;

        if (country_iso_code != null)
            result += " " + country_iso_code;

        result += "</b>";

        return Html.fromHtml(result).toString();
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCurrency_iso_code() {
        return currency_iso_code;
    }

    public void setCurrency_iso_code(String currency_iso_code) {
        this.currency_iso_code = currency_iso_code;
    }

    public String getCountry_iso_code() {
        return country_iso_code;
    }

    public void setCountry_iso_code(String country_iso_code) {
        this.country_iso_code = country_iso_code;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getPrePaid() {
        return prePaid;
    }

    public void setPrePaid(String prePaid) {
        this.prePaid = prePaid;
    }

    public String getPreConfig() {
        return preConfig;
    }

    public void setPreConfig(String preConfig) {
        this.preConfig = preConfig;
    }

    public String getAccountRequired() {
        return accountRequired;
    }

    public void setAccountRequired(String accountRequired) {
        this.accountRequired = accountRequired;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBillerDetailsString() {
        return billerDetailsString;
    }

    /**
     * Stores the text as given, unlike setBillerDetailsDOM, which first extracts the bank_accounts
     * content.
     */
    public void setBillerDetailsString(String billerDetailsString) {
        this.billerDetailsString = billerDetailsString;
    }

    /**
     * Copies all seventeen scalar string fields into a new BillerJson; billerDetailsString and
     * routing_params are not carried over.
     */
    public BillerJson toBillerJson() {
        BillerJson billerJson = new BillerJson();
        billerJson.account_no = this.account_no;
        billerJson.accountRequired = this.accountRequired;
        billerJson.activeFlag = this.activeFlag;
        billerJson.attention = this.attention;
        billerJson.category = this.category;
        billerJson.creation_date = this.creation_date;
        billerJson.code = this.code;
        billerJson.company_name = this.company_name;
        billerJson.country_iso_code = this.country_iso_code;
        billerJson.currency_iso_code = this.currency_iso_code;
        billerJson.id = this.id;
        billerJson.industry = this.industry;
        billerJson.language = this.language;
        billerJson.preConfig = this.preConfig;
        billerJson.prePaid = this.prePaid;
        billerJson.type = this.type;
        billerJson.uid = this.uid;

        return (billerJson);
    }

	public String getCreation_date() {
		return creation_date;
	}

	public void setCreation_date(String creation_date) {
		this.creation_date = creation_date;
	}

}
