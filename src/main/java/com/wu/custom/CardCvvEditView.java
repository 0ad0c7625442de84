/*
 * Shows a saved payment card's brand logo, last four digits, expiration date and postal code
 * beside an editable CVV field. On construction it inflates its layout into itself, looks up the
 * child views, then fills them from the static TransactionFlow.card if that is set. The public
 * setters can refill the fields later, and getCvv reads what the user typed.
 */
package com.wu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.model.TransactionFlow;

/**
 * Custom view extends LinearLayout for card cvv view.
 */
public class CardCvvEditView extends LinearLayout {

    private ImageView      cardBrand;
    private TextView       lastFourDigitsField;
    private TextView       expirationDateField;
    private TextView       postalField;
    private EditText       cvvField;

    public CardCvvEditView(Context context) {
        super(context);
        init(context, null);
    }

    public CardCvvEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributes) {
        String creditCardType, lastNumbers, expDate, postalCode;

        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them; they must run after this line.
        LayoutInflater.from(context).inflate(R.layout.card_cvv_edit_view, this, true);
        setBackgroundResource(R.drawable.input_field);

        cardBrand = (ImageView) findViewById(R.id.credit_card_brand);
        lastFourDigitsField = (TextView) findViewById(R.id.credit_card_last_four_digits_field);
        expirationDateField = (TextView) findViewById(R.id.credit_card_expiration_date_field);
        postalField = (TextView) findViewById(R.id.credit_card_postal_field);
        cvvField = (EditText) findViewById(R.id.credit_card_cvv_field);

        // The card is read once, at construction; if TransactionFlow.card is null every field
        // keeps its layout default, and later card changes show only through the setters.
        if (TransactionFlow.card != null) {
            lastNumbers = TransactionFlow.card.getLast4Digits();
            creditCardType = TransactionFlow.card.getCardType();

            setLastFourDigits(lastNumbers);
            setCreditCardImg(creditCardType);

            expDate = TransactionFlow.card.getExpirationDate();
            setExpirationDate(expDate);

            // A card without an address leaves the postal field untouched instead of failing.
            if (TransactionFlow.card.getAddress() != null) {
                postalCode = TransactionFlow.card.getAddress().getPostalCode();
                setPostalCode(postalCode);
            }
        }
    }

    /**
     * Returns the final four characters, e.g. "4111111111111111" gives "1111"; the input needs at
     * least four characters, or the start index goes negative and subSequence throws.
     */
    private CharSequence getLastFourDigits(String Num) {
        return ((Num).subSequence(Num.length() - 4, Num.length()));
    }

    /**
     * Sets the credit card Imagem According to the card type.
     */
    public void setCreditCardImg(String CardType) {
        // A null type leaves the current image as is; otherwise matching ignores case, so
        // "visacard" shows the Visa logo and any unrecognized type shows the default logo.
        if (CardType != null) {
            if (CardType.equalsIgnoreCase("VISA") || CardType.equalsIgnoreCase("VISACARD")) {
                cardBrand.setImageResource(R.drawable.cc_visa);
            } else if (CardType.equalsIgnoreCase("MASTER")
                    || CardType.equalsIgnoreCase("MASTERCARD")) {
                cardBrand.setImageResource(R.drawable.cc_mastercard);
            } else if (CardType.equalsIgnoreCase("DISCOVER")
                    || CardType.equalsIgnoreCase("DISCOVERCARD")) {
                cardBrand.setImageResource(R.drawable.cc_discover);
            } else {
                cardBrand.setImageResource(R.drawable.cc_default);
            }
        }
    }

    public void setLastFourDigits(String num) {
        if (num != null) {
            lastFourDigitsField.setText(getLastFourDigits(num));
        }
    }

    public void setExpirationDate(String expirationDate) {
        if (expirationDate != null) {
            expirationDateField.setText(expirationDate);
        }
    }

    public void setPostalCode(String zip) {
        if (zip != null) {
            postalField.setText(zip);
        }
    }

    public String getCvv() {
        return cvvField.getText().toString();
    }

    public void setCvv(String cvv) {
        cvvField.setText(cvv);
    }

    /**
     * Inner method to get CVV Field
     * @return EditText of CVV
     */
    public EditText getCvvfield() {
        return cvvField;
    }

}
