/*
 * Wraps an EditText and an image button from an inflated layout into one field whose button
 * empties the text. The field registers itself as the EditText's text watcher and focus listener.
 * Text changes show the button when the text is non-empty and hide it when empty, and losing focus
 * hides it. Each event is then passed on to a caller's listener set through the nested interfaces.
 * When flag is set, focus, touch and the button switch the input type between a masked and a
 * visible password variation. Styled attributes read at construction set the size, text, hint,
 * masking, length limit, input type, IME options, background and left drawable.
 */
package com.wu.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;

public class EditTextCrossSign extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, android.text.TextWatcher {
	/**
	 * Receives the EditText's editable after the cross button has emptied it.
	 */
	public interface OnCrossButtonClick {
		void crossSignClick(Editable text);
	}

	/**
	 * Nested copy of the touch signature; setOnTouchListener below takes this type, so it
	 * overloads View.setOnTouchListener rather than overriding it.
	 */
	public interface OnTouchListener {
		boolean onTouch(View v, MotionEvent event);
	}

	public interface OnFocusChangeListener {
		void onFocusChange(View v, boolean hasFocus);
	}

	/**
	 * Mirrors android.text.TextWatcher; the outer class gets the real callbacks from the EditText
	 * and forwards all three here.
	 */
	public interface TextWatcher {
		void beforeTextChanged(CharSequence s, int start, int count, int after);

		void onTextChanged(CharSequence s, int start, int before, int count);

		void afterTextChanged(Editable s);
	}

	private final EditText mText;
	private final ImageButton mCrossButton;
	private TextWatcher mTextWatcher;
	private OnCrossButtonClick mCrossButtonListener;
	private OnTouchListener mTouchLister;
	private OnFocusChangeListener mFocusChangeListener;
	private boolean alwaysShowCrossSign = false;
	/**
	 * When true, the field acts as a password box whose masking is toggled by focus, touch and the
	 * cross button.
	 */
	private boolean flag = false;

	public EditTextCrossSign(Context context) {
		this(context, null);
		// Each shorter constructor delegates down to the three-argument one, which already hides
		// the button, so this call hides it again.
		mCrossButton.setVisibility(View.GONE);
	}

	public EditTextCrossSign(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mCrossButton.setVisibility(View.GONE);

	}

	public EditTextCrossSign(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		final LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.edit_text_cross_button, this, true);
		mText = (EditText) this.findViewById(R.id.editTextIphoneLike);
		mCrossButton = (ImageButton) this.findViewById(R.id.crossSignImageButton);
		// Enforce a minimum text size
		if (mText.getTextSize() < 14) {
			mText.setTextSize(16);
		}

