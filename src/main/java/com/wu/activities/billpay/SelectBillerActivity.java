/*
 * Lets the user search for a biller and pick one, handing the choice back to the activity that
 * started it. The "key" intent extra sets the header title and is sent with every search. The
 * search button passes the typed text and the session id to the service, and BillerTask.onSuccess
 * turns the shared BillersList into billerArray before initView builds the list. Typing in the
 * search box then filters billerArray by prefix. Tapping a name ends the activity with RESULT_OK,
 * the name under "biller" and its position among non-header entries under "billerpos".
 */
package com.wu.activities.billpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.biller.ui.Biller;
import com.wu.service.biller.ui.BillersList;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SelectBillerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static and shared by all instances; listSorting takes its ordering keys from it.
     */
    private static Collator collator = Collator.getInstance(new Locale("en", "EN"));

    private ListView billerListView;

    private EditText searchEditText;
 private List<String>                billerList   = new ArrayList<String>();
    private AdapterListView             adapter;
    /**
     * Full result of the last successful search. Both the prefix filter and getSelectionPosition
     * read it, whatever the list currently shows.
     */
    private String[]                    billerArray  = new String[] {};
    /**
     * Reused buffer holding the matches of the current filter; it is cleared on every text change.
     */
    private ArrayList<String>           arr_sort     = new ArrayList<String>();
    private int                         textlength   = 0;
    /**
     * Guards the focus listener while it swaps adapters and calls requestFocus, so the listener's
     * own focus request does not start another swap.
     */
    private boolean                     performFocusChange = false;
    private AdapterListView             emptyAdapter;
    String FlowName = null;
    /**
     * The "ALL" default is overwritten in onCreate by the caller's extra.
     */
    private String searchKey="ALL";
    TextView headerText; 
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_biller);
        // The extra chooses the header title and the search scope passed to the service in
        // getBillersList.
        searchKey = getIntent().getStringExtra("key");
        System.out.println("searchKey:"+searchKey);
        headerText=(TextView) findViewById(R.id.header_title);
        if(searchKey.equalsIgnoreCase("BILLER")){
        	FlowName = getResString("EstimatePrice_PriceEstimate_selectBiller");;
        }else{
        	FlowName = getResString("BillPay_correctionalFacility");    	
        }
        
        // After each search, initView sets the header again; there only "BILLER" keeps the biller
        // title, and every other key, "ALL" included, shows the correctional facility title.
        if(searchKey.equalsIgnoreCase("BILLER")){
        	headerText.setText(getResString("EstimatePrice_PriceEstimate_selectBiller"));
        }else if(searchKey.equalsIgnoreCase("ALL")){
        	headerText.setText(getResString("EstimatePrice_PriceEstimate_selectBiller"));
        }else{
        	headerText.setText(getResString("BillPay_correctionalFacility"));
        }
        
        Button backBtn = (Button) findViewById(R.id.header_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	finish();
            }
        });
        search_txt = (EditText) findViewById(R.id.select_country_search_edittext);
        search_btn = (Button) findViewById(R.id.price_estimate_select_screen_search_button);
        search_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Empty text sends no request. billerList is replaced first because onSuccess
            	// appends to it, so each search shows only its own names.
            	if(search_txt.getText().toString().length()>0){
            		billerList   = new ArrayList<String>();
            		getBillersList (search_txt.getText().toString(), Session.getInstance().getSessionId(),0);
            	}
            }
        });
    }

    Button search_btn;
    EditText search_txt;
    /**
     * Runs the service call through BusinessLogicTask, and BillerTask handles the outcome. The
     * search scope always comes from searchKey.
     */
    private void getBillersList(final String name, final String sessionId, final int position)
    {
        new BusinessLogicTask<BillersList>(this, new BillerTask(this))
        {
            @Override
            protected BillersList execute(final RequestService service) throws Throwable
            {
                return service.getBiller(name, sessionId, position, searchKey);
            }
        }.execute();
    }

    /**
     * Runs after each successful search. It builds fresh adapters from the current billerArray and
     * attaches the list listeners.
     */
    private void initView()
    {
    	if(searchKey.equalsIgnoreCase("BILLER")){
    		headerText.setText(getResString("EstimatePrice_PriceEstimate_selectBiller"));
    	}else{
    		headerText.setText(getResString("BillPay_correctionalFacility"));
    	}
        
        billerListView = (ListView) findViewById(R.id.select_country_list);
        searchEditText = (EditText) findViewById(R.id.select_country_search_edittext);
        adapter = new AdapterListView(this, R.layout.item_selecte_counter, R.id.item_select_country_text, billerArray);
        emptyAdapter = new AdapterListView(this, R.layout.item_selecte_counter, R.id.item_select_country_text, new String[] {});
        billerListView.setAdapter(adapter);
        
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                // Keeps entries whose first textlength characters equal the typed text, ignoring
                // case. Example: with "ac" typed and entries "A", "Acme", "Alpha", the entry "A"
                // is too short, "Acme" gives "Ac" and matches, and "Alpha" gives "Al" and fails,
                // so only "Acme" is shown.
                textlength = searchEditText.getText().length();
                arr_sort.clear();
                for (int i = 0; i < billerArray.length; i++)
                {
                    if (textlength <= billerArray[i].length())
                    {
                        if (searchEditText.getText().toString().equalsIgnoreCase((String) billerArray[i].subSequence(0, textlength)))
                        {
                            arr_sort.add(billerArray[i]);
                        }
                    }
                }
                // The filtered adapter replaces the field, so the focus redraw below puts back the
                // filtered list and not the full one.
                adapter = new AdapterListView(SelectBillerActivity.this, R.layout.item_selecte_counter, R.id.item_select_country_text, arr_sort.toArray(new String[] {}));
                billerListView.setAdapter(adapter);
            }
 
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void afterTextChanged(Editable arg0)
            {
            }
        });

        billerListView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus && !performFocusChange)
                {
                    // Swap adapters to force the list to redraw
                    performFocusChange = true;
                    billerListView.setAdapter(emptyAdapter);
                    billerListView.setAdapter(adapter);
                    billerListView.requestFocus();
                    performFocusChange = false;
                }
            }
        });

        billerListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(final View v, final MotionEvent event)
            {
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work after the keyboard is hidden.
                hideKeyboard(searchEditText);
                return false;
            }
        });

        billerListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
               // getView never sets the name view for one-character header rows, so only rows
               // showing a name return a result.
               TextView txt =  (TextView)((LinearLayout)view).findViewById(R.id.item_select_country_text);
                    if (txt.getText().toString().length() != 0)
                    {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("biller", ((TextView) ((LinearLayout) view).findViewById(R.id.item_select_country_text)).getText().toString());
                        // The position is taken in the full billerArray, not in the filtered list,
                        // so a name gets the same position with or without a filter.
                        int selectionPos = getSelectionPosition(( (TextView) ((LinearLayout) view).findViewById(R.id.item_select_country_text)).getText().toString());
                        resultIntent.putExtra("billerpos", selectionPos + "");
                        
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                
            }
        });
    }

    @Override
    protected void hideKeyboard(final View view)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Position of the selection among the entries, not counting single-letter headers.
     * Returns 0 when the selection is not found.
     */
    private int getSelectionPosition(final String selection)
    {
        // Example: for entries "A", "Acme", "Alpha" and the selection "Alpha", the header "A" is
        // skipped and "Acme" counts once, so the result is 1.
        int countryPosition = 0;
        for (int i = 0; i < billerArray.length; i++)
        {
            if (selection.equals(billerArray[i]))
            {
                return countryPosition;
            }
            if (billerArray[i].length() > 1)
            {
                countryPosition++;
            }
        }
        return countryPosition = 0;
    }

    /**
     * Puts the collation keys in a TreeSet, so the strings come out in collator order and strings
     * whose keys compare equal keep a single copy. It rewrites ls in place and returns that same
     * list.
     */
    private List<String> listSorting(final List<String> ls)
    {
        final Set<CollationKey> set = new TreeSet<CollationKey>();
        for (final String item : ls)
        {
            final CollationKey key = collator.getCollationKey(item);
            set.add(key);
        }

        final Iterator<CollationKey> iter = set.iterator();
        final List<String> temp = new ArrayList<String>();
        while (iter.hasNext())
        {
            final CollationKey key = iter.next();
            temp.add(key.getSourceString());
        }

        ls.clear();
        ls.addAll(temp);
        return ls;
    }

    @Override
    public void onClick(View v)
    {
    }


    /**
     * Receives the outcome of the request made in getBillersList and fills the list on success.
     */
    private class BillerTask extends Callback<BillersList>
    {
        public BillerTask(final BaseActivity context)
        {
            super(context);
        }

        @Override
        protected void onFailure(final Throwable t)
        {
           
                // A ReplyException whose message starts with "J3542" gets no base failure handling
                // and leaves the current list unchanged. Every other failure goes to the base
                // handler.
                if (!(t instanceof ReplyException) || !t.getMessage().startsWith("J3542"))
                {
                    super.onFailure(t);
                }
        }

        @Override
        public void onSuccess(final BillersList result)
        {
            // A null result leaves the screen as it is, with no list built.
            if (result == null)
            {
                return;
            }
            
           
            boolean flag = false;
            
            try
            {
                getIntent().getStringExtra("key");
                Map<String, List<String>> billerListMap = new HashMap<String, List<String>>();
                // Reads the shared BillersList instance, not the result argument.
                for (int i = 0; i < BillersList.getInstance().size(); i++)
                {
                    Biller biller = BillersList.getInstance().get(i);
                    // With "BILLER", entries whose industry is "PRISON", in any case, are dropped.
                    // Any other key keeps every entry.
                    if (searchKey.equalsIgnoreCase("BILLER"))
                    {
                        if (!biller.getIndustry().equalsIgnoreCase("PRISON")) 
                        {
                            billerList.add(biller.getName());

                          
                        }
                    }
                    else
                    {
                        billerList.add(biller.getName());
                    }
                }
    
                // billerArray becomes the snapshot that filtering, position lookup and the
                // adapters all read.
                billerArray = (String[]) billerList.toArray((new String[] {}));
                    FlowName = getResString("EstimatePrice_PriceEstimate_selectBiller");
                    if (!flag)
                    {
                        billerArray = (String[]) billerList.toArray((new String[] {}));
                    }
            }
            catch (Throwable e)
            {
            }
    
            if (!flag)
            {
                try
                {
                    // Runs even when building the list threw, using whatever billerArray held at
                    // that point.
                    initView();
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The stored array is what getView indexes; it is the same array the adapter was built with.
     */
    private class AdapterListView extends ArrayAdapter<String>
    {

        private String[] billerArrayName;

        public AdapterListView(final Context context, final int resource, final int textViewResourceId, final String[] objects)
        {
            super(context, resource, textViewResourceId, objects);
            billerArrayName = objects;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent)
        {
            // A new row is inflated for each position; convertView is not reused.
            final View row = getLayoutInflater().inflate(R.layout.item_selecte_counter, parent, false);

            final TextView firstLetterTextView = (TextView) row.findViewById(R.id.item_select_country_first_letter);
            final TextView billerNameTextView = (TextView) row.findViewById(R.id.item_select_country_text);
            
            // One-character entries are shown as letter headers in their own text view. All other
            // entries go in the name view, which the item click reads.
            if (billerArrayName[position].length() == 1)
            {
                firstLetterTextView.setText(billerArrayName[position]);
                firstLetterTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                billerNameTextView.setText(billerArrayName[position]);
                billerNameTextView.setVisibility(View.VISIBLE);

            }

            return row;
        }

    }

    @Override
    public ApplicationState getCurrentApplicationState()
    {
        // The analytics state name depends on whether Utils.isBillPay reports the bill-pay flow.
        return Utils.isBillPay() ? ApplicationState.state("SearchBiller") : ApplicationState.state("BillerSearch");
    }

    @Override
    protected void localize()
    {
        // Labels come from the label list through the base activity helpers: the back and search
        // button texts and the search box hint.
        internalizeButton(R.id.header_back, "back");
        internalizeHintEditText(R.id.select_country_search_edittext, "EstimatePrice_PriceEstimate_searchBiller");
        internalizeButton(R.id.price_estimate_select_screen_search_button,"search");
    }
}
