/*
 * Shows the captcha image held in TransactionFlow.transactionCaptchaImage and takes the typed
 * answer. A non-empty answer is stored in TransactionFlow.transactionCaptchaAnswer, then
 * ReviewTransactionDetailsActivity is opened, the image is cleared and this screen finishes.
 */
package com.wu.activities.sendmoney;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.model.TransactionFlow;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

public class SecurityCheckActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_check);
        // With no image set, the layout is shown but the submit button gets no listener.
        if (TransactionFlow.transactionCaptchaImage != null) {
            Drawable captchaImage = Utils.createImage(TransactionFlow.transactionCaptchaImage);
            ImageView captchaImageView = (ImageView) findViewById(R.id.captcha_image);
            final EditText captchaAnswer = (EditText) findViewById(R.id.captcha_answer);
            captchaImageView.setImageDrawable(captchaImage);

            Button buttonSubmit = (Button) findViewById(R.id.button_submit);
            buttonSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any non-empty text is accepted; empty input shows the "C1921" error text in
                    // a toast instead.
                    if (captchaAnswer.getText().toString().length() > 0) {
                        TransactionFlow.transactionCaptchaAnswer = captchaAnswer.getText().toString();
                        Intent i = new Intent(SecurityCheckActivity.this, ReviewTransactionDetailsActivity.class);
                        startActivity(i);
                        // Clearing the image after the answer is stored means one image serves a
                        // single submission.
                        TransactionFlow.transactionCaptchaImage = null;
                        finish();
                    } else {
                        displayToast(getErrorString("C1921"));
                    }
                }
            });

        }
    }

    /**
     * Shows the message in a custom toast_layout view centered on screen, not in the default toast
     * style.
     */
    void displayToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));

        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);

        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    @Override
    protected void localize() {

    }

    @Override
    public ApplicationState getCurrentApplicationState() {
        // No application state is reported for this screen.
        return null;
    }
}
