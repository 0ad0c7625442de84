/*
 * Lets the user pick a money recipient in one of two modes, chosen by the boolean extra "key":
 * device address-book contacts, or the saved receivers in SelectPaymentOptionsActivity.wuReceiver.
 * Either way the pick ends up in the shared ReceiverAndBillersList singleton, and gotoNextScreen
 * opens SendMoneySavedReceiverActivity with an index into that list before finishing this screen.
 * In contacts mode, a tapped contact's emails, postal addresses and phones are read from the
 * contacts provider and merged into one Receiver at index 0. The TYPE_* fields act as scratch
 * slots during those reads. In saved mode, each RowData keeps its receiver's index in the
 * singleton, so taps still map back correctly after some receivers are filtered out.
 */
package com.wu.activities.sendmoney;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.custom.FooterLayout;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.address.Address;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.List;
import java.util.Vector;

public class ReceiversListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows for saved mode; only placeReceiversList fills this vector.
     */
    private Vector<RowData> data;
    RowData rd;
    Receiver selectedReceiver;
    /**
     * Index 0 is the drawable for a favorite receiver and index 1 for any other, picked per row in
     * placeReceiversList.
     */
    private Integer[] imgid = { R.drawable.icon_star_on, R.drawable.icon_star_off };
    private AlertDialog inmateDialog;
    /**
     * Set from the "key" extra in onCreate before initView runs; it picks the list mode and the
     * header title, and is forwarded to the next screen.
     */
    boolean isShowAndroidContacts = false;
    /**
     * These four fields hold the latest value seen for each type while one cursor is scanned;
     * resetType clears them before each scan so email values cannot leak into the address or phone
     * choice.
     */
    private String TYPE_HOME = null;
    private String TYPE_MOBILE = null;
    private String TYPE_WORK = null;
    private String TYPE_OTHER = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receivers_list);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("transactionType");
            isShowAndroidContacts = extras.getBoolean("key");
        }

        // initView relies on isShowAndroidContacts having been read from the extras first.
        initView();
    }

    private void initView() {
        // The send-money tab is highlighted only when neither the bill-pay nor the pay-at-location
        // flow is active.
        if (!Utils.isBillPay() && !Utils.isPayAtLocation()) {
            FooterLayout.highlightSendMoneyTab();
        }

        Button backBtn = (Button) findViewById(R.id.header_back);
        backBtn.setVisibility(View.VISIBLE);

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.header_title);

        // myList must be assigned before either list builder runs, since both set its adapter and
        // item click listener.
        myList = (ListView) findViewById(R.id.receiverlist);

        if (isShowAndroidContacts) {
            showAndroidContactsList();
        } else {
            placeReceiversList();
        }

        localize();
    }

    private void showAndroidContactsList() {
        adapter = new CustomAdapter(this, R.layout.selectlist, R.id.title, data);
        String[] projection = { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID };
        // Sorted by display name and kept in a field so the click handler can move the same cursor
        // to the tapped row; managedQuery ties the cursor to the activity lifecycle.
        contactsCusrCursor = managedQuery(ContactsContract.Contacts.CONTENT_URI, projection, null, null, ContactsContract.Contacts.DISPLAY_NAME);

        // This local adapter, not the CustomAdapter field, is what the list shows; it maps
        // DISPLAY_NAME into R.id.title of each row.
        CursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.simple_list_item_center_text, contactsCusrCursor,
                new String[] { ContactsContract.Contacts.DISPLAY_NAME }, new int[] { R.id.title });

        myList.setAdapter(adapter);
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is backed by this same cursor, so the tapped position is also the
                // cursor row.
                contactsCusrCursor.moveToPosition(position);
                String contactID = contactsCusrCursor.getString(contactsCusrCursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = contactsCusrCursor.getString(contactsCusrCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                String MobilephoneNo = null;
                String ContactphoneNo = null;

                Address address = null;
                Address addressHome = null;
                Address addressWork = null;
                Address addressOthers = null;

                resetType();
                String mainEmail = null;
                String emailStr;
                // The selection is parameterized with the contact id, so only this contact's email
                // rows come back.
                Cursor emailCur = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[] { contactID }, null);
                while (emailCur.moveToNext()) {
                    emailStr = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    emailCur.getString(emailCur.getColumnIndex("data2"));
                    // The "data2" column holds the email type code; a later row of the same type
                    // overwrites an earlier one.
                    int emailType = emailCur.getInt(emailCur.getColumnIndex("data2"));
                    switch (emailType) {
                        case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                            Log.i("TYPE_HOME", "" + emailStr);
                            TYPE_HOME = emailStr;
                            break;
                        case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                            Log.i("TYPE_MOBILE", "" + emailStr);
                            TYPE_MOBILE = emailStr;
                            break;
                        case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                            Log.i("TYPE_WORK", "" + emailStr);
                            TYPE_WORK = emailStr;
                            break;
                        case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                            Log.i("TYPE_OTHER", "" + emailStr);
                            TYPE_OTHER = emailStr;
                            break;
                    }
                }
                emailCur.close();
                // Priority is mobile, then home, then work, then other; for example a contact with
                // home and work emails gets the home one, and one with none gets null.
                if (TYPE_MOBILE != null)
                    mainEmail = TYPE_MOBILE;
                else if (TYPE_HOME != null)
                    mainEmail = TYPE_HOME;
                else if (TYPE_WORK != null)
                    mainEmail = TYPE_WORK;
                else
                    mainEmail = TYPE_OTHER;

                Log.sysout("Email " + mainEmail);

                // Restricts Data rows to this contact's structured postal address rows.
                String addressWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";

                String[] addressWhereParams = new String[] { contactID, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
                resetType();
                Cursor addrCur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, addressWhere, addressWhereParams, null);
                while (addrCur.moveToNext()) {

                    String street = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                    String city = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                    String state = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                    String postalCode = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                    String country = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

                    // Here the TYPE_* fields get the type column as text and only serve as markers
                    // of which address kinds were found.
                    String S = addrCur.getString(addrCur.getColumnIndex("data2"));
                    int addrType = addrCur.getInt(addrCur.getColumnIndex("data2"));
                    switch (addrType) {
                        case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME:
                            Log.i("TYPE_HOME", "" + S);
                            TYPE_HOME = S;
                            addressHome = new Address(city, state, postalCode, country, street);
                            break;
                        case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK:
                            Log.i("TYPE_WORK", "" + S);
                            TYPE_WORK = S;
                            addressWork = new Address(city, state, postalCode, country, street);
                            break;
                        case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER:
                            Log.i("TYPE_OTHER", "" + S);
                            TYPE_OTHER = S;
                            addressOthers = new Address(city, state, postalCode, country, street);
                            break;
                    }
                }
                // Home wins, then work, otherwise the "other" address, which stays null when the
                // contact has no postal address of those types.
                if (TYPE_HOME != null)
                    address = addressHome;
                else if (TYPE_WORK != null)
                    address = addressWork;
                else
                    address = addressOthers;

                addrCur.close();
                // Get all phone numbers.
                resetType();
                // Phone rows are again filtered by contact id; "data1" is the number and "data2"
                // its type code.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[] { contactID }, null);
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(phones.getColumnIndex("data1"));
                    int type = phones.getInt(phones.getColumnIndex("data2"));
                    switch (type) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                            Log.i("TYPE_HOME", "" + phoneNumber);
                            TYPE_HOME = phoneNumber;
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            Log.i("TYPE_MOBILE", "" + phoneNumber);
                            TYPE_MOBILE = phoneNumber;
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                            Log.i("TYPE_WORK", "" + phoneNumber);
                            TYPE_WORK = phoneNumber;
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                            Log.i("TYPE_OTHER", "" + phoneNumber);
                            TYPE_OTHER = phoneNumber;
                            break;
                    }
                    // Both picks are recomputed after every row, so the last values reflect all
                    // rows; for rows mobile 555-1 and work 555-2 the mobile phone is 555-1 and the
                    // contact phone 555-2, while a contact with only a mobile gets a null contact
                    // phone.
                    if (TYPE_MOBILE != null)
                        MobilephoneNo = TYPE_MOBILE;

                    if (TYPE_HOME != null)
                        ContactphoneNo = TYPE_HOME;
                    else if (TYPE_WORK != null)
                        ContactphoneNo = TYPE_WORK;
                    else
                        ContactphoneNo = TYPE_OTHER;
                }
                // Clears the scratch fields so the next tapped contact starts with none set.
                resetType();
                // A blank or null name builds no Receiver and leaves ReceiverAndBillersList as it
                // was, while gotoNextScreen still runs below.
                if (name != null && name.trim().length() > 0) {
                    // The first word, reduced to letters, becomes the first name; the remaining
                    // words are joined with no spaces and reduced to letters, so "Anna Maria
                    // O'Neil" gives "Anna" and "MariaONeil".
                    String[] separetedNames = name.split(" ");
                    String firstName = separetedNames[0].replaceAll("[^a-zA-Z]", "");
                    String lastName = "";
                    for (int i = 1; i < separetedNames.length; i++) {
                        lastName += separetedNames[i];
                    }
                    if (lastName != null) {
                        lastName = lastName.replaceAll("[^a-zA-Z]", "");
                    }
                    
                    // Numbers keep digits only, so "+1 (555) 010-0000" becomes "15550100000".
                    if (ContactphoneNo != null) {
                    	ContactphoneNo = ContactphoneNo.replaceAll("[^0-9]", "");
                    }
                    
                    if (MobilephoneNo != null) {
                    	MobilephoneNo = MobilephoneNo.replaceAll("[^0-9]", "");
                    }
                    
                    // An empty Address is the placeholder; it is replaced below only when a postal
                    // address was found.
                    Receiver person = new Receiver(firstName, lastName, new Address(), ContactphoneNo, "", "", "");
                    person.setContactPhone(ContactphoneNo);
                    person.setMobilePhone(MobilephoneNo);
                    person.setEmail(mainEmail);
                    if (address != null) {
                        person.setAddress(address);
                    }
                    // Clearing first makes this person the only entry, at index 0, which is the
                    // index passed to gotoNextScreen.
                    ReceiverAndBillersList.getInstance().clear();
                    ReceiverAndBillersList.getInstance().add(person);
                }

                phones.close();

                gotoNextScreen(view, 0);
            }
        });
    }

    /**
     * Clears all four scratch slots; called before each of the three contact queries and once
     * after them.
     */
    private void resetType() {
        TYPE_HOME = null;
        TYPE_MOBILE = null;
        TYPE_WORK = null;
        TYPE_OTHER = null;
    }

    CustomAdapter adapter;
    Button newReceiverBtn;
    ListView myList;
    /**
     * Set only in placeReceiversList and used by CustomAdapter.getView to inflate rows.
     */
    private LayoutInflater mInflater;

    /**
     * Rebuilds the singleton from SelectPaymentOptionsActivity.wuReceiver, builds one row per
     * eligible receiver and wires taps to the singleton index stored in the row.
     */
    public void placeReceiversList() {

        ReceiverAndBillersList.getInstance().clear();
        Log.e("check", "ReceiverList.getInstance().size() before add-->" + ReceiverAndBillersList.getInstance().size());
        ReceiverAndBillersList.getInstance().addAll(SelectPaymentOptionsActivity.wuReceiver);

        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        data = new Vector<RowData>();

        Log.e("check", "ReceiverList.getInstance().size()-->" + ReceiverAndBillersList.getInstance().size());
        for (int i = 0; i < ReceiverAndBillersList.getInstance().size(); i++) {
            Receiver receiver = ReceiverAndBillersList.getInstance().get(i);

            // Only receivers that are not billers and carry no inmate account (either the wrapper
            // or its inner account is null) get a row.
            if (!receiver.getIsBillerReceiver() && (receiver.getInmate_accounts() == null || receiver.getInmate_accounts().getInmate_account() == null)) {

                String receiver_name;

                if (receiver.getIsBillerReceiver()) {
                    receiver_name = ((BillerReceiver) receiver).getCompany_name();
                } else {
                    receiver_name = receiver.getFirstName() + " " + receiver.getLastName();
                }

                String location = receiver.getAddress().getlocation();

                try {
                    if (receiver.isFavorite()) {
                        // The row id is i, the singleton index, not the row position; if item 0 is
                        // a biller and item 1 a person, the first row has mId 1.
                        rd = new RowData(i, receiver_name, location, imgid[0]);
                    } else {
                        rd = new RowData(i, receiver_name, location, imgid[1]);
                    }
                    data.add(rd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        adapter = new CustomAdapter(this, R.layout.selectlist, R.id.title, data);

        myList.setAdapter(adapter);

        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int postion, long id) {

                // The tapped row position is turned back into a singleton index through mId.
                selectedReceiver = ReceiverAndBillersList.getInstance().get(data.get(postion).mId);

                // A non-null inmate wrapper sends the user through the dialog; such rows pass the
                // filter above when their inner account is null.
                if (selectedReceiver.getInmate_accounts() != null) {
                    showInmateRCorrectionalDialog(view, data.get(postion).mId);
                } else {
                    gotoNextScreen(view, data.get(postion).mId);
                }
            }

        });

    }

    /**
     * The index refers to ReceiverAndBillersList; finish removes this list from the back stack
     * once the next screen starts.
     */
    public void gotoNextScreen(View view, int postion) {
        Intent select_Receiver = new Intent(view.getContext(), SendMoneySavedReceiverActivity.class);

        select_Receiver.putExtra("selected_position", postion);

        select_Receiver.putExtra("isShowAndroidContacts", isShowAndroidContacts);

        select_Receiver.putExtra("FROM_SEND_MONEY_FLOW", true);

        startActivity(select_Receiver);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the user must answer; both buttons open the same receiver
     * and differ only in the context string stored in ApplicationStateStore, "BillPay" for "yes"
     * and "SendMoney" for "no".
     */
    public void showInmateRCorrectionalDialog(final View view, final int postion) {
        final AlertDialog.Builder inmateRcorrectionalDialog = new AlertDialog.Builder(this);
        inmateRcorrectionalDialog.setTitle(getResString("inmate_alert_title"));
        String content = getResString("inmate_alert_text");

        inmateRcorrectionalDialog.setMessage(content).setCancelable(false)
                .setNegativeButton(getResString("yes"), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        ApplicationStateStore.getInstance().setCurrentContext("BillPay");
                        gotoNextScreen(view, postion);
                    }
                }).setPositiveButton(getResString("no"), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
                        gotoNextScreen(view, postion);
                    }
                });
        inmateDialog = inmateRcorrectionalDialog.create();
        inmateDialog.show();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Assigned in showAndroidContactsList and read by its item click handler.
     */
    Cursor contactsCusrCursor;

    /**
     * Asks the request service for receivers by number and session id on a BusinessLogicTask, and
     * ReceiverTask handles the reply.
     */
    private void getReceiverList(final String number, final String sessionId) {

        new BusinessLogicTask<ReceiverAndBillersList>(this, new ReceiverTask(this)) {
            @Override
            protected ReceiverAndBillersList execute(RequestService service) throws Throwable {
                return service.getReceivers(number, sessionId);
            }
        }.execute();

    }

    private class ReceiverTask extends Callback<ReceiverAndBillersList> {

        public ReceiverTask(BaseActivity context) {
            super(context);
        }

        @Override
        protected void onFailure(Throwable t) {
            // A ReplyException whose message starts with "J3542" only sets the context to
            // "SendMoney"; any other failure gets the default handling.
            if ((t instanceof ReplyException) && t.getMessage().startsWith("J3542"))
                ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
            else
                super.onFailure(t);
        }

        @Override
        public void onSuccess(ReceiverAndBillersList result) {
            // The reply's contents are not read: placeReceiversList rebuilds from
            // SelectPaymentOptionsActivity.wuReceiver, and a null reply skips the rebuild.
            if (result != null) {
                try {

                    placeReceiversList();

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * mId is the receiver's index in ReceiverAndBillersList, and isFavorite is the drawable
     * resource id for the star.
     */
    private class RowData {

        protected int mId;
        protected String mTitle;
        protected String mSubtitle;
        protected Integer isFavorite;

        RowData(int id, String title, String detail, Integer isFavoriteVar) {

            mId = id;
            mTitle = title;
            mSubtitle = detail;
            isFavorite = isFavoriteVar;
        }

        @Override
        public String toString() {
            return mId + " " + mTitle + " " + mSubtitle;
        }
    }

    /**
     * Inflates R.layout.selectlist itself and caches child views in a ViewHolder stored as the
     * row's tag, so recycled rows skip the inflate.
     */
    private class CustomAdapter extends ArrayAdapter<RowData> {

        public CustomAdapter(Context context, int resource, int textViewResourceId, List<RowData> objects) {

            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RowData rowData = getItem(position);
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.selectlist, null);

                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            }
            // Read from the tag in both cases, so a recycled row reuses the holder made when it
            // was first inflated.
            holder = (ViewHolder) convertView.getTag();

            TextView name = holder.gettitle();

            name.setText(rowData.mTitle);

            TextView address = holder.getSubtitle();

            address.setText(rowData.mSubtitle);

            ImageView fav_img = holder.getImage();

            // The Integer is unboxed to the drawable resource id chosen from imgid.
            fav_img.setImageResource(rowData.isFavorite);

            return convertView;
        }

        /**
         * Looks each child view up once per row view on first use, then returns the cached view.
         */
        private class ViewHolder {

            private View mRow;
            private TextView Name = null;
            private TextView Address = null;
            private ImageView Fav_Img = null;

            public ViewHolder(View row) {
                mRow = row;
            }

            public TextView gettitle() {
                if (null == Name) {
                    Name = (TextView) mRow.findViewById(R.id.title);
                }
                return Name;
            }

            public TextView getSubtitle() {
                if (null == Address) {
                    Address = (TextView) mRow.findViewById(R.id.subtitle);
                }
                return Address;
            }

            public ImageView getImage() {
                if (null == Fav_Img) {
                    Fav_Img = (ImageView) mRow.findViewById(R.id.img);
                }
                return Fav_Img;
            }
        }
    }

    /**
     * The header title key depends on the mode, so localize must run after isShowAndroidContacts
     * is set.
     */
    @Override
    protected void localize() {
        if (isShowAndroidContacts) {
            internalizeTextView(R.id.header_title, "SendMoney_chooseDeviceContact");
        } else {
            internalizeTextView(R.id.header_title, "wu_contacts");
        }

        internalizeButton(R.id.header_back, "back");
    }

    /**
     * Reports the "Contacts" application state for analytics.
     */
    @Override
    public ApplicationState getCurrentApplicationState() {
        return ApplicationState.state("Contacts");
    }
}
