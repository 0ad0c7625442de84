/*
 * Lets the user pick where a money-transfer receiver comes from, or add a new receiver. onCreate
 * reads the intent extras and may first send a logged-in user without a second phone number to
 * SendMoneyEnterMobileActivity. initView then builds a one- or two-row list. A tap on a row opens
 * ReceiversListActivity, with a "key" flag chosen from the row's position. The header button
 * clears TransactionFlow.receiver and opens AddEditReceiverActivity, while ReceiverTask handles
 * the result of a getReceivers call made through BusinessLogicTask.
 */
package com.wu.activities.sendmoney;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.List;
import java.util.Vector;

public class SendMoneySelectReceiverActivity extends BaseActivity {

    /**
     * Two localized labels: index 0 is the first option and index 1 is device contacts; the click
     * mapping in initView relies on this order.
     */
    String[] contactTypes;
    private LayoutInflater mInflater;
    /**
     * Backs the list; its size (1 or 2) decides how a tapped position maps to the "key" flag.
     */
    private Vector<RowData> data;
    RowData rd;
    CustomAdapter adapter;
    ListView myList;
    Button newReceiverBtn;
    private boolean isEditTransaction;
    /**
     * Read from the "login_key" extra, compared with TO_AFTER_REGISTRATION and forwarded to the
     * mobile-entry screen.
     */
    private int to_activity;
    /**
     * Stays false when no extras arrive, so only the device-contacts row is shown.
     */
    private boolean isShowWUContacts = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, to_activity stays 0 and isShowWUContacts stays false.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            to_activity = b.getInt("login_key");
            isShowWUContacts = b.getBoolean("key");
        }
        isEditTransaction = getIntent().getBooleanExtra("IS_EDIT_TRANSACTION", false);

        // Only when a transaction type is set and the user is logged in: a null second phone or an
        // empty number sends the user to enter a mobile number first, with login_key passed on.
        if (TransactionFlow.transactionType() != null && Session.getInstance().isLogin()) {
            if (UserInfo.getInstance().getPhoneTwo() == null
                    || Utils.isEmpty(UserInfo.getInstance().getPhoneTwo().getNumberPhone())) {
                Intent updateCellNumber = new Intent(this, SendMoneyEnterMobileActivity.class);
                if (b != null) {
                    updateCellNumber.putExtra("login_key", to_activity);
                }
                startActivity(updateCellNumber);
                // finish() only schedules the close, so onCreate goes on and the layout and list
                // below are still built.
                this.finish();
            }
        }
        setContentView(R.layout.sendmoney_select_receiver);

        // Labels must be loaded before initView, which reads contactTypes.
        contactTypes = new String[2];
        contactTypes[0] = getResString("SendMoney_SelectReceiver_fromWUContacts");
        contactTypes[1] = getResString("SendMoney_SelectReceiver_fromDeviceContacts");

        initView();

    }

    private void initView() {
        if (!Utils.isBillPay() && !Utils.isPayAtLocation()) {
            FooterLayout.highlightSendMoneyTab();
        }

        Button backBtn = (Button) findViewById(R.id.header_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the pay-at-location flow back just closes this screen. Otherwise it returns
                // to SelectPaymentOptionsActivity with CLEAR_TOP, which removes the activities
                // above an existing instance, and it resets password_reset.
                if (Utils.isPayAtLocation()) {
                    finish();
                } else {
                    Intent backIntent = new Intent(SendMoneySelectReceiverActivity.this,
                            SelectPaymentOptionsActivity.class);
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(backIntent);
                    finish();
                    ApplicationConstants.password_reset = false;
                }

            }
        });

        myList = (ListView) findViewById(R.id.receiverTypeslist);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        data = new Vector<RowData>();

        // 2117: request code for which only device contacts are offered
        if (to_activity == ApplicationConstants.TO_AFTER_REGISTRATION
                || !isShowWUContacts) {
            // The single row keeps id 0 but shows the device-contacts label.
            rd = new RowData(0, contactTypes[1]);
            data.add(rd);
        } else {
            // Both labels are added in order, each with its index as id.
            for (int i = 0; i < contactTypes.length; i++) {
                try {
                    rd = new RowData(i, contactTypes[i]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                data.add(rd);
            }
        }

        myList.setAdapter(new CustomAdapter(this, R.layout.simple_list_item_center_text, R.id.title, data));

        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Example: with two rows, position 0 gives showContacts false and position 1 gives
                // true; with the single device-contacts row, position 0 gives true.
                if (data.size() > 1) {
                    if (position == 0) {
                        startSelectReceiverActivity(false);
                    } else {
                        startSelectReceiverActivity(true);
                    }
                } else {
                    startSelectReceiverActivity(true);
                }

            }
        });

        newReceiverBtn = (Button) findViewById(R.id.header_right);
        newReceiverBtn.setVisibility(View.VISIBLE);
        newReceiverBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_secondary_btn_selector));
        internalizeButton(R.id.header_right, "add");
        newReceiverBtn.setTextColor(getResources().getColor(R.color.nav_btn_secondary_selector_color));
        newReceiverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen starts with no receiver selected in the shared TransactionFlow.
                TransactionFlow.receiver = null;

                Intent addReceiver = new Intent(v.getContext(), AddEditReceiverActivity.class);
                // These extras mark the add screen as opened from the send-money flow with an
                // on-the-fly card.
                addReceiver.putExtra("ON_THE_FLY_CARD", true);
                addReceiver.putExtra("FROM_SEND_MONEY_FLOW", true);
                v.getContext().startActivity(addReceiver);

            }
        });

    }

    /**
     * Passes the edit-transaction flag through unchanged and sends showContacts under "key", the
     * same extra name this screen reads in onCreate.
     */
    void startSelectReceiverActivity(boolean showContacts) {

        Intent select_Receiver = new Intent(this, ReceiversListActivity.class);
        select_Receiver.putExtra("IS_EDIT_TRANSACTION", isEditTransaction);
        select_Receiver.putExtra("key", showContacts);
        startActivity(select_Receiver);

    }

    private class CustomAdapter extends ArrayAdapter<RowData> {

        public CustomAdapter(Context context, int resource, int textViewResourceId,
                             List<RowData> objects) {
            super(context, resource, textViewResourceId, objects);

        }

        /**
         * Rows are recycled through convertView, so the holder and the visible image are set up
         * only when a row is first inflated; reused rows keep both.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View row = convertView;
            ViewHolder holder;
            RowData rowData = getItem(position);
            if (row == null) {
                // Inflated without a parent, so the layout's root layout parameters are not
                // applied against the list.
                row = mInflater.inflate(R.layout.simple_list_item_center_text, null);
                holder = new ViewHolder(row);
                row.setTag(holder);
                row.findViewById(R.id.image).setVisibility(View.VISIBLE);
            }

            holder = (ViewHolder) row.getTag();

            TextView r_Title = holder.getTitle();
            r_Title.setText(rowData.receiver_type);

            return row;
        }

        private class ViewHolder {

            private View mRow;
            /**
             * Looked up once on first use and then cached for the life of the row.
             */
            private TextView R_TYPE = null;

            public ViewHolder(View row) {
                mRow = row;
            }

            public TextView getTitle() {
                if (R_TYPE == null) {
                    R_TYPE = (TextView) mRow.findViewById(R.id.title);
                }
                return R_TYPE;
            }

        }

    }

    /**
     * One list entry: its id and label, which toString joins, e.g. id 1 gives "1 " followed by the
     * label.
     */
    private class RowData {
        protected int mId;
        protected String receiver_type;

        RowData(int i, String p_type) {
            mId = i;
            receiver_type = p_type;
        }

        @Override
        public String toString() {
            return mId + " " + receiver_type;
        }
    }

    /**
     * Runs service.getReceivers(type, sessionId) through BusinessLogicTask and hands the result or
     * failure to ReceiverTask.
     */
    private void getReceiverList(final String type,final String sessionId) {
        new BusinessLogicTask<ReceiverAndBillersList>(SendMoneySelectReceiverActivity.this,
                new ReceiverTask(SendMoneySelectReceiverActivity.this)) {

            @Override
            protected ReceiverAndBillersList execute(RequestService service)
                    throws Throwable {
                return service.getReceivers(type, sessionId);
            }
        }.execute();
    }

    private class ReceiverTask extends Callback<ReceiverAndBillersList> {

        public ReceiverTask(BaseActivity context) {
            super(context);

        }


        @Override
        protected void onFailure(Throwable t) {
            // A ReplyException whose message starts with "J3542" only sets the current analytics
            // context to "SendMoney" and skips the base failure handling; every other failure goes
            // to super.
            if (t instanceof ReplyException && t.getMessage().startsWith("J3542")) {

                ApplicationStateStore.getInstance().setCurrentContext("SendMoney");

            } else {
                super.onFailure(t);
            }
        }

        @Override
        public void onSuccess(ReceiverAndBillersList result) {

            // A null result does nothing. A non-null one logs its size and opens the receivers
            // list with showContacts false, and any throwable from that is printed rather than
            // rethrown.
            if (result != null) {

                try {
                    Log.e("SendMoneySelectReceiverActivity", "SendMoneySelectReceiverActivity before-->" + result.size());

                    SendMoneySelectReceiverActivity.this.startSelectReceiverActivity(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    protected void localize() {
        internalizeButton(R.id.header_right, "add");
        internalizeButton(R.id.header_back, "back");
        internalizeTextView(R.id.header_title, "SendMoney_chooseReceiver");
    }

    @Override
    public ApplicationState getCurrentApplicationState() {
        // Reports this screen to analytics as the "SelectReceiver" state.
        return ApplicationState.state("SelectReceiver");
    }
}
