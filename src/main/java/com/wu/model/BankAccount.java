/*
 * Models a bank account as an Android Parcelable with formatting, comparison and XML output. It
 * also keeps a static registry of accounts grouped by status key (active, inactive, on-the-fly)
 * and a static selected account. The registry starts as three empty lists from
 * getCurrentBankAccounts and is replaced through setCurrentAccounts; totalNumberOfBanks and
 * findSimilarAccount read it. Only some fields travel through a Parcel, while the copy constructor
 * copies most of them and builds a fresh CustomerName. toXMLString writes one account inside a
 * bank_accounts element through a small StringWriter-based serializer.
 */
package com.wu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.wu.service.model.CustomerName;
import com.wu.service.model.address.Address;
import com.wu.util.Log;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class BankAccount implements Parcelable  {
	/**
	 * These strings are the registry's map keys and the values stored in accountStatus; the
	 * on-the-fly value is written as ACTIVE in XML.
	 */
	public static String ActiveAccount = "ACTIVE";
	public static String DisabledAccount = "INACTIVE";
	public static String OnTheFlyAccount = "onthefly";
	

	/**
	 * Rebuilds accounts through the private Parcel constructor, which must read fields in the same
	 * order that writeToParcel writes them.
	 */
	public static final Parcelable.Creator<BankAccount> CREATOR = new Parcelable.Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(Parcel in) {
        	return new BankAccount(in);
        }

		@Override
		public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };
    
	
	/**
	 * Filled at class load with an empty list under each of the three status keys.
	 */
	private static HashMap<String, ArrayList<BankAccount>> currentAccounts = getCurrentBankAccounts();
	public static BankAccount selectedBankAccount = null;

	public boolean  confirmed=false;
	public long  uid=-1;
	
	public boolean saveToProfile = true;
	
	public String digest;
	
	public String accountType;
	public String accountNumber;
	public String routingNumber;
	public String nickName;
	public String accountStatus;
	
	public String bankName;
	public Address address;
	public String id;
	public String paymentInstrumentId = "";
	public CustomerName customer_name;
	
	
		public BankAccount()
		{
		
		}
	
		/**
		 * Reads fields in writeToParcel's order; saveToProfile arrives as an int where 1 means
		 * true. Fields that are not parcelled keep their defaults, for example confirmed false,
		 * paymentInstrumentId empty and id, bankName and address null.
		 */
		private BankAccount(Parcel in) {
			accountType = in.readString();
			accountNumber = in.readString();
			routingNumber = in.readString();
			nickName = in.readString();
			accountStatus = in.readString();
			saveToProfile = (in.readInt() == 1) ? true : false;
			uid = in.readLong();
			digest = in.readString();
        
		}
		
		/**
		 * saveToProfile is not copied, so the copy keeps the default true.
		 */
		public BankAccount(BankAccount ba)
		{
			// A null source gives an account holding only field defaults.
			if(ba==null) return;
			this.confirmed = ba.confirmed;
			this.uid = ba.uid;
			this.digest = ba.digest;
			this.accountType = ba.accountType; 
			this.accountNumber = ba.accountNumber;
			this.nickName = ba.nickName;
			// A null status becomes ACTIVE in the copy.
			if(ba.accountStatus!=null) this.accountStatus = ba.accountStatus;
			else
				this.accountStatus = ActiveAccount;
			this.routingNumber = ba.routingNumber;
			this.bankName = ba.bankName;
			this.address = ba.address;
			this.id =ba.id;
			this.paymentInstrumentId = ba.paymentInstrumentId;
			// Only the first and last names move into the new CustomerName.
			if(ba.customer_name != null)
			{
				this.customer_name = new CustomerName();
				this.customer_name.setFirst_name(ba.customer_name.getFirst_name());
				this.customer_name.setLast_name(ba.customer_name.getLast_name());
			}
		}
		
		public boolean checkIfSameBankRecord(BankAccount ba)
		{
			// True when both ids are the same reference or equal ignoring case; ba must be
			// non-null, and a null id on this account throws unless ba's id is null too.
			if(this.id == ba.id || this.id.equalsIgnoreCase(ba.id) )
				return true;

			return false;
		}

        public boolean verify()
		{
			return true;
		}
        
		/**
		 * Sums the sizes of the three status lists and skips absent keys; for example 2 active, 1
		 * inactive and no on-the-fly key give 3. A null registry is first rebuilt empty, which
		 * also clears selectedBankAccount.
		 */
		public static int totalNumberOfBanks()
		{
			int total = 0;
			if (currentAccounts == null) currentAccounts =  getCurrentBankAccounts();
			if (currentAccounts.get(ActiveAccount) != null) total = total + currentAccounts.get(ActiveAccount).size();
			if (currentAccounts.get(DisabledAccount) != null) total = total + currentAccounts.get(DisabledAccount).size();
			if (currentAccounts.get(OnTheFlyAccount) != null) total = total + currentAccounts.get(OnTheFlyAccount).size();
			return total;
		}
		
		@Override
		public String toString()
		{
			// hashCode depends on this text, so it depends only on type, number, routing number
			// and nickname.
			return accountType + ":" + accountNumber + ":" + routingNumber + ":"+ nickName ;
		}
		
        public String error()
		{
			String message = null;
			if(!verify()) 
				if(accountType == null)
					message = "Select an Account Type.";
				else if(accountNumber == null || accountNumber.length()<=4 || accountNumber.length()>=17)
					message = "Invalid Account Number.";
				else if(routingNumber == null || routingNumber.length() != 9)
					message = "Invalid Routing Number";
				else if(saveToProfile && (nickName == null || nickName.length()<1))
					message = "Please Enter a name for the account.";
				else 
					message = "Please check your input";
			return message;
		}

		/**
		 * Builds one inactive and three active accounts with random types and nicknames "disabled
		 * n" or "Valid Account n". Digits come from the decimal text of a constant plus a random
		 * long, with the first character dropped (the minus sign when the sum is negative).
		 * Account numbers keep 15 characters, active routing numbers 8 and the inactive one 9.
		 */
		public static ArrayList<BankAccount> getSampleBankAccounts()
		{
			Random r = new Random();
			
			int disabled = 1;
			int validaccounts = 3;
			
			ArrayList<BankAccount> list = new ArrayList<BankAccount>();
			for(int i = 0;i<disabled;i++)
			{
				BankAccount acc = new BankAccount();
				int ir = r.nextInt(3);
				switch (ir) {
				case 0: acc.accountType = "Checking"; break;
				case 1: acc.accountType = "Savings"; break;
				case 2: acc.accountType = "Investment"; break;
				default:
					break;
				}
								
				acc.accountNumber = (9999999999999999L + r.nextLong()) + "" ;
				acc.accountNumber = acc.accountNumber.substring(1,16);
				acc.routingNumber = (999999999L + r.nextLong()) + ""  ;
				acc.routingNumber = acc.routingNumber.substring(1,10);
				acc.accountStatus = DisabledAccount;
				acc.saveToProfile = true;
				acc.nickName = "disabled "+ (i+1);
				list.add(acc);
			}
			for(int i = 0;i<validaccounts;i++)
			{
				BankAccount acc = new BankAccount();
				int ir = r.nextInt(3);
				switch (ir) {
				case 0: acc.accountType = "Checking"; break;
				case 1: acc.accountType = "Savings"; break;
				case 2: acc.accountType = "Investment"; break;
				default:
					break;
				}
								
				acc.accountNumber = (9999999999999999L + r.nextLong()) + "" ;
				acc.accountNumber = acc.accountNumber.substring(1,16);
				acc.routingNumber = (99999999L + r.nextLong()) + ""  ;
				acc.routingNumber = acc.routingNumber.substring(1,9);
				acc.accountStatus = ActiveAccount;
				acc.saveToProfile = true;
				acc.nickName = "Valid Account "+ (i+1);
				list.add(acc);
			}
			
			return list;
		}

		/**
		 * Returns a new map with an empty list under each status key and clears the static
		 * selection as a side effect; it does not replace the registry.
		 */
		public static HashMap<String,ArrayList<BankAccount>> getCurrentBankAccounts()
		{
			HashMap<String,ArrayList<BankAccount>> result = new  HashMap<String,ArrayList<BankAccount>>();
			ArrayList<BankAccount> activeArr = new  ArrayList<BankAccount>();
			ArrayList<BankAccount> disbaledArr = new  ArrayList<BankAccount>();
			ArrayList<BankAccount> otfArray = new  ArrayList<BankAccount>();
			
			result.put(BankAccount.ActiveAccount,activeArr);
			result.put(BankAccount.DisabledAccount,disbaledArr);
			result.put(BankAccount.OnTheFlyAccount,otfArray);
			
			BankAccount.selectedBankAccount = null;
			return result;
		}
		
		
		@Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here must match the Parcel constructor's read order.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(accountType);
            out.writeString(accountNumber);
            out.writeString(routingNumber);
            out.writeString(nickName);
            out.writeString(accountStatus);
            out.writeInt(saveToProfile?1:0);
            out.writeLong(uid);
            out.writeString(digest);
        }

		public BankAccount cloneAccount() {
			BankAccount ba = new BankAccount(this);
			return ba;
		}
		
		@Override
		public int hashCode() {
			return toString().hashCode();
		}

		/**
		 * Scans only the ACTIVE list, which must be present, and returns the first match or null.
		 * A candidate whose digest equals ba's non-null digest matches at once. Otherwise type,
		 * routing number and nickname must be equal after trimming, and the last four account
		 * characters must match ignoring case; a candidate number that is null or shorter than 4
		 * counts as matching. For example, 001234 and 991234 match if the other fields agree.
		 */
		public static BankAccount findSimilarAccount(BankAccount ba) {
			
							
			for(BankAccount a: currentAccounts.get(BankAccount.ActiveAccount)){
				if (ba.digest != null && a.digest.equals(ba.digest)) return a;
				else {
					boolean similar = true;
					
					similar &= a.accountType.trim().equals(ba.accountType.trim())?true:false;
					similar &= a.routingNumber.trim().equals(ba.routingNumber.trim())?true:false;
					similar &= a.nickName.trim().equals(ba.nickName.trim())?true:false;
					similar &= (a.accountNumber == null || a.accountNumber.length() < 4)?true:(a.accountNumber.substring(a.accountNumber.length()-4 )
							.equalsIgnoreCase(ba.accountNumber.substring(ba.accountNumber.length()-4)))?true:false;
					
					if (similar) return a;
				}
			}
			
			return null;
		}

		/**
		 * Compares type, number, routing number, nickname, status and digest ignoring case, where
		 * a null field matches only null; uid, id, bankName and saveToProfile are ignored, and
		 * acc1 must be non-null.
		 */
		public boolean equals(BankAccount acc1) {
			boolean eq = true;
			
			if(accountType!=null) eq&=accountType.equalsIgnoreCase(acc1.accountType);
			else eq &= accountType == acc1.accountType;
			
			if(accountNumber!=null) eq&=accountNumber.equalsIgnoreCase(acc1.accountNumber);
			else eq &= accountNumber == acc1.accountNumber;
			
			if(routingNumber!=null) eq&=routingNumber.equalsIgnoreCase(acc1.routingNumber);
			else eq &= routingNumber == acc1.routingNumber;
			
			if(nickName!=null) eq&=nickName.equalsIgnoreCase(acc1.nickName);
			else eq &= nickName == acc1.nickName;
			
			if(accountStatus!=null) eq&=accountStatus.equalsIgnoreCase(acc1.accountStatus);
			else eq &= accountStatus == acc1.accountStatus;
			
			if(accountType!=null) eq&=accountType.equalsIgnoreCase(acc1.accountType);
			else eq &= accountType == acc1.accountType;
			
			
			if(digest != null) eq&=digest.equalsIgnoreCase(acc1.digest);
			else eq &= digest == acc1.digest;
			
							
			return eq;
		}
		
		/**
		 * Masks to the last four characters and labels with the nickname, else the bank name, else
		 * the type; for example, nickname Rent and number 123456789 give "Rent (XXXX6789)". A
		 * number shorter than four is shown whole, and a null number throws.
		 */
		public String accountDescription()
		{
			String accX = (accountNumber.length()<4)?accountNumber: accountNumber.substring(accountNumber.length()-4,accountNumber.length());
			
			if(nickName != null && nickName.length()>0) return nickName + " (XXXX" + accX + ")" ;
			if(bankName != null && bankName.length()>0) return bankName + " (XXXX" + accX + ")" ;
			return accountType + " (XXXX" + accX + ")" ; 
		}
		/**
		 * Uses the same masking without a label; for example, 123456789 gives XXXX6789.
		 */
		public String shortAccountDescription()
		{
			String accX = (accountNumber.length()<4)?accountNumber: accountNumber.substring(accountNumber.length()-4,accountNumber.length());						
			return "XXXX" + accX + "" ; 
		}
		/**
		 * Never returns null; a null registry is replaced by an empty map with no status keys,
		 * unlike getCurrentBankAccounts, which adds all three.
		 */
		public static HashMap<String, ArrayList<BankAccount>> currentAccounts()
		{
			if(currentAccounts == null) 
				currentAccounts = new HashMap<String, ArrayList<BankAccount>>();
			return currentAccounts;
		}

		/**
		 * Stores the caller's map itself, so later changes the caller makes to it are seen here.
		 */
		public static void setCurrentAccounts(HashMap<String, ArrayList<BankAccount>> result) {
			currentAccounts = result;
		}

		/**
		 * Writes only non-empty fields, trimmed, as children of bank_account inside bank_accounts.
		 * For example, number 123 with status onthefly gives account_number 123 and status ACTIVE.
		 */
		public String toXMLString() {
			Serializer presenter = new Serializer();
			try {

				presenter.startTag("bank_accounts");
					presenter.startTag("bank_account");

						if(bankName!=null && bankName.length()>0)
						{
							presenter.startTag("name");
							presenter.text(bankName.trim());
							presenter.endTag("name");
						}
						if(accountNumber!=null && accountNumber.length()>0)
						{
							presenter.startTag("account_number");
							presenter.text(accountNumber.trim());
							presenter.endTag("account_number");
						}							
						if(routingNumber!=null && routingNumber.length()>0)
						{
							presenter.startTag("routing_number");
							presenter.text(routingNumber.trim());
							presenter.endTag("routing_number");
						}
						if(accountType!=null && accountType.length()>0)
						{
							presenter.startTag("account_type");
							presenter.text(accountType.trim());
							presenter.endTag("account_type");
						}
						if(nickName!=null && nickName.length()>0)
						{
							presenter.startTag("alias");
							presenter.text(nickName.trim());
							presenter.endTag("alias");
						}
						if(accountStatus!=null && accountStatus.length()>0)
						{
							presenter.startTag("status");
							if(accountStatus.toLowerCase().equalsIgnoreCase( OnTheFlyAccount.toLowerCase()))
							{
								presenter.text(ActiveAccount);
							}
							else
							presenter.text(accountStatus.trim());
							presenter.endTag("status");
						}
						
						if(digest!=null && digest.length()>0)
						{
							presenter.startTag("account_digest");
							presenter.text(digest.trim());
							presenter.endTag("account_digest");
						}
					presenter.endTag("bank_account");	
				presenter.endTag("bank_accounts");							
				Log.e("iMMT","XML rep for this bank account built");					
				return presenter.toString();
			} catch (Exception e) {
				throw new RuntimeException(e);
				
			}
		}

		/**
		 * Returns the number unchanged, including null, when it has four or fewer characters; for
		 * example, 12345 gives 2345.
		 */
		public String getLast4Digits() {
			String result  = accountNumber;
			if(accountNumber != null && accountNumber.length() > 4) {
				int len = accountNumber.length();
				result = accountNumber.substring(len - 4);
			}
			return result;
		}
		
		/**
		 * Same rule for two characters; for example, 12345 gives 45 and 12 gives 12.
		 */
		public String getLast2Digits() {
			String result  = accountNumber;
			if(accountNumber != null && accountNumber.length() > 2) {
				int len = accountNumber.length();
				result = accountNumber.substring(len - 2);
			}
			return result;
		}

		/**
		 * Normalizes the stored type in place: CHECKING becomes Checking, SAVING or SAVINGS
		 * becomes Savings, and any other non-null value becomes Investment. A null type returns an
		 * empty string and stays null.
		 */
		public String getAccountType() {
			if(accountType != null){
				if(accountType.equalsIgnoreCase("CHECKING")) accountType = "Checking";
				else if(accountType.equalsIgnoreCase("SAVING")) accountType = "Savings";
				else if(accountType.equalsIgnoreCase("SAVINGS")) accountType = "Savings";
				else
					accountType = "Investment";
			}
			else
				return "";
			return accountType;
		}

		public void setAccountType(String accountType) {
			this.accountType = accountType;
		}

		/**
		 * Unlike the public field, returns an empty string for null; the routing, nickname and
		 * bank-name getters below do the same.
		 */
		public String getAccountNumber() {
			return accountNumber != null ? accountNumber : "";
		}

		public void setAccountNumber(String accountNumber) {
			this.accountNumber = accountNumber;
		}

		public String getRoutingNumber() {
			return routingNumber != null ? routingNumber : "";
		}

		public void setRoutingNumber(String routingNumber) {
			this.routingNumber = routingNumber;
		}

		public String getNickName() {
			return nickName != null ? nickName : "";
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getBankName() {
			return bankName != null ? bankName : "";
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getId() {

			return id;
		}
		
		public void setId(String id) {
			this.id = id;
		}

		public String getPaymentInstrumentId() {

			return paymentInstrumentId;
		}
		
		public void setPaymentInstrumentId(String paymentInstrumentId) {
			this.paymentInstrumentId = paymentInstrumentId;
		}
		
		public boolean isSaveToProfile() {
			return saveToProfile;
		}

		public void setSaveToProfile(boolean saveToProfile) {
			this.saveToProfile = saveToProfile;
		}

		// Minimal XML writer; a tag closed right after being opened is written as an empty element
		private class Serializer extends StringWriter
		{
			/**
			 * Holds the last opened tag until text is written; endTag uses it to choose the
			 * self-closing form.
			 */
			String prev = null;
			public void startTag(String tag) 
			{
				prev = tag;
				super.write("<"+tag+">");
			}
			/**
			 * After any text, prev is null, so the normal closing tag is written; this applies to
			 * every populated child and to the two wrapper elements.
			 */
			public void  endTag(String tag) 
			{
				if(prev!=null && prev .equals(tag))
				{
					super.write("<"+tag+"/>");
					prev = null;
				}
				else
				super.write("</"+tag+">");
			}
			public void  text(String txt) 
			{
				// The ampersand is escaped first so the entities made for < and > are not escaped
				// again; quotes are left as they are.
				super.write(txt.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
				prev = null;
			}
			
		}

}
