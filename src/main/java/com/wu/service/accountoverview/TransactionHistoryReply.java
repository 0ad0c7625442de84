/*
 * Turns a transaction-history reply into UI Transaction objects: toTransactionHistory walks each
 * TransactionJson, copies dates, status, receiver name and address, inmate company, payment
 * details, product and money-transfer control fields into a new Transaction, and appends it to
 * list. toTransactionList then passes that list to the shared TransactionList holder, while
 * getTransaction hands back only its first entry. Along the way the preferred customer's pcp
 * number is stored in the UserInfo singleton, where the TransactionHistoryRequest constructor
 * reads it back for the next request.
 */
package com.wu.service.accountoverview;

import com.wu.model.PaymentDetails;
import com.wu.model.PreferredCustomer;
import com.wu.model.Transaction;
import com.wu.model.holder.TransactionList;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.response.BaseReply;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryReply extends BaseReply {
	
	/**
	 * Supplies the pcp number cached in UserInfo and the gold card number given to every
	 * transaction; nothing in this class assigns it.
	 */
	GatewayCustomer  gateway_customer;
	/**
	 * Source records for the mapping; a null holder or a null transaction list yields no
	 * Transaction objects.
	 */
	TransactionsJson transactions;
	/**
	 * Mapped results in the order the JSON list gives them, read by toTransactionList and
	 * getTransaction.
	 */
	private List<Transaction>  list= new ArrayList<Transaction>();
	/**
	 * Map from Transaction Json Class[POJO] to Transaction[UI Class]
	 * 
	 */
	
	private void toTransactionHistory(){
		// Each link of the chain is checked, so a reply without a preferred customer leaves the
		// cached pcp number as it was.
		if(this.gateway_customer!=null && this.gateway_customer.preferred_customer != null && this.gateway_customer.preferred_customer.pcp_nbr !=null){
			//this way we cache also pcp number for further usage from UserInfo
			UserInfo.getInstance().setPcpNumber(gateway_customer.preferred_customer.pcp_nbr);
		}
		// With no transactions the list stays empty, so getTransaction() then returns null.
		if(this.transactions==null|| this.transactions.transaction ==null)
			return;
		for(TransactionJson currentjson : this.transactions.transaction){
			Transaction current = new Transaction();
			current.setFilingDate(  currentjson.getFiling_date()   );
			current.setFilingTime(  currentjson.getFiling_time()   );
			if(currentjson.status !=  null){
			current.setStatus(  currentjson.getStatus()   );
			}
			if(currentjson.receiver!=null && currentjson.receiver.getName()!=null){
			// A missing name part becomes an empty string; when the receiver or its name is
			// absent, none of the three name setters is called.
			current.setFirstName(  ( currentjson.receiver.getName().first_name != null)?currentjson.receiver.getName().first_name:""   );
			current.setMiddleName(  (currentjson.receiver.getName().getMiddle_name()!=null)?currentjson.receiver.getName().getMiddle_name():""   );
			current.setLastName(  (currentjson.receiver.getName().last_name != null)?currentjson.receiver.getName().last_name:""   );
			}
			if(currentjson.receiver!=null && currentjson.receiver.getAddress()!=null){
			current.setReceiverState(  (	currentjson.receiver.getAddress().state!=null  ) ?    currentjson.receiver.getAddress().state:""  );
			// The address country set here is overwritten below when the payment destination
			// carries a country code.
			current.setReceiverCountry(   (currentjson.receiver.getAddress().country_iso_code!=null  ) ?currentjson.receiver.getAddress().country_iso_code:""   );
			}
			
			//insert inmate's company into transaction
			if( currentjson.receiver!=null && currentjson.receiver.wallet!=null 
					&& currentjson.receiver.wallet.inmate_accounts!=null   )
			{
				// Any non-null inmate_accounts marks the transaction as an inmate payment, and the
				// company comes from its inmate account.
				current.setisInmate(true);
				current.setCompany(    currentjson.receiver.wallet.inmate_accounts.getInmate_account().getCompany_name());
			}				
		
			// Every Transaction gets a PaymentDetails object, left empty when the JSON has no
			// payment_details.
			PaymentDetails currentpaymentdetails = new PaymentDetails();
			//inner object mapping
			if(currentjson.payment_details !=null){
			if(currentjson.payment_details.origination!=null){
			
		   
			if(currentjson.payment_details.origination.principal_amount!=null){
				// String concatenation stores the amount in its text form; the gross amount below
				// is handled the same way.
				currentpaymentdetails.setPrincipalAmount("" + currentjson.payment_details.origination.principal_amount);
			}
			if(currentjson.payment_details.origination.gross_amount!=null){
				currentpaymentdetails.setGrossAmount("" + currentjson.payment_details.origination.gross_amount);
			}
			if(currentjson.payment_details.origination.currency_iso_code!=null){
				currentpaymentdetails.setCurrencyIsoCodeOr(currentjson.payment_details.origination.currency_iso_code);
			}
			if(currentjson.payment_details.origination.country_iso_code!=null){
				currentpaymentdetails.setCountryIsoCodeOr(currentjson.payment_details.origination.country_iso_code);
			}
			}//end origination
			//destination
			if(     currentjson.payment_details.destination!=null  && currentjson.payment_details.destination.getCountry_iso_code()!=null){
				currentpaymentdetails.setCountryIsoCodeDes(   currentjson.payment_details.destination.getCountry_iso_code() );
				// The destination country takes precedence over the receiver address country for
				// the displayed receiver country.
				current.setReceiverCountry( 
						(currentjson.payment_details.destination.getCountry_iso_code()!=null) ? currentjson.payment_details.destination.getCountry_iso_code():""   
								);
			}
			if(     currentjson.payment_details.destination!=null  && currentjson.payment_details.destination.getCurrency_iso_code()!=null){
				currentpaymentdetails.setCurrencyIsoCodeDes(  currentjson.payment_details.destination.getCurrency_iso_code() );
			}
			if(     currentjson.payment_details.destination!=null  && currentjson.payment_details.destination.getExpected_payout_amount()!=null){
				currentpaymentdetails.setExpectedPayoutAmount( ""+  currentjson.payment_details.destination.getExpected_payout_amount() );
			}
			if(     currentjson.payment_details.getFees()!=null  ){
				currentpaymentdetails.setCharges(   currentjson.payment_details.getFees().getCharges()+"" );
				
			}
		
		
			// Copied without a null check, so a missing digest stays null.
			currentpaymentdetails.setDigest(currentjson.payment_details.getPayment_digest());
			if(currentjson.payment_details.getPromotion() !=null){
				currentpaymentdetails.setPromotionCode(  currentjson.payment_details.getPromotion().getCode());
				currentpaymentdetails.setPromotionDiscount(""+currentjson.payment_details.getPromotion().getDiscount() );
			}
			//preferred gold card number
			if(    gateway_customer!=null &&    gateway_customer.additional_preferred_customers!=null &&
					gateway_customer.additional_preferred_customers.getPreferred_customer()!=null &&
					!gateway_customer.additional_preferred_customers.getPreferred_customer().isEmpty() ){
				
				// Only the first additional preferred customer is used.
				current.setGold_card(  ((PreferredCustomer) gateway_customer.additional_preferred_customers.getPreferred_customer().get(0)).getAccount_nbr() +"");
			}
			//PAYMENT TYPE SUPPORT.
			if(currentjson.payment_details.getPayment_type() !=null){
			
				currentpaymentdetails.setPaymentType(  (currentjson.payment_details.getPayment_type())  );
			
			}
			
			}//end payment_detail not empty
			
			current.setPaymentDetails(currentpaymentdetails);
			// Code and name are copied as they are, possibly null.
			if(currentjson.wu_product!=null && currentjson.wu_product!=null){
			current.setProductCode( currentjson.wu_product.code);
			current.setProductName(currentjson.wu_product.name);
			}
			
			
			//fields from money transfer control.
			
			if(currentjson.money_transfer_control!=null){
				// Date and MTCN come from money_transfer_control; without it both stay unset.
				current.setMoneyTransferDate(  currentjson.money_transfer_control.getDate() );
				current.setMoneyTransferMtcn(  currentjson.money_transfer_control.getMtcn() );
			
			}
			
			this.list.add(current);
		}
		
	}

	/**
	 * Runs the mapping, then hands the whole list to the addAll of the TransactionList singleton.
	 */
	public void toTransactionList(){
		this.toTransactionHistory();
		//at this point TransactionList holder should have all related transactions.
		TransactionList.getInstance().addAll(  this.list);
	}
	/**
	 * 
	 * This method will return only the first from the list. 
	 * Please try to use toTransactionList();
	 * 
	 * 
	 */
	public Transaction getTransaction(){
		// Maps every record but returns only the first one, in JSON order.
		this.toTransactionHistory();
		//at this point we want to return only one record for example.
		

		return list.isEmpty() ? null : list.get(0);
	}

}
