package com.wu.service.reciever.ui;

import com.wu.model.NameJson;
import com.wu.service.model.InmateAccounts;
import com.wu.service.model.Wallet;
import com.wu.service.model.address.Address;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.service.reciever.CustomerJson;
import com.wu.service.reciever.ReceiverJson;
import com.wu.service.reciever.request.CustomerRequestJson;
import com.wu.service.reciever.request.ReceiverRequestJson;
import com.wu.service.reciever.response.ReceiverReplyJson;
import com.wu.util.Utils;
import com.wu.util.WUXMLUtils;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A receiver (contact) of the customer, as the screens use it. The bank account details of a
 * direct-to-bank receiver are kept as the XML text of their form (bank_account element).
 */
public class Receiver
{
	protected String id;
	protected String uid;
	protected String type;
	protected String firstName;
	protected String middelName;
	protected String lastName;
	protected Address address;
	protected String contactPhone;
	protected String mobilePhone;
	/** Dialing prefix of the receiver's phones. */
	protected String countryCode;
	protected String email;
	protected String relationship;
	protected String industry;
	protected boolean favorite;
	/**
	 * Starts FALSE, so the getter gives null only if null was set.
	 */
	protected Boolean isBillerReceiver = Boolean.FALSE;
	/** Row of the receiver in the list it was picked from. */
	protected int position;
	protected InmateAccounts inmate_accounts;
	/**
	 * Null means no bank details; bankDetailsAvailable and toWallet test only this.
	 */
	protected String bankDetailsString;

	public Receiver()
	{
	}

	public Receiver(String firstName, String lastName, Address address, String contactPhone,
			String mobilePhone, String email, String middelName)
	{
		this.firstName = firstName;
		this.lastName = lastName;
		this.address = address;
		this.contactPhone = contactPhone;
		this.mobilePhone = mobilePhone;
		this.email = email;
		this.middelName = middelName;
	}

	public Boolean getIsBillerReceiver()
	{
		return isBillerReceiver;
	}

