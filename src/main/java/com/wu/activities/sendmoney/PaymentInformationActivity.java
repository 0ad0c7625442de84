/*
 * Shows a two-section list of payment methods for the current transaction: credit or debit cards
 * when TransactionFlow.transactionType() equals CREDITCARD or DEBITCARD (ignoring case), bank
 * accounts for any other type. placeUI builds both sections from shared static state. Saved items
 * come from CreditDebitList or BankAccount.currentAccounts(), and unsaved ones come from
 * TransactionFlow's unsaved lists after entries matching a saved one are dropped. Tapping a row
 * stores the choice in TransactionFlow and opens the details screen, while the header add button
 * opens the add-card or add-bank form. Each return from those screens rebuilds the list through
 * onActivityResult, so it reflects whatever they changed.
 */
package com.wu.activities.sendmoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.analytics.ApplicationState;
import com.wu.custom.FooterLayout;
import com.wu.custom.SeparatedListAdapter;
import com.wu.model.BankAccount;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.CreditDebitList;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PaymentInformationActivity extends BaseActivity {
	

	/**
	 * Map keys used by createItem(String, String) for a row's title and caption.
	 */
	public static final String ITEM_TITLE = "title";
	public static final String ITEM_CAPTION = "caption";
	
	private static final String ITEM_NAME = null;
	private static final String ITEM_TYPE = null;
	private static final String ITEM_ACCNO = null;
	private static final String ITEM_ROUTING = null;
	private static final String ITEM_DESCRIPTION = null;
	private static final String ITEM_ACCOUNT_DESCRIPTION = null;
	private static final String ITEM_ACCOUNT = null;
	/**
	 * Request codes for the add and edit screens. onActivityResult rebuilds the list whatever code
	 * comes back, so these only label the launch.
	 */
	private static final int PAYMENT_ADD_CARD_ACTIVITY = 1001;
	private static final int PAYMENT_ADD_BANK_ACTIVITY = 1002;
	private static final int PAYMENT_EDIT_CARD_ACTIVITY = 1003;
	private static final int PAYMENT_EDIT_BANK_ACTIVITY = 1004;

	private SeparatedListAdapter adapter;
	private ListView journalListView;
	private ListView addJournalEntryItem;
	 /**
	  * Fetched lazily on the first getView call that has no recycled row, then reused for every
	  * later inflation.
	  */
	 private LayoutInflater mInflater;	
	String[] sub_data;
	/**
	 * Star icon set on every row's img view; getView only ever reads index 0.
	 */
	private Integer[] imgid = new Integer[] {R.drawable.icon_star_off};
	/**
	 * Card brand icons indexed by getView: 0 for Visa, 1 for Discover, 2 for Master and 3 as the
	 * fallback for any other or missing type.
	 */
	private Integer[] imgvisa = new Integer[] {R.drawable.cc_visa, R.drawable.cc_discover, R.drawable.cc_mastercard,R.drawable.cc_default,R.drawable.cc_visa};

	String credit_card_name[];
	RowData rd;
	CustomAdapter customadapter;
	TextView headTitle;
	String[] savedAccounts ;
	String[] unsavedAccounts ;
	String[] savedCards ;
	String[] unsavedCards ;
	/**
	 * Filled from the launching intent's extras. They are handed back to the saved-receiver screen
	 * when cancel is pressed after a contact was added or edited.
	 */
	int contactPosition = 0;
	boolean fromAddEditContact = false;	
	HashMap<String, ArrayList<BankAccount>> accounts;
	List<Map<String, ?>> enabledAccountsItems = null;
	List<Map<String, ?>> disabledAccountsItems = null;
	List<Map<String, ?>> otfAccountsItems = null;
	List<Map<String, ?>> AccountsItems = null;
	boolean isFromSendMoneyFlow = false;


	String[] sendTypes;

	Button addButton,nextButton,cancelButton;
	static int list_position;
	
	/**
	 * Builds a two-entry map holding the title and caption under ITEM_TITLE and ITEM_CAPTION, and
	 * returns a new map on each call.
	 */
	public Map<String, ?> createItem(String title, String caption) {
	    Map<String, String> item = new HashMap<String, String>();
	    item.put(ITEM_TITLE, title);
	    item.put(ITEM_CAPTION, caption);
	    return item;
	}

	public Map<String, ?> createItem(BankAccount acc) {
	    Map<String,Object> item = null;
	    
	    // A null account yields an empty map rather than null.
	    if (acc == null) {
	    	item = new HashMap<String, Object>();
	    }
	    else {
	    item = new HashMap<String, Object>();
	    item.put(ITEM_NAME, acc.nickName);
	    item.put(ITEM_TYPE, acc.accountType);
	    item.put(ITEM_ACCNO, acc.accountNumber);
	    item.put(ITEM_ROUTING, acc.routingNumber);
	    item.put(ITEM_DESCRIPTION, acc.accountDescription());
	    item.put(ITEM_ACCOUNT_DESCRIPTION, acc.shortAccountDescription());
	    item.put(ITEM_ACCOUNT, acc);
	    }
	    return item;
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		 super.onCreate(icicle);
		 setContentView(R.layout.payment_information);
		 // The send-money footer tab is highlighted only when the flow is neither bill pay nor
		 // pay-at-location.
		 if((!Utils.isBillPay()) && (!Utils.isPayAtLocation()))
			 FooterLayout.highlightSendMoneyTab();
		 // Missing keys fall back to Bundle defaults: 0 for the position and false for both flags.
		 // A missing bundle leaves the field initializers in place.
		 Bundle extras = getIntent().getExtras();
			if ( extras != null ) {				
				contactPosition = extras.getInt( "selected_position" );
				fromAddEditContact = extras.getBoolean( "from_add_edit_contact" );
				isFromSendMoneyFlow = extras.getBoolean("FROM_SEND_MONEY_FLOW");
			}

		 addButton = (Button)findViewById(R.id.header_right); 
		 addButton.setVisibility(View.VISIBLE); 

		 // Opens the card form in card mode and the bank form otherwise, clearing the matching
		 // TransactionFlow selection first. The form's outcome comes back through
		 // onActivityResult, which rebuilds the list.
		 addButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if((TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD"))
	                		|| (TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
	                   )
	                {
	                	TransactionFlow.card = null;
	                	Intent select_Receiver = new Intent(PaymentInformationActivity.this, AddEditCardInfoActivity.class);
	 	                select_Receiver.putExtra("IS_ADD_TRANSACTION",true);
	 	                PaymentInformationActivity.this.startActivityForResult(select_Receiver,PAYMENT_ADD_CARD_ACTIVITY);

	                }
	                else
	                {
	                	TransactionFlow.account = null;               	
	                	Intent select_Receiver = new Intent(PaymentInformationActivity.this, AddEditBankInfoActivity.class);
	 	                select_Receiver.putExtra("IS_ADD_TRANSACTION",true);
	 	                PaymentInformationActivity.this.startActivityForResult(select_Receiver,PAYMENT_ADD_BANK_ACTIVITY);
	 	            	
	                }
	                
				}
			});

		 cancelButton = (Button) findViewById(R.id.header_back);
		 cancelButton.setVisibility(View.VISIBLE);
		 // Cancel always finishes this screen. When the screen was reached from adding or editing
		 // a contact, it first reopens the saved-receiver screen with the same position and flow
		 // flags.
		 cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(fromAddEditContact)
					{
						Intent select_Receiver = new Intent(v.getContext(),SendMoneySavedReceiverActivity.class);
						select_Receiver.putExtra("selected_position", contactPosition);
						select_Receiver.putExtra("ADDED_RECEIVER", fromAddEditContact);
						select_Receiver.putExtra("FROM_SEND_MONEY_FLOW",
								isFromSendMoneyFlow);
						v.getContext().startActivity(select_Receiver);
					}
					
					finish();
					
				}
			});
		 headTitle = (TextView)findViewById(R.id.header_title);
			
		 // Runs here and again from onActivityResult; each call replaces the section adapter and
		 // both click listeners.
		 placeUI(this);
	}
	
	/**
	 * Builds the saved and unsaved row lists for the current mode, wraps each non-null list in a
	 * CustomAdapter and registers them as sections of a fresh SeparatedListAdapter. A local list
	 * stays null when its source is missing, or for unsaved items when the source is empty, and
	 * that section is then left out.
	 */
	private void placeUI(Context context)
	{

		Vector<RowData> savedBankAccountsRowDataList=null;
        Vector<RowData> savedCreditCardsRowDataList=null;       
        ArrayList<BankAccount> savedAccountsList   = null;
        Vector<RowData> unsavedBankAccountsRowDataList = null;
        Vector<RowData> unsavedCreditCardsRowDataList = null;     

		if((TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD"))
                || (TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
                )
		{
				
	        // Index 0 is the unsaved-section header and index 1 the saved one; the section loop
	        // below relies on this order.
	        sendTypes = new String[] { getResString("SendMoney_paymentinformation_unsavedcards"), getResString("SendMoney_PaymentInformation_savedCards") };	        
	       
			// Runs before the unsaved rows are built. Unsaved cards whose getLast4Digits() matches
			// a saved card are therefore removed from TransactionFlow.unsavedCreditCardsList
			// itself before they become rows.
			checkIfUnsavedCardsAreSavedInEditTransaction(CreditDebitList.getInstance(),TransactionFlow.unsavedCreditCardsList);
	        if(CreditDebitList.getInstance() != null)				
	        savedCreditCardsRowDataList = createRowDataForCreditCards(CreditDebitList.getInstance());


	        if(  TransactionFlow.unsavedCreditCardsList != null && TransactionFlow.unsavedCreditCardsList.size() >0)
	        unsavedCreditCardsRowDataList = createRowDataForCreditCards(TransactionFlow.unsavedCreditCardsList);
	        

		}
		else
		{
	        sendTypes = new String[] { getResString("SendMoney_Receiver_recent_Unsaved"), getResString("SendMoney_PaymentInformation_savedBankAcc") };	        
	       
	        // Created on every bank-mode call so the duplicate check below always receives a list.
	        // When no accounts are loaded it stays empty, and the check then does nothing.
	        savedAccountsList = new ArrayList<BankAccount>();
	        
			// Saved accounts are gathered in a fixed order: active first, then disabled, then
			// on-the-fly. That order becomes the row order and the row ids.
			if((BankAccount.currentAccounts() != null) && (BankAccount.totalNumberOfBanks()>0))
			{
				if((BankAccount.currentAccounts()).get(BankAccount.ActiveAccount) != null)
				{	
					 for(BankAccount activeAccount:(ArrayList<BankAccount>)(BankAccount.currentAccounts()).get(BankAccount.ActiveAccount))
					 {
						 savedAccountsList.add(activeAccount);	 
					 }
				}
				if((BankAccount.currentAccounts()).get(BankAccount.DisabledAccount) != null)
				{
					 for(BankAccount disabledAccount:(ArrayList<BankAccount>)(BankAccount.currentAccounts()).get(BankAccount.DisabledAccount))
					 {
						 savedAccountsList.add(disabledAccount);	 
					 }				
				}
				if((BankAccount.currentAccounts()).get(BankAccount.OnTheFlyAccount) != null)
				{
					 for(BankAccount onTheFlyAccount:(ArrayList<BankAccount>)(BankAccount.currentAccounts()).get(BankAccount.OnTheFlyAccount))
					 {
						 savedAccountsList.add(onTheFlyAccount);	 
					 }						
				}
				 
				savedBankAccountsRowDataList = createRowDataForBankAccounts((savedAccountsList));
				 
			}
				
			// Runs after the saved list is complete and before unsaved rows exist. Unsaved
			// accounts whose getLast2Digits() matches a saved account are dropped from
			// TransactionFlow.unsavedBankAccountsList in place.
			checkIfUnsavedBankAccountsAreSavedInEditTransaction(savedAccountsList, TransactionFlow.unsavedBankAccountsList);
		 
	        if(  TransactionFlow.unsavedBankAccountsList != null && TransactionFlow.unsavedBankAccountsList.size() >0)
	        	unsavedBankAccountsRowDataList = createRowDataForBankAccounts(TransactionFlow.unsavedBankAccountsList);
		}
		
		// A one-item list showing the localized add-journal-entry label.
		ArrayAdapter<String> journalEntryAdapter = new ArrayAdapter<String>(this,
                R.layout.add_journalentry_menuitem,  new String[]{ getResString("SendMoney_add_journal_entry") });

		
		addJournalEntryItem = (ListView)findViewById(R.id.add_journalentry_menuitem);

		addJournalEntryItem.setAdapter(journalEntryAdapter);
		addJournalEntryItem.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}

		});
		// A new adapter on each call discards the sections from any earlier build.
		adapter = new SeparatedListAdapter(this);         
	
		
		CustomAdapter  savedAdapter  = null;
 	  	CustomAdapter  unsavedAdapter  = null;
		if((TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD"))
                || (TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
                )
		{
			if(savedCreditCardsRowDataList != null)
				savedAdapter = new CustomAdapter(context, R.layout.credit_card_list, R.id.title, savedCreditCardsRowDataList);  
			if(unsavedCreditCardsRowDataList != null)
				unsavedAdapter = new CustomAdapter(context, R.layout.credit_card_list, R.id.title, unsavedCreditCardsRowDataList);   
		}
		else
		{
			if(savedBankAccountsRowDataList != null)
				savedAdapter = new CustomAdapter(context, R.layout.bank_account_list, R.id.title, savedBankAccountsRowDataList);  
			if(unsavedBankAccountsRowDataList != null)
				unsavedAdapter = new CustomAdapter(context, R.layout.bank_account_list, R.id.title, unsavedBankAccountsRowDataList);  
		}
		
		// Sections are added in index order, so the unsaved section comes before the saved one. A
		// null adapter means addSection is never called for it, so neither its header nor its rows
		// are added.
		for (int i = 0; i < sendTypes.length; i++) {
			if((i == 1) && savedAdapter != null )
		 	    adapter.addSection(sendTypes[i], savedAdapter);
			if((i == 0) && unsavedAdapter != null )
			    adapter.addSection(sendTypes[i], unsavedAdapter);
		}
		


	    journalListView = (ListView)findViewById(R.id.list_journal);
		journalListView.setAdapter(adapter);
		// The tapped item is fetched from the list's own adapter, the SeparatedListAdapter, and
		// cast to RowData.
		journalListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,
					long row) {
				if((TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD"))
	                	|| (TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
	                   )
	                 {
	                	// In card mode the chosen card replaces TransactionFlow.card, and the
	                	// details screen opens with the edit-card request code.
	                	RowData row1 = (RowData) ((Adapter) parent.getAdapter()).getItem(position);

	    				CreditCard selectedCad = row1.getCreditCard();
	    				TransactionFlow.card = selectedCad;
	    				

	                	Intent select_Receiver = new Intent(PaymentInformationActivity.this, ReceiversCardRBankInformationActivity.class);
	 	                PaymentInformationActivity.this.startActivityForResult(select_Receiver,PAYMENT_EDIT_CARD_ACTIVITY);

	                 }
	                else 
	                {
	    				BankAccount selectedAccount = null;
					// Any exception while fetching or casting the item is printed and leaves
					// selectedAccount null, so the tap then does nothing.
					try{
						RowData row1 = (RowData) ((Adapter) parent.getAdapter()).getItem(position);
	                	selectedAccount = row1.getBank();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
	    				
	    				if (selectedAccount != null) {
	    					// The choice is written to both BankAccount.selectedBankAccount and
	    					// TransactionFlow.account before the details screen opens, with the
	    					// editing and addtoprofile extras both false.
	    					BankAccount.selectedBankAccount = selectedAccount;
				            TransactionFlow.account = selectedAccount;
	                	
	                	Intent select_Receiver = new Intent(PaymentInformationActivity.this, ReceiversCardRBankInformationActivity.class);
	 	                select_Receiver.putExtra("editing",false);
                        select_Receiver.putExtra("addtoprofile",false);
	 	               PaymentInformationActivity.this.startActivityForResult(select_Receiver,PAYMENT_EDIT_BANK_ACTIVITY);
	    			} 
	                } 
			}
		});
		
	}

	/**
	 * Removes from the unsaved list each card whose getLast4Digits() equals a saved card's,
	 * ignoring case; the null guard checks the full card numbers. Nothing happens when either list
	 * is null or empty, and a null entry in either list ends the whole scan at once. The list is
	 * changed in place, so the shared TransactionFlow list passed in by placeUI shrinks too.
	 */
	private void checkIfUnsavedCardsAreSavedInEditTransaction(ArrayList<CreditCard> savedCreditCardsList, ArrayList<CreditCard> unSavedCreditCardsList) {
		
		 if(savedCreditCardsList != null && unSavedCreditCardsList != null
			 && savedCreditCardsList.size() != 0 && unSavedCreditCardsList.size() != 0)
		 {		
			 for (int i = 0; i < savedCreditCardsList.size(); i++)
				{
					CreditCard savedCard = savedCreditCardsList.get(i);						
					for (int j = 0; j < unSavedCreditCardsList.size(); j++)
					{

						CreditCard uisavedCard = unSavedCreditCardsList.get(j);
						if( savedCard != null && uisavedCard != null)
						{
							if( savedCard.getCardNumber() != null && uisavedCard.getCardNumber() != null)
							{	
								if( savedCard.getLast4Digits().equalsIgnoreCase(uisavedCard.getLast4Digits()))
								{								
									System.out.println("remove if");
									unSavedCreditCardsList.remove(j);
								}
							}
						}
						else
						{
							return;
						}

					}
				}					
		 }		 
	}
	/**
	 * Same scan for accounts, matching on getLast2Digits() with the null guard on accountNumber.
	 * For example, a saved account and an unsaved one that both end in 42 cause the unsaved one to
	 * be removed from the list passed in, which is TransactionFlow's shared list.
	 */
	private void checkIfUnsavedBankAccountsAreSavedInEditTransaction(ArrayList<BankAccount> savedAccountsList,ArrayList<BankAccount> uisavedAccountsList) {
		 if(savedAccountsList != null && uisavedAccountsList != null
				 && savedAccountsList.size() != 0 && uisavedAccountsList.size() != 0)
		 {		
			 for (int i = 0; i < savedAccountsList.size(); i++)
				{
					BankAccount savedAccount = savedAccountsList.get(i);						
					for (int j = 0; j < uisavedAccountsList.size(); j++)
					{

						BankAccount uisavedAccount = uisavedAccountsList.get(j);
						if( savedAccount != null && uisavedAccount != null)
						{
							if( savedAccount.accountNumber != null && uisavedAccount.accountNumber != null)
							{	
								if( savedAccount.getLast2Digits().equalsIgnoreCase(uisavedAccount.getLast2Digits()))
								{								
									
									uisavedAccountsList.remove(j);
								}
							}
						}
						else
						{
							return;
						}

					}
				}	
			
		 }		 
	}

	/**
	 * Turns each card into one RowData, with ids counting up from 0, a title of first and last
	 * name joined by a space, an empty subtitle, getLast4Digits() and the expiration date. The
	 * list must be non-null; placeUI checks before calling.
	 */
	Vector<RowData> createRowDataForCreditCards(ArrayList<CreditCard> savedCreditCardsList)
	{
		  int rowId = 0;		  
		  Vector<RowData> savedCreditCardsRowDataList = new Vector<RowData>();
	      
	      for(CreditCard creditcard:savedCreditCardsList)
	      {
	    	  boolean isSelected = false;
	    	  
	    	  // isSelected is true only when both payment instrument ids are non-null and equal.
	    	  // For example, with cards whose ids are A and B and TransactionFlow.card holding B,
	    	  // only the row with id 1 gets true.
	    	  if (  (TransactionFlow.card != null ) && (TransactionFlow.card.getpaymentInstrumentId() != null) &&
	    			  (creditcard.getpaymentInstrumentId() != null)
	    			&& (creditcard.getpaymentInstrumentId().equals(TransactionFlow.card.getpaymentInstrumentId())))
	          isSelected = true;
	    	  RowData rd = new RowData(rowId,                                                     
                                creditcard.getFirstName() + " " +creditcard.getLastName(),
                                "",
                                creditcard.getLast4Digits(),
                                creditcard.getExpirationDate(),
                                creditcard,
                                isSelected);
	    	  savedCreditCardsRowDataList.add(rd);
	    	  rowId++;
    	  }
	      

	      return savedCreditCardsRowDataList;
	}
	
	/**
	 * Same numbering for accounts. The title is the bank name, a space and the account type; the
	 * subtitle is the bank name; and the last-digits slot holds getLast2Digits().
	 */
	Vector<RowData> createRowDataForBankAccounts(ArrayList<BankAccount> savedAccountsList) {
        
        
        int rowId = 0;
        Vector<RowData> savedBankAccountsRowDataList = new Vector<RowData>();
	    for(BankAccount bankAccount:savedAccountsList)
	    {       
	    	boolean isSelected = false;
	    	
	    	if(bankAccount.getAccountType() != null 
					&& (bankAccount.getAccountType()).equals("0"))
	        {
	        }
	       
	    	// Selection compares getPaymentInstrumentId() with that of TransactionFlow.account,
	    	// needing both to be non-null.
	    	if (  (TransactionFlow.account != null ) && (TransactionFlow.account.getPaymentInstrumentId() != null) &&
	    			  (bankAccount.getPaymentInstrumentId() != null)
	    			&& (bankAccount.getPaymentInstrumentId().equals(TransactionFlow.account.getPaymentInstrumentId())))
	          isSelected = true;
	    	RowData rd = new RowData(rowId,
							bankAccount.getBankName() + " " + bankAccount.getAccountType(),
							bankAccount.getBankName() ,
							bankAccount.getLast2Digits(),
							bankAccount,
							isSelected);
	    	savedBankAccountsRowDataList.add(rd);  	
  	        rowId++;
	    }	
		return savedBankAccountsRowDataList;
	}
	
	/**
	 * Rebuilds the whole list on every return, whatever the request or result code. The rows are
	 * therefore re-read from TransactionFlow, CreditDebitList and BankAccount after each launched
	 * screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
    	placeUI(this);	  
    	super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void localize() {
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "add");
		   internalizeTextView(R.id.header_title,"SendMoney_PaymentInformation");
		   
		   if((Utils.isBillPay()))
	    	   internalizeTextView(R.id.header_title,"BillPay_PaymentInformation");
		
	}

	@Override
	public ApplicationState getCurrentApplicationState() {		
		return (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
        		|| TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
                ? ApplicationState.state("CreditDebitCards")
                : ApplicationState.state("BankAccounts");
	}
	
	/**
	 * Renders RowData rows, inflating its own row layout in getView according to the current mode
	 * instead of relying on the resource passed to the constructor.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> {

	    public CustomAdapter(Context context, int resource, int textViewResourceId, List<RowData> objects) {
	            super(context, resource, textViewResourceId, objects);
	    }
	    
	    /**
	     * Looks up each child view on its first request and caches it, so a recycled row does not
	     * repeat findViewById. A holder is stored as its row's tag.
	     */
	    private class ViewHolder {
	        private View mRow;	    
	        private TextView title = null;
	     	private TextView detail = null;
	    	private ImageView image = null;
	    	private ImageView visa = null;
	    	private TextView last_4 = null;
	    	private TextView exp = null;
	    	private TextView txt_last_4 = null;	    
	    	private TextView exp_title = null;
	    	private TextView txt_last_4_title = null;
		    
	        public ViewHolder(View row) {
	            mRow = row;
	        }	        
	        
	        public TextView gettitle() {
	            if (null == title) {
	            	title = (TextView)mRow.findViewById(R.id.title);
	            }
	            return title;
	        } 

	        public TextView getSubtitle() {
	            if (null == detail) {
	            	detail = (TextView)mRow.findViewById(R.id.subtitle);
	            }
	            return detail;
	        }  

	        public ImageView getImage() {
	            if (null == image) {
	            	image = (ImageView)mRow.findViewById(R.id.img);
	            }
	            return image;
	        }

	        public ImageView getImageVisa() {
	            if (null == visa) {
	            	visa = (ImageView)mRow.findViewById(R.id.card);
	            }
	            return visa;
	        }

	        public TextView getlast4() {
	            if (null == last_4) {
	            	last_4 = (TextView)mRow.findViewById(R.id.last_4_value);
	            }
	            return last_4;
	        }

	        public TextView getexp() {
	            if (null == exp) {
	            	exp = (TextView)mRow.findViewById(R.id.exp_value);
	            }
	            return exp;
	        }
	        
	        public TextView gettxtlast4() {
	            if (null == txt_last_4) {
	            	txt_last_4 = (TextView)mRow.findViewById(R.id.last4_static);
	            }
	            return txt_last_4;
	        }
	        
	        public TextView getexptitle() {
	            if (null == exp_title) {
	            	exp_title = (TextView)mRow.findViewById(R.id.exp_title);
	            }
	            return exp_title;
	        }
	        
	        public TextView gettxtlast4title() {
	            if (null == txt_last_4_title) {
	            	txt_last_4_title = (TextView)mRow.findViewById(R.id.last_4_title);
	            }
	            return txt_last_4_title;
	        }

	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	RowData rd = getItem(position);     
	        ViewHolder holder = null;
	        // A row is inflated only when none is recycled: credit_card_list in card mode and
	        // bank_account_list otherwise. The holder is attached as the tag so later reuse finds
	        // the cached views.
	        if (null == convertView) {
	            if(mInflater == null)
	            	mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	            if((TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD"))
	    				 || (TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
	                   ){	            			
		            convertView = mInflater.inflate(R.layout.credit_card_list, null);
		            holder = new ViewHolder(convertView);
		            convertView.setTag(holder);
	            }
	            else
	            {
	            	convertView = mInflater.inflate(R.layout.bank_account_list, null);
	            	holder = new ViewHolder(convertView);
	            	convertView.setTag(holder);
	            }
	        }
	        // Both new and recycled rows get their holder back from the tag.
	        holder = (ViewHolder) convertView.getTag();
	        TextView title = holder.gettitle();
	        title.setText(rd.mTitle);

	        TextView detail = holder.getSubtitle();
	        detail.setText(rd.mSubtitle);
	    	
	    	ImageView image = holder.getImage();
	        // Every row gets the same star icon.
	        image.setImageResource(imgid[0]);
	        
	    	ImageView visa =holder. getImageVisa();
	    	
	    	TextView last_4_value;
	    	TextView last_4_static;

	    	TextView exp_value;
        
	        // With a null transaction type, only the title, subtitle and star are set.
	        if(TransactionFlow.transactionType() != null){
	        		if((TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD"))
		    				 || (TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
		                   )
		    		{
		    			last_4_value=holder.getlast4();
			    		last_4_value.setText(rd.mLast4value);
			    	
			    		exp_value=holder.getexp();
			    		exp_value.setText(rd.mExpdate);
			    		
			    		TextView exp_title = holder.getexptitle();
			    		exp_title.setText(getResString("SendMoney_paymentinformation_exp"));
			    		
			    		TextView txt_last4=holder.gettxtlast4title();
			    		txt_last4.setText(getResString("SendMoney_paymentinformation_last4"));
			    		
			    		// Brand matching ignores case but needs the whole word Visa, Discover or
			    		// Master. For example, a type of MasterCard fails the Master test and
			    		// shows the fallback icon at index 3, as does a null type.
			    		if (rd.mCardtype != null) {
				    		if (rd.mCardtype.equalsIgnoreCase("Visa"))
				    		{
				                visa.setImageResource(imgvisa[0]);
				            }
				            else if (rd.mCardtype.equalsIgnoreCase("Discover"))
				            {
				                visa.setImageResource(imgvisa[1]);
				            }
				             
				            else if (rd.mCardtype.equalsIgnoreCase("Master"))
				            {
				                visa.setImageResource(imgvisa[2]);
				            }
				            else
				            {
				                visa.setImageResource(imgvisa[3]);
				            }
			    		} else {
			    			visa.setImageResource(imgvisa[3]);
			    		}
		    
	       }
	       else
	       {
	    	    // Bank rows fill only the last-digits label and value; for accounts that value is
	    	    // getLast2Digits() from createRowDataForBankAccounts.
	    	    last_4_static = holder.gettxtlast4();
	    	    last_4_static.setText(getResString("SendMoney_Receiver_Bank_last4TipLabel"));
	    	    
	        	last_4_value=holder.getlast4();
	    		last_4_value.setText(rd.mLast4value);
	    		
	         }
	    }
	        return convertView;
	    }

	}
	
	/**
	 * One list row for either a card or an account. Only one of creditCard and bank is set,
	 * depending on which constructor built the row.
	 */
	private class RowData { 

	    protected int mId; 
	    protected String mTitle; 
	    protected String mSubtitle; 
	    protected String mLast4value; 
	    protected String mCardtype;
	    protected String mExpdate= null;
	    protected CreditCard creditCard; 
	    protected BankAccount bank;
	   
	    protected boolean isSelected;

	    /**
	     * Card rows take mCardtype from creditcard.getCardType(), so creditcard must not be null.
	     */
	    RowData(int id, 
	    String title, 
	    String mSubtitle1,
	    String last4Value,	    		
	    String Expdate,
	    CreditCard creditcard,
	    boolean isSelected) { 

	                mId = id;
	                mTitle = title; 
	                mSubtitle = mSubtitle1;
	                mLast4value = last4Value;
	                mExpdate = Expdate;
	                creditCard = creditcard;
	                mCardtype = creditcard.getCardType();
	                
	    } 

	    /**
	     * Account rows leave mExpdate, mCardtype and creditCard null.
	     */
	    RowData( int id,
	        	    String title,
	        	    String subtitle,
	        	    String last4Value,
	        	    BankAccount bankAcc,
	        	    boolean isSelected
	        	    )
	        	    {
	        	    	mId = id;
	        	        mTitle = title;
	        	        mSubtitle = subtitle;
	        	        mLast4value = last4Value;
	        	        bank=bankAcc;	        	        
	        	    } 
	    @Override 
	    public String toString() { 
	              // Joins id, title and subtitle with single spaces. For example, row 2 titled Jo
	              // Doe with an empty subtitle gives "2 Jo Doe " with a trailing space.
	              return  mId + " " + mTitle + " " + mSubtitle; 
	    } 
	    /**
	     * Null for account rows, just as getBank is null for card rows.
	     */
	    public CreditCard getCreditCard() {
	    	return creditCard;
	    } 
	    public BankAccount getBank(){
	    	return bank;
	    }
	} 

}
