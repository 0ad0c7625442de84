package com.wu.custom.layouts;

import android.content.Context;
import android.net.ParseException;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.constants.ApplicationConstants;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.response.ReceiversReplyJson;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;

import java.util.List;
import java.util.Vector;

/**
 * This class defines the AccContactsListView containing all the receivers and billers List.
 */
public class ListViewLayout extends LinearLayout {


	ListView listview;
	CustomAdapter adapter = null;
	private LayoutInflater mInflater;
	private Vector<RowData> data;
	RowData rd;
	String title;
	String filter;
	boolean hasContacts = true;
	int pos = 1;
	String[] region = { "Bank of America" };
	static int list_postion = 0;
	/**
	 * This vector is used to map the position of the filtered list with the
	 * position of the main receiver's list
	 */
	Vector<Integer> positions = new Vector<Integer>();

	/**
	 * Constructor inflates the accountContactListView
	 * */
	public ListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ListViewLayout(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Inflates the view
	 * 
	 * @param context
	 *            ,Activity Context
	 * */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.list_view_main, this, true);
		listview = (ListView) this.findViewById(R.id.list);
	}

	/*
	 * Icon image that stores the resourceID, indicating whether its a favorite
	 * receiver or not.
	 */
	private Integer[] imgid = { R.drawable.icon_star_on,
			R.drawable.icon_star_off, };

	/**
	 * This method sets the adapter for the contacts list view
	 * 
	 * @param filter_
	 *            ,Contacts to be filtered
	 * */
	public void screenFilterData(final String filter_) {

		this.filter = filter_;

		data = new Vector<ListViewLayout.RowData>();

		// positions must be cleared together with data so that entry k of each always refers to
		// the same row; a stale entry would point a click at the wrong receiver.
		positions.removeAllElements();
		String receiver_name;

		for (int i = 0; i < ReceiverAndBillersList.getInstance().size(); i++) {

			Receiver receiver = ReceiverAndBillersList.getInstance().get(i);
			/**
			 * Check-condition depending on the filter Adds favorite, receiver
			 * and biller to list object; any other filter adds every entry
			 * */
			if (filter_.equals("People") ? !receiver.getIsBillerReceiver()
					: filter_.equals("Billers") ? receiver.getIsBillerReceiver()
					: !filter_.equals("Favorites") || receiver.isFavorite()) {

				if (receiver.getIsBillerReceiver()) {
					// Billers show their company name, while people show first and last name
					// joined by a space.
					receiver_name = ((BillerReceiver) receiver)
							.getCompany_name();
				} else {
					receiver_name = receiver.getFirstName() + " "
							+ receiver.getLastName();
				}

				String location = receiver.getAddress().getlocation();

				try {
					// The star shown on the row comes from imgid: index 0 is the on icon for
					// favorites, index 1 the off icon.
					if (receiver.isFavorite()) {
						rd = new RowData(i, receiver_name, location, imgid[0]);
					} else {
						rd = new RowData(i, receiver_name, location, imgid[1]);
					}

					positions.add(i);
					data.add(rd);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		// An empty result for the current filter switches the screen to its no-data text before
		// the adapter is replaced, and a result with rows takes that text away.
		if (data.size() == 0) {
			this.hasContacts = false;
		} else {
			this.hasContacts = true;
		}

		if (!this.hasContacts) {
			AccContactsLayout.placeNodataText();
		} else {
			AccContactsLayout.removeNodataText();
		}

		// The empty-list message depends on the filter, and People uses the same text as All; a
		// filter outside these four leaves the previous text in place.
		if (filter_.equals("All")) {
			AccContactsLayout.noContacts
					.setText(((BaseActivity) getContext())
							.getResString("acctContact_donthavecontact"));
		} else if (filter_.equals("Favorites")) {

			AccContactsLayout.noContacts
					.setText(((BaseActivity) getContext())
							.getResString("acctContact_donthavefavorite"));

		} else if (filter_.equals("People")) {

			AccContactsLayout.noContacts
					.setText(((BaseActivity) getContext())
							.getResString("acctContact_donthavecontact"));

		} else if (filter_.equals("Billers")) {

			AccContactsLayout.noContacts
					.setText(((BaseActivity) getContext())
							.getResString("acctContact_donthavebiller"));
		}

		adapter = new CustomAdapter(getContext(), R.layout.selectlist,
				R.id.title, data);

		this.listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long arg) {

				// The clicked row index is a position in the filtered list; positions translates
				// it back to the index in ReceiverAndBillersList that other screens read through
				// getPostion().
				list_postion = positions.get(position);

				if (filter_.equals("People")) {

					AccContactsLayout
							.placeDetailedContactDetails(getContext());

				} else if (filter_.equals("Billers")) {
					AccContactsLayout.placeDetailedBillerDetails(getContext());

				} else {

					// For filters other than People and Billers, the detail screen is chosen from
					// the type of the entry, read through the mapped index.
					if (ReceiverAndBillersList.getInstance()
							.get(ListViewLayout.list_postion)
							.getIsBillerReceiver()) {
						AccContactsLayout
								.placeDetailedBillerDetails(getContext());
					} else {
						AccContactsLayout
								.placeDetailedContactDetails(getContext());
					}
				}

			}
		});

	}

	/**
	 * This method is used to retrieve the actual position of the selected
	 * receiver/biller Note: This is used to map the position of the filtered
	 * list with the position of the main receiver's list
	 * 
	 * @return int position of receiver/biller
	 * */
	public static int getPostion() {
		return list_postion;
	}

	/**
	 * This method is responsible to invoke the AsyncTask setting data of
	 * editReceiver API.
	 */
	private void editReceiver(final Receiver receiver) {
		final BaseActivity activity = (BaseActivity) this.getContext();
		Callback<ReceiversReplyJson> receiverCallback = new EditReceiverTask(
				activity);
		BusinessLogicTask<ReceiversReplyJson> editReceiverLogicTask = new BusinessLogicTask<ReceiversReplyJson>(
				activity, receiverCallback) {
			@Override
			protected ReceiversReplyJson execute(RequestService service)
					throws Throwable {
				return service.editReceiver(receiver);

			}
		};
		editReceiverLogicTask.execute();

	}

	/**
	 * This class is a callback which handles the result of editReceiver; it
	 * retrieves the receiverList again with the new favorite settings.
	 */
	private class EditReceiverTask extends Callback<ReceiversReplyJson> {
		public EditReceiverTask(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(ReceiversReplyJson result) {

			if (result != null) {
				// After a successful edit, the whole list is fetched again, so the star state
				// shown comes from the server reply rather than only from the local toggle.
				getReceiverList(
						"ALL",
						Session.getInstance().getSessionId());
			}
		}
	}

	/**
	 * This method is responsible to invoke the AsyncTask setting data of editBiller
	 * API.
	 */
	private void editBiller(final BillerReceiver biller) {
		final BaseActivity activity = (BaseActivity) this.getContext();
		Callback<Boolean> billerCallback = new EditBillerTask(activity);
		BusinessLogicTask<Boolean> editBillerLogicTask = new BusinessLogicTask<Boolean>(
				activity, billerCallback) {
			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.editBiller(biller);
			}
		};
		editBillerLogicTask.execute();

	}

	/**
	 * This class is a callback which handles the result of editBiller; it
	 * retrieves the receiverList again with the new favorite settings.
	 */
	private class EditBillerTask extends Callback<Boolean> {
		public EditBillerTask(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Boolean result) {
			if (result != null) {
				getReceiverList("ALL",
						Session.getInstance().getSessionId());
			}
		}
	}

	/**
	 * This method is responsible to invoke the AsyncTask setting data of receivers API.
	 */
	private void getReceiverList(final String number1, final String sessionId) {
		final BaseActivity activity = (BaseActivity) this.getContext();
		ReseiverTask receiverTask = new ReseiverTask(activity);
		BusinessLogicTask<ReceiverAndBillersList> billerTask = new BusinessLogicTask<ReceiverAndBillersList>(
				activity, receiverTask) {
			@Override
			protected ReceiverAndBillersList execute(RequestService service)
					throws Throwable {
				return service.getReceivers(number1, sessionId);
			}
		};
		billerTask.execute();

	}

	/**
	 * This class is a callback which handles the result of the receivers
	 * request and refreshes the list
	 */
	private class ReseiverTask extends Callback<ReceiverAndBillersList> {
		public ReseiverTask(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {
			// A ReplyException whose message starts with J3542 is swallowed without the default
			// failure handling; every other failure goes to the superclass.
			if (t instanceof ReplyException && t.getMessage() != null
					&& t.getMessage().startsWith("J3542")) {
				// this reply error is ignored
			} else {
				super.onFailure(t);
			}

		}

		@Override
		public void onSuccess(ReceiverAndBillersList result) {
			try {
				// The reload reuses the filter stored by the last screenFilterData call, so the
				// user stays on the same tab.
				ListViewLayout.this.screenFilterData(filter);
			} catch (Throwable e) {
				/* Do nothing here */
			}
		}
	}

	/**
	 * This class holds the parameters of layout controls to be displayed in
	 * listview
	 * 
	 */
	private class RowData {
		protected int mId;
		protected String mTitle;
		protected String mSubtitle;
		protected Integer isFavorite;

		RowData(int id, String title, String detail, Integer ifFav) {
			mId = id;
			mTitle = title;
			mSubtitle = detail;
			isFavorite = ifFav;

		}

		@Override
		public String toString() {
			return mId + " " + mTitle + " " + mSubtitle;
		}
	}

	private class CustomAdapter extends ArrayAdapter<RowData> {

		int resource;

		public CustomAdapter(Context _context, int _resource,
				int textViewResourceId, List<RowData> _items) {
			super(_context, _resource, textViewResourceId, _items);
			this.resource = _resource;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each row's fields are set on every call because recycled views still hold the text
			// and icon of an earlier row.
			RowData item = getItem(position);
			if (convertView == null) {

				if (mInflater == null) {
					mInflater = (LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
				}
				// Views are inflated only when there is no recycled view; the ViewHolder is stored
				// in the tag so later calls reuse it.
				convertView = mInflater.inflate(resource, null);

				ViewHolder h = new ViewHolder(convertView);
				convertView.setTag(h);

			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			TextView title_ = holder.gettitle();

			// When CONTACT_SUB_SCREEN equals ACTIVITY, ignoring case, titles are treated as HTML;
			// otherwise they are shown as plain text.
			if (ApplicationConstants.CONTACT_SUB_SCREEN
				.equalsIgnoreCase("ACTIVITY")) {
				title_.setText(Html.fromHtml(item.mTitle));
			} else{
				title_.setText(item.mTitle);
			}

			TextView subtitle = holder.getSubtitle();
			subtitle.setText(item.mSubtitle);

			ImageView img = holder.getImage();
			img.setImageResource(item.isFavorite);
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The star click captures the row position, maps it to the list index, then
					// flips the favorite flag locally before sending the edit request.
					list_postion = positions.get(position);
					
					if (filter.equals("People")) {

						Receiver receiver = ReceiverAndBillersList
								.getInstance().get(
										ListViewLayout.list_postion);
						receiver.setFavorite(!receiver.isFavorite());
						editReceiver(receiver);

					} else if (filter.equals("Billers")) {

						// Under the Billers filter every row is a BillerReceiver, so this cast
						// matches the filter applied when the list was built.
						BillerReceiver biller = (BillerReceiver) ReceiverAndBillersList
								.getInstance().get(
										ListViewLayout.list_postion);
						biller.setFavorite(!biller.isFavorite());
						editBiller(biller);

					} else if(filter
								.equals("All")){

						Receiver receiverBiller =
							ReceiverAndBillersList.getInstance()
								.get(ListViewLayout.list_postion);

						editBillerOrReceiver(receiverBiller);

					} else {

						Receiver receiverBiller =
								ReceiverAndBillersList.getInstance()
									.get(ListViewLayout.list_postion);

						editBillerOrReceiver(receiverBiller);
					}
					Log.sysout("fav:" + position);
				}

				/**
				 * This method executes favorite changes according to Receiver
				 * type.
				 */
                private void editBillerOrReceiver(Receiver receiverBiller) {
                    // The entry type decides the request: billers go through editBiller and
                    // everything else through editReceiver.
                    if (receiverBiller instanceof BillerReceiver) {

                        BillerReceiver biller =
                            (BillerReceiver) receiverBiller;
                        biller.setFavorite(!biller.isFavorite());
                        editBiller(biller);

                    } else {

                        if (receiverBiller.getInmate_accounts()
                            != null) {

                            receiverBiller.setFavorite(!receiverBiller
                                .isFavorite());
                            editReceiver(receiverBiller);

                        } else {

                            receiverBiller.setFavorite(!receiverBiller
                                .isFavorite());
                            editReceiver(receiverBiller);
                        }

                    }
                }
			});

			return convertView;

		}

		private class ViewHolder {

			private TextView title = null;
			private TextView detail = null;
			private ImageView image = null;
			private View mRow;

			public ViewHolder(View row) {
				mRow = row;
			}

			public TextView gettitle() {
				// Each child view is looked up only on first use and then cached for this row.
				if (title == null) {
					title = (TextView) mRow.findViewById(R.id.title);
				}
				return title;
			}

			public TextView getSubtitle() {
				if (detail == null) {
					detail = (TextView) mRow.findViewById(R.id.subtitle);
				}
				return detail;
			}

			public ImageView getImage() {
				if (image == null) {
					image = (ImageView) mRow.findViewById(R.id.img);
				}
				return image;
			}
		}
	}
}
