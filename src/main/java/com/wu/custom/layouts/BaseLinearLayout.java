package com.wu.custom.layouts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.AnalyticsConstants;
import com.wu.analytics.ApplicationStateStore;
import com.wu.custom.EditTextCrossSign;
import com.wu.custom.EditTextDisabled;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.internalisation.Internalizator;
import com.wu.service.BusinessLogicTask;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class BaseLinearLayout. This class will contain all MTA Linear layout
 * common functionalities
 * 
 * 
 */
public abstract class BaseLinearLayout extends LinearLayout implements
		AnalyticsConstants {

	/**
	 * This list will be used to track all BusinessLogic Task initiated from
	 * this Linear Layout
	 */
	protected List<BusinessLogicTask<?>> executingTasks_ = new ArrayList<BusinessLogicTask<?>>();

	/**
	 * Progress Dialog, to track task progress and to prevent user trying to
	 * modifying same screen/List immediately
	 */
	private ProgressDialog dialog_;

	// Internalization singleton object
	private Internalizator mInternalizator;

	/**
	 * Instantiates a new base linear layout. Retrieves the internalization
	 * singleton object with context
	 * 
	 * @param context
	 *            the context
	 */
	public BaseLinearLayout(Context context) {
		// The internalization singleton is fetched in both constructors, so localize() and the
		// getString helpers can rely on it being set before the view is attached.
		super(context);
		mInternalizator = Internalizator.getInstance(context);
	}

	/**
	 * Instantiates a new base linear layout. Retrieves the internalization
	 * singleton object with context
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInternalizator = Internalizator.getInstance(context);
	}

	/**
	 * Inc async task in progress.
	 * 
	 * @param task
	 *            the task
	 */
	public void incAsyncTaskInProgress(BusinessLogicTask<?> task) {
		// set task into executed task list
		executingTasks_.add(task);
	}

	/**
	 * Dec async task in progress.
	 * 
	 * @param task
	 *            the task
	 */
	public void decAsyncTaskInProgress(BusinessLogicTask<?> task) {
		// remove the corresponding task on completing execution the task
		executingTasks_.remove(task);
	}

	/**
	 * Gets the res string. This be used for labels messages
	 * 
	 * @param key
	 *            the key
	 * @return the res string
	 */
	public String getResString(String key) {
		// Each getter reads a different string list: labels, alerts or URLs. A key is looked up
		// only in the list that its getter names.
		return mInternalizator.getString(key,
				"LABELS_LIST");
	}

	/**
	 * Gets the error string. This be used for Error/Exception/Alerts messages
	 * 
	 * @param key
	 *            the key
	 * @return the error string
	 */
	public String getErrorString(String key) {
		return mInternalizator.getString(key,
				"ALERTS_LIST");
	}

	/**
	 * Gets the uRL string. This be used for URL messages
	 * 
	 * @param key
	 *            the key
	 * @return the uRL string
	 */
	public String getURLString(String key) {
		return mInternalizator.getString(key,
				"URLS_LIST");
	}

	/**
	 * Internalize text view.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeTextView(int id, String key) {
		// These helpers cast findViewById directly, so an id that is not in the inflated layout,
		// or a view of a different type, fails at runtime.
		TextView view = (TextView) findViewById(id);
		view.setText(mInternalizator.getString(key,
				"LABELS_LIST"));
	}

	/**
	 * Internalize check box.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeCheckBox(int id, String key) {
		CheckBox view = (CheckBox) findViewById(id);
		view.setText(mInternalizator.getString(key,
				"LABELS_LIST"));
	}

	/**
	 * Internalize button.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeButton(int id, String key) {
		Button view = (Button) findViewById(id);
		view.setText(mInternalizator.getString(key,
				"LABELS_LIST"));
	}

	/**
	 * Internalize button hint.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeHintButton(int id, String key) {
		Button view = (Button) findViewById(id);
		view.setHint(mInternalizator.getString(key,
				"LABELS_LIST"));
	}

	/**
	 * Internalize edit text.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeEditText(int id, String key) {
		EditText view = (EditText) findViewById(id);
		view.setText(mInternalizator.getString(key,
				"LABELS_LIST"));
	}
	
	/**
	 * Internalize text view with HTML content.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeHtml(int id, String key) {
		TextView view = (TextView) findViewById(id);
		// The stored string is parsed as HTML, so markup in the label text is rendered as styled
		// text rather than shown literally.
		view.setText(Html.fromHtml(mInternalizator.getString(key,
				"LABELS_LIST")));
	}

	/**
	 * Internalize text view hint.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeHintTextView(int id, String key) {
		TextView view = (TextView) findViewById(id);
		view.setHint(mInternalizator.getString(key,
				"LABELS_LIST"));
	}

	/**
	 * Internalize edit text hint.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeHintEditText(int id, String key) {
		EditText view = (EditText) findViewById(id);
		view.setHint(mInternalizator.getString(key,
				"LABELS_LIST"));
	}

	/**
	 * Internalize edit text disabled.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeHintEditTextDisabled(int id, String key) {
		EditTextDisabled view = (EditTextDisabled) findViewById(id);
		view.setHint(mInternalizator.getString(key,
				"LABELS_LIST"));
	}

	/**
	 * Internalize edit text cross sign.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeHintEditTextCrossSign(int id, String key) {
		EditTextCrossSign view = (EditTextCrossSign) findViewById(id);
		view.setHint(mInternalizator.getString(key,
				"LABELS_LIST"));
	}

	/**
	 * Internalize radio button.
	 * 
	 * @param id
	 *            the id
	 * @param key
	 *            the key
	 */
	public void internalizeRadioButton(int id, String key) {
		RadioButton view = (RadioButton) findViewById(id);
		view.setText(mInternalizator.getString(key,
				"LABELS_LIST"));
	}

	/**
	 * Localize.
	 */
	protected abstract void localize();

	/**
	 * Call when this Layout is being built.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// set the current application state into state store to use in analytics
		// data collection
		ApplicationStateStore.getInstance().setCurrentState(
				getCurrentApplicationState());

		// apply the localized texts to this layout's views
		localize();
	}

	/**
	 * Call when Layout is removed.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Invoked after a {@link DynamicTemplate} has been loaded.
	 */
	protected void onTemplateDidLoad(DynamicTemplate template, Integer result) {
		// Call startTemplate upon a successful template load
		if (result.intValue() == 0) {
			// A template is started only when loading returns 0. A failed load, which returns -1,
			// leaves the template unstarted.
			template.start();
		}
	}

	/**
	 * Generic method to begin the process of loading a {@link DynamicTemplate}
	 * .
	 * 
	 * @param template
	 *            The {@link DynamicTemplate}
	 * @param templateDataReader
	 *            The {@link Reader} which reads data from wherever.
	 */
	protected void loadDynamicTemplate(final DynamicTemplate template,
			final Reader templateDataReader) {

		// Get ready to do the time consuming work of loading the template in a
		// worker thread.
		final AsyncTask<Void, Void, Integer> templateLoadingTask = new TemplateLoadingAsyncTask(
				template, templateDataReader);

		// Kick off the worker thread
		templateLoadingTask.execute();
	}

	/**
	 * Start progress dialog.
	 */
	public void startProgressDialog() {
		// create dialog object with context and show dialog
		if (dialog_ == null) {
			// The dialog is reused while it is not null, and stopProgressDialog sets it back to
			// null after dismissing it.
			dialog_ = new ProgressDialog(getContext());
		}
		dialog_.show();
		// setContentView is called after show(), which keeps the custom progress layout in place
		// of the default content.
		dialog_.setContentView(R.layout.progress_bar);
		TextView splash_txt = (TextView) dialog_
				.findViewById(R.id.splash_screen_text);
		splash_txt.setText(getResString("progress_msg"));
		
		// The dialog cannot be cancelled, so the user cannot interact with the screen until
		// stopProgressDialog dismisses it.
		dialog_.setCancelable(false);
		dialog_.setCanceledOnTouchOutside(false);
	}

	/**
	 * Stop progress dialog. Dismiss dialog when at most one task is still
	 * running
	 */
	public void stopProgressDialog() {
		// The dialog is dismissed only when at most one tracked task is still running. That allows
		// for the calling task, which can still report the RUNNING state while it finishes.
		if ((dialog_ != null) && (getRunningTaskCount() <= 1)) {
			dialog_.dismiss();
			dialog_ = null;
		}
	}

	/**
	 * Gets the running task count.
	 * 
	 * @return the running task count
	 */
	public int getRunningTaskCount() {
		// set count to 0 before finding all running task status
		int runnningCount = 0;
		if (executingTasks_ != null) {
			for (BusinessLogicTask<?> t : executingTasks_) {
				// Only tasks in the RUNNING state are counted. Tasks that are pending or finished
				// but still in the list are ignored.
				if (t.getStatus() == AsyncTask.Status.RUNNING) {
					runnningCount++;
				}
			}
			return runnningCount;
		}
		return runnningCount;
	}

	/**
	 * The Class TemplateLoadingAsyncTask.
	 */
	private class TemplateLoadingAsyncTask extends AsyncTask<Void, Void, Integer> {

		/** The template data reader. */
		private Reader templateDataReader;

		/** The template. */
		private DynamicTemplate template;

		/**
		 * Instantiates a new template loading async task.
		 * 
		 * @param template
		 *            the template
		 * @param templateDataReader
		 *            the template data reader
		 */
		TemplateLoadingAsyncTask(DynamicTemplate template,
				Reader templateDataReader) {
			this.template = template;
			this.templateDataReader = templateDataReader;
		}

		@Override
		protected void onPreExecute() {

			// The progress dialog is skipped when the Activity is finishing. This cast requires
			// the context to be an Activity.
			if (!((Activity) getContext()).isFinishing()) {
				startProgressDialog();
				super.onPreExecute();
			}

		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			// The template is started before the dialog is dismissed.
			onTemplateDidLoad(template, result);
			stopProgressDialog();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// The boolean load result is mapped to 0 for success and -1 for failure, which matches
			// the check in onTemplateDidLoad.
			return (template.loadTemplateData(templateDataReader)) ? 0 : -1;

		}
	}

}
