/*
 * Shows the gold card numbers passed in the launching intent, with a localized "none" row first,
 * and lets the user pick one. Each tap stores the matching LoyaltyCard from LoyaltCardList in
 * TransactionFlow.goldCard, or null if no card matches. When the screen was opened from the review
 * step and the choice changed, the flow continues through Utils' EDI check or send-money
 * validation. In every other case the screen returns the choice as WU_GOLD_CARD. A nested
 * validation callback shows a non-cancelable retry dialog for a fixed set of server error codes,
 * and its button sends the user to the screen that code maps to.
 */
package com.wu.activities.sendmoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.model.TransactionFlow;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.loyaltycard.LoyaltCardList;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectGoldCardOptionActivity extends BaseActivity 
{
    /**
     * Index 0 is always the localized "none" entry, followed by the intent's card numbers in
     * order, so a row position indexes this list directly.
     */
    private ArrayList<String> goldCardsList = new ArrayList<String>();
    
    private boolean isFromReviewActivity = false;
    private String selectedGoldCard = "";
    private AlertDialog paymentRetryAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_gold_card);
        
        FooterLayout.highlightSendMoneyTab();
        
        // Missing extra means false, so the tap handler takes the plain return path.
        isFromReviewActivity = getIntent().getBooleanExtra("FROM_REVIEW_ACTIVITY", false);
        
        selectedGoldCard = getIntent().getStringExtra("SELECTED_GOLD_CARD");
        
        // A null or empty extra is treated as the "none" row, so tapping "none" then counts as an
        // unchanged selection.
        if(selectedGoldCard==null || selectedGoldCard.equals(""))
        {
        	selectedGoldCard = getResString("none");
        }

        Button backBtn=(Button)findViewById(R.id.header_back);
        backBtn.setVisibility(0);
        backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
        });
        
        // This extra is required: if it is missing, the for-each below throws
        // NullPointerException.
        String[] goldCardsArray = getIntent().getStringArrayExtra("GOLD_CARDS_LIST");
        
        goldCardsList.add(getResString("none"));

        for (String goldCard : goldCardsArray) 
        {
            goldCardsList.add(goldCard);
        }
        
        ListView cards_List = (ListView) findViewById(R.id.goldcards_list);
        CustomAdapter adapter = new CustomAdapter(getBaseContext(), R.layout.simple_list_item_center_text, R.id.title, goldCardsList);
     	cards_List.setAdapter(adapter);
     	cards_List.setOnItemClickListener(new AdapterView.OnItemClickListener()
     	{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int pos, long id)
			{
				// The validation path runs only for a review-step launch with a different card.
				// Picking the already selected card, or any pick from another entry point, stores
				// it and returns at once.
				if(isFromReviewActivity && !selectedGoldCard.equals(goldCardsList.get(pos)))
				{
					selectedGoldCard = goldCardsList.get(pos);
					
					setSelectedGoldCardInfo();

					// If EDI data has not been validated, the EDI details screen comes first.
					// Otherwise validation starts, and this activity stays open.
					if(!Utils.ediValidated(SelectGoldCardOptionActivity.this)) {
						Utils.goToEDIdetailsScreen(SelectGoldCardOptionActivity.this);
					}
					else{
						Utils.initSendMoneyValidation(SelectGoldCardOptionActivity.this);
					}
				}
				else
				{
					selectedGoldCard = goldCardsList.get(pos);

					setSelectedGoldCardInfo();
					
					finishAndReturnSelectedGoldCard();
				}
			 }
		});
    }
    
    /**
     * Returns selectedGoldCard under WU_GOLD_CARD with RESULT_OK; the "none" choice is returned as
     * its localized text.
     */
    private void finishAndReturnSelectedGoldCard()
    {
		Intent resultIntent=new Intent();
		resultIntent.putExtra("WU_GOLD_CARD",selectedGoldCard);
 		setResult(RESULT_OK,resultIntent);
 		finish();
    }

	/**
	 * Keeps its own reference to the activity's list and the row layout id so getView can inflate
	 * and fill rows itself.
	 */
	private class CustomAdapter extends ArrayAdapter<String> 
	{
		ArrayList<String> goldCardsList;
		int resourceID;
		public CustomAdapter(Context context, int resource,int textViewResourceId,	ArrayList<String> objects)
		{
			super(context, resource, textViewResourceId, objects);
			this.goldCardsList = objects;
			resourceID = resource;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A recycled row already carries its ViewHolder tag; only new rows are inflated and
			// tagged.
			if (convertView == null) 
			{
				LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(resourceID, null);
				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();            
			TextView title = holder.gettitle();
			title.setText(goldCardsList.get(position));
			return convertView;
		}
		
		/**
		 * Caches the title TextView, looking it up once per row on first use.
		 */
		private class ViewHolder 
		{
			private TextView title = null;		
			View mRow=null;
			public ViewHolder(View row) 
			{
				mRow = row;		
			}
			public TextView gettitle() 
			{
				if (title == null) 
				{
					title = (TextView) mRow.findViewById(R.id.title);
				}
				return title;
			}	
		}
	}

	@Override
	protected void localize()
	{
		internalizeTextView(R.id.header_title,"SendMoney_PriceEstimate_goldCard");
		internalizeButton(R.id.header_back,"back");
	}

	/**
	 * Runs service.sendMoneyValidate in a BusinessLogicTask and sends the outcome to
	 * SendMoneyValidationCallBack.
	 */
	private void initSendMoneyValidation() {
		new BusinessLogicTask<Void>(this, new SendMoneyValidationCallBack(this)) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.sendMoneyValidate();
				return null;
			}
		}.execute(new Void[0]);
	}
	
	@Override
	public ApplicationState getCurrentApplicationState() 
	{
		return null;
	}
	
	/**
	 * Handles the validation result. On success it either ends the flow or returns the card; on
	 * failure, listed error codes get the retry dialog.
	 */
	private class SendMoneyValidationCallBack extends Callback<Void> 
	{

		public SendMoneyValidationCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Void result) {

			// On either decline key, statusCode is set to "1000" and TransactionCompleteActivity
			// is started, while this activity stays on the stack. Otherwise the chosen card is
			// returned.
			if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {

				TransactionFlow.statusCode = "1000";
				Intent intent = new Intent(SelectGoldCardOptionActivity.this,
						TransactionCompleteActivity.class);
				startActivity(intent);

			} else {
				finishAndReturnSelectedGoldCard();
			}
		}

		@Override
		public void onFailure(Throwable t) {
			// Codes are matched ignoring case. A non-ReplyException, a null error or code, or an
			// unlisted code all fall back to the base onFailure.
			if (t instanceof ReplyException) {
				if (((ReplyException) t).getError() != null
						&& ((ReplyException) t).getError().code != null
						&& (((ReplyException) t).getError().code.equalsIgnoreCase("C2010")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2011")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2012")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2013")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2014")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2015")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2016")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2017")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1260")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1282")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1292")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1969")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1948")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1902")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1856")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1857")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1858")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1859")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1897")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1898")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1865")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1889")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1999")
							|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1771"))) {

					// Runs before the dialog is built; the dialog then compares
					// ApplicationConstants.error_count to decide whether to add the Report button.
					Utils.counterror(t);

					showPaymentRetryDialog(((ReplyException) t).getError());
				} else {
					super.onFailure(t);
				}
			} else {
				super.onFailure(t);
			}
		}
	}
	
	private void launchPromoScreen() {

		Intent promoIntent = new Intent(this,EnterPromoCodeActivity.class);

		// Passes the promotion code currently held in TransactionFlow's payment details so the
		// promo screen opens with it.
		promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());

		startActivity(promoIntent);

	}

	/**
	 * Opens the IILevelIdentificationActivity screen; this activity is not finished.
	 */
	private void launchIIndLevelComplianceInfoScreen() {

		Intent identifyQuestionIntent = new Intent(this, IILevelIdentificationActivity.class);		
		startActivity(identifyQuestionIntent);
	}

	/**
	 * Picks the dialog title and button text by error code. Every code that passes the onFailure
	 * filter has a branch; any other code would leave both empty. For example, C2012 gets the
	 * security-code title with an "ok" button.
	 */
	private void showPaymentRetryDialog(
			final ErrorReply errorReply) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);


		String title = "";
		String buttonstr = "";
		String code = errorReply.code;
		if (code.equalsIgnoreCase("C2010")) {

			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Update_amount");
			
		} else
			if (code.equalsIgnoreCase("C2011")) {

			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Change_payment_method");
			
		} else
			if (code.equalsIgnoreCase("C2012")) {

				title = getResString("Alert_Title_Check_security_code");
				buttonstr = getResString("ok");
				
			} else
				if (code.equalsIgnoreCase("C2013")) {

					title = getResString("Alert_Title_Check_your_address");
					buttonstr = getResString("ok");
					
				} else
					if (code.equalsIgnoreCase("C2014")) {

						title = getResString("Alert_Title_Try_again_later");
						buttonstr = getResString("ok");
						
					} else
						if (code.equalsIgnoreCase("C2015")
								|| code.equalsIgnoreCase("C2016")
								|| code.equalsIgnoreCase("C1260")
								|| code.equalsIgnoreCase("C1282")
								|| code.equalsIgnoreCase("C1292")
								|| code.equalsIgnoreCase("C1969")) {

							title = getResString("Alert_Title_Bank_Decline");
							buttonstr = getResString("Alert_Button_Try_again");
							
						} else
										if (code.equalsIgnoreCase("C2017")) {

											title = getResString("Alert_Title_Check_Expiration_Date");
											buttonstr = getResString("Alert_Button_Change");
											
										} else if (code.equalsIgnoreCase("C1999") 
												|| code.equalsIgnoreCase("C1902") 
												|| code.equalsIgnoreCase("C1856") 
												|| code.equalsIgnoreCase("C1857") 
												|| code.equalsIgnoreCase("C1858") 
												|| code.equalsIgnoreCase("C1859") 
												|| code.equalsIgnoreCase("C1897") 
												|| code.equalsIgnoreCase("C1898") 
												|| code.equalsIgnoreCase("C1865") 
												|| code.equalsIgnoreCase("C1889")
												) {

											title = getResString("Alert_Title_Error");
											buttonstr = getResString("ok");
											
										} 
										else if (code.equalsIgnoreCase("C1948")) {

											title = getResString("Alert_Title_Error");
											buttonstr = getResString("ok");

				} else if (code.equalsIgnoreCase("C1771")) {

					title = getResString("Alert_Title_Error");
					buttonstr = getResString("ok");

				}

		dialogBuilder.setTitle(title);
		// The message is the localized error text followed by the code in parentheses, for example
		// "<text>(C2012)". Because the dialog cannot be canceled, the user must press a button.
		dialogBuilder.setMessage((new StringBuilder())
				.append(getErrorString(errorReply.code))
				.append("(").append(errorReply.code).append(")").toString())
				.setCancelable(false)
				.setPositiveButton(buttonstr,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();

								
								// C2012, C2014 and C2015 have no branch here, so their button only
								// closes the dialog. C2010 opens transaction details and C2011
								// opens payment info. The C1948, C1771 and compliance groups open
								// their own screens.
								String code = errorReply.code;
								if (code.equalsIgnoreCase("C2010")) {

									launchSendMoneyTransactionDetailsInEditMode();

							} else
								if (code.equalsIgnoreCase("C2011")) {

								launchSendMoneyPaymentInfoScreen();

							} else
								if (code.equalsIgnoreCase("C2013")
										|| code.equalsIgnoreCase("C2016")
												|| code.equalsIgnoreCase("C2017")
												|| code.equalsIgnoreCase("C1260")
												|| code.equalsIgnoreCase("C1282")
												|| code.equalsIgnoreCase("C1292")
												|| code.equalsIgnoreCase("C1969")
										) {

									launchSendMoneyPaymentInfoScreenInEditMode();

								} else
									if (code.equalsIgnoreCase("C1999") 
											|| code.equalsIgnoreCase("C1902") 
											|| code.equalsIgnoreCase("C1856") 
											|| code.equalsIgnoreCase("C1857") 
											|| code.equalsIgnoreCase("C1858") 
											|| code.equalsIgnoreCase("C1859") 
											|| code.equalsIgnoreCase("C1897") 
											|| code.equalsIgnoreCase("C1898") 
											|| code.equalsIgnoreCase("C1865") 
											|| code.equalsIgnoreCase("C1889")) {

									launchComplianceInfoScreen();

								} else if (code.equalsIgnoreCase("C1948")) {

									launchIIndLevelComplianceInfoScreen();

								} else if (code.equalsIgnoreCase("C1771")) {

									launchPromoScreen();
								}

							}

					});



		// When the counter equals error_count_value, it is reset to 0 and a Report button is added
		// that takes a screenshot.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			dialogBuilder.setNeutralButton(getResString("Report"),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							Utils.takeScreenshot(SelectGoldCardOptionActivity.this);

						}
					});
		}

		paymentRetryAlertDialog = dialogBuilder.create();
		paymentRetryAlertDialog.show();

	}
	
	/**
	 * Reopens PaymentInformationActivity in edit mode. FLAG_ACTIVITY_CLEAR_TOP closes any
	 * activities above an existing instance in the task, and this activity finishes too.
	 */
	private void launchSendMoneyPaymentInfoScreen() {

		Intent intent = new Intent(this,
				PaymentInformationActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens IdentificationInfoActivity without finishing this screen.
	 */
	private void launchComplianceInfoScreen() {
		Intent identifyQuestionIntent = new Intent(this,IdentificationInfoActivity.class);
		
		startActivity(identifyQuestionIntent);
	}

	private void launchSendMoneyPaymentInfoScreenInEditMode() {

		Intent intent = null;

		// Card screen for CREDITCARD and DEBITCARD, compared ignoring case; every other type goes
		// to the bank screen.
		if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
		{
			intent = new Intent(this, AddEditCardInfoActivity.class);
		}
		else{
			intent = new Intent(this, AddEditBankInfoActivity.class);
		}
		// Both targets open in edit mode with FLAG_ACTIVITY_CLEAR_TOP, and this activity then
		// finishes.
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void launchSendMoneyTransactionDetailsInEditMode() {

		Intent intent = null;

		Class<?> clsActivity = null;
		// A non-null biller means a bill payment, so the bill-pay details screen is reopened;
		// otherwise the send-money details screen is reopened.
		if(TransactionFlow.biller!=null){
			clsActivity = BillPayTxnDetails.class;
		}else{
			clsActivity = SendMoneyTxnDetails.class;
		}
		intent = new Intent(this, clsActivity);
		intent.putExtra("IS_EDIT_TRANSACTION", true);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Clears TransactionFlow.goldCard first, so a choice with no match, such as the "none" row in
	 * most cases, leaves it null instead of keeping the previous card.
	 */
	private void setSelectedGoldCardInfo()
	{
		TransactionFlow.goldCard = null;
		
		// By the time a tap arrives, goldCardsList holds at least the "none" entry, so the scan
		// runs.
		if(goldCardsList != null && goldCardsList.size() > 0)
		{
			Iterator<LoyaltyCard> loyaltyCardIterator = LoyaltCardList.getInstance().iterator();
			
			while(loyaltyCardIterator.hasNext())
			{
				LoyaltyCard card =  loyaltyCardIterator.next();
				
				// Exact, case-sensitive comparison of the card number with the row text; the first
				// matching card wins.
				if(card.getNumber().equals(selectedGoldCard))
				{
					TransactionFlow.goldCard = card;
				
					break ;
				}
			}
		}
	}
}
