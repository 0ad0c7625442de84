/*
 * Runs the screen for tracking a transfer in one of two modes, chosen by the segmented control:
 * money transfer (tracking number plus the full sender or receiver name) or bill payment (tracking
 * number, amount and currency). onCreate wires text watchers that enable the header next button
 * only when the required input for the current mode is present. A click on next checks the fields
 * by regex, fills a TrackTransfer and runs getTransactionStatus in a background task, whose
 * MainCallBack opens TrackTransferInfoActivity on a true result. Picking a country fetches its
 * currencies, and CurrenciesCallBack fills the currency spinner and button. The shared field
 * selectedType decides which field set validation and the next click use, and onCheckedChanged
 * resets it.
 */
package com.wu.activities.tracktransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.SelectCountryActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.SegmentedControl;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.Currency;
import com.wu.model.PaymentDetails;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.tracktransfer.TrackTransfer;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class TrackTransferDetailsActivity.
 */
public class TrackTransferDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/** The next btn. */
	Button nextBtn;
	
	/** The mtcn_no. */
	EditText mtcn_no;
	
	/** The receiver first name. */
	EditText receiverFirstName;
	
	/** The receiver last name. */
	EditText receiverLastName;
	
	/** The sender first name. */
	EditText senderFirstName;
	
	/** The sender last name. */
	EditText senderLastName;
	
	/** The bp_mtcn_no. */
	EditText bp_mtcn_no;
	
	/** The transfer amout. */
	EditText transferAmout;
	
	/** The track transfer seg ctrl. */
	SegmentedControl trackTransfer_seg_ctrl;
	
	/** The money_transfer_layout. */
	LinearLayout  money_transfer_layout;
	
	/** The bill pay layout. */
	LinearLayout bill_pay_layout;
	

	/** The select country btn. */
	Button selectCountryBtn;
			
	/** The country iso code. */
	private String countryIsoCode;
	/** The current currency. */
	private Currency currentCurrency;
	/** The field ids. */
	private ArrayList<String> fieldIds = new ArrayList<String>();
	
	/** The view list. */
	private ArrayList<View> viewList = new ArrayList<View>();
	
	/** The is mandatory. */
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
	
	/** The biller fieldIds. */
	private ArrayList<String> billerfieldIds = new ArrayList<String>();
	
	/** The biller view list. */
	private ArrayList<View> billerviewList = new ArrayList<View>();
	
	/** The biller is mandatory. */
	private ArrayList<Boolean> billerisMandatory = new ArrayList<Boolean>();
	
	
	/** The receiver currency spinner. */
	private Spinner receiverCurrencySpinner;	
	
	/** The selected currency btn. */
	Button selectedCurrencyBtn;
	
	/** The selected type. */
	String selectedType;
	
	/** The card orbank flag. */
	boolean cardorBankFlag;
	

	/* (non-Javadoc)
	 * @see com.wu.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_transferdetails);
		Button backBtn = (Button) findViewById(R.id.header_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// The header title is found but not changed here; its text comes from localize.
		TextView view =(TextView)findViewById(R.id.header_title);
		
		
		trackTransfer_seg_ctrl=(SegmentedControl)findViewById(R.id.track_seg_ctrl);
		// The activity listens to its own segmented control, so onCheckedChanged can switch
		// between the two layouts.
		trackTransfer_seg_ctrl.setOnCheckedChangeListener(this);
		
		money_transfer_layout=(LinearLayout)findViewById(R.id.money_transfer_layout);
		bill_pay_layout=(LinearLayout)findViewById(R.id.bill_pay_layout);
		
		mtcn_no=(EditText)findViewById(R.id.mtcn_no_input);
		
		// This watcher and the four name watchers read fields and nextBtn that are assigned
		// further down in onCreate, so they rely on no text change firing before onCreate has
		// finished.
		mtcn_no.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing resets the text to black, which clears any colour that was set on this
				// field.
				mtcn_no.setTextColor(Color.BLACK);
				// Next is enabled only when the tracking number is filled and exactly one name
				// pair is complete while the other pair is empty. For example, a number with
				// sender "A" "B" and empty receiver names enables it, but typing any receiver
				// letter as well disables it again. The same test is repeated in each name
				// watcher, so the rule holds whichever field changes last.
				if(mtcn_no.getText().length()!=0 && ((senderFirstName.getText().length()!=0 && senderLastName.getText().length()!=0 && receiverFirstName.getText().length()==0 && receiverLastName.getText().length()==0)||(senderFirstName.getText().length()==0 && senderLastName.getText().length()==0 && receiverFirstName.getText().length()!=0 && receiverLastName.getText().length()!=0)))
	    		{
	    			nextBtn.setEnabled(true);
	    		}
	    		else
	    		{
	    			nextBtn.setEnabled(false); 
	    		}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		bp_mtcn_no=(EditText)findViewById(R.id.bp_mtcn_no_input);
		
		bp_mtcn_no.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				bp_mtcn_no.setTextColor(Color.BLACK);
				
				// Bill pay enablement goes through the shared base check against the bill pay
				// views and their mandatory flags, so the amount watcher and this one apply the
				// same rule.
				verifyBillerAllRequiredFieldsToEnableButton(bp_mtcn_no.getText().length());

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		
		 // The default type is the money transfer string, which matches the money layout being the
		 // one selected first; validateFields and the next click compare against this same
		 // resource.
		 selectedType=getResources().getString(R.string.tracktransfer_details_selected_type_string_txt);
		
		senderFirstName=(EditText)findViewById(R.id.sender_first_name_input);
		senderFirstName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				senderFirstName.setTextColor(Color.BLACK);
				if(mtcn_no.getText().length()!=0 && ((senderFirstName.getText().length()!=0 && senderLastName.getText().length()!=0 && receiverFirstName.getText().length()==0 && receiverLastName.getText().length()==0)||(senderFirstName.getText().length()==0 && senderLastName.getText().length()==0 && receiverFirstName.getText().length()!=0 && receiverLastName.getText().length()!=0)))
	    		{
	    			nextBtn.setEnabled(true);
	    		}
	    		else
	    		{
	    			nextBtn.setEnabled(false); 
	    		}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		senderLastName=(EditText)findViewById(R.id.sender_last_name_input);
		senderLastName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				senderLastName.setTextColor(Color.BLACK);
				if(mtcn_no.getText().length()!=0 && ((senderFirstName.getText().length()!=0 && senderLastName.getText().length()!=0 && receiverFirstName.getText().length()==0 && receiverLastName.getText().length()==0)||(senderFirstName.getText().length()==0 && senderLastName.getText().length()==0 && receiverFirstName.getText().length()!=0 && receiverLastName.getText().length()!=0)))
	    		{
	    			nextBtn.setEnabled(true);
	    		}
	    		else
	    		{
	    			nextBtn.setEnabled(false); 
	    		}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		receiverFirstName=(EditText)findViewById(R.id.receiver_first_name_input);
		receiverFirstName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				receiverFirstName.setTextColor(Color.BLACK);
				if(mtcn_no.getText().length()!=0 && ((senderFirstName.getText().length()!=0 && senderLastName.getText().length()!=0 && receiverFirstName.getText().length()==0 && receiverLastName.getText().length()==0)||(senderFirstName.getText().length()==0 && senderLastName.getText().length()==0 && receiverFirstName.getText().length()!=0 && receiverLastName.getText().length()!=0)))
	    		{
	    			nextBtn.setEnabled(true);
	    		}
	    		else
	    		{
	    			nextBtn.setEnabled(false); 
	    		}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		receiverLastName=(EditText)findViewById(R.id.receiver_last_name_input);
		receiverLastName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				receiverLastName.setTextColor(Color.BLACK);
				if(mtcn_no.getText().length()!=0 && ((senderFirstName.getText().length()!=0 && senderLastName.getText().length()!=0 && receiverFirstName.getText().length()==0 && receiverLastName.getText().length()==0)||(senderFirstName.getText().length()==0 && senderLastName.getText().length()==0 && receiverFirstName.getText().length()!=0 && receiverLastName.getText().length()!=0)))
	    		{
	    			nextBtn.setEnabled(true);
	    		}
	    		else
	    		{
	    			nextBtn.setEnabled(false); 
	    		}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		
		nextBtn = (Button) findViewById(R.id.header_right);
        nextBtn.setVisibility(View.VISIBLE);
        // Next starts disabled, and only the text watchers or the mode switch change that.
        nextBtn.setEnabled(false); 
        nextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Validation runs first, so no request is sent for input that fails a field's
				// regex.
				if (validateFields()) {

					TrackTransfer senderOrReceiver=new TrackTransfer();
					
					// The type string picks between the money transfer and bill pay requests; any
					// value other than the money transfer string falls through to bill pay.
					if(selectedType.equalsIgnoreCase(getResources().getString(R.string.tracktransfer_details_selected_type_string_txt)))
					{
						// Receiver names take priority if both pairs are filled, though the enable
						// rule normally leaves only one complete pair. If neither pair is
						// complete, only the tracking number is set.
						if(!Utils.isEmpty(receiverFirstName) && !Utils.isEmpty(receiverLastName))
						{
							senderOrReceiver.setFirstNameReceiver(receiverFirstName.getText().toString());
							senderOrReceiver.setLastNameReceiver(receiverLastName.getText().toString());
						}
						else if(!Utils.isEmpty(senderFirstName)&& !Utils.isEmpty(senderLastName))
						{
							senderOrReceiver.setFirstNameSender(senderFirstName.getText().toString());
							senderOrReceiver.setLastNameSender(senderLastName.getText().toString());
						}
						senderOrReceiver.setMtcn(mtcn_no.getText().toString());
						
						// The session id is read at click time, so it is the current one when the
						// request is built.
						getTransactionStatus(senderOrReceiver, Session.getInstance().getSessionId(),"MONEY_TRANSFER");
						
					}
					else
					{
                         // The amount text is parsed by Utils.getDouble and then scaled for the
                         // request below.
                         String amountStr = transferAmout.getText().toString();
            			Double amount = Utils.getDouble(amountStr);
                         
        				 senderOrReceiver.setMtcn(bp_mtcn_no.getText().toString());
        				 // amount is sent in minor units
              		 	 senderOrReceiver.setTransferAmount(String.valueOf(Math.round(amount * 100)));
              		 	 
              				// The currency is the button's current label, which onCurrencySelected
              				// sets to the chosen currency code.
              				senderOrReceiver.setTransferCurrency(selectedCurrencyBtn.getText().toString());
              				getTransactionStatus(senderOrReceiver, Session.getInstance().getSessionId(),"BILL_PAYMENT");
					}

				}
				
			}
		});
        
        transferAmout=(EditText)findViewById(R.id.trns_amount_input);
        
        transferAmout.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				transferAmout.setTextColor(Color.BLACK);
				verifyBillerAllRequiredFieldsToEnableButton(transferAmout.getText().length());
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        selectCountryBtn = (Button) findViewById(R.id.receivers_country_btn);
         selectCountryBtn.setOnClickListener(new View.OnClickListener() {
 		 	@Override
 			public void onClick(View v) {
 				
 				Intent selectCountryIntent = new Intent(TrackTransferDetailsActivity.this, SelectCountryActivity.class);
 				selectCountryIntent.putExtra("key", "country");
 				// The request code 33090 must match the check in onActivityResult, or the picked
 				// country is ignored.
 				startActivityForResult(selectCountryIntent, 33090);
 				
 			}
 		});
         
         selectedCurrencyBtn=(Button) findViewById(R.id.track_currency_btn);
         // The spinner holds the currency choices; the currency button shows the selection and
         // opens the spinner when tapped.
         receiverCurrencySpinner = (Spinner) findViewById(R.id.receiver_currency_spinner);
     
         
     	// fieldIds and viewList are parallel lists: the id at index i describes the view at index
     	// i, so both lists must keep the same order.
     	fieldIds.add("TrackMoneyTransfer_mtcn");
    	fieldIds.add("TrackMoneyTransfer_senderfirstname");
    	fieldIds.add("TrackMoneyTransfer_senderlastname");
    	fieldIds.add("TrackMoneyTransfer_receiverfirstname");
    	fieldIds.add("TrackMoneyTransfer_receiverlastname");
		
		viewList.add(mtcn_no);
		viewList.add(senderFirstName);
		viewList.add(senderLastName);
		viewList.add(receiverFirstName);
		viewList.add(receiverLastName);
					
		// The empty isMandatory list is handed to attachFields together with the ids and views of
		// the money transfer mode.
		attachFields(fieldIds, viewList, isMandatory, false);
		
		// The bill pay lists follow the same index pairing: the tracking number is first and the
		// amount second. The currency is not included in them.
		billerfieldIds.add("TrackBillPay_mtcn");
		billerfieldIds.add("TrackBillPay_amount");
		
		billerviewList.add(bp_mtcn_no);
		billerviewList.add(transferAmout);
	
		attachFields(billerfieldIds, billerviewList, billerisMandatory, false);
	}

	/**
	 * Checks only the field set of the active mode, chosen by comparing selectedType with the
	 * money transfer string, and returns the result of validateRegex for that set.
	 */
	public boolean validateFields() {
		boolean isValidated;
		
		if(selectedType.equals(getResources().getString(R.string.tracktransfer_details_selected_type_string_txt)))
		{
			isValidated = validateRegex(fieldIds, viewList);
		}
		else
		{
			isValidated = validateRegex(billerfieldIds, billerviewList);
		}
		
		return isValidated;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for the country picker request is handled; a cancel leaves the
		// previous country and currencies as they were.
		if (33090 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				selectCountryBtn.setText(data.getStringExtra("country"));
				// The ISO code is kept in countryIsoCode, so the retry button of the error dialog
				// can repeat the currency request for the same country.
				countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(data.getStringExtra("country"));
				onCountrySelected(countryIsoCode, false);
			}
		}
		
	}
