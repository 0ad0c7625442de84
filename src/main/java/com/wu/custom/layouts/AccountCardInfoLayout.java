/*
 * Shows one saved card, taken from the shared CreditDebitList at AccProfileLayout's current
 * position, as a brand image, nickname, last four digits, expiry date and issuer phone. The views
 * are found once after inflation and are filled by setScreenData.
 */
package com.wu.custom.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.model.holder.CreditDebitList;
import com.wu.service.model.creditdebitcard.CreditCard;

/**
 * class AccountCardInfoLayout used to display screen for specific debit / credit card information 
 */
public class AccountCardInfoLayout extends BaseLinearLayout implements AccountInfoLayout {
	
	private TextView cardNickname;
	private TextView cardNumber;
	private TextView cardExpiry;
	private TextView cardIssuerPhone;
	private ImageView cardimage;
	/**
	 * Keeps the full number from the last setScreenData call; only its last four characters are
	 * displayed.
	 */
	private String cardNum;

	public AccountCardInfoLayout(Context context) {
		super(context);
		initView(context, null);
	}

	public AccountCardInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attributes) {
		LayoutInflater.from(context).inflate(R.layout.account_card_info_layout, this, true);
		cardNickname = (TextView) findViewById(R.id.payment_view_card_nickname);
		cardNumber = (TextView) findViewById(R.id.payment_view_card_number);
		cardExpiry = (TextView) findViewById(R.id.payment_view_card_expiry);
		cardIssuerPhone = (TextView) findViewById(R.id.payment_view_card_issuer_phone);
		cardimage = (ImageView) findViewById(R.id.card);
	}
	/**
	 * displays information of the debit / credit card selected in the profile list
	 */
	@Override
	public void setScreenData() {
		CreditCard card;
		// An out-of-range position or a null entry returns early and leaves the previous content
		// on screen.
		try{
		card = CreditDebitList.getInstance().get(AccProfileLayout.getPosition());
		if(card == null) return;
		}catch(IndexOutOfBoundsException e){
			return;
		}
        // The brand match ignores case, so VISA or visa both select the Visa image; any type other
        // than Visa, Discover or Master uses the default image.
        if (card.getCardType().equalsIgnoreCase("Visa")) {
			cardimage.setImageResource(R.drawable.cc_visa);
		} else if (card.getCardType().equalsIgnoreCase("Discover")) {
			cardimage.setImageResource(R.drawable.cc_discover);
		} else if (card.getCardType().equalsIgnoreCase("Master")) {
			cardimage.setImageResource(R.drawable.cc_mastercard);
		} else {
			cardimage.setImageResource(R.drawable.cc_default);
		}
        cardNickname.setText(card.getNickName());
		cardNum = card.getCardNumber();
		// Four or more characters show only the last four, so 1234567890123456 becomes 3456;
		// shorter or null numbers are passed to the view unchanged.
		if (cardNum != null && cardNum.length() >= 4) {
			cardNumber.setText(cardNum.substring(cardNum.length() - 4, cardNum.length()));
		} else
			cardNumber.setText(cardNum);
		cardExpiry.setText(card.getExpirationDate());
		cardIssuerPhone.setText(card.getIssuerPhone());
		
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// No analytics state is reported for this view.
		return null;
	}

	@Override
	protected void localize() {
		// Only the card number and expiry labels are localized here.
		internalizeTextView(R.id.payment_view_card_number_label, "profile_card_info_cardNo");
		internalizeTextView(R.id.payment_view_card_expiry_label, "profile_card_info_expDate");
	}

}
