/*
 * Builds its four children in code on each construction: the brand logo, a weighted number field,
 * the expiry field and a postal code label hidden until set. A watcher on the number field passes
 * each edit through getCardType to setCardType, so the logo follows the typed prefix. The getters
 * read the fields back stripped of spaces or trimmed. validateCardNumber is a separate Luhn check
 * that does not read the fields.
 */
package com.wu.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;

/**
 * Card input: the card brand logo, the card number field, the expiry date field
 * ("MM/YYYY") and the postal code of the card's address when one is set.
 * The brand follows the number as it is typed.
 */
public class CardEditView extends LinearLayout {

    private ImageView cardBrand;
    private EditText cardNumberField;
    private EditText expiryField;
    /**
     * A plain TextView, so the postal code is shown but cannot be edited here.
     */
    private TextView postalField;

    public CardEditView(Context context) {
        super(context);
        init(context);
    }

    public CardEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors share this. Children are added in a fixed order, which sets their
     * left-to-right position.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.input_field);

        cardBrand = new ImageView(context);
        cardBrand.setImageResource(R.drawable.cc_default);
        addView(cardBrand, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        cardNumberField = new EditText(context);
        cardNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
        // At most 19 characters are accepted, which also bounds the prefixes that getCardType
        // reads.
        cardNumberField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(19) });
        cardNumberField.setHint("0000 0000 0000 0000");
        cardNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes the brand, so deleting digits back below four resets the
                // logo unless the number still starts with "4".
                setCardType(getCardType(s.toString()));
            }
        });
        // Zero width with weight 1 lets the number field take all the width the other children
        // leave.
        addView(cardNumberField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        expiryField = new EditText(context);
        expiryField.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        // Seven characters is exactly the length of "MM/YYYY".
        expiryField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
        expiryField.setHint("MM/YYYY");
        addView(expiryField, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        postalField = new TextView(context);
        postalField.setVisibility(View.GONE);
        addView(postalField, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getCardNumberView() {
        return cardNumberField;
    }

    public View getCardExpiryView() {
        return expiryField;
    }

    public void setCardNumber(String number) {
        cardNumberField.setText(number == null ? "" : number);
    }

    /**
     * The number as typed, without spaces.
     */
    public String getCardNumber() {
        // For example, "4111 1111 1111 1111" comes back as "4111111111111111".
        return cardNumberField.getText().toString().replaceAll(" ", "");
    }

    public void setExpirationDate(String expirationDate) {
        expiryField.setText(expirationDate == null ? "" : expirationDate);
    }

    public String getExpirationDate() {
        // The value is only trimmed; the month and year are not checked here.
        return expiryField.getText().toString().trim();
    }

    public void setPostalCode(String postalCode) {
        postalField.setText(postalCode);
        // A null or empty code hides the label and any other code shows it.
        postalField.setVisibility(postalCode == null || postalCode.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the logo of the card type ("VISA", "MASTER", "DISCOVER"; any other shows the
     * default card).
     */
    public void setCardType(String cardType) {
        // Short and long brand names are both matched without regard to case, and the "" that
        // getCardType gives for an unknown prefix shows the default logo.
        if ("VISA".equalsIgnoreCase(cardType) || "VISACARD".equalsIgnoreCase(cardType)) {
            cardBrand.setImageResource(R.drawable.cc_visa);
        } else if ("MASTER".equalsIgnoreCase(cardType) || "MASTERCARD".equalsIgnoreCase(cardType)) {
            cardBrand.setImageResource(R.drawable.cc_mastercard);
        } else if ("DISCOVER".equalsIgnoreCase(cardType) || "DISCOVERCARD".equalsIgnoreCase(cardType)) {
            cardBrand.setImageResource(R.drawable.cc_discover);
        } else {
            cardBrand.setImageResource(R.drawable.cc_default);
        }
    }

    /**
     * The card type from the number's issuer prefix: "VISA", "MASTER", "DISCOVER", or ""
     * for a number of none of the accepted brands.
     */
    public String getCardType(String number) {
        // With fewer than four leading digits only a leading "4" is recognised: "41" gives "VISA",
        // "51" gives "" and null gives "".
        if (number == null || !number.matches("[0-9]{4}.*")) {
            return number != null && number.startsWith("4") ? "VISA" : "";
        }
        // The four-digit match above guarantees that these prefixes parse as integers.
        int two = Integer.parseInt(number.substring(0, 2));
        int three = Integer.parseInt(number.substring(0, 3));
        int four = Integer.parseInt(number.substring(0, 4));
        if (number.startsWith("4")) {
            return "VISA";
        } else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "MASTER";
        } else if (four == 6011 || two == 65 || (three >= 644 && three <= 649)) {
            return "DISCOVER";
        }
        return "";
    }

    /**
     * Luhn check of the card number's digits.
     */
    public boolean validateCardNumber(String number) {
        // Only digits pass, so spaced input must be stripped first, as getCardNumber does. Null
        // and empty input are rejected.
        if (number == null || number.length() == 0 || !number.matches("[0-9]+")) {
            return false;
        }
        int sum = 0;
        boolean doubleDigit = false;
        // Walks from the last digit leftward and doubles every second digit, starting with the
        // second from the right. A doubled value above 9 loses 9, which equals the sum of its
        // digits. For example, "18" gives 8 + (1×2) = 10, so it passes.
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubleDigit) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleDigit = !doubleDigit;
        }
        return sum % 10 == 0;
    }
}
