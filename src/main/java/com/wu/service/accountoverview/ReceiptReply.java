/*
 * Converts a receipt reply into a Transaction model. getTransaction runs toTransactionHistory,
 * which stores the pcp_nbr on the UserInfo singleton. It then fills a new Transaction and
 * PaymentDetails from the filing data, status, receiver, payment details, product and money
 * transfer control, appends the Transaction to list and returns the first entry. Absent parts are
 * skipped, and missing receiver name parts, state and country become "" rather than null.
 */
package com.wu.service.accountoverview;

import com.wu.model.Name;
import com.wu.model.PaymentDetails;
import com.wu.model.Transaction;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.reciever.response.ReceiverReplyJson;
import com.wu.service.response.BaseReply;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReceiptReply extends BaseReply {

	private String filing_date;
	private String filing_time;
	String status;
	ReceiverReplyJson receiver;
	PhoneJson mobile_phone;
	ObjectNameJson sender;
	GatewayCustomer gateway_customer;

	public String getFiling_date() {
		return filing_date;
	}

	public void setFiling_date(String filing_date) {
		this.filing_date = filing_date;
	}

	public String getFiling_time() {
		return filing_time;
	}

	public void setFiling_time(String filing_time) {
		this.filing_time = filing_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * This list only grows: every getTransaction call appends another Transaction, but index 0 is
	 * what is returned.
	 */
	private List<Transaction> list = new ArrayList<Transaction>();
	PaymentDetailsJson payment_details;

	Name wu_product;
	public MoneyTransferControlJson money_transfer_control;

	private void toTransactionHistory() {
		// The pcp_nbr is stored only when the whole chain down to it is non-null; otherwise
		// UserInfo keeps its value.
		if (gateway_customer != null && gateway_customer.preferred_customer != null
				&& gateway_customer.preferred_customer.pcp_nbr != null) {
			UserInfo.getInstance().setPcpNumber(gateway_customer.preferred_customer.pcp_nbr);
		}
		Transaction t = new Transaction();
		t.setFilingDate(getFiling_date());
		t.setFilingTime(getFiling_time());

		if (status != null) {
			t.setStatus(getStatus());
		}

		if (receiver != null && receiver.getName() != null) {

			// Each missing name part becomes ""; for example, a receiver with no middle name gets
			// a middle name of "".
			t.setFirstName((receiver.getName().first_name != null) ? receiver.getName().first_name : "");
			t.setMiddleName((receiver.getName().getMiddle_name() != null) ? receiver.getName().getMiddle_name() : "");

			t.setLastName((receiver.getName().last_name != null) ? receiver.getName().last_name : "");
			if (receiver.getId() != null) {
				t.setReceiverid(receiver.getId());
			}
			if (receiver.getUid() != null) {
				t.setReceiveruid(receiver.getUid());
			}
		}
		if (receiver != null && receiver.getAddress() != null) {
			// A destination country found below replaces this country, so the destination wins
			// when both are present.
			t.setReceiverState((receiver.getAddress().state != null) ? receiver.getAddress().state : "");
			t.setReceiverCountry(
					(receiver.getAddress().country_iso_code != null) ? receiver.getAddress().country_iso_code : "");
		}
		
		if(receiver!=null && receiver.wallet!=null && receiver.wallet.inmate_accounts!=null)
		{
			t.setisInmate(true);
			// Assumes getInmate_account() is non-null whenever inmate_accounts is.
			t.setCompany(receiver.wallet.inmate_accounts.getInmate_account().getCompany_name());
			
		}
		PaymentDetails detail = new PaymentDetails();
		if (payment_details != null) {
			if (payment_details.origination != null) {
				if (payment_details.origination.principal_amount != null) {
					// Amounts become text with "" + value, so 1500L gives "1500"; a null amount is
					// skipped.
					detail.setPrincipalAmount("" + payment_details.origination.principal_amount);
				}
				if (payment_details.origination.gross_amount != null) {
					detail.setGrossAmount("" + payment_details.origination.gross_amount);
				}

				if (payment_details.origination.currency_iso_code != null) {
					detail.setCurrencyIsoCodeOr(payment_details.origination.currency_iso_code);
				}

				if (payment_details.origination.country_iso_code != null) {
					detail.setCountryIsoCodeOr(payment_details.origination.country_iso_code);
				}

			}
			if (payment_details.destination != null && payment_details.destination.getCountry_iso_code() != null) {
				detail.setCountryIsoCodeDes(payment_details.destination.getCountry_iso_code());
				t.setReceiverCountry(
						(payment_details.destination.getCountry_iso_code() != null) ? payment_details.destination
								.getCountry_iso_code() : "");
			}
			if (payment_details.destination != null && payment_details.destination.getCurrency_iso_code() != null) {
				detail.setCurrencyIsoCodeDes(payment_details.destination.getCurrency_iso_code());
			}
			if (payment_details.destination != null && payment_details.destination.getExpected_payout_amount() != null) {
				detail.setExpectedPayoutAmount("" + payment_details.destination.getExpected_payout_amount());
			}
			if (payment_details.getFees() != null) {
				// With fees present but charges null, this writes the text "null".
				detail.setCharges("" + payment_details.getFees().getCharges());
			}
			// Copied even when null.
			detail.setDigest(payment_details.getPayment_digest());
			if (payment_details.getPromotion() != null) {
				detail.setPromotionCode(payment_details.getPromotion().getCode());
				detail.setPromotionDiscount("" + payment_details.getPromotion().getDiscount());
			}
			if (!Utils.isEmpty(payment_details.getExchange_rate())) {
				detail.setExchangeRate(payment_details.getExchange_rate());
			}
			

			// Only the first extra preferred customer is used. An empty list is skipped.
			if(gateway_customer!=null && gateway_customer.additional_preferred_customers!=null && gateway_customer.additional_preferred_customers.getPreferred_customer()!=null && !gateway_customer.additional_preferred_customers.getPreferred_customer().isEmpty())
			{
				// Reached only when payment_details is non-null, because this check sits inside
				// that block.
				t.setGold_card(""+ gateway_customer.additional_preferred_customers.getPreferred_customer().get(0).getAccount_nbr());
			}
			
			if(payment_details.getPayment_type()!=null)
			{
				detail.setPaymentType(payment_details.getPayment_type());
			}
		}
		// Attached even when payment_details is null, as an empty PaymentDetails.
		t.setPaymentDetails(detail);
		if (wu_product != null) {

			if (wu_product != null) {

				// Copied as is, nulls included.
				t.setProductCode(wu_product.code);
				t.setProductName(wu_product.name);

			}
		}

		if (money_transfer_control != null) {

			// Date and MTCN are set only when the control block is present.
			t.setMoneyTransferDate(money_transfer_control.getDate());
			t.setMoneyTransferMtcn(money_transfer_control.getMtcn());
		}
		
		list.add(t);

	}

	/**
	 * Calling this twice appends a second Transaction yet returns the first one, so later calls do
	 * not reflect field changes made between them.
	 */
	public Transaction getTransaction() {
		toTransactionHistory();
		return list.get(0);
	}

}
