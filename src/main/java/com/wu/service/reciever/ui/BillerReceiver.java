/*
 * Represents a biller as a kind of Receiver, so billers and people can share one list and one
 * sort. It keeps biller-specific fields beside those inherited from Receiver. It converts to and
 * from a BillerJsonReceiver reply entry, the Biller model, BillerJson, and a plain Receiver whose
 * inmate account record carries the biller fields. Most inbound conversions also copy the company
 * name into firstName, which ReceiversComparator reads. Biller details are held as an XML string
 * that can be trimmed to its bank accounts part and parsed into a DOM Document on demand.
 */
package com.wu.service.reciever.ui;

import com.wu.model.TransactionFlow;
import com.wu.service.biller.BillerJson;
import com.wu.service.biller.RoutingParameter;
import com.wu.service.biller.ui.Biller;
import com.wu.service.model.InmateAccount;
import com.wu.service.model.InmateAccounts;
import com.wu.service.model.address.Address;
import com.wu.service.reciever.BillerJsonReceiver;
import com.wu.util.Utils;
import com.wu.util.WUXMLUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BillerReceiver extends Receiver
{
	/**
	 * Biller fields are kept as received strings; flags such as activeFlag, prePaid and
	 * accountRequired are not parsed here.
	 */
	private String account_no;
	private String attention;
	private String category;
	private String activeFlag;
	private String prePaid;
	private String accountRequired;
	private String code;
	private String company_name;
	private String creation_date;
	private String language;
	private String currency_iso_code;
	private String country_iso_code;
	private String preConfig;
	/**
	 * Set from a reply entry directly, but the Biller and BillerJson conversions take it from
	 * TransactionFlow.biller rather than from their argument.
	 */
	private RoutingParameter routing_params;
    
    /**
     * Raw or trimmed XML for biller details; null means none, which is what billerDetailsAvailable
     * reports.
     */
    private String billerDetailsString = null;
    
    @Override
    public Boolean getIsBillerReceiver()
    {
    	// Always true here, so code holding a Receiver can tell that it is a biller.
    	return Boolean.TRUE;
    }

	/**
	 * Setting the company name here does not update firstName; only the from- conversions copy it
	 * there.
	 */
	public String getCompany_name()
	{
		return company_name;
	}
	
	public void setCompany_name(String company_name) 
	{
		this.company_name = company_name;
	}
	
	public String getAccount_no() 
	{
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

	public String getCreation_date() {
		return creation_date;
	}

	public void setCreation_date(String creation_date) {
		this.creation_date = creation_date;
	}

	public String getBillerDetailsString() {
		return billerDetailsString;
	}

	/**
	 * Stores the string as given, without the bank_accounts trimming that setBillerDetailsDOM
	 * applies.
	 */
	public void setBillerDetailsString(String billerDetailsString) {
		this.billerDetailsString = billerDetailsString;
	}
	
    public boolean billerDetailsAvailable()
    {
    	return billerDetailsString != null;
    }
    
    /**
     * Example: for "<x><bank_accounts><a/></bank_accounts></x>" only "<a/>" is kept; if either tag
     * is missing, the whole string is stored. Only the first opening and the first closing tag
     * count.
     */
    public void setBillerDetailsDOM(String billerDetailsString)
    {
    	if (billerDetailsString == null)
    	{
    		this.billerDetailsString = null;
    	}
    	else
    	{
	    	// keep only the content between <bank_accounts> and </bank_accounts> when both are present
	    	int startoffset = billerDetailsString.indexOf("<bank_accounts>");
	    	if(startoffset != -1)
	    	{
	    		// Moves the start past the tag so the tag itself is dropped; -1 stays -1, so the
	    		// check below still sees the tag as missing.
	    		startoffset += "<bank_accounts>".length();
	    	}
	    	int endoffset = billerDetailsString.indexOf("</bank_accounts>");
	
	    	if (startoffset >= 0 && endoffset >= 0)
	    	{
	    		this.billerDetailsString = billerDetailsString.substring(startoffset, endoffset);
	    	}
	    	else
	    	{
	    		this.billerDetailsString = billerDetailsString;
	    	}
    	}
    }

	/**
	 * Parses the stored string anew on each call and returns a fresh Document, or null when
	 * nothing is stored or parsing fails; errors are printed, not thrown.
	 */
	public Document getBillerDetailsDOMDocument()
	{
		Document document = null;
		if (billerDetailsString != null)
		{
	    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    	try
	    	{
	    		// Rejects input that has a DOCTYPE declaration; a parser without this feature
	    		// keeps its default behaviour and parsing still goes ahead.
	    		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    	}
	    	catch (ParserConfigurationException e)
	    	{
	    		// the parser does not support this feature
	    	}

	    	try
	    	{
				DocumentBuilder db = dbf.newDocumentBuilder();
				// The string is read through a StringReader, so it is parsed as characters with no
				// byte encoding step.
				document = db.parse(new InputSource(new StringReader(billerDetailsString)));
			}
	    	catch (ParserConfigurationException e)
	    	{
				e.printStackTrace();
				document = null;
			}
	    	catch (SAXException e)
	    	{
				e.printStackTrace();
				document = null;
			}
	    	catch (IOException e)
	    	{
				e.printStackTrace();
				document = null;
			}
		}
		
		return document;
	}
	
	/**
	 * Serialises the Document with WUXMLUtils and stores the result untrimmed; any exception from
	 * that call is passed to the caller.
	 */
	public void setBillerDetailsDOMDocument(Document domDocument) throws Exception
	{
		if (domDocument == null)
    	{
    		billerDetailsString = null;
    	}
    	else
    	{
    		billerDetailsString = WUXMLUtils.documentToString(domDocument);
    	}
	}

    public String getAccountRequired()
    {
    	return accountRequired;
    }
    
    public void setAccountRequired(String accountRequired)
    {
    	this.accountRequired = accountRequired;
    }
	
	/**
	 * Copies a reply entry field by field and also puts the company name in firstName. attention
	 * is copied only when non-empty, so an empty value keeps the attention already held. Unlike
	 * the Biller conversions, favorite is copied and routing parameters come from the entry
	 * itself.
	 */
	public void fromBillerJsonReceiver( BillerJsonReceiver biller )
	{
		id              = biller.id;
		company_name    = biller.company_name;
		firstName 		= biller.company_name;
		account_no      = biller.account_no;
		if (!Utils.isEmpty(biller.attention))
		{
			attention = biller.attention;
		}
		code            = biller.code;
		currency_iso_code = biller.currency_iso_code;
		country_iso_code  = biller.country_iso_code;
		uid             = biller.uid;
		favorite        = biller.favorite;
		activeFlag      = biller.activeFlag;
		prePaid         = biller.prePaid;
		preConfig       = biller.preConfig;
		accountRequired = biller.accountRequired;
		language        = biller.language;
		category        = biller.category;
		industry        = biller.industry;
		type            = biller.type;
		creation_date   = biller.creation_date;
		routing_params  = biller.routing_params;
	}
	
	/**
	 * Same copy as fromBillerJsonReceiver but through Biller getters; favorite is left alone, and
	 * routing parameters come from TransactionFlow.biller and stay unchanged when that is null.
	 */
	public void fromBiller( Biller biller )
	{
		id			    = biller.getId();
		company_name    = biller.getCompany_name();
		firstName 		= biller.getCompany_name();
		account_no      = biller.getAccount_no();
		if (!Utils.isEmpty(biller.getAttention()))
		{
			attention = biller.getAttention();
		}
		code            = biller.getCode();
		currency_iso_code = biller.getCurrency_iso_code();
		country_iso_code  = biller.getCountry_iso_code();
		uid             = biller.getUid();
		activeFlag      = biller.getActiveFlag();
		prePaid         = biller.getPrePaid();
		preConfig       = biller.getPreConfig();
		accountRequired = biller.getAccountRequired();
		language        = biller.getLanguage();
		category        = biller.getCategory();
		industry        = biller.getIndustry();
		type            = biller.getType();
		creation_date   = biller.getCreation_date();
		if( TransactionFlow.biller != null )
		{
			routing_params = TransactionFlow.biller.getRouting_params();
		}		
	}

	/**
	 * Same as fromBiller except that firstName is not set, so the company name does not become the
	 * first name here.
	 */
	public void fromnewBiller( Biller biller )
	{
		id			    = biller.getId();
		company_name    = biller.getCompany_name();
		account_no      = biller.getAccount_no();
		if (!Utils.isEmpty(biller.getAttention()))
		{
			attention = biller.getAttention();
		}
		code            = biller.getCode();
		currency_iso_code = biller.getCurrency_iso_code();
		country_iso_code  = biller.getCountry_iso_code();
		uid             = biller.getUid();
		activeFlag      = biller.getActiveFlag();
		prePaid         = biller.getPrePaid();
		preConfig       = biller.getPreConfig();
		accountRequired = biller.getAccountRequired();
		language        = biller.getLanguage();
		category        = biller.getCategory();
		industry        = biller.getIndustry();
		type            = biller.getType();
		creation_date   = biller.getCreation_date();
		if( TransactionFlow.biller != null )
		{
			routing_params = TransactionFlow.biller.getRouting_params();
		}		
	}
	
	/**
	 * Same as fromBiller but from a BillerJson, and creation_date is not copied.
	 */
	public void fromBillerJson( BillerJson biller )
	{
		id			    = biller.getId();
		company_name    = biller.getCompany_name();
		firstName 		= biller.getCompany_name();
		account_no      = biller.getAccount_no();
		if (!Utils.isEmpty(biller.getAttention()))
		{
			attention = biller.getAttention();
		}
		code            = biller.getCode();
		currency_iso_code = biller.getCurrency_iso_code();
		country_iso_code  = biller.getCountry_iso_code();
		uid             = biller.getUid();
		activeFlag      = biller.getActiveFlag();
		prePaid         = biller.getPrePaid();
		preConfig       = biller.getPreConfig();
		accountRequired = biller.getAccountRequired();
		language        = biller.getLanguage();
		category        = biller.getCategory();
		industry        = biller.getIndustry();
		type            = biller.getType();
		if( TransactionFlow.biller != null )
		{
			routing_params = TransactionFlow.biller.getRouting_params();
		}		
	}
	
	/**
	 * Builds a BillerJson where a null country becomes "US" and a null currency "USD", while an
	 * empty string is kept as is. attention is left null when empty, and routing parameters come
	 * from TransactionFlow.biller, not from this object's own field.
	 */
	public BillerJson toBillerJson()
	{
		BillerJson biller = new BillerJson();
		biller.account_no     = account_no;
		biller.accountRequired = accountRequired;
		biller.activeFlag       = activeFlag;
		
		if (!Utils.isEmpty(attention))
		{
			biller.attention = attention;
		}
		biller.category         = category;
		biller.creation_date    = creation_date;
		biller.code             = code;
		biller.company_name     = company_name;	
		if(country_iso_code != null)
		{
			biller.country_iso_code = country_iso_code;
		}
		else
		{
			biller.country_iso_code = "US";
		}
		
		if(currency_iso_code != null)
		{
			biller.currency_iso_code = currency_iso_code;
		}
		else
		{
			biller.currency_iso_code = "USD";
		}
		biller.id               = id;
		biller.industry         = industry;
		biller.language         = language;
		biller.preConfig        = preConfig;
		biller.prePaid          = prePaid;
		biller.type             = type;
		biller.uid              = uid;
		if( TransactionFlow.biller != null )
		{
			biller.routing_params = TransactionFlow.biller.getRouting_params();
		}		
		return biller;
	}

	
	/**
	 * Reverse of fromBillerJsonReceiver: every biller field, including favorite and this object's
	 * own routing parameters, goes into a new entry with no defaults filled in. attention is left
	 * null when empty.
	 */
	public BillerJsonReceiver toBillerJsonReceiver()
	{
		BillerJsonReceiver billerJson = new BillerJsonReceiver();
		billerJson.company_name = company_name;
		
		billerJson.account_no      = account_no;
		billerJson.accountRequired = accountRequired;
		billerJson.activeFlag      = activeFlag;
		if (!Utils.isEmpty(attention))
		{
			billerJson.attention = attention;
		}
		billerJson.category        = category;
		billerJson.code            = code;
		billerJson.country_iso_code = country_iso_code;
		billerJson.creation_date   = creation_date;
		billerJson.currency_iso_code = currency_iso_code;
		
		billerJson.favorite        = favorite;
		billerJson.id              = id; 
		billerJson.industry        = industry;
		billerJson.language        = language;
		billerJson.preConfig       = preConfig;
		billerJson.prePaid         = prePaid;
		billerJson.type            = type;
		billerJson.uid             = uid;
		billerJson.routing_params  = routing_params;
		return billerJson;
	}
	
	/**
	 * Reads the biller fields back from the inmate account that toReceiver writes; id, uid,
	 * firstName and routing parameters are not touched. attention is copied even when empty. The
	 * Receiver must hold inmate accounts with an account set, or a NullPointerException is thrown.
	 */
	public void fromReciever( Receiver biller )
	{
		InmateAccount inm = biller.getInmate_accounts().getInmate_account();
	
		company_name   		= inm.getCompany_name();
		account_no          = inm.getAccount_no(); 
		attention			= inm.getAttention();
		code             	= inm.getCode();
		currency_iso_code 	= inm.getCurrency_iso_code();
		country_iso_code    = inm.getCountry_iso_code();
		activeFlag          = inm.getActiveFlag();
		prePaid             = inm.getPrePaid();
		preConfig           = inm.getPreConfig();
		accountRequired     = inm.getAccountRequired();
		language            = inm.getLanguage();
		category            = inm.getCategory();
		creation_date       = inm.getCreation_date();
		industry            = inm.getIndustry();
		type                = inm.getType();
	}

	/**
	 * Flattens this biller into a plain Receiver: shared fields are copied and biller fields go
	 * into a new inmate account record. The flag passed on is the inherited isBillerReceiver
	 * field, not the result of getIsBillerReceiver().
	 */
	public Receiver toReceiver()
	{
		Receiver r = new Receiver();
		r.setIsBillerReceiver(isBillerReceiver);
		r.setFirstName(firstName);
		r.setLastName(lastName);
		r.setMiddelName(middelName);
		// A biller carries no address; the receiver gets an empty one, whose country falls back
		// to the biller's country code.
		r.setAddress(address != null ? address : new Address());
		// Example: an address with country "" and country_iso_code "CA" ends up with country "CA";
		// a non-empty country is kept.
		if(r.getAddress().getCountry() == null || r.getAddress().getCountry().equals(""))
		{
			r.getAddress().setCountry(country_iso_code);
		}		
		r.setContactPhone(contactPhone);
		r.setType(type);
		r.setUid(uid);
		r.setId(id);
		r.setMobilePhone(mobilePhone);
		r.setCountryCode(countryCode);
		r.setPosition(position);
		r.setEmail(email);
		
		// A new InmateAccounts holding one InmateAccount carries every biller field, which
		// fromReciever reads back.
		r.setInmate_accounts(new InmateAccounts());
		r.getInmate_accounts().setInmate_account(new InmateAccount());
		r.getInmate_accounts().getInmate_account().setCompany_name(company_name);
		r.getInmate_accounts().getInmate_account().setAccount_no(account_no);
		r.getInmate_accounts().getInmate_account().setAttention(attention);
		r.getInmate_accounts().getInmate_account().setCode(code);
		r.getInmate_accounts().getInmate_account().setCountry_iso_code(country_iso_code);
		r.getInmate_accounts().getInmate_account().setCurrency_iso_code(currency_iso_code);
		r.getInmate_accounts().getInmate_account().setCategory(category);	
		r.getInmate_accounts().getInmate_account().setPrePaid(prePaid);
		r.getInmate_accounts().getInmate_account().setPreConfig(preConfig);
		r.getInmate_accounts().getInmate_account().setLanguage(language);
		r.getInmate_accounts().getInmate_account().setCreation_date(creation_date);
		r.getInmate_accounts().getInmate_account().setAccountRequired(accountRequired);
		r.getInmate_accounts().getInmate_account().setActiveFlag(activeFlag);
		r.getInmate_accounts().getInmate_account().setIndustry(industry);
		r.getInmate_accounts().getInmate_account().setType(type);
		
		r.setRelationship(relationship);
		// Bank details go through the new receiver's setBankDetailsDOM; billerDetailsString is not
		// carried over.
		r.setBankDetailsDOM(bankDetailsString);
		
		r.setFavorite(favorite);
		return r;
	}

	public RoutingParameter getRouting_params() {
		return routing_params;
	}

	public void setRouting_params(RoutingParameter routing_params) {
		this.routing_params = routing_params;
	}


}
