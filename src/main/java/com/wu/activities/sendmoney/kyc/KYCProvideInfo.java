/*
 * Collects a social security number and a birth date for customer verification during a send-money
 * transaction, and submits the number through the background request service. The Next button
 * stays disabled until the number field has text. Pressing it copies the OOW details held by
 * KYCUtils into a local KYCDetails, attaches the number and starts verification. The result leads
 * to the completion screen, KYCOOWActivity, the security check, or an error dialog that reloads
 * verification options. A separate cancel path cancels the pending transaction, fetches customer
 * messages and moves to the cancel screen, with shared state kept in the static TransactionFlow
 * fields.
 */
package com.wu.activities.sendmoney.kyc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.activities.sendmoney.SecurityCheckActivity;
import com.wu.activities.sendmoney.TransactionCancelActivity;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.KYCUtils;
import com.wu.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class KYCProvideInfo extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {
    
    Button nextBtn, cancelTransactionBtn, dob_Btn;
    /**
     * Option passed in through the "SelectedOption" extra; it is forwarded unchanged to
     * KYCOOWActivity after a successful verification and stays 0 when no extras arrive.
     */
    int selected_viewId;
    /**
     * Id passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 0;
    EditText securityNumber;
    /**
     * Request payload sent by initiateVerification; its OOW part is replaced from KYCUtils on
     * every Next press.
     */
    KYCDetails kyc_details = new KYCDetails();
    private AlertDialog alertDialog;
    /**
     * Last accepted birth date as yyyy-MM-dd; it is rebuilt only when a picked date passes both
     * age checks.
     */
    private StringBuilder enteredBirthDate;
    Button selectAnswer_Btn;
    LinearLayout dob_layout,questions_layout;
    
    private AlertDialog informationDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kyc_provide_info);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
        	selected_viewId = bundle.getInt("SelectedOption");
        }
        nextBtn = (Button) findViewById(R.id.header_right);
        nextBtn.setVisibility(Button.VISIBLE);
        // Starts disabled; the text watcher below turns it on once the number field is non-empty.
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            	
            	// Takes the OOW details already held by KYCUtils so the typed number is attached
            	// to them before the request is sent.
            	kyc_details.setOow(KYCUtils.getInstance().getKycDetails().getOow());
            	kyc_details.getOow().setSsn(securityNumber.getText().toString());
            	
            	initiateVerification(kyc_details);
            }
        });
        
        Button backBtn = (Button) findViewById(R.id.header_back);
        backBtn.setVisibility(Button.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                finish();
            }
        });
        
        dob_Btn = (Button) findViewById(R.id.birth_date_btn);
        
        dob_Btn.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                // Uses the managed-dialog API; onCreateDialog builds the picker seeded with mYear,
                // mMonth and mDay.
                showDialog(DATE_DIALOG_ID);
                
            }
        });
        
        securityNumber = (EditText) findViewById(R.id.security_number_input);
        
        securityNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any non-empty input enables Next; no format or length check is made here.
                if (securityNumber.getText().length() > 0) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        });

        cancelTransactionBtn = (Button)findViewById(R.id.oow_provide_info_cancel_transaction_btn);
    	cancelTransactionBtn.setVisibility(Button.VISIBLE);
    	
    	cancelTransactionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks for confirmation first; only the positive button actually cancels the
				// transaction.
				initDialog();
			}
		});
    	
    	dob_layout = (LinearLayout)findViewById(R.id.add_info_dob_layout);
    	questions_layout = (LinearLayout)findViewById(R.id.add_info_questions_layout);
    	
    	//Init Date for DOB Component
    	final Calendar c = Calendar.getInstance();
    	// Seeds the picker 18 years back, the latest date that passes the age check in
    	// mDateSetListener; if the current year is Y, the picker opens in Y-18 on today's month
    	// and day.
    	c.add(Calendar.YEAR, -18);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

    }
    
    
    private void initDialog() {
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("KYC_cancelTransactiondialog"));
		currentLocationDialog.setMessage(getResString("kyc_alert_cancel_transaction_txt")).setCancelable(false)
		.setNegativeButton(getResString("KYC_cancelTransactiondialogNo"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).setPositiveButton(getResString("KYC_cancelTransactiondialogYes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Cancels the id held in TransactionFlow.tempTransactionId; the result is handled
				// by MainCallBack.
				cancelTransaction(TransactionFlow.tempTransactionId);
			}
		});
	
		informationDialog = currentLocationDialog.create();
		informationDialog.show();		
	}
	
    private void cancelTransaction(final String transactionid) {
		// BusinessLogicTask runs execute() with the request service and reports the outcome to the
		// given callback.
		new BusinessLogicTask<Void>(this, new MainCallBack(this)) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.cancelTransaction(transactionid);
				return null;
			}
		}.execute();

	}
    
    
    /**
     * Handles the cancel request: success goes on to fetch customer messages with the stored PCP
     * number and session id, failure uses the base Callback handling.
     */
    private class MainCallBack extends Callback<Void> {
		
    	public MainCallBack(BaseActivity context) {
    		super(context);
    	
		}
		
		@Override
		public void onFailure(Throwable t) {
			super.onFailure(t);
		}
		
		@Override
		public void onSuccess(Void res) {
			getCustomerMessages(UserInfo.getInstance().getPcpNumber(),Session.getInstance().getSessionId());		
		}
   }