		mText.addTextChangedListener(this);
		mText.setOnFocusChangeListener(this);
		mText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN triggers the switch, and returning false lets the EditText
				// still handle the touch itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// With flag set and the input type equal to 129, the first press switches the
					// field to the visible-password variation.
					if (flag && mText.getInputType() == 129) {
						mText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					}
				}
				return false;
			}
		});
		mCrossButton.setOnClickListener(this);

		// Must run after the child views are found, since every attribute is written into mText.
		setAttributesToEditText(context, attrs, defStyle);

		mCrossButton.setVisibility(View.GONE);
		setVisibilityButton(false);

	}

	/**
	 * The parameter shadows the field flag, so this only toggles the button and leaves password
	 * mode untouched.
	 */
	public void setVisibilityButton(boolean flag) {
		if (!flag) {
			mCrossButton.setVisibility(View.GONE);
		} else {
			mCrossButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the EditTextCrossSignStyle attributes into local defaults, then applies them all to
	 * mText at once; an attribute absent from XML keeps its default, such as -1 for no length
	 * limit or plain text input type.
	 */
	private void setAttributesToEditText(Context context, AttributeSet attrs,
			int defStyle) {

		TypedArray styleDefinitionArray = context.obtainStyledAttributes(attrs,
				R.styleable.EditTextCrossSignStyle, defStyle, 0);
		CharSequence hint = "";
		CharSequence text = "";
		boolean password = false;
		int textSize = (int) mText.getTextSize();
		int background = -1;
		boolean customBackground = false;
		int drawableLeft = -1;
		int maxLenght = -1;
		int unit = 0;
		boolean autoText = false;
		int inputType = InputType.TYPE_CLASS_TEXT;
		int imeOption = EditorInfo.IME_NULL;

		if (styleDefinitionArray != null) {
			final int N = styleDefinitionArray.getIndexCount();
			for (int i = 0; i < N; i++) {

				int attr = styleDefinitionArray.getIndex(i);
				// The cases match attribute indexes within the styleable array, so reordering that
				// declaration changes which value lands where.
				switch (attr) {
				case 0:
					textSize = styleDefinitionArray.getDimensionPixelSize(attr,
							textSize);
					break;
				case 1:
					// Index 10 wins over index 1 in either order: if 10 comes first,
					// customBackground blocks this case, and if 1 comes first, case 10 overwrites
					// background.
					if (!customBackground) {
						background = styleDefinitionArray.getResourceId(attr,
								background);
					}
					break;
				case 2:
					text = styleDefinitionArray.getText(attr);
					break;
				case 3:
					hint = styleDefinitionArray.getText(attr);
					break;
				case 4:
					password = styleDefinitionArray.getBoolean(attr, password);
					break;
				case 5:
					maxLenght = styleDefinitionArray.getInt(attr, maxLenght);
					break;
				case 6:
					autoText = styleDefinitionArray.getBoolean(attr, autoText);
					break;
				case 7:
					drawableLeft = styleDefinitionArray.getResourceId(attr,
							drawableLeft);
					break;
				case 8:
					inputType = styleDefinitionArray.getInt(attr, inputType);
					break;
				case 9:
					imeOption = styleDefinitionArray.getInt(attr, imeOption);
					break;
				case 10:
					customBackground = true;
					background = styleDefinitionArray.getResourceId(attr,
							background);
					break;
				default:
					break;

				}

			}
		}

		mText.setTextSize(unit, textSize);
		// Installs a plain key listener with no capitalization before the input type is applied.
		mText.setKeyListener(TextKeyListener.getInstance(false,
				TextKeyListener.Capitalize.NONE));

		// Unless autoText is set, only the auto-complete bit is cleared from the input type and
		// every other bit is kept.
		if (!autoText) {
			inputType = inputType & ~InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
		}
		mText.setInputType(inputType);
		if (password) {
			mText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}

		mText.setImeOptions(imeOption);
		mText.setText(text);
		mText.setHint(hint);
		// A value of -1 means no resource id was given, so the layout's own background or
		// drawables stay in place.
		if (background != -1) {
			mText.setBackgroundResource(background);
		}
		if (drawableLeft != -1) {
			mText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
		}

		// A limit of 0 still installs a filter and blocks all typing; any filters set earlier are
		// replaced, not joined.
		if (maxLenght >= 0) {
			mText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLenght) });
		}
		styleDefinitionArray.recycle();
	}

	public void setTextWatcher(TextWatcher textWatcher) {
		this.mTextWatcher = textWatcher;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mTextWatcher != null) {
			mTextWatcher.afterTextChanged(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (mTextWatcher != null) {
			mTextWatcher.beforeTextChanged(s, start, count, after);
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		
		// Visibility here follows only the text length, not focus, so a setText on an unfocused
		// field also shows the button.
		if (s.length() > 0) {
			mCrossButton.setVisibility(View.VISIBLE);
		} else {
			mCrossButton.setVisibility(View.GONE);
		}
		if (mTextWatcher != null) {
			mTextWatcher.onTextChanged(s, start, before, count);
		}

	}

	public void setOnEditorActionListener(
			TextView.OnEditorActionListener listener) {
		mText.setOnEditorActionListener(listener);

	}

	public void setOnCrossSignListener(OnCrossButtonClick listener) {
		this.mCrossButtonListener = listener;
	}

	@Override
	public void onClick(View viewFromEvent) {

		if (R.id.crossSignImageButton == viewFromEvent.getId()) {
			// Same masked-to-visible switch as the touch handler, done before the text is cleared.
			if (flag && mText.getInputType() == 129) {
				mText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			// Clearing fires onTextChanged, which hides the button before the listener runs, so
			// the listener always sees an empty editable.
			mText.setText("");

			if (mCrossButtonListener != null) {
				mCrossButtonListener.crossSignClick(mText.getEditableText());
			}
		}

	}

	/**
	 * Stores the listener for onTouch below; mText's own touch listener is the anonymous one set
	 * in the constructor.
	 */
	public void setOnTouchListener(OnTouchListener listener) {
		mTouchLister = listener;
	}

	
	
	public void  setEnabledEditText(boolean enabled){
		if(!enabled){
			mText.setFocusable(false);
			mText.setFocusableInTouchMode(false);
			mText.setEnabled(false);
		}
		else{
			mText.setFocusable(true);
			mText.setFocusableInTouchMode(true);
			mText.setEnabled(true);
			
		}
	}
	/**
	 * Returns the stored listener's result, or false so that the event is not consumed when none
	 * is set.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mTouchLister != null) {
			return mTouchLister.onTouch(v, event);
		}
		return false;
	}

	/**
	 * Passes a null typeface with the given style, so the style is applied to the default font.
	 */
	public void setTypeface(int editTextCryptoBold) {
		mText.setTypeface(null, editTextCryptoBold);
	}

	public Editable getText() {
		return mText.getText();
	}

	public void setText(CharSequence text) {
		mText.setText(text);
	}

	/**
	 * Only the inner EditText changes state; the container and its cross button keep theirs.
	 */
	@Override
	public void setEnabled(boolean b) {
		mText.setEnabled(b);

	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		this.mFocusChangeListener = listener;
	}

	public void setFlag(boolean b) {
		flag = b;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		
		// In password mode the text shows while focused and is masked again once focus leaves.
		if (flag) {
			if (hasFocus) {
				mText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				mText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
		// On focus the button shows only if text exists; if alwaysShowCrossSign were true,
		// visibility would be left to onTextChanged.
		if (R.id.editTextIphoneLike == v.getId()) {
			if (!alwaysShowCrossSign) {
				if (hasFocus == false) {
					mCrossButton.setVisibility(View.GONE);
				} else {
					mCrossButton
							.setVisibility((mText.getText().toString().length() > 0) ? View.VISIBLE
									: View.GONE);
				}
			}
			
		}
		if (mFocusChangeListener != null) {
			mFocusChangeListener.onFocusChange(v, hasFocus);
		}
		// Redraws the container after its children changed above.
		invalidate();
	}

	/**
	 * Changes the container's focusability, not the inner EditText's; setEnabledEditText handles
	 * that.
	 */
	public void startToBeFocusable() {
		this.setFocusable(true);

	}

	public void editTextRequestFocusFromTouch() {

		mText.requestFocusFromTouch();

	}

	public void deactivateSetFocusable() {
		this.setFocusable(false);

	}

	public void setInputType(int i) {
		mText.setInputType(i);

	}

	/**
	 * Returns the EditText's editable typed as Object, so callers must cast it.
	 */
	public Object getEditableText() {

		return mText.getEditableText();
	}

	public int length() {
		return mText.length();
	}

	public void setFilters(InputFilter[] inputFilters) {

		mText.setFilters(inputFilters);

	}

	public int getInputType() {
		return mText.getInputType();
	}

	public void setHint(String hint) {
		mText.setHint(hint);		
	}

	public void setTransformationMethod(PasswordTransformationMethod instance) {
		mText.setTransformationMethod(instance);
	}

	public void setColor(int color){
		mText.setTextColor(color);
	}
	
}