/**
 * Stores the destination ISO in the static TransactionFlow.countryDestinationIso, works out the
 * origin ISO, shows the country name and fetches the currency list for the origin and destination
 * pair. The result goes to CurrenciesCallBack, which receives needfillCurrency.
 */
private void onCountrySelected(String countryIsoCodeD, boolean needfillCurrency) {
        
		TransactionFlow.countryDestinationIso = countryIsoCodeD;
        final String originIso;
		// A logged-in user's origin is the ISO of their address country; otherwise "US" is used.
		if (Session.getInstance().isLogin()) {
            originIso = WUDatabaseResolver.getInstance(this)
                    .getCountryISO(UserInfo.getInstance().getAddress().getCountry());
        } else {
            originIso = "US";
        }
        // The button text is set again from the ISO lookup, so it shows the name stored in the
        // database.
        String country = WUDatabaseResolver.getInstance(this).getCountryName(countryIsoCodeD);
        selectCountryBtn.setText(country);
        // Focus is turned off so the button cannot be typed into as a field.
        selectCountryBtn.setFocusable(false);
        selectCountryBtn.setFocusableInTouchMode(false);
        
        new BusinessLogicTask<List<Currency>>(this, new CurrenciesCallBack(this, needfillCurrency),
                                        3) {
            @Override
            protected List<Currency> execute(RequestService service) throws Throwable {
                // The third argument is passed as null.
                List<Currency> currenciesResult = service.getCurrencies(originIso, countryIsoCodeD, null);
                return currenciesResult;
            }
        }.execute();
	}
	/**
	 * Shows the code of currentCurrency on the currency button; the bill pay request later reads
	 * this label as the transfer currency.
	 */
	private void onCurrencySelected() {
        selectedCurrencyBtn.setText(currentCurrency.getCode());
     }
	/**
	 * Shown when the currency list is empty or the request fails with a ReplyException. Retry
	 * repeats onCountrySelected for the stored ISO, and cancel clears the country label.
	 */
	private void showDialogCurrencyOrLimitsError() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        
        alertDialogBuilder.setTitle(getResString("Alert_Title_Error"));
        alertDialogBuilder.setMessage(getErrorString("C1062"));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getResources()
                .getString(R.string.transaction_details_currency_or_limits_crash_retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onCountrySelected(countryIsoCode, false);
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.setNegativeButton(getResString("cancel"),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                selectCountryBtn.setText("");
                dialog.cancel();
            }

        });
        
        // A Report button is added only when the count of repeated errors equals
        // error_count_value. The count is reset to 0 at that point, so the next run of the same
        // error code starts counting again.
        if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
        	ApplicationConstants.error_count = 0;
            alertDialogBuilder.setNeutralButton(getResString("Report"),
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Utils.takeScreenshot(TrackTransferDetailsActivity.this);
                }
            });
        }
        alertDialogBuilder.create().show();
    }
	
	 /**
	  * The parameters are final because the anonymous task reads them when it runs later.
	  */
	 private void getTransactionStatus(final TrackTransfer transfer,final String sessionId, final String transactionType) {
	        // MainCallBack receives the Boolean that service.getTransactionStatus returns.
	        new BusinessLogicTask<Boolean>(this, new MainCallBack(this)) {
	            @Override
	            protected Boolean execute(RequestService service) throws Throwable {
	            	return service.getTransactionStatus(transfer, sessionId, transactionType);
	            }
	        }.execute();
	 }
	
	/** The Class CurrenciesCallBack. */
	private class CurrenciesCallBack extends Callback<List<Currency>> {

		/** The need fill currency. */
		private boolean needFillCurrency = false;

		/**
		 * Instantiates a new currencies call back.
		 * 
		 * @param context
		 *            the context
		 * @param needFillCurrency
		 *            the need fill currency
		 */
		public CurrenciesCallBack(final BaseActivity context, final boolean needFillCurrency) {
			super(context);
			this.needFillCurrency = needFillCurrency;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.wu.service.Callback#onSuccess(java.lang.Object)
		 */
		@Override
		public void onSuccess(final List<Currency> result) {
			// A null or empty list goes to the else branch and shows the error dialog.
			if ((result != null) && (!result.isEmpty())) {

				// The first currency becomes the default before the user picks one, so the button
				// always shows a code after a successful fetch.
				currentCurrency = result.get(0);
				onCurrencySelected();

				// With a single currency there is nothing to choose, so the button is disabled;
				// with two or more it opens the spinner.
				if (result.size() == 1) {
					selectedCurrencyBtn.setEnabled(false);
				} else {
					selectedCurrencyBtn.setEnabled(true);
				}

				ArrayAdapter<Currency> adapter = new ArrayAdapter<Currency>(
						TrackTransferDetailsActivity.this,
						android.R.layout.simple_spinner_item, result);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				receiverCurrencySpinner.setAdapter(adapter);
				receiverCurrencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						// The list passed to the adapter is indexed by the same position as the
						// spinner, so position i always refers to result.get(i).
						currentCurrency = result.get(position);
						onCurrencySelected();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});
				selectedCurrencyBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The spinner itself is not shown as the picker control; the button
						// forwards its click to open it.
						receiverCurrencySpinner.performClick();
					}
				});
				// When asked to fill the currency and service options exist, the spinner is moved
				// to the entry whose code matches the payment details' destination currency. The
				// loop returns at the first match; if none matches, the first currency stays
				// selected.
				if (needFillCurrency && TransactionFlow.getServiceOptions() != null) {
					PaymentDetails pd = TransactionFlow.getServiceOptions()
							.getPaymentDetails();
					for (int i = 0; i < receiverCurrencySpinner.getAdapter()
							.getCount(); i++) {
						Currency currency = (Currency) receiverCurrencySpinner
								.getItemAtPosition(i);
						String currCode = currency.getCode();
						if (currCode != null
								&& currCode.equals(pd
										.getCurrencyIsoCodeDes())) {
							currentCurrency = currency;
							// setSelection can also trigger onItemSelected, which sets the same
							// currency again.
							receiverCurrencySpinner.setSelection(i);
							return;
						}
					}
				}
			} else {
				showDialogCurrencyOrLimitsError();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.wu.service.Callback#onFailure(java.lang.Throwable)
		 */
		@Override
		protected void onFailure(final Throwable t) {
			// A session-expired reply is left to the base callback's handling instead of the
			// currency dialog.
			if ((t instanceof ReplyException)
					&& (t.getMessage().startsWith("J0700 Session has Expired"))) {
				super.onFailure(t);
			} else if (t instanceof ReplyException) {
				// Counts repeated failures with the same error code in static ApplicationConstants
				// fields: three replies with code X in a row leave error_count at 3, while a
				// different code resets it to 1 and stores the new code. The dialog reads this
				// count to decide whether to offer Report.
				if (ApplicationConstants.error_code.equalsIgnoreCase(((ReplyException) t).getError().code)) {
					ApplicationConstants.error_count++;
				} else {
					ApplicationConstants.error_code = ((ReplyException) t).getError().code;
					ApplicationConstants.error_count = 1;
				}
				showDialogCurrencyOrLimitsError();
			} else {
				super.onFailure(t);
			}
		}
	}
	 
	 /**
	  * Handles the result of the status request. Only a true result opens the info screen; false
	  * does nothing here, and failures go to the base Callback.
	  */
	 private class MainCallBack extends Callback<Boolean> {

	        public MainCallBack(BaseActivity context) {
	            super(context);
	        }
	        
	        @Override
	        public void onSuccess(Boolean result) {
	            try {
                	if (result) {
                		Intent checkStatusInten = new Intent(TrackTransferDetailsActivity.this, TrackTransferInfoActivity.class);
                		// The info screen receives selectedType as trackingType, so it knows which
                		// mode was tracked.
                		checkStatusInten.putExtra("trackingType", selectedType);
                		startActivity(checkStatusInten);
                		
                		}
                	} catch (Exception ex) {
                		// Any exception while starting the next screen is only printed, so the
                		// user stays on this screen.
                		ex.printStackTrace();
                	}
	        }

	        @Override
	        public void onFailure(Throwable t) {
	            super.onFailure(t);
	        }
	    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Only changes from the track segmented control are handled; other groups are ignored.
		if(group==trackTransfer_seg_ctrl)
		{
			if(checkedId==R.id.money_btn)
			{
				
				money_transfer_layout.setVisibility(View.VISIBLE);
				bill_pay_layout.setVisibility(View.GONE);
			    
				selectedType=getResources().getString(R.string.tracktransfer_details_selected_type_string_txt);	
				// Clearing the other mode's tracking number means stale input from the hidden
				// layout cannot count toward enabling next.
				bp_mtcn_no.setText("");
				
			}
			else if(checkedId==R.id.billpay_btn)
			{
				money_transfer_layout.setVisibility(View.GONE);
				bill_pay_layout.setVisibility(View.VISIBLE);
				nextBtn.setEnabled(false); 
				selectedType=getResources().getString(R.string.tracktransfer_details_selected_type_Bill_Pay);
				// Clearing mtcn_no also fires its watcher, which disables next, since the number
				// is then empty.
				mtcn_no.setText("");

			}
			// Next is disabled on every switch, so the user must fill in the fields of the new
			// mode again.
			nextBtn.setEnabled(false);	
			// The analytics state is updated from getCurrentApplicationState, which reads the
			// control's checked button.
			ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
		}
		
	}
	
	/**
	 * inputBufferLength is the length of the field that just changed; it is forwarded with the
	 * bill pay views, their mandatory flags and the next button to the shared base check.
	 */
	private void verifyBillerAllRequiredFieldsToEnableButton(int inputBufferLength) {
		
		verifyAllRequiredFieldsToEnableButton(inputBufferLength, billerviewList, billerisMandatory, nextBtn);
		
	}
	
	
	@Override
	protected void localize(){
		// Each view id is paired with a string key that the base class resolves into the text for
		// the current locale.
		internalizeTextView(R.id.header_title,"TrackaTransfer_TrackaTransfer");
		
		
		internalizeButton(R.id.money_btn, "TrackaTransfer_moneyTransfer");	
		internalizeButton(R.id.billpay_btn, "TrackaTransfer_billPay");
		
		internalizeHintEditText(R.id.mtcn_no_input, "TrackaTransfer_moneyTransfer_MTCN_placeHolder");
		
		internalizeHintEditText(R.id.sender_first_name_input, "TrackaTransfer_moneyTransfer_senderFirstName");
		internalizeHintEditText(R.id.sender_last_name_input, "TrackaTransfer_moneyTransfer_senderLastName");
		internalizeHintEditText(R.id.receiver_first_name_input, "TrackaTransfer_moneyTransfer_receiverFirstName");
		internalizeHintEditText(R.id.receiver_last_name_input, "TrackaTransfer_moneyTransfer_receiverLastName");

		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "next");
		
		 
		internalizeHintEditText(R.id.bp_mtcn_no_input, "TrackaTransfer_billPay_MTCN_placeHolder") ;
		internalizeTextView(R.id.enter_mtcn_label, "TrackaTransfer_moneyTransfer_MTCN");
		// Both tracking number labels use the same key, one for each layout.
		internalizeTextView(R.id.enter_mtcn_label_2, "TrackaTransfer_moneyTransfer_MTCN");
		internalizeTextView(R.id.enter_transfer_amt_label, "TrackaTransfer_billPay_amount");
		internalizeButton(R.id.track_currency_btn, "TrackaTransfer_billPay_currency");
		internalizeTextView(R.id.enter_info_label, "tracktransfer_enter_information");
		internalizeTextView(R.id.number_one, "PayAtAgent_no1");
		internalizeTextView(R.id.number_two, "PayAtAgent_no2");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		
		 // The state is read from the checked button rather than from selectedType; any button
		 // other than money reports TrackBillPay.
		 return trackTransfer_seg_ctrl.getCheckedRadioButtonId() == R.id.money_btn ? ApplicationState.state("TrackMoneyTransfer") : ApplicationState.state("TrackBillPay");
		
	}
	
}
