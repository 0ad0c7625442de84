package com.wu.service.json;

import com.google.gson.Gson;
import com.wu.model.BankAccount;
import com.wu.model.Transaction;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.TransactionList;
import com.wu.model.holder.UserInfo;
import com.wu.service.RequestServiceImpl;
import com.wu.service.account.BankAccountJson;
import com.wu.service.accountoverview.CustomerMessageRequest;
import com.wu.service.accountoverview.GetReceiptRequest;
import com.wu.service.accountoverview.MessageReply;
import com.wu.service.accountoverview.MoneyTransferControlJson;
import com.wu.service.accountoverview.ReceiptReply;
import com.wu.service.accountoverview.TransactionHistoryReply;
import com.wu.service.accountoverview.TransactionHistoryRequest;
import com.wu.service.accountoverview.TransactionJson;
import com.wu.service.accountoverview.TransactionsJson;
import com.wu.service.biller.request.BillersRequest;
import com.wu.service.biller.response.BillersReply;
import com.wu.service.biller.ui.BillersList;
import com.wu.service.captcha.CaptchaReply;
import com.wu.service.captcha.CaptchaRequest;
import com.wu.service.customerprofile.ChangePasswordRequest;
import com.wu.service.customerprofile.CustomerProfileRequest;
import com.wu.service.customerprofile.UpdateCustomerProfileRequest;
import com.wu.service.customersignon.CustomerSignOffRequest;
import com.wu.service.forgotpassword.InitiateForgotPasswordRequest;
import com.wu.service.forgotpassword.ValidateUserChallengeRequest;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.holder.messagedigest.Message_Digest;
import com.wu.service.model.session.SessionKeepAliveRequest;
import com.wu.service.model.session.TerminatesessionRequest;
import com.wu.service.payment.AddBankAccountJsonRequest;
import com.wu.service.payment.AddCreditCardsRequest;
import com.wu.service.payment.DeleteCreditCardRequest;
import com.wu.service.payment.GetBankAccountsJsonReply;
import com.wu.service.payment.GetCreditCardsReply;
import com.wu.service.payment.GetCreditCardsRequest;
import com.wu.service.payment.UpdateCreditCardRequest;
import com.wu.service.reciever.request.ReceiversRequest;
import com.wu.service.reciever.response.ReceiversReply;
import com.wu.service.reciever.response.ReceiversReplyJson;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.service.response.BaseReply;
import com.wu.service.response.customerprofile.CustomerProfileReply;
import com.wu.service.response.forgotpassword.ValidateUserChallengeReply;
import com.wu.service.response.registration.ResponseStatusReply;
import com.wu.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class RequestServiceJsonImpl extends RequestServiceImpl {
	
	private Gson gson;

	@Override
	public Boolean validateUserChallenges(String email, String question, String answer, String position) throws Exception {
		ValidateUserChallengeRequest validateUserChallengeRequest = new ValidateUserChallengeRequest(email, question, answer, position);
		String requestJson = gson.toJson(validateUserChallengeRequest);
		
		// This goes to the same operation as initiateforgotpassword and reads the same kind of
		// reply. Only the request body is different.
		String response = performRequest(requestJson, "GwpInitiateForgottenPassword");
		ValidateUserChallengeReply statusReply = parceResponce(response, ValidateUserChallengeReply.class);
		// The digest from the reply is saved in the shared Message_Digest singleton, which makes
		// it the state for the next step of the forgotten-password flow.
		Message_Digest.getInstance().setMessageDigest(statusReply.getMessageDigest());
	 	return statusReply.isFlag();
	}
	@Override
	public Boolean initiateforgotpassword(String email, String answer, String position) throws Exception {
		InitiateForgotPasswordRequest initiateForgotPasswordRequest = new InitiateForgotPasswordRequest(email, answer, position);
		String requestJson = gson.toJson(initiateForgotPasswordRequest);
		
		String response = performRequest(requestJson, "GwpInitiateForgottenPassword");
		ValidateUserChallengeReply statusReply = parceResponce(response, ValidateUserChallengeReply.class);
		// This overwrites the digest saved by an earlier step in the shared Message_Digest
		// singleton.
		Message_Digest.getInstance().setMessageDigest(statusReply.getMessageDigest());
	 	return statusReply.isFlag();
	}
	
	/**
	 * Getting customer profile
	 * 
	 * @return Customer profile information 
	 * @throws Exception 
	 */
	@Override
	public UserInfo getCustomerProfileRequest() throws Exception {
		CustomerProfileRequest customerProfileRequest = new CustomerProfileRequest();
		String requestJson = gson.toJson(customerProfileRequest);

		// This passes false as the third argument, like the keep-alive and terminate calls. The
		// two-argument form is used everywhere else.
		String response = performRequest(requestJson, "GwpGetCustomerProfile", false); 
		CustomerProfileReply customerProfileReply = parceResponce(response, CustomerProfileReply.class);
		// toUserInfo fills in the shared UserInfo singleton, and that singleton is what gets
		// returned, so whoever calls it next sees the same object.
		customerProfileReply.toUserInfo(context);
		UserInfo gpUserInfo = UserInfo.getInstance(); 
		return gpUserInfo;
	}
	
	
	/**
	 * update customer profile details
	 * 
	 * @return true if success, false otherwise
	 * @throws Exception 
	 */
	@Override
	public boolean updateInfo(UserInfo gpUserInfo, String ip) throws Exception{
		
		UpdateCustomerProfileRequest updateCustomerProfileRequest = new UpdateCustomerProfileRequest(context, ip);
		String requestJson = gson.toJson(updateCustomerProfileRequest);
		
		String response = performRequest(requestJson, "GwpUpdateCustomerProfile"); 
		ResponseStatusReply statusReply = parceResponce(response, ResponseStatusReply.class);

		return statusReply.isFlag();
	}

	/**
	 * getting the list of receivers
	 * 
	 * @param input - search key
	 *            
	 * @return list of receives
	 * @throws Exception
	 */
	@Override
	public ReceiverAndBillersList getReceivers(String input,String pcpNumber) throws Exception{
			// The shared receiver and biller list is cleared before the request, so if the request
			// fails the caller is left with an empty list rather than old data.
			ReceiverAndBillersList.getInstance().clear();
			ReceiverAndBillersList.getInstance().clear();
	    ReceiversRequest receiversRequest = new ReceiversRequest();
	    receiversRequest.setSearch_key(input);
			String requestJson = gson.toJson(receiversRequest);
	
			String response = performRequest(requestJson, "GwpGetReceivers");

			// hasWallet is worked out from the raw text, but nothing here reads it.
			boolean hasWallet = response.contains("\"bank_account\"");

			ReceiversReply receiversReply = parceResponce(response, ReceiversReply.class);
			

			return receiversReply.getReceiverList();
		 
	}

	/** Change user password
	 * @param password old password
	 * @param newPassword new password
	 *  @param confirmPassword confirm new password
	 * @return
	 * @throws Exception 
	 */
	@Override
	public Boolean changePassword(String email, String username, String password, String newPassword, String confirmPassword, String sessionId, String number) throws Exception {
		ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(password, newPassword, confirmPassword);
		String requestJson = gson.toJson(changePasswordRequest);
		String response = performRequest(requestJson, "GwpChangePassword"); 
		ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);
	 	return resposeStatusReply.isFlag();
	}
	
	
	/**
	 * getting a single transaction from the transaction history
	 * 
	 * @param mtcn
	 * @param filingdate
	 * @param filingtime
	 *            
	 * @return the transaction, with the receiver's bank details if present
	 * @throws Exception
	 */
	@Override
	public Transaction getTransaction(String input, String number1, String date, String mtcn, String filingdate, String filingtime, String pcpNumber, int limit) throws Exception{
		
		
	    TransactionHistoryRequest transactionHistoryRequest = new TransactionHistoryRequest();
	    // The account number comes from the UserInfo singleton, so the customer profile has to be
	    // loaded before this call.
	    transactionHistoryRequest.gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
	    transactionHistoryRequest.transactions = new TransactionsJson();
	    transactionHistoryRequest.transactions.transaction = new ArrayList<TransactionJson>();
	    TransactionJson transactionJson = new TransactionJson();
	    transactionJson.money_transfer_control = new MoneyTransferControlJson();
	    transactionJson.money_transfer_control.setMtcn(mtcn);
	    transactionJson.setFiling_date(filingdate);
	    transactionJson.setFiling_time(filingtime);
	    // Only one transaction is sent, marked by its mtcn, filing date and filing time. None of
	    // the other parameters go into the request.
	    transactionHistoryRequest.transactions.transaction.add(transactionJson);
			String requestJson = gson.toJson(transactionHistoryRequest);
			String response = performRequest(requestJson, "GwpGetTransactionHistory");
			
			TransactionHistoryReply transactionHistoryReply = parceResponce(response, TransactionHistoryReply.class);
			Transaction t = transactionHistoryReply.getTransaction();
			// The reply is parsed a second time as a plain Map, because the receiver's wallet and
			// bank accounts are read from the raw JSON. Any failure in this block is logged and
			// the transaction is still returned, so a missing wallet never fails the call.
			try{
				ObjectMapper mapper = new ObjectMapper();
	       Map robj = mapper.readValue(response, Map.class);
			  Map transactionsObj = (Map)robj.get("transactions");
			  if(transactionsObj != null){
				  // The value under "transaction" is cast to ArrayList. If it is some other List
				  // type, or a single object, the cast throws, the catch below handles it, and no
				  // wallet is set.
				  ArrayList transactions = (ArrayList)transactionsObj.get("transaction");
				  if(transactions != null){
				  	// Every transaction in the reply is scanned, and each one that has receiver
				  	// bank accounts overwrites the wallet set by the one before, so the last match
				  	// wins.
				  	for(int i=0;i<transactions.size();i++){
				  		Map innerTransactionObject = (Map)transactions.get(i);
				  		if(innerTransactionObject != null){
				  			Map innerReceiverObject = (Map)innerTransactionObject.get("receiver");
				  			if(innerReceiverObject != null){
				  				Map receiverWalletObject = (Map)innerReceiverObject.get("wallet");
				  				if(receiverWalletObject != null){
				  					Map bankaccounts = (Map)receiverWalletObject.get("bank_accounts");
				  					if(bankaccounts != null){
				  						List bankaccountsArray = (List)bankaccounts.get("bank_account");
				  						// Every bank account in the list is written to the same
				  						// transaction, so when there are several, only the last
				  						// one stays as the receiver wallet.
				  						if(bankaccountsArray != null){
				  							for(int k=0;k<bankaccountsArray.size();k++){
				  								Map bankaccount = (Map)bankaccountsArray.get(k);
				  								String dom = getDOMfromMap("bank_account",bankaccount);
				  								t.setReceiverWallet(dom);
				  							}	
				  						}
				  					}
				  				}
				  			}
				  		}
				  	}
				  }
			  }
			} catch(Exception je){
				je.printStackTrace();
				Log.e("VERBOSE","Could not set bank details.");
			}
			return t;
	}

	@Override
	public Transaction getReceipt(String mtcn) throws Exception{
		
		
	    GetReceiptRequest receiptRequest = new GetReceiptRequest();
	    receiptRequest.money_transfer_control = new MoneyTransferControlJson();
	    receiptRequest.money_transfer_control.setMtcn(mtcn); 
	    
			String requestJson = gson.toJson(receiptRequest);
			String response = performRequest(requestJson, "GwpGetReceipt");
			
			ReceiptReply transactionHistoryReply = parceResponce(response, ReceiptReply.class);
			Transaction t = transactionHistoryReply.getTransaction();
			// This works like getTransaction, except that here "receiver" sits at the top level of
			// the reply rather than inside transactions. Any failure only skips setting the
			// wallet.
			try{
				ObjectMapper mapper = new ObjectMapper();
	       Map robj = mapper.readValue(response, Map.class);
			  Map receiversObj = (Map)robj.get("receiver");
			  if(receiversObj != null){
			  		Map innerReceiverObject = new HashMap();
			  		String s = (String) receiversObj.get("uid");
			  			Map receiverWalletObject = (Map)receiversObj.get("wallet");
			  			if(receiverWalletObject != null){
			  				Map bankaccounts = (Map)receiverWalletObject.get("bank_accounts");
			  				List bankaccountsArray = null;
			  				if(bankaccounts != null){
			  					 bankaccountsArray = (List)bankaccounts.get("bank_account");
			  				}
			  				if(bankaccountsArray != null){
			  							// If there are several bank accounts, each overwrites the
			  							// last, so the wallet ends up as the last account's
			  							// markup.
			  							for(int k=0;k<bankaccountsArray.size();k++){
			  								Map bankaccount = (Map)bankaccountsArray.get(k);
			  								String dom = getDOMfromMap("bank_account",bankaccount);
			  								Log.e("VERBOSE","Bank Details DOM:"+dom);
			  								t.setReceiverWallet(dom);
			  							}	
			  				}
			  			}
			  	
			  }
			} catch(Exception je){
				je.printStackTrace();
				Log.e("VERBOSE","Could not set bank details.");
			}
			return t;
	}
	
	/**
	 * Renders a parsed JSON value as XML-like markup, wrapping it in a tag named after the key
	 * when a key is given.
	 */
	public static String getDOMfromMap(String key,Object value){
			String s = null;
			if(value != null){
			StringBuilder representation = new StringBuilder();
			if(key != null){
			representation.append("<"+key+">");
			}
			if(value instanceof Map){
				Map obj = (Map)value;
				// The keys are copied into an array before the loop, so the recursive calls always
				// work on a fixed snapshot of the keys.
				Object[] keys = obj.keySet().toArray();
				for(Object vkey:keys){
					Object val = obj.get(vkey);
					String representationForValue = getDOMfromMap(vkey.toString(), val);
					representation.append(representationForValue);
				}
			}else if(value instanceof List){
				List list = (List)value;
				for(Object obj:list){
					representation.append(getDOMfromMap(null, obj));
				}
			} else {
			 representation.append(value.toString());
			}
			if(key != null){
			representation.append("</"+key+">");
			}
			s = representation.toString();
		}
		return s;
	}
	
	/**
	 * getting the list of transaction history
	 * 
	 * @return list of transaction history
	 * @throws Exception
	 */
	@Override
	public TransactionList getTransactionList(String number1, String number2, String pcpNumber) throws Exception{
			// The shared list is emptied first. toTransactionList then fills that same singleton,
			// and the singleton is what gets returned.
			TransactionList.getInstance().clear();
		
	    TransactionHistoryRequest transactionHistoryRequest = new TransactionHistoryRequest();
			String requestJson = gson.toJson(transactionHistoryRequest);
			String response = performRequest(requestJson, "GwpGetTransactionHistory");
			
			TransactionHistoryReply transactionHistoryReply = parceResponce(response, TransactionHistoryReply.class);
			transactionHistoryReply.toTransactionList();
			
			return TransactionList.getInstance();
	}
	
	/**
	 * getting the mesages list
	 * 
	 * @return list of messages
	 * @throws Exception 
	 */
	@Override
	public MessageList getCustomerMessageList(String pcpNumber, String method) throws Exception{
			// The list is emptied first, and toMessageList fills the singleton again. If reading
			// its size throws, the message count on UserInfo falls back to 0.
			MessageList.getInstance().clear();
		
	    CustomerMessageRequest customerMessageRequest = new CustomerMessageRequest();
			String requestJson = gson.toJson(customerMessageRequest);
			
			String response = performRequest(requestJson, "GwpGetCustomerMessages");
			
			MessageReply messageReply = parceResponce(response, MessageReply.class);
			messageReply.toMessageList();
			
			try{
				UserInfo.getInstance().setNoOfMessages(MessageList.getInstance().size());
			} catch(Exception je){
				UserInfo.getInstance().setNoOfMessages(0);
			}
			
			return MessageList.getInstance();
		
	}
	
  /**
	 * Keep session alive request
	 * 
	 * @return true if the reply carries no error message
	 * @throws Exception 
	 */
	@Override
	public Boolean sessionKeepAlive() throws Exception{
		
	    SessionKeepAliveRequest sessionKeepAliveRequest = new SessionKeepAliveRequest();
			String requestJson = gson.toJson(sessionKeepAliveRequest);
			
			String response = performRequest(requestJson, "GwpSessionKeepAlive", false); 
			BaseReply reply = parceResponce(response, BaseReply.class);
			// This is true only when there is a reply and its error has no message that is more
			// than whitespace. A null reply or a blank error still leaves the caller with a
			// non-null Boolean.
			return (reply != null && (reply.error == null || reply.error.message == null || reply.error.message.trim().length() == 0))?new Boolean(true):new Boolean(false);
	}
	
	 /**
	 * Terminate session request
	 * 
	 * @return null
	 * @throws Exception 
	 */
	@Override
	public Void terminateSession() throws Exception{
		TerminatesessionRequest terminatesessionRequest = new TerminatesessionRequest();
			String requestJson = gson.toJson(terminatesessionRequest);
			// The response is ignored, so this call reports nothing. The third argument is false
			// here, as it is for the keep-alive and profile calls.
			performRequest(requestJson, "GwpTerminateSession", false); 
			
			return null;
	}
	
  /**
	 * Getting the list of billers
	 * 
	 * @param searchKey - search key
	 *            
	 * @return list of billers
	 * @throws Exception 
	 */
	@Override
	public BillersList getBiller(String pcpNumber, String number1, int limit, String searchKey) throws Exception{
		// The singleton is cleared before the request goes out. The list returned below comes from
		// the reply.
		BillersList.getInstance().clear();
	    BillersRequest billersRequest = new BillersRequest(pcpNumber, searchKey);
			String requestJson = gson.toJson(billersRequest);
			String response = performRequest(requestJson, "GwpGetBillers");
			
			BillersReply billersReply = parceResponce(response, BillersReply.class);

			return billersReply.getBillersList();
	}
	
  /**
	 * adding new receiver request
	 * 
	 * @param receiver - {@link Receiver} 
	 *            
	 * @return receivers from the reply
	 * @throws Exception 
	 */
	@Override
	public ReceiversReplyJson addNewReceiver(Receiver receiver) throws Exception{
			ReceiversRequest receiversRequest = new ReceiversRequest(receiver,context);
			String requestJson = gson.toJson(receiversRequest);
			
			String response = performRequest(requestJson, "GwpAddReceivers");
			ReceiversReply receiversReply = parceResponce(response, ReceiversReply.class);
			
			return receiversReply.receivers;
	}
	
  /**
	 * adding new biller request
	 * 
	 * @param biller - {@link BillerReceiver} 
	 *            
	 * @return receivers from the reply
	 * @throws Exception 
	 */
	@Override
	public ReceiversReplyJson addNewBiller(BillerReceiver biller) throws Exception{
		
	    ReceiversRequest receiversRequest = new ReceiversRequest(biller, context);
			String requestJson = gson.toJson(receiversRequest);
			String response = performRequest(requestJson, "GwpAddReceivers");

			ReceiversReply receiversReply = parceResponce(response, ReceiversReply.class);

			return receiversReply.receivers;
	}
		/**
		 * updating receiver request
		 * 
		 * @param receiver - {@link Receiver} 
		 *            
		 * @return receivers from the reply
		 * @throws Exception 
		 */
	@Override
	public ReceiversReplyJson editReceiver(Receiver receiver) throws Exception{
		
			ReceiversRequest receiversRequest = new ReceiversRequest(receiver,context);
			String requestJson = gson.toJson(receiversRequest);
			String response = performRequest(requestJson, "GwpUpdateReceivers");
			
			ReceiversReply receiversReply = parceResponce(response, ReceiversReply.class);

			return receiversReply.receivers;
	}
	
  /**
	 * update biller request
	 * 
	 * @param biller - {@link BillerReceiver} 
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public Boolean editBiller(BillerReceiver biller) throws Exception{
		
	    ReceiversRequest receiversRequest = new ReceiversRequest(biller,context);
			String requestJson = gson.toJson(receiversRequest);

			String response = performRequest(requestJson, "GwpUpdateReceivers");
			ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class); 

	 	return resposeStatusReply.isFlag();
	}
	
  /**
	 * delete receiver request
	 * 
	 * @param receiver - {@link Receiver} 
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public Boolean deleteReceiver(Receiver receiver,String pcpNumber,
			String number1) throws Exception{
		
	    // Only the receiver's id goes into the delete request. The pcp and number arguments are
	    // not used.
	    ReceiversRequest receiversRequest = new ReceiversRequest(receiver.getId());
			String requestJson = gson.toJson(receiversRequest);
			String response = performRequest(requestJson, "GwpDeleteReceivers");
			ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);

	 	return resposeStatusReply.isFlag();
	}
	
	/**
	 * delete receiver request
	 * 
	 * @param receiver - {@link BillerReceiver} 
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public Boolean deleteReceiver(BillerReceiver receiver, String pcpNumber, String number) throws Exception{
		
	    ReceiversRequest receiversRequest = new ReceiversRequest(receiver);
			String requestJson = gson.toJson(receiversRequest);
			String response = performRequest(requestJson, "GwpDeleteReceivers");
			ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);

	 	return resposeStatusReply.isFlag();
		
	}

	
	/**
	 * Sign off
	 * 
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public Boolean customerSignOffRequest() throws Exception {
		
	    // The message count is reset before the sign-off request is sent, so it stays at 0 even
	    // when the request throws.
	    UserInfo.getInstance().setNoOfMessages(0);
			
	    CustomerSignOffRequest customerSignOffRequest = new CustomerSignOffRequest();
			String requestJson = gson.toJson(customerSignOffRequest);
			String response = performRequest(requestJson, "GwpCustomerSignoff");
			ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);

	 	return resposeStatusReply.isFlag();
	}

	
	 /**
	 * Get captcha
	 * 
	 * @return captcha image from the reply
	 * @throws Exception 
	 */
	@Override
	public String getCaptcha() throws Exception{
		 CaptchaRequest captchaRequest = new CaptchaRequest();
			String requestJson = gson.toJson(captchaRequest);
			String response = performRequest(requestJson, "GwpGetCaptcha"); 
			CaptchaReply capchaReply = parceResponce(response, CaptchaReply.class);

			// This throws a NullPointerException if the reply has no captcha object.
			return capchaReply.captcha.image;
	}
	
	
	
  /**
	 * getting the list of credit debit cards
	 * 
	 * @return list of credit debit cards
	 * @throws Exception 
	 */
	@Override
	public CreditDebitList getCreditDebits(String pcpNumber, String number1) throws Exception{
		// The shared card list is cleared, and toCreditCards then fills it again from the reply.
		CreditDebitList.getInstance().clear();
	
		GetCreditCardsRequest getCreditCardsRequest = new GetCreditCardsRequest();
			String requestJson = gson.toJson(getCreditCardsRequest);
			
			String response = performRequest(requestJson, "GwpGetCreditcards");
			GetCreditCardsReply getCreditCardsReply = parceResponce(response, GetCreditCardsReply.class);
			getCreditCardsReply.toCreditCards();
			
			return CreditDebitList.getInstance();
	}
	
	
	/**
	 * Add credit or debit card
	 * 
	 * @param creditDebit - {@link CreditCard} 
	 *            
	 * @return list of {@link CreditDebitCardJson}, or null if the reply has none
	 * @throws Exception 
	 */
	@Override
	public List<CreditDebitCardJson> addNewCard(CreditCard creditDebit, String pcpNumber, String number) throws Exception {
		
	    AddCreditCardsRequest addCreditCardsRequest = new AddCreditCardsRequest(creditDebit);
	    String requestJson = gson.toJson(addCreditCardsRequest);

			String response = performRequest(requestJson, "GwpAddCreditcards");
			GetCreditCardsReply getCreditCardsReply = parceResponce(response, GetCreditCardsReply.class);
			List<CreditDebitCardJson> list = null;
			// Any step of the nested path can be null. In that case the exception is swallowed and
			// the method returns null instead of throwing.
			try{
				list = getCreditCardsReply.gateway_customer.wallet.credit_debit_cards.credit_debit_card;
			}catch(Exception je){
				
			}
			return list;
	}
	
	
	/**
	 * Update credit debit card
	 * 
	 * @param creditDebitCard - {@link CreditCard} 
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public boolean updateCard(CreditCard creditDebitCard, String pcpNumber, String number) throws Exception{
		
	    UpdateCreditCardRequest updateCreditCardRequest = new UpdateCreditCardRequest(creditDebitCard);
			String requestJson = gson.toJson(updateCreditCardRequest);
			

			String response = performRequest(requestJson, "GwpUpdateCreditcards");
			ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);
			
	 	return resposeStatusReply.isFlag();
	}
	
	
	/**
	 * Delete credit/debit card
	 * 
	 * @param creditDebitCard - {@link CreditCard} 
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public Boolean deleteCard(CreditCard creditDebitCard, String pcpNumber, String pcpString2) throws Exception{
		
		DeleteCreditCardRequest deleteCreditCardRequest = new DeleteCreditCardRequest(creditDebitCard);
		String requestJson = gson.toJson(deleteCreditCardRequest);

		String response = performRequest(requestJson, "GwpDeleteCreditcards");
		ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);
		
	 	return resposeStatusReply.isFlag();
	}
	
	
	/**
	 * Add bank account
	 * 
	 * @param bankAccount - {@link BankAccount} 
	 *            
	 * @return list of {@link BankAccountJson}, or null if the reply has none
	 * @throws Exception 
	 */
	@Override
	public List<BankAccountJson> addBankAccount(String pcpString, String pcpString2, BankAccount bankAccount) throws Exception {
		
	    AddBankAccountJsonRequest addBankAccountRequest = new AddBankAccountJsonRequest();
			addBankAccountRequest.setAccount(bankAccount);
			
			String requestJson = gson.toJson(addBankAccountRequest);
			
			String response = performRequest(requestJson, "GwpAddBanks"); 
			GetBankAccountsJsonReply reply = parceResponce(response, GetBankAccountsJsonReply.class);
			// The whole raw response is written to the log at error level.
			Log.e("respone:", response);
			List<BankAccountJson> list = null;
			// If any step of the nested path is null, the exception is swallowed and the method
			// returns null.
			try{
				list = reply.gateway_customer.wallet.bank_accounts.bank_account;
			}catch(Exception je){
				
			}
			return list;
	}
	
	/**
	 * validate bank account
	 * 
	 * @param bankAccount - {@link BankAccount}, updated with the validated details
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public boolean validateBankAccount(String pcpString,
			String pcpString2, BankAccount bankAccount) throws Exception{
		
	    AddBankAccountJsonRequest addBankAccountRequest = new AddBankAccountJsonRequest();
			addBankAccountRequest.setAccount(bankAccount);
			
			String requestJson = gson.toJson(addBankAccountRequest);
			
			String response = performRequest(requestJson, "GwpValidateBanks");
			GetBankAccountsJsonReply reply = parceResponce(response, GetBankAccountsJsonReply.class);
			BankAccount validatedAccount = reply.getValidatedBankAccount();
			

			// The caller's account is changed in place, and only when the reply holds a validated
			// account. The returned flag comes from the reply and is separate from that, so the
			// method can return true with the account left as it was, or false with it already
			// updated.
			if (validatedAccount != null) {
				bankAccount.confirmed = true;
				// An uid of -1 means no id has been given yet, so the account's hashCode is used
				// in its place. Any other uid is kept.
				bankAccount.uid = bankAccount.uid != -1L ? bankAccount.uid : bankAccount.hashCode();
				// When the reply has no digest, the account gets the marker "NEW".
				bankAccount.digest = validatedAccount.digest == null ? "NEW" : validatedAccount.digest;
				bankAccount.accountType =validatedAccount.accountType;
				bankAccount.accountNumber = validatedAccount.accountNumber;
				bankAccount.routingNumber = validatedAccount.routingNumber;
				bankAccount.nickName = validatedAccount.nickName;
				bankAccount.bankName = validatedAccount.bankName;
			}
			
	 	return reply.isFlag();
	}
	
	
}
