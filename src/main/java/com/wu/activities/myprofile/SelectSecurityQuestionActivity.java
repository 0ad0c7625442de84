/*
 * Lets the user pick a new security question for one of three profile slots. Questions come from
 * the local database, minus the three already held in UserInfo, so one question cannot fill two
 * slots. Each question is shown as a numbered row. Tapping a row writes the question into the slot
 * given by the question extra, returns its full text as questionsel and records the slot number in
 * ApplicationConstants.QUESTION_POSITION_KEY.
 */
package com.wu.activities.myprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.SecurityQuestion;
import com.wu.model.holder.UserInfo;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is the class which invokes on choose of secret question on edit profile
 * screen
 * 
 */

public class SelectSecurityQuestionActivity extends BaseActivity {
	private LinearLayout list;
	private LayoutInflater inflater;
	/**
	 * Slot number from the question extra, 1 to 3. It is 0 when there are no extras, in which case
	 * a tap sets no slot but still returns a result.
	 */
	private int number;

	/** Method to initialize the view */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_security_question);
		Bundle bundle = getIntent().getExtras();
		number = 0;
		if (bundle != null) {
			number = bundle.getInt("question");
		}
		inflater = getLayoutInflater();
		initView();
		// Any exception while loading is swallowed and leaves the screen without rows.
		try {
			Map<String, String> map = WUDatabaseResolver.getInstance(this).getSecurityQuestions();
			// Removing the codes of the three current questions keeps them out of the selectable
			// list.
			map.remove(UserInfo.getInstance().getQuestionOne_1().getQuestion());
			map.remove(UserInfo.getInstance().getQuestionTwo_1().getQuestion());
			map.remove(UserInfo.getInstance().getQuestionThree_1().getQuestion());
			List<SecurityQuestion> questions = new ArrayList<SecurityQuestion>();
			// Each key is a short question code, and its value is the full text shown in the row.
			for (String key : map.keySet()) {
				SecurityQuestion question = new SecurityQuestion();
				question.setQuestion(key);
				question.setQuestionFull(map.get(key));
				questions.add(question);
			}
			buildRow(questions);
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * method to initialize the view
	 */

	private void initView() {
		list = (LinearLayout) findViewById(R.id.select_security_question_list_id);
		TextView description = (TextView) findViewById(R.id.header_title);

		Button cancelButton = (Button) findViewById(R.id.header_cancel);
		cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * method to build rows
	 * 
	 * @param questions
	 */
	private void buildRow(List<SecurityQuestion> questions) {
		LinearLayout rowLayout;
		TextView textRow;
		android.widget.LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A negative top margin of 2 pixels pulls each later row up so adjacent borders overlap;
		// only center and last rows receive it.
		layoutParam.setMargins(0, -2, 0, 0);
		for (int i = 0; i < questions.size(); i++) {
			final SecurityQuestion question = questions.get(i);
			rowLayout = (LinearLayout) inflater.inflate(R.layout.item_select_code, null);
			// The background depends on position: a single row gets the full frame, while three
			// rows, for example, get the first, center and last shapes in that order.
			if (questions.size() == 1) {
				rowLayout.setBackgroundResource(R.drawable.frame_locations_details);
			} else if (i == 0) {
				rowLayout.setBackgroundResource(R.drawable.shape_first_row);
			} else if (i == questions.size() - 1) {
				rowLayout.setBackgroundResource(R.drawable.shape_last_row);
				rowLayout.setLayoutParams(layoutParam);
			} else {
				rowLayout.setBackgroundResource(R.drawable.shape_center_row);
				rowLayout.setLayoutParams(layoutParam);
			}
			textRow = (TextView) rowLayout.findViewById(R.id.item_select_code_text);
			final int num = i;
			// num + 1 gives 1-based numbering; for example, index 0 shows "1. " before the full
			// question text.
			textRow.setText(new StringBuilder(String.valueOf(num + 1)).append(". ").append(question.getQuestionFull())
					.toString());
			rowLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					switch (number) {
					case 1:
						UserInfo.getInstance().setQuestionOne_1(question);
						break;

					case 2:
						UserInfo.getInstance().setQuestionTwo_1(question);
						break;
					case 3:
						UserInfo.getInstance().setQuestionThree_1(question);
						break;
					default:
						break;
					}

					Intent resultIntent = new Intent();
					resultIntent.putExtra("questionsel", question.getQuestionFull());
					// The slot number is stored as a string; for example, slot 2 becomes "2", and
					// 0 is stored when no slot was given.
					ApplicationConstants.QUESTION_POSITION_KEY = "" + number;
					setResult(RESULT_OK, resultIntent);
					finish();
				}
			});
			list.addView(rowLayout);
		}
	}

	/**
	 * 
	 * method to localize
	 * 
	 */
	@Override
	protected void localize() {
		// Sets the localized cancel button and title text.
		internalizeButton(R.id.header_cancel, "cancel");
		internalizeTextView(R.id.header_title, "register_security_question_title");
	}
	
	/**
	 * 
	 * method to get current Application State
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {
		// Reports this screen as the EditProfileSelectSecurityQuestions application state.
		return ApplicationState.state("EditProfileSelectSecurityQuestions");		
	}
}