	public void setIsBillerReceiver(Boolean isBillerReceiver)
	{
		this.isBillerReceiver = isBillerReceiver;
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

	public void setType(String type) {
		this.type = type;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middelName;
	}

	public void setMiddelName(String middelName) {
		this.middelName = middelName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/** First, middle and last name; without a middle name (NameJson keeps an empty one as null), first and last only. */
	public String getFullName() {
		return firstName + " " + (Utils.isEmpty(middelName) ? "" : middelName + " ") + lastName;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getIndustry() {
		return industry;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public InmateAccounts getInmate_accounts() {
		return inmate_accounts;
	}

	public void setInmate_accounts(InmateAccounts inmate_accounts) {
		this.inmate_accounts = inmate_accounts;
	}

	public boolean bankDetailsAvailable()
	{
		return bankDetailsString != null;
	}

	/**
	 * Keeps only the content between bank_accounts tags when the text has them.
	 */
	public void setBankDetailsDOM(String bankDetailsString)
	{
		// Null clears the stored details.
		if (bankDetailsString == null)
		{
			this.bankDetailsString = null;
			return;
		}
		int startoffset = bankDetailsString.indexOf("<bank_accounts>");
		int endoffset = bankDetailsString.indexOf("</bank_accounts>");
		// Example: "<bank_accounts><bank_account>x</bank_account></bank_accounts>" is stored as
		// "<bank_account>x</bank_account>".
		if (startoffset >= 0 && endoffset >= 0)
		{
			this.bankDetailsString = bankDetailsString.substring(startoffset + "<bank_accounts>".length(), endoffset);
		}
		else
		{
			// Also taken when only one of the two tags is present.
			this.bankDetailsString = bankDetailsString;
		}
	}

	/**
	 * The bank details parsed as XML; null when there are none or they do not parse.
	 */
	public Document getBankDetailsDOMDocument()
	{
		if (bankDetailsString == null)
		{
			return null;
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			// Documents with a DOCTYPE are rejected, so no DTD or entity is read; a parser lacking
			// the feature goes on without it.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch (ParserConfigurationException e)
		{
			// the parser does not support this feature
		}
		try
		{
			// Parsed anew on every call, so edits to the returned Document change nothing stored
			// until setBankDetailsDOMDocument.
			return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(bankDetailsString)));
		}
		catch (Exception e)
		{
			// Any parse failure reads the same as having no details.
			e.printStackTrace();
			return null;
		}
	}

	public void setBankDetailsDOMDocument(Document domDocument) throws Exception
	{
		// Null clears the stored details.
		bankDetailsString = domDocument == null ? null : WUXMLUtils.documentToString(domDocument);
	}

	/**
	 * The bank details as nested maps for a JSON request, keyed by the root element's name, e.g.
	 * {bank_account={account_number=..., ...}}; null when there are none.
	 */
	public HashMap<String, Object> getBankDetailsInfoForJSONRequest()
	{
		Document document = getBankDetailsDOMDocument();
		if (document == null)
		{
			return null;
		}
		Element root = document.getDocumentElement();
		HashMap<String, Object> result = new HashMap<String, Object>();
		// The root's name is kept as the top key; toWallet depends on it.
		result.put(root.getNodeName(), toJsonValue(root));
		return result;
	}

	/**
	 * An element with child elements becomes a map of their names; one without becomes its text.
	 * Attributes and text beside child elements are dropped, and of repeated names only the last
	 * survives. Example: <a><b>1</b><c>2</c></a> gives {b=1, c=2}.
	 */
	private static Object toJsonValue(Element element)
	{
		HashMap<String, Object> children = null;
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE)
			{
				if (children == null)
				{
					children = new HashMap<String, Object>();
				}
				children.put(n.getNodeName(), toJsonValue((Element) n));
			}
		}
		return children != null ? children : element.getTextContent();
	}

	public void fromReceiverJson(ReceiverJson json)
	{
		// These are overwritten even when the reply leaves them null; the blocks below run only
		// when their part is present, so older values stay otherwise.
		id = json.id;
		uid = json.uid;
		type = json.type;
		relationship = json.relationship;
		favorite = json.favorite;
		if (json.name != null)
		{
			firstName = json.name.first_name;
			middelName = json.name.getMiddle_name();
			lastName = json.name.last_name;
		}
		if (json.address != null)
		{
			address = new Address(json.address);
		}
		email = json.email;
		contactPhone = json.contact_phone;
		if (json.mobile_phone != null && json.mobile_phone.phone_number != null)
		{
			mobilePhone = json.mobile_phone.phone_number.national_number;
			countryCode = json.mobile_phone.phone_number.country_code;
		}
		// Only a reply carries the wallet; a plain ReceiverJson leaves inmate_accounts as it was.
		if (json instanceof ReceiverReplyJson && ((ReceiverReplyJson) json).wallet != null)
		{
			inmate_accounts = ((ReceiverReplyJson) json).wallet.inmate_accounts;
		}
	}

	/**
	 * The receiver with its wallet (inmate account and bank details), to add, update or pay it.
	 */
	public ReceiverRequestJson toReceiverRequestJson()
	{
		ReceiverRequestJson json = new ReceiverRequestJson();
		fillReceiverJson(json);
		json.wallet = toWallet();
		return json;
	}

	/**
	 * The receiver with its wallet, for validating a transfer, as the customer verification
	 * requests send it: bank details entered for a receiver not saved to the profile reach the
	 * gateway only here, and the review and the store read them from the validation reply; an
	 * inmate's account names the biller an inmate payment goes to.
	 */
	public ReceiverJson toReceiverRequestJson_validate()
	{
		return toReceiverRequestJson();
	}

	/**
	 * The receiver as a person with its wallet, for the customer verification options.
	 */
	public CustomerJson toCustomerRequestJson()
	{
		CustomerRequestJson json = new CustomerRequestJson();
		fillCustomerJson(json);
		json.wallet = toWallet();
		return json;
	}

	private void fillReceiverJson(ReceiverJson json)
	{
		// Fills the person first, then the record ids.
		fillCustomerJson(json);
		json.id = id;
		json.uid = uid;
		json.type = type;
		json.relationship = relationship;
		json.favorite = favorite;
	}

	private void fillCustomerJson(CustomerJson json)
	{
		// The name block is always sent, even when every part is null.
		json.name = new NameJson();
		json.name.first_name = firstName;
		json.name.setMiddle_name(middelName);
		json.name.last_name = lastName;
		if (address != null)
		{
			json.address = new AddressJson();
			json.address.addr_line1 = address.getAddrLine();
			json.address.setAddr_line2(address.getAddrLine2());
			json.address.city = address.city;
			json.address.state = address.state;
			json.address.postal_code = address.getPostalCode();
			json.address.country_iso_code = address.getCountry();
		}
		// Empty strings are sent as null.
		json.email = Utils.isEmpty(email) ? null : email;
		json.contact_phone = Utils.isEmpty(contactPhone) ? null : contactPhone;
		// The mobile block is sent only with a number; its country code goes even when null.
		if (!Utils.isEmpty(mobilePhone))
		{
			json.mobile_phone = new PhoneJson();
			json.mobile_phone.phone_number = new PhoneNumberJson();
			json.mobile_phone.phone_number.country_code = countryCode;
			json.mobile_phone.phone_number.national_number = mobilePhone;
		}
	}

	private Wallet toWallet()
	{
		HashMap<String, Object> bankDetails = getBankDetailsInfoForJSONRequest();
		// No wallet at all when there is neither an inmate account nor bank details.
		if (inmate_accounts == null && bankDetails == null)
		{
			return null;
		}
		Wallet wallet = new Wallet();
		wallet.inmate_accounts = inmate_accounts;
		if (bankDetails != null)
		{
			// With a bank_accounts root its content is used, otherwise the whole map. Example:
			// {bank_account={account_number=1}} becomes
			// bank_accounts={bank_account=[{account_number=1}]}.
			Object accounts = bankDetails.get("bank_accounts");
			wallet.bank_accounts = accounts instanceof HashMap ? (HashMap) accounts : bankDetails;
			// the replies read bank_accounts.bank_account as a list
			wallet.bank_accounts.put("bank_account", Collections.singletonList(wallet.bank_accounts.get("bank_account")));
		}
		return wallet;
	}
}
