/*
 * Shows the receipt after a send-money transaction in the KYC flow: the tracking number from
 * TransactionFlow plus a delivery message chosen by the service option code, and a single button
 * that starts a new transaction. onCreate calls getfeedback, then initview, which binds the views
 * and fills them from the static TransactionFlow state.
 */
package com.wu.activities.sendmoney.kyc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.MainMenuActivity;
import com.wu.analytics.ApplicationState;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

public class KYCSDC_Receipt extends BaseActivity implements View.OnClickListener {
    
    /**
     * txt_1, txt_3 and txt_4 get fixed text through localize; only txt_2 and mtcn_no are filled
     * from the transaction.
     */
    TextView mtcn_no,txt_1,txt_2,txt_3,txt_4, headerTitle;
    Button bottombtn;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kyc_sdc_receipt);
        getfeedback();
        initview();
    }
    
    void initview() {
        txt_1=(TextView)findViewById(R.id.msg_1);
        txt_2=(TextView)findViewById(R.id.msg_2);
        txt_4=(TextView)findViewById(R.id.msg_4);
        txt_3=(TextView)findViewById(R.id.msg_3);
        mtcn_no=(TextView)findViewById(R.id.msg_mtcn);
        bottombtn=(Button)findViewById(R.id.btn_one);
        bottombtn.setOnClickListener(this);
        
        setScreenData();
    }
    
    
    private void setScreenData() {
        // Stays empty for any code other than 0, 500 or 600, which leaves msg_2 blank.
        String message = "";
     
        mtcn_no.setVisibility(TextView.VISIBLE);

        mtcn_no.setText(TransactionFlow.mtcnOrAccountNumber);

        // Code 0 builds an availability message naming the receiver plus the photo ID text; 500
        // and 600 name the receiver followed by the bank account or mobile wallet availability
        // text, with no space added after the last name.
        switch(TransactionFlow.getServiceOptions().getWuCodeInt()){
            case 0:
                message = getResString("DF_Receipt_money_avail_by_text") + " " +
                        Utils.formatAvailableDate(TransactionFlow.available_date) + ". " +
                        TransactionFlow.receiver.getFirstName() + " " +
                        TransactionFlow.receiver.getLastName() + " " + getResString("DF_Receipt_SDC_goverment_photo_id_text");
                break;
            case 500:
                message = getResString("DF_Receipt_your_money_been_sent_to_text") + " " +
                        TransactionFlow.receiver.getFirstName() + " " +
                        TransactionFlow.receiver.getLastName() + getResString("DF_Receipt_bank_account_available_by_text") + " " +
                        Utils.formatAvailableDate(TransactionFlow.available_date);
                break;
            case 600:
                message = getResString("DF_Receipt_your_money_been_sent_to_text") + " " +
                        TransactionFlow.receiver.getFirstName() + " " +
                        TransactionFlow.receiver.getLastName() + getResString("DF_Receipt_mobile_wallet_account_available_by_text") + " " +
                        Utils.formatAvailableDate(TransactionFlow.available_date);
                break;
        }
        
        txt_2.setText(message);
    }
    
    @Override
	protected void localize() {
		  internalizeTextView(R.id.header_title, "SendMoney_TransactionCompete");
		  internalizeTextView(R.id.msg_1, "kyc_sdc_receipt_msg1");
		  internalizeButton(R.id.btn_one, "SendMoney_TxnSuccessReceipt_startNewTransaction");
		  internalizeTextView(R.id.msg_3, "DF_Receipt_message_pls_call_text");
		  internalizeTextView(R.id.msg_4, "kyc_verification_code_tracking_number_tip");
	}

    
    /* (non-Javadoc)
    * @see android.view.View.OnClickListener#onClick(android.view.View)
    */
    public void onClick(View v) {
        // Clears the finished transaction state before starting MainMenuActivity through an intent
        // prepared by Utils.setIntentClearTop.
        TransactionFlow.clear();
        Intent nextIntent = new Intent(getApplicationContext(),MainMenuActivity.class);
        Utils.setIntentClearTop(nextIntent);
        startActivity(nextIntent);
        
    }
    
    public ApplicationState getCurrentApplicationState() {
        // Returns null, so this screen reports no application state.
        return null;
    }
    
}