private void getCustomerMessages(final String pcpNumber,final String sessionId) {
		
		new BusinessLogicTask<MessageList>(this, new MessageTask(this)) {
			@Override
			protected MessageList execute(RequestService service) throws Throwable {
				return service.getCustomerMessageList(pcpNumber,sessionId);
			}
		}.execute();

	}
    
    /**
     * Ends the cancel path: a non-null message list shows the footer notification badge and
     * replaces this screen with TransactionCancelActivity, while a null list leaves the user here
     * without the badge.
     */
    private class MessageTask extends Callback<MessageList> {
		public MessageTask(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(MessageList result) {
			Intent mainmenu = null;
			try{

				if(result!=null) {
					FooterLayout.showNotificationBadge();
					mainmenu=new Intent(KYCProvideInfo.this,TransactionCancelActivity.class);
					startActivity(mainmenu);
					finish();
				}
			}catch (Throwable e) {
				e.printStackTrace();
				FooterLayout.showNotificationBadge();
			}
		}

		@Override
		public void onFailure(Throwable t) {
			super.onFailure(t);
			FooterLayout.showNotificationBadge();
		}
	}
    
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
    
    
    /**
     * Sends the KYC details to the service; VerificationStatusTask decides where to go next.
     */
    private void initiateVerification(final KYCDetails method) {
		new BusinessLogicTask<Void>(this, new VerificationStatusTask(this)) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.initiateCustomerVerification(method);
				return null;
			}
		}.execute();
	}
    
    
    private class VerificationStatusTask extends Callback<Void> {
		public VerificationStatusTask(BaseActivity context) {
			super(context);
		}
		@Override
		public void onSuccess(Void result) {
			// A risk or EDI decline flag in TransactionFlow sends the user to the completion
			// screen with status code "1000" instead of KYCOOWActivity; this screen is not
			// finished in either branch, so Back returns here.
			if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
				TransactionFlow.statusCode = "1000";
				Intent intent=new Intent(KYCProvideInfo.this,TransactionCompleteActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(KYCProvideInfo.this, KYCOOWActivity.class);
				intent.putExtra("SelectedOption",selected_viewId);
				startActivity(intent);
			}	
		}
		@Override
		protected void onFailure(Throwable t) {
			// Only ReplyException carries a server error code; any other throwable goes straight
			// to the base handler.
			if (t instanceof ReplyException) {
				// The captcha mismatch is recognised by its exact message text; it shows a toast,
				// opens SecurityCheckActivity and closes this screen.
				if("J3503 CAPTCHA MISMATCH".equals(t.getMessage())){
					displayToast(getResString("alert_captcha_mismatch"));
					Intent i=new Intent(context,SecurityCheckActivity.class);
					context.startActivity(i);
					context.finish();
				}else if(((ReplyException) t).getError().code.equals("C2609") || ((ReplyException) t).getError().code.equals("C2614") || ((ReplyException) t).getError().code.equals("C5125")){
					Utils.counterror(t);
					showErrorDialog(((ReplyException) t).getError());
				}
				else {
					super.onFailure(t);
				}
			} else {
				super.onFailure(t);
			}
		}
	}

    void displayToast(String message){
		LayoutInflater inflater=getLayoutInflater();
		// Builds the toast from toast_layout so the message can be placed in textView1 and
		// centered on screen.
		View layout = inflater.inflate(R.layout.toast_layout,(ViewGroup) findViewById(R.id.linearLayout1));
		TextView text=(TextView)layout.findViewById(R.id.textView1);   
		text.setText(message);
		Toast toast=new Toast(KYCProvideInfo.this);
		toast.setView(layout);  
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

    private void showErrorDialog(ErrorReply errorReply) {
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);
		currentLocationDialog.setTitle(getResString("Limits_Dailog_Title_Warning"));
		// The message is the localized text for the code followed by the code in parentheses, for
		// example the text for C2609 then "(C2609)".
		currentLocationDialog.setMessage(getErrorString(errorReply.code)+"("+errorReply.code+")"+"").setCancelable(false)
		.setPositiveButton(getResString("ok"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				getCustomerVerificationOptions();
			}
		});
		// When the shared error counter equals error_count_value it is reset to 0 and a Report
		// button is added that takes a screenshot of this screen.
		if(ApplicationConstants.error_count==ApplicationConstants.error_count_value){
			ApplicationConstants.error_count=0;
			currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Utils.takeScreenshot(KYCProvideInfo.this);
				}
			});
		}
		alertDialog=currentLocationDialog.create();
		alertDialog.show();

	}
    
    /**
     * Reloads the verification options after an error; CustomerMainCallBack then picks the next
     * screen.
     */
    private void getCustomerVerificationOptions() {
		new BusinessLogicTask<Void>(this, new CustomerMainCallBack(this)) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.getCustomerVerificationOptions();
				return null;
			}
		}.execute();
	}
    
    private class CustomerMainCallBack extends Callback<Void> {
		
    	public CustomerMainCallBack(BaseActivity context) {
			super(context);
		}
		@Override
		protected void onSuccess(Void res) {
			
			// Scenario 1 : EDI/RSK decline Message and instructions
			if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
				// Clears the message count before showing the completion screen with status
				// "1000"; otherwise the user restarts at KYCMainActivity, and both branches finish
				// this screen.
				UserInfo.getInstance().setNoOfMessages(0);
				TransactionFlow.statusCode = "1000";
				Intent intent=new Intent(KYCProvideInfo.this,TransactionCompleteActivity.class);
				startActivity(intent);
				finish();
				FooterLayout.showNotificationBadge();
			} else {
				Intent intent = new Intent(KYCProvideInfo.this, KYCMainActivity.class);
				startActivity(intent);
				finish();
			}	
		}
   }
    
    
    public void onClick(View v) {
    }
    
    public ApplicationState getCurrentApplicationState() {
        // Reports this screen to analytics as "EnterOOWInfo".
        return ApplicationState.state("EnterOOWInfo");
    }
    
    /**
     * Stores each picked date, checks that the person is between 18 and 100 years old against
     * today, and either shows a warning toast or updates the button label and enteredBirthDate.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
       
    	@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The deprecated Date constructor takes the year as an offset from 1900; this value is
            // used only for the button label.
            final Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
            // Storing the pick before validation means a rejected date still becomes the picker's
            // next starting point.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            
           //Validation of Date Of Birth
            boolean errorDateExceeds100Years = false;
            boolean errorDateLessThan18Years = false;
            
            final Calendar c = Calendar.getInstance(); //current date
            final int cyear = c.get(Calendar.YEAR);
            final int cmonth = c.get(Calendar.MONTH);
            final int cdate = c.get(Calendar.DAY_OF_MONTH);
            
            // Compares year, then month, then day against today moved back 100 and 18 years; with
            // today on 15 March of year Y, 10 March of Y-100 fails the 100-year check, 20 March of
            // Y-18 fails the 18-year check, and both exact boundary days pass.
            if (year < cyear-100) { //Date is more than 100 Yrs ago
            	errorDateExceeds100Years = true;      		
            } else if (year==cyear-100 && monthOfYear < cmonth) { 
            	errorDateExceeds100Years = true;
            } else if (year==cyear-100 && monthOfYear==cmonth && mDay<cdate) {
            	errorDateExceeds100Years = true;
            } else if (year>cyear-18) { //Date is less than 18 years ago
            	errorDateLessThan18Years = true;
            } else if (year==cyear-18 && monthOfYear>cmonth) {
            	errorDateLessThan18Years = true;
            } else if (year==cyear-18 && monthOfYear==cmonth && mDay>cdate) {
            	errorDateLessThan18Years = true;
            }

        	if (errorDateExceeds100Years) {
        		displayToast(getResString("alert_dob_more_100yrs"));
        	} else if (errorDateLessThan18Years) {
        		displayToast(getResString("alert_dob_less_18yrs"));
        	} else {
        		enteredBirthDate = new StringBuilder();
        		dob_Btn.setText(DateFormat.format("MMM dd, yyyy", date));
        		// The picker's month is zero-based, so 1 is added before zero-padding; March
        		// arrives as 2 and is written as "03".
        		enteredBirthDate.append(mYear).append("-").append((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1)).append("-").append((mDay+1)<=10?("0"+mDay):mDay);
        	}
        }
    };

   
    /**
     * Date currently offered by the picker: set 18 years back in onCreate and updated on every
     * pick, whether accepted or not.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            // Opens on the stored date; the Activity keeps this managed dialog after its first
            // creation.
            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        // Any other id produces no dialog.
        return null;
    }
    
    /**
     * Returns true when the parsed yyyy-MM-dd date falls in an earlier calendar year than today;
     * only years are compared, so month and day have no effect.
     */
    public boolean validateDateofBirth(final String selectedDate) {
    	final Date today = new Date();
        Date predefined = null;
        
        try {
                predefined = new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate);
        } catch (ParseException e) {
                e.printStackTrace();
        }
        if (predefined.getYear() < today.getYear()) {
                return true;
        } else {
                return false;
        }
	 }
    
    @Override
	protected void localize() {
		  internalizeTextView(R.id.header_title, "kyc_provide_more_info");
		  internalizeButton(R.id.header_back,     "back");
		  internalizeButton(R.id.header_right,    "next");
		  internalizeTextView(R.id.provide_add_info_dob,"provide_add_info_dob");
		  internalizeButton(R.id.birth_date_btn,	   "kyc_choose_date");
		  internalizeTextView(R.id.provide_add_info_social_secu_number, "kyc_social_security_number"); 
		  internalizeButton(R.id.select_answer_btn,"kyc_choose_your_answer");
		  internalizeButton(R.id.oow_provide_info_cancel_transaction_btn, "KYC_ProvideAddnlInfoCancelTransaction");
	}
}
