/*
 * Displays a card number in four-digit groups next to a brand logo. setCardNum spaces out the
 * digits for display and getCardNumber strips the spaces again, so the two round-trip through the
 * text field; setCreditCardImg picks the logo from the card type name.
 */
package com.wu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;

/**
 * Custom view to show the card number and card brand
 */
public class CardNumView extends LinearLayout {

    private ImageView      cardBrandLogo;
    private TextView       cardNumField;

    public CardNumView(Context context) {
        super(context);
        init(context, null);
    }

    public CardNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributes) {
        // Inflating into this view with attachToRoot true lets the following findViewById calls
        // find the children.
        LayoutInflater.from(context).inflate(R.layout.card_num_view, this, true);
        cardBrandLogo = (ImageView) findViewById(R.id.card_brand_img);
        cardNumField = (TextView) findViewById(R.id.card_number_field);
    }

    /**
     * Removes only space characters; dashes or other separators stay, so "4111-1111" comes back
     * unchanged.
     */
    private String keepNumbersOnly(CharSequence s) {
        String tmp = s.toString();
        return tmp.replaceAll(" ", "");
    }

    /**
     * Appends two spaces after every fourth character, including after the last group when the
     * length is a multiple of four: "12345678" becomes "1234  5678  ", "123456" becomes "1234
     * 56".
     */
    private String formatNumbersAsCode(String s) {
        int groupDigits = 0;
        String tmp = "";
        for (int i = 0; i < s.length(); ++i) {
            tmp += s.charAt(i);
            ++groupDigits;
            if (groupDigits == 4) {
                tmp += "  ";
                groupDigits = 0;
            }
        }
        return tmp;
    }

    /**
     * Inner method to set the credit card Imagem According to the card type.
     */
    public void setCreditCardImg(String cardType) {
        if (cardType != null) {
            if (cardType.equalsIgnoreCase("VISA") || cardType.equalsIgnoreCase("VISACARD")) {
                cardBrandLogo.setImageResource(R.drawable.cc_visa);
            } else if (cardType.equalsIgnoreCase("MASTER")
                    || cardType.equalsIgnoreCase("MASTERCARD")) {
                cardBrandLogo.setImageResource(R.drawable.cc_mastercard);
            } else if (cardType.equalsIgnoreCase("DISCOVER")
                    || cardType.equalsIgnoreCase("DISCOVERCARD")) {
                cardBrandLogo.setImageResource(R.drawable.cc_discover);
            } else {
                cardBrandLogo.setImageResource(R.drawable.cc_default);
            }
        }
    }

    /**
     * Inner method to set the card number
     */
    public void setCardNum(String cardNum) {
        if (cardNum != null) {
            cardNumField.setText(formatNumbersAsCode(cardNum));
        }
    }

    // Function to keep Numbers Only in field
    public String getCardNumber() {
        // Undoes setCardNum's grouping by stripping the spaces from the shown text, e.g. "1234
        // 5678  " gives "12345678".
        return "" + keepNumbersOnly(cardNumField.getText().toString());
    }
}
