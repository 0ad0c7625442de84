/*
 * Holds one inmate account's details, all as Strings with plain getters and setters, including
 * dates and flag-like values. getIndustry is the only accessor that alters what it returns. When
 * Utils.isEmpty finds the stored industry empty, it reports "PRISON" instead, so callers always
 * get an industry value. Flag values such as accountRequired, activeFlag, prePaid and preConfig
 * are not parsed. Callers must compare their text themselves, and they can hold any string the
 * data supplies.
 */
package com.wu.service.model;

import com.wu.util.Utils;

public class InmateAccount {

    private String language;
    /**
     * Kept as raw text; nothing here parses or checks it as a date.
     */
    private String creation_date;
    private String accountRequired;
    private String company_name;
    private String account_no;
    private String attention;
    private String code;
    private String currency_iso_code;
    private String country_iso_code;
    private String category;
    /**
     * Kept as raw text rather than a boolean, like the other flag fields.
     */
    private String activeFlag;
    private String industry;
    private String type;
    private String prePaid;
    private String preConfig;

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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public String getAccountRequired() {
        return accountRequired;
    }

    public void setAccountRequired(String accountRequired) {
        this.accountRequired = accountRequired;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    /**
     * Returns "PRISON" when Utils.isEmpty finds the stored value empty. For example, an account
     * with no industry set reads back as "PRISON", while one set to "UTILITY" reads back as
     * "UTILITY".
     */
    public String getIndustry() {
        return Utils.isEmpty(industry) ? "PRISON" : industry;
    }

    /**
     * Stores the value as given, so an empty value stored here still reads back as "PRISON"
     * through getIndustry.
     */
    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
