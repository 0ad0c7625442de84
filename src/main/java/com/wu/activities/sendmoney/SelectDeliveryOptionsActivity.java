/*
 * Builds a pick list from the product names in the shared TransactionFlow.deliveryOptions, in list
 * order, and shows it under a localized header. Tapping a row records that product and its type in
 * TransactionFlow, returns its code, name and a derived position to the caller, and closes the
 * screen. A row's position is used directly as an index into deliveryOptions, so that list must
 * keep its order while the screen is open. The back button closes the screen without setting a
 * result.
 */
package com.wu.activities.sendmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.custom.FooterLayout;
import com.wu.model.TransactionFlow;
import com.wu.model.WuProduct;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectDeliveryOptionsActivity extends BaseActivity
{
    ListView options_List;
    private ArrayAdapter<String> listAdapter;
    private String selectedDeliveryOption=null;
    boolean selectedFlag=false;
    
    /**
     * Names of TransactionFlow.deliveryOptions in the same order, so a row position points at the
     * same product in both lists.
     */
    private List<String> OPTIONS =  new ArrayList<String>();
     
     
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        List<WuProduct> deliveryOptions = TransactionFlow.deliveryOptions;
        Iterator<WuProduct> itr = deliveryOptions.iterator();
        while(itr.hasNext()){
        	WuProduct deliveryOption = itr.next();
        	OPTIONS.add(deliveryOption.getName());
        }
        setContentView(R.layout.select_delivery_options);
        
        TextView header_title=(TextView)findViewById(R.id.header_title);
        // Colons are removed from the localized text, so for example "Option:" is shown as
        // "Option".
        header_title.setText(getResString("EstimatePrice_PriceEstimate_selectDeliveryOption").replaceAll(":", ""));
        
        Button backBtn=(Button)findViewById(R.id.header_back);
        // 0 is View.VISIBLE.
        backBtn.setVisibility(0);
        backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
        });
        
        Button nextButton=(Button)findViewById(R.id.header_right);
        // Starts disabled. Its listener returns OPTION only when selectedFlag is true; row taps
        // return their result directly without it.
        nextButton.setEnabled(false);
        FooterLayout.highlightSendMoneyTab();
        nextButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(selectedFlag){
					Intent resultIntent=new Intent();
					resultIntent.putExtra("OPTION",selectedDeliveryOption);
	            	setResult(RESULT_OK,resultIntent);
	            	finish();
				}
			}
        });
        
        options_List = (ListView)findViewById(R.id.options_list);
        ArrayList<String> optionsList = new ArrayList<String>();
        optionsList.addAll(OPTIONS);
        listAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_center_text, R.id.title, optionsList);
        options_List.setAdapter(listAdapter);
        options_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos indexes both optionsList and TransactionFlow.deliveryOptions, which holds
				// because both were filled in the same order above. The product is stored in
				// TransactionFlow before the result is built.
				String option=optionsList.get(pos);
				Intent resultIntent=new Intent();
				TransactionFlow.setTransactionType(TransactionFlow.deliveryOptions.get(pos).getType());
				TransactionFlow.setSelectedWuProduct(TransactionFlow.deliveryOptions.get(pos));
				resultIntent.putExtra("WU_PRODUCT_CODE",TransactionFlow.deliveryOptions.get(pos).getCode());
				resultIntent.putExtra("OPTION",TransactionFlow.deliveryOptions.get(pos).getName());
				int selectionPos=getSelectionPosition(option);
				resultIntent.putExtra("countryPosition",selectionPos);
             	setResult(RESULT_OK,resultIntent);
             	finish();
			}
        });
    }


	/**
	 * Counts the entries before the first name that matches, skipping names of one character or
	 * less. With OPTIONS ["A", "Cash", "Bank"] and "Bank": "A" is skipped and "Cash" adds 1, so 1
	 * is returned. A name with no match also returns 0, the same value as the first entry.
	 */
	private int getSelectionPosition(String selection) {
		int countryPosition=0;
		for(int i=0;i<OPTIONS.size();i++){
			if(selection.equals(OPTIONS.get(i))){
				return countryPosition;
			}
			if(OPTIONS.get(i).length()>1){
				countryPosition++;
			}
		}
		return 0;
	}
	
	@Override
	protected void localize() {
		if (ApplicationStateStore.getInstance().currentContext().equals("EstimatePrice")){
			internalizeTextView(R.id.header_title,"EstimatePrice_PriceEstimate_selectDeliveryOption");
		}else{
			internalizeTextView(R.id.header_title,"EstimatePrice_PriceEstimate_selectDeliveryOption");
		}
		internalizeButton(R.id.header_back,"back");
		internalizeButton(R.id.header_right,"next");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// EstimatePrice and SendMoney both map to "DeliveryOptions". Any other context passes null
		// to ApplicationState.state.
		String pageName = null;
		
		if(ApplicationStateStore.getInstance().currentContext().equals("EstimatePrice")){
			pageName = "DeliveryOptions";
		}else if (ApplicationStateStore.getInstance().currentContext().equals("SendMoney")){
			pageName = "DeliveryOptions";
		}
		
		return ApplicationState.state(pageName);
	}
}
