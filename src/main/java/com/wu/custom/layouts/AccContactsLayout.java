/*
 * Shows the account contacts screen: a filterable list of receivers and billers, plus detail
 * panels for a chosen contact or biller, including a bank-details form drawn from a dynamic
 * template. Most views are kept in static fields so that static entry points such as
 * placeContactList and placeDetailedContactDetails can switch panels without an instance; they
 * rely on placeUI having bound those views first. The chosen filter and sub-screen are stored in
 * ApplicationConstants.CONTACT_FILTER_TYPE and CONTACT_SUB_SCREEN, and after each change
 * getCurrentApplicationState maps them to an analytics state. The bank tab runs loaddetails, then
 * setCountrySpecificContent, then loadD2BBankAccountTemplate, and the template calls back
 * onSetViewForTemplate to place its view in editBankDetailsTemplateLayout.
 */
package com.wu.custom.layouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.AccountOverviewActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.SegmentedControl;
import com.wu.database.WUDatabaseResolver;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.dyntemplate.IDynamicTemplateViewController;
import com.wu.dyntemplate.IDynamicTemplateViewProvider;
import com.wu.internalisation.Internalizator;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.ui.BaseActivity;
import com.wu.ui.templating.TemplateSelectionListViewController;
import com.wu.uic.elements.html.BaseContainer;
import com.wu.uic.elements.html.BaseItem;
import com.wu.uic.elements.html.HtmlSection;
import com.wu.uic.elements.html.Renderer;
import com.wu.uic.elements.html.TextItem;
import com.wu.util.Utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Serves as the template's view provider and also as its view controller, so the push, pop, title
 * and action callbacks below do nothing here.
 */
public class AccContactsLayout extends BaseLinearLayout implements RadioGroup.OnCheckedChangeListener, IDynamicTemplateViewProvider, IDynamicTemplateViewController
{
	View view;
	/**
	 * These fields are static and shared by every instance, so each new instance's init and
	 * placeUI overwrite what an earlier one bound.
	 */
	static LinearLayout profile_contacts_layout, detailedContact_layout, detailedContact_sub_layout;
	static ScrollView detailedBiller_layout;
	static LinearLayout account_main_view;
	static LinearLayout detailedBiller_sub_layout;
	
	/**
	 * Holds the current list, which is rebuilt on each filter change and in placeContactList;
	 * placeContactList removes the old one from account_main_view before building a new one.
	 */
	static ListViewLayout list_view_main_layout;
	static NotificationsAndActivitiesListLayout detailed_contact_activity_list_view_layout;
	static ListViewLayout detailed_contact_list_view_layout;
	/**
	 * The detail panel is recreated by placeDetailedContactDetails and placeDetailedBillerDetails;
	 * the Info tab adds it back to the sub layout.
	 */
	static ContactDetailLayout detailActivity_layout;
	
//segment variable for detailedcontact
	static SegmentedControl detailed_seg_ctrl;
	/**
	 * Labels in the same order as the three buttons of detailed_seg_ctrl; the segment listener
	 * matches the checked button's text against index 0, 1 or 2. They are resolved when the
	 * instance is built, so they use the language active at that time.
	 */
	String[] contactList = {getResString("contact_info"), getResString("contact_bankAccount"), getResString("contact_activity")};
	
//segment variable for detailed Biller
	static SegmentedControl detailed_biller_seg_ctrl;
	String[] billerList = {"Info"};
	
	SegmentedControl acc_activity_sgt_ctrl;
	/**
	 * The list view currently inside account_main_view; the detail segment listener removes it on
	 * each tab change.
	 */
	static LinearLayout sub_view_layout;
	/**
	 * Index into ReceiverAndBillersList of the contact whose bank details are loaded, read from
	 * ListViewLayout.getPostion() in loaddetails.
	 */
	static int position;
	/**
	 * The view currently inside detailedContact_sub_layout, removed before a tab adds a different
	 * one.
	 */
	static LinearLayout detail_sub_view_layout;
	static RadioButton[] rBtn;
	Button spinner_Btn;
	Button header_add_Btn;
	Spinner contacts_spinner;
	int previousID = 0;
	/**
	 * One shared empty-state message; its text is set by the filter code, and placeNodataText and
	 * removeNodataText only change its visibility.
	 */
	static TextView noContacts;
	Button contacts_type_btn;
	
	public AccContactsLayout(Context context) 
	{
		super(context);
		
		init(context);
	}
	
	public AccContactsLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		init(context);
	}
	
	public void init(Context context) 
	{
		// With attachToRoot true, inflate returns this layout, so later lookups through view and
		// through this search the same view tree.
		view  = LayoutInflater.from(context).inflate(R.layout.account_contacts, this, true);

		profile_contacts_layout = (LinearLayout) view.findViewById(R.id.contacts_view_layout);
		account_main_view = (LinearLayout) view.findViewById(R.id.contacts_main_view_layout);
		
		noContacts = (TextView) findViewById(R.id.no_contacts);
		
		
		detailed_seg_ctrl = (SegmentedControl) findViewById(R.id.profile_detail_contact_segment_ctl);
	}
	
	@Override
	protected void localize()
	{
		internalizeTextView(R.id.no_contacts, "acctContact_donthavecontact");
		internalizeButton(R.id.contact_info_btn,"contact_info");
		internalizeButton(R.id.contact_bank_btn,"contact_bankAccount");
		internalizeButton(R.id.contact_activity_btn,"contact_activity");
	}
	
	
	 /**
	  * Returns a localized label from the LABELS_LIST group. It fills the spinner entries and also
	  * identifies which entry was chosen.
	  */
	 String getOptions(String key){
		 return Internalizator.getInstance(getContext()).getString(key,"LABELS_LIST");
	 }
	 
	/**
	 * Builds the filter spinner, binds the contact and biller detail layouts, sets the empty-state
	 * text for the stored filter and then shows the list.
	 */
	public void placeUI(final int width)
	{
		// The entry order must match the name list used for setSelection below: All, Favorites,
		// People, Billers.
		List<String> ContactsArry = new ArrayList<String>();  
		ContactsArry.add(getOptions("acctContact_type_all"));
		ContactsArry.add(getOptions("acctContact_type_favorite"));
		ContactsArry.add(getOptions("acctContact_type_people"));
		ContactsArry.add(getOptions("acctContact_type_biller"));
		
		contacts_type_btn = (Button) findViewById(R.id.contacts_type_btn);
		// Shows the stored filter name until a selection callback replaces it with the localized
		// label.
		contacts_type_btn.setText(ApplicationConstants.CONTACT_FILTER_TYPE);
		
		contacts_spinner = (Spinner) findViewById(R.id.contacts_spinner);
		// The spinner is reached through this button: a click opens the spinner's dropdown.
		contacts_type_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				contacts_spinner.performClick();
			}
		});
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,ContactsArry);
		dataAdapter.setDropDownViewResource(R.layout.drop_down);
		contacts_spinner.setAdapter(dataAdapter);
		// The spinner starts on the stored filter so its first selection callback keeps that filter.
		int storedIndex = Arrays.asList("All", "Favorites", "People", "Billers").indexOf(ApplicationConstants.CONTACT_FILTER_TYPE);
		// For example, a stored "Billers" gives index 3. An unknown value gives -1, so the spinner
		// stays at position 0 and its callback then applies All.
		if(storedIndex >= 0)
		{
			contacts_spinner.setSelection(storedIndex);
		}
		
		contacts_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				position = contacts_spinner.getSelectedItemPosition();
				// The selection is matched by comparing localized label text. Each label must be
				// distinct, and ContactsArry keeps the order of the stored-filter names above.
				if(contacts_spinner.getSelectedItem().toString().equals(getOptions("acctContact_type_all")))
				{
					internalizeButton(R.id.contacts_type_btn, "acctContact_type_all");
					AccountOverviewActivity.title.setText(getResString("profile_contacts"));
					
					// Builds a fresh list each time; the earlier one is dropped when
					// removeAllViews clears the container below.
					list_view_main_layout = new ListViewLayout(getContext());
					
					ApplicationConstants.CONTACT_SUB_SCREEN	= "CONTACTS";
					
					account_main_view.removeAllViews();
					removeNodataText();
					
					// The filter is stored before screenFilterData so that later placeContactList
					// calls and the analytics state use the same value.
					ApplicationConstants.CONTACT_FILTER_TYPE = "All";
					
					// screenFilterData fills the list for the filter and sets hasContacts, which
					// decides whether the list or the empty message is shown.
					list_view_main_layout.screenFilterData(ApplicationConstants.CONTACT_FILTER_TYPE);
					
					if(list_view_main_layout.hasContacts == false)
					{
						noContacts.setText(getResString("acctContact_donthavecontact"));
						
						placeNodataText();
					}
					else
					{
						account_main_view.addView(list_view_main_layout);
						// Recorded so the detail segment listener can remove this list later.
						sub_view_layout = list_view_main_layout;
					}
				}
				else if(contacts_spinner.getSelectedItem().toString().equals(getOptions("acctContact_type_favorite")))
				{
					internalizeButton(R.id.contacts_type_btn, "acctContact_type_favorite");
					
					AccountOverviewActivity.title.setText(getResString("acctContact_type_favorite"));
					
					list_view_main_layout = new ListViewLayout(getContext());
					
					account_main_view.removeAllViews();
					removeNodataText();
					
					ApplicationConstants.CONTACT_SUB_SCREEN	= "CONTACTS";
					
					ApplicationConstants.CONTACT_FILTER_TYPE = "Favorites";
					
					list_view_main_layout.screenFilterData(ApplicationConstants.CONTACT_FILTER_TYPE);
					
					if(list_view_main_layout.hasContacts == false)
					{
						// Favorites has its own empty message, while People reuses the generic
						// contacts message.
						noContacts.setText(getResString("acctContact_donthavefavorite"));
						placeNodataText();
					}
					else
					{
						account_main_view.addView(list_view_main_layout);
						sub_view_layout = list_view_main_layout;
					}
				}
				else if(contacts_spinner.getSelectedItem().toString().equals(getOptions("acctContact_type_people")))
				{
					internalizeButton(R.id.contacts_type_btn, "acctContact_type_people");
					
					AccountOverviewActivity.title.setText(getResString("acctContact_type_people"));
					
					list_view_main_layout = new ListViewLayout(getContext());
					
					account_main_view.removeAllViews();
					removeNodataText();
					
					ApplicationConstants.CONTACT_SUB_SCREEN	= "CONTACTS";
					ApplicationConstants.CONTACT_FILTER_TYPE = "People";
					
					list_view_main_layout.screenFilterData(ApplicationConstants.CONTACT_FILTER_TYPE);
					
					if(list_view_main_layout.hasContacts == false)
					{
						noContacts.setText(getResString("acctContact_donthavecontact"));
						placeNodataText();
					}
					else
					{
						account_main_view.addView(list_view_main_layout);
						sub_view_layout = list_view_main_layout;
					}
				}
				else if(contacts_spinner.getSelectedItem().toString().equals(getOptions("acctContact_type_biller")))
				{
					internalizeButton(R.id.contacts_type_btn, "acctContact_type_biller");
					
					AccountOverviewActivity.title.setText(getResString("acctContact_type_biller"));
					
					list_view_main_layout = new ListViewLayout(getContext());
					
					account_main_view.removeAllViews();
					removeNodataText();
					
					ApplicationConstants.CONTACT_SUB_SCREEN	= "CONTACTS";
					ApplicationConstants.CONTACT_FILTER_TYPE = "Billers";
					
					list_view_main_layout.screenFilterData(ApplicationConstants.CONTACT_FILTER_TYPE);
					
					if(list_view_main_layout.hasContacts == false)
					{
						noContacts.setText(getResString("acctContact_donthavebiller"));
						
						placeNodataText();
					}
					else
					{
						account_main_view.addView(list_view_main_layout);
						sub_view_layout = list_view_main_layout;
					}
				}
				// Runs after every selection, even when no label matched, and logs the state for
				// the updated filter; choosing Billers, for example, gives BillerContacts.
				ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		});
		
		// These two calls must come before placeContactList, which clears and hides the detail and
		// biller layouts they bind.
		placeContactDetails();
		placeBillerDetails();

		// Sets the empty-state text here because placeContactList only toggles its visibility and
		// never sets its text.
		if(ApplicationConstants.CONTACT_FILTER_TYPE.equals("All"))
		{
			noContacts.setText(getResString("acctContact_donthavecontact"));
		}
		else if(ApplicationConstants.CONTACT_FILTER_TYPE.equals("Favorites"))
		{
			noContacts.setText(getResString("acctContact_donthavefavorite"));
		}
		else if(ApplicationConstants.CONTACT_FILTER_TYPE.equals("People"))
		{
			noContacts.setText(getResString("acctContact_donthavecontact"));
		}
		else if(ApplicationConstants.CONTACT_FILTER_TYPE.equals("Billers"))
		{
			noContacts.setText(getResString("acctContact_donthavebiller"));
		}
		
		placeContactList(getContext());
		
		placeContactSegmentButtons();
	}
	
	/**
	 * Static so that code without an instance can show the message; noContacts must already be
	 * bound by init.
	 */
	public static void placeNodataText() 
	{
		noContacts.setVisibility(View.VISIBLE);
	}
	
	public static void removeNodataText() 
	{
		noContacts.setVisibility(View.GONE);
	}
	
	/**
	 * Returns to the list panel. It hides both detail panels and clears their content, resets the
	 * header to the list state, and rebuilds the list for the stored filter. The detail layouts
	 * must already be bound by placeContactDetails and placeBillerDetails.
	 */
	public static void placeContactList(Context context)
	{
		profile_contacts_layout.setVisibility(View.VISIBLE);
		detailedContact_sub_layout.removeAllViews();
		detailedContact_layout.setVisibility(View.GONE);
		detailedBiller_sub_layout.removeAllViews();
		detailedBiller_layout.setVisibility(View.GONE);
		AccountOverviewActivity.headerBackBtn.setVisibility(View.GONE);

		AccountOverviewActivity.title.setText(Internalizator.getInstance(context).getString("profile_contacts","LABELS_LIST"));
		AccountOverviewActivity.headerRightBtn.setText(Internalizator.getInstance(context).getString("add","LABELS_LIST"));
		// 2 marks the list panel; the detail methods set 21 for a contact and 22 for a biller.
		AccountOverviewActivity.overviewSegNumber = 2;
		
		// Removes the previous list so repeated calls do not stack lists in account_main_view.
		if(list_view_main_layout != null)
		{
			account_main_view.removeView(list_view_main_layout);
			list_view_main_layout = null;
		}
		
		list_view_main_layout = new ListViewLayout(context);
		
		ApplicationConstants.CONTACT_SUB_SCREEN	= "CONTACTS";
		
		list_view_main_layout.screenFilterData(ApplicationConstants.CONTACT_FILTER_TYPE);
		
		// When the list is empty, nothing is added and the message shows whatever text was last
		// set.
		if(list_view_main_layout.hasContacts == false)
		{
			placeNodataText();
		}
		else
		{
			account_main_view.addView(list_view_main_layout);
			sub_view_layout = list_view_main_layout;
		}
	}
	
	//////////////////////////////////////////////// DETAILED CONTACTS /////////////////////////////////////////////////

	public void placeContactDetails()
	{
		
		detailedContact_layout = (LinearLayout) findViewById(R.id.detailed_contact_layout);
		detailedContact_sub_layout = (LinearLayout) findViewById(R.id.contact_details_sub_layout);
		
		detailed_seg_ctrl = (SegmentedControl) findViewById(R.id.profile_detail_contact_segment_ctl);
		
		// placeContactSegmentButtons later replaces this listener with its own; the class's own
		// onCheckedChanged does nothing.
		detailed_seg_ctrl.setOnCheckedChangeListener(this);
		// The container where the bank template's rendered view is placed.
		editBankDetailsTemplateLayout=(LinearLayout) view.findViewById(R.id.edit_bank_template_layout);
	}
	
	public void placeContactSegmentButtons()
	{
		previousID = detailed_seg_ctrl.getChildAt(0).getId();
		// Switches the contact detail tab: removes the current list and sub view, then shows Info,
		// Bank or Activity depending on the checked button's label.
		detailed_seg_ctrl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				String text = null;

				if(group == detailed_seg_ctrl)
				{
					if	(sub_view_layout != null)
					{
						account_main_view.removeView(sub_view_layout);
					}
					
					// The loop stops at the checked button, so text keeps that button's label;
					// checking the third button, for example, leaves text equal to contactList[2].
					// If no id matches, text holds the last button's label.
					for(int i = 0; i <group.getChildCount() ; i++)
					{
						RadioButton btn =  (RadioButton)group.getChildAt(i);
						text = (String)btn.getText();
						String label = contactList[i];
						int id = btn.getId();
						
						if(checkedId == id)
						{
							break;
						}
					}

					if(detail_sub_view_layout != null)
					{
						detailedContact_sub_layout.removeView(detail_sub_view_layout);
					}
					
					// Matching uses text, so button labels must equal contactList. localize and
					// the field set both from the same keys.
					if(text.equals(contactList[0]))
					{
						ApplicationConstants.CONTACT_SUB_SCREEN	= "CONTACTS";
						detailedContact_sub_layout.setVisibility(View.VISIBLE);
						editBankDetailsTemplateLayout.setVisibility(View.GONE);
						// Adds back the panel built by placeDetailedContactDetails; screen_data
						// refreshes its content.
						detailedContact_sub_layout.addView(detailActivity_layout);
						detail_sub_view_layout = detailActivity_layout;
						detailActivity_layout.screen_data();
					}
					
					else if(text.equals((contactList[1])))
					{
						// The Bank tab adds no child view. It hides the sub layout, shows the
						// template container, and loaddetails fills that container.
						ApplicationConstants.CONTACT_SUB_SCREEN	= "BANK";
						
						detailedContact_sub_layout.setVisibility(View.GONE);
						editBankDetailsTemplateLayout.setVisibility(View.VISIBLE);
						
						loaddetails();
					}
					
					else if(text.equals((contactList[2])))
					{
						ApplicationConstants.CONTACT_SUB_SCREEN	= "ACTIVITY";
						detailedContact_sub_layout.setVisibility(View.VISIBLE);
						editBankDetailsTemplateLayout.setVisibility(View.GONE);
						// Uses the activity list created in placeDetailedContactDetails, so a
						// contact must have been opened first.
						detailedContact_sub_layout.addView(detailed_contact_activity_list_view_layout);
						detail_sub_view_layout = detailed_contact_activity_list_view_layout;
						detailed_contact_activity_list_view_layout.contactActivity();
					}
					// Logs the new sub-screen. The filter is checked first, so it only matters
					// while the filter is All.
					ApplicationStateStore.getInstance().setCurrentState(getCurrentApplicationState());
				}
			}
		});
		
	}
	
	/**
	 * Looks up the receiver chosen in the list, takes its country and stored bank-details DOM, and
	 * loads a bank template for that country. The ISO code is turned into a country name here, and
	 * setCountrySpecificContent turns it back into a code.
	 */
	public void loaddetails()
	{
		position = ListViewLayout.getPostion();
		String countryIsoCode = null;

		Receiver receiver = ReceiverAndBillersList.getInstance().get(position);
		countryIsoCode = receiver.getAddress().getCountry();
		Document d2bDetailsDOM = null;

		// Bank details stored with the selected receiver
		if (receiver != null)
		{
			d2bDetailsDOM = receiver.getBankDetailsDOMDocument();
		}
		// Dropping the old template means setCountrySpecificContent always loads a new one, even
		// for the same country, so the form shows this receiver's data.
		if(bankAccountTemplate!=null)
		{
			onRemoveViewForTemplate(bankAccountTemplate);
			bankAccountTemplate=null;
		}
		setCountrySpecificContent(WUDatabaseResolver.getInstance(getContext()).getCountryName(countryIsoCode), d2bDetailsDOM);

		
	}
	// Sets the bank account template if it is not already one with the required region
	void setCountrySpecificContent(String countryName,Document d2bDetailsDOM)
	{
		// On a failed lookup the stack trace is printed and countryIsoCode keeps its earlier
		// value.
		try {
			countryIsoCode = WUDatabaseResolver.getInstance(getContext()).getCountryISO(countryName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// drop the current template if its region does not match
		if(bankAccountTemplate != null && (countryIsoCode ==null || !bankAccountTemplate.getRegionCode().equals(countryIsoCode)))
		{
			bankAccountTemplate.stop();
			bankAccountTemplate = null;
		}
		// No template is loaded when no ISO code could be resolved.
		if(bankAccountTemplate == null && countryIsoCode != null)
		{
			//Load the d2b template from DB
			loadD2BBankAccountTemplate(countryIsoCode, d2bDetailsDOM);
		}
	}

	/**
	 * Opens the contact detail panel and hides the list. It sets the header to Edit, shows the
	 * back button, builds a fresh Info panel, and creates the list and activity views the tabs use
	 * later.
	 */
	public static void placeDetailedContactDetails(Context context)
	{
		profile_contacts_layout.setVisibility(View.GONE);
		detailedContact_layout.setVisibility(View.VISIBLE);
		
		// 21 marks the contact detail panel.
		AccountOverviewActivity.overviewSegNumber = 21;
		
		AccountOverviewActivity.headerRightBtn.setText(Internalizator.getInstance(context).getString("edit","LABELS_LIST"));
		AccountOverviewActivity.title.setText(Internalizator.getInstance(context).getString("contact_details","LABELS_LIST"));
		AccountOverviewActivity.headerBackBtn.setVisibility(View.VISIBLE);
		
		// The back button returns to the list. It clears CONTACT_SUB_SCREEN so the analytics state
		// falls back to Contacts, and resets the tabs.
		AccountOverviewActivity.headerBackBtn.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				profile_contacts_layout.setVisibility(View.VISIBLE);
				ApplicationConstants.CONTACT_SUB_SCREEN = "";
				detailedContact_sub_layout.removeAllViews();
				detailedContact_layout.setVisibility(View.GONE);
				
				AccountOverviewActivity.headerBackBtn.setVisibility(View.GONE);
				
				AccountOverviewActivity.title.setText(Internalizator.getInstance(v.getContext()).getString("profile_contacts","LABELS_LIST"));
				AccountOverviewActivity.headerRightBtn.setText(Internalizator.getInstance(v.getContext()).getString("add","LABELS_LIST"));
				
				AccountOverviewActivity.overviewSegNumber = 2;
				// Puts the segment back on Info so the next contact opens on that tab.
				detailed_seg_ctrl.check(R.id.contact_info_btn);
				
				placeContactList(v.getContext());
			}
		});
		
		detailActivity_layout = new ContactDetailLayout(context);
		detailActivity_layout.initPeople();
	
		// Clears the sub layout before adding the new panel so only one detail view is shown.
		detailedContact_sub_layout.removeAllViewsInLayout();
		detailedContact_sub_layout.addView(detailActivity_layout);
		detail_sub_view_layout = detailActivity_layout;
		ApplicationConstants.CONTACT_SUB_SCREEN	= "CONTACTS";

		detailActivity_layout.screen_data();
		
		// The Activity tab of placeContactSegmentButtons relies on the activity list created here.
		detailed_contact_list_view_layout = new ListViewLayout(context);
		detailed_contact_activity_list_view_layout = new NotificationsAndActivitiesListLayout(context);
		
	}

	/**
	 * Binds the biller detail views. placeContactList clears and hides them, so this must run
	 * before it.
	 */
	public void placeBillerDetails()
	{
		detailedBiller_layout = (ScrollView) findViewById(R.id.detailed_biller_layout);
		detailedBiller_sub_layout = (LinearLayout) findViewById(R.id.biller_details_sub_layout);
		detailed_biller_seg_ctrl = (SegmentedControl) findViewById(R.id.profile_detail_biller_segment_ctl);
		detailed_biller_seg_ctrl.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Opens the biller panel, the biller version of placeDetailedContactDetails, with segment
	 * number 22. The title is left unchanged, and its back handler resets neither
	 * CONTACT_SUB_SCREEN nor the tab selection.
	 */
	public static void placeDetailedBillerDetails(Context context)
	{
		profile_contacts_layout.setVisibility(View.GONE);
		detailedBiller_layout.setVisibility(View.VISIBLE);
		
		AccountOverviewActivity.overviewSegNumber = 22;
		
		AccountOverviewActivity.headerRightBtn.setText(Internalizator.getInstance(context).getString("edit","LABELS_LIST"));
		AccountOverviewActivity.headerBackBtn.setVisibility(View.VISIBLE);
		
		AccountOverviewActivity.headerBackBtn.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				profile_contacts_layout.setVisibility(View.VISIBLE);
				detailedBiller_sub_layout.removeAllViews();
				detailedBiller_layout.setVisibility(View.GONE);
				
				AccountOverviewActivity.headerBackBtn.setVisibility(View.GONE);
				
				AccountOverviewActivity.title.setText(Internalizator.getInstance(v.getContext()).getString("profile_contacts","LABELS_LIST"));
				AccountOverviewActivity.headerRightBtn.setText(Internalizator.getInstance(v.getContext()).getString("add","LABELS_LIST"));
				
				AccountOverviewActivity.overviewSegNumber = 2;
				
				placeContactList(v.getContext());
			}
		});
		
		detailActivity_layout = new ContactDetailLayout(context);
		detailActivity_layout.initBiller();
	
		detailedBiller_sub_layout.removeAllViewsInLayout();
		detailedBiller_sub_layout.addView(detailActivity_layout);
		detail_sub_view_layout = detailActivity_layout;
		
		ApplicationConstants.CONTACT_SUB_SCREEN	= "CONTACTS";
		detailActivity_layout.biller_data();
		
		detailed_contact_list_view_layout = new ListViewLayout(context);
	}
	
	
	/**
	 * Registered on both segment controls but does nothing; the contact tabs are handled by the
	 * listener set in placeContactSegmentButtons.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	
	/**
	 * The loaded bank template, or null when none is loaded; loaddetails and
	 * setCountrySpecificContent replace it.
	 */
	private DynamicTemplate bankAccountTemplate;
	private View bankAccountTemplateView;
	private Context context;
	/**
	 * The ISO code most recently resolved by setCountrySpecificContent.
	 */
	String countryIsoCode;
	LinearLayout editBankDetailsTemplateLayout;
	/**
	 * The filter is checked before the sub-screen, so Favorites, People and Billers override any
	 * tab. Filter All with sub-screen BANK gives ContactAccount, filter People with BANK gives
	 * PeopleContacts, and All with an empty sub-screen gives Contacts.
	 */
	@Override
	public ApplicationState getCurrentApplicationState()
	{
		if(ApplicationConstants.CONTACT_FILTER_TYPE.equals("Favorites"))
		{
			return ApplicationState.state("FavoriteContacts");
		}
		else if(ApplicationConstants.CONTACT_FILTER_TYPE.equals("People"))
		{
			return ApplicationState.state("PeopleContacts");
		}
		if(ApplicationConstants.CONTACT_FILTER_TYPE.equals("Billers"))
		{
			return ApplicationState.state("BillerContacts");
		}
		else if(ApplicationConstants.CONTACT_SUB_SCREEN.equals("BANK"))
		{
			return ApplicationState.state("ContactAccount");
		}
		else if(ApplicationConstants.CONTACT_SUB_SCREEN.equals("ACTIVITY"))
		{
			return ApplicationState.state("ContactActivity");
		}
		else if(ApplicationConstants.CONTACT_SUB_SCREEN.equals("CONTACTS"))
		{
			return ApplicationState.state("ContactInfo");
		}
		
		return ApplicationState.state("Contacts");
	}

	//====================================================================================================================================
	//
	//   template specific calls
	//
	//======================================================================================================================================
	
	// Loading the d2b bank account template from the DB
	private void loadD2BBankAccountTemplate(String countryIsoCode, Document domD2BBankData)
	{	
		// The template key is built from type, section and country; the same three values
		// configure the template below.
		String templatePath = DynamicTemplate.getTemplateKey("D2B", "BANKDETAILS", countryIsoCode);

		StringReader templateStringReader = WUDatabaseResolver.getInstance(getContext()).getD2BTemplateStream(templatePath);

		// If the database has no template for the key, nothing is loaded and bankAccountTemplate
		// stays null.
		if(templateStringReader != null)
		{
			// The locale argument is the user's country code and language code joined by an
			// underscore.
			bankAccountTemplate = new DynamicTemplate("D2B","BANKDETAILS",
						countryIsoCode,UserSettingsUtil.getUserCountryCode(getContext())+"_" + UserSettingsUtil.getUserLaunguageCode(getContext()));
			// Setting this object as view provider routes rendering back to onSetViewForTemplate.
			bankAccountTemplate.setViewProvider(this);
			// When the receiver has stored bank data, the template's own instance data is ignored
			// so that the receiver's data fills the form.
			if(domD2BBankData != null)
				bankAccountTemplate.ignoreTemplateInstanceData();
			// Changes are not committed and both branches set editable to false, so the form is
			// always read-only here.
			bankAccountTemplate.setCommitUIChanges(false);	
			if(domD2BBankData != null)
			{
				bankAccountTemplate.addData(domD2BBankData, null);
				bankAccountTemplate.setEditable(false);
			}
			else
			{
				bankAccountTemplate.setEditable(false);
			}
			loadDynamicTemplate(bankAccountTemplate, templateStringReader);

		}
	}

	// Renders the bank account template into its layout
	@Override
	public void onSetViewForTemplate(DynamicTemplate template) {
		// Only the bank template is drawn; callbacks for any other template are ignored.
		if(template == bankAccountTemplate)
		{
			Renderer formRenderer = new Renderer(editBankDetailsTemplateLayout);

			// Styles must be registered on the renderer before getView builds the view.
			setStylesForReceiverBankDetailsTemplate(formRenderer);

			bankAccountTemplateView = bankAccountTemplate.getContainer().getView(formRenderer, editBankDetailsTemplateLayout);

			// If getView returns null, the container keeps its earlier content.
			if(bankAccountTemplateView != null)
			{
				editBankDetailsTemplateLayout.removeAllViews();
				editBankDetailsTemplateLayout.addView(bankAccountTemplateView);
			}
		}

	}

	// Shows a template message as a toast
	@Override
	public void showMessageForTemplate(final DynamicTemplate template, String title,
			String message) {
		// The title is not shown; only the message appears in a centered custom toast.
		displayToast(message);
	}
	
	void displayToast(String toastMessage)
	{
		// The context must be an Activity, or this cast throws.
		LayoutInflater inflater	= ((Activity)getContext()).getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,(ViewGroup) findViewById(R.id.linearLayout1));

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(toastMessage);
			
		Toast toast = new Toast(getContext());
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onRemoveViewForTemplate(DynamicTemplate template)
	{
		// Clears the container only for the bank template and forgets its view.
		if(template == bankAccountTemplate)
		{
			editBankDetailsTemplateLayout.removeAllViews();
			bankAccountTemplateView = null;
		}

	}

	// Set styles for different components of d2b bank account template
	public static void setStylesForReceiverBankDetailsTemplate(Renderer formRenderer)
	{
		//Section
		Renderer.StyleDefinition sectionDef = formRenderer.new StyleDefinition();
		
		// A throwaway HtmlSection is created only to reach its inner style classes.
		HtmlSection.HtmlSectionStyles sectionStyles =  new HtmlSection().htmlStyles;
		
		//Background
		Drawable formBackground = formRenderer.getNativeContext().getResources().getDrawable(R.drawable.shape);
		BaseItem.ItemStyles.Background background = sectionStyles.new Background(formBackground);
		sectionDef.addStyle(background.getName(), background);
		
		//Separator
		HtmlSection.HtmlSectionStyles.Separator separator = sectionStyles.new Separator(formRenderer.dipToPx(2.0f));
		// A 2dp light-gray separator is drawn between section items.
		separator.color = Color.argb(0xFF, 0xBD, 0xBA, 0xBD);
		sectionDef.addStyle(separator.getName(), separator);
		
		formRenderer.setClassStyleDefinition("section", sectionDef);
		
		//Margin
		BaseContainer.ContainerStyles.Margin margin = sectionStyles.new Margin(formRenderer.dipToPx(5.0f));
		// Sets a 5dp margin on each side except the bottom, which is 0.
		margin.bottom = 0f;
		sectionDef.addStyle(margin.getName(), margin);
		
		//dt styles
		Renderer.StyleDefinition dtDef = formRenderer.new StyleDefinition();
		
		BaseItem.ItemStyles.StrokeParam stroke = sectionStyles.new StrokeParam(formRenderer.dipToPx(2.0f));
		stroke.color = Color.argb(0xFF, 0xBD, 0xBA, 0xBD);
		
		formRenderer.setClassStyleDefinition("dt", dtDef);
		
		TextItem.TextItemStyles textStyles =  new TextItem(false).textStyles;
		TextItem.TextItemStyles.Font dtFont = textStyles.new Font();
		// dt text is 14dp with weight 0 in gray; dd sets weight 1 in black and keeps the default
		// size.
		dtFont.size = formRenderer.dipToPx(14.0f);
		dtFont.weight = 0;
		dtDef.addStyle(dtFont.getName(), dtFont);
		
		TextItem.TextItemStyles.Text dtText = textStyles.new Text();
		dtText.color = Color.argb(255, 0x6E, 0x6E, 0x6E);
		dtDef.addStyle(dtText.getName(), dtText);
		
		//dd styles		
		TextItem.TextItemStyles.Font ddFont = textStyles.new Font();
		ddFont.weight = 1;
		Renderer.StyleDefinition ddDef = formRenderer.new StyleDefinition();
		ddDef.addStyle(ddFont.getName(), ddFont);
		formRenderer.setClassStyleDefinition("dd", ddDef);

		TextItem.TextItemStyles.Text ddText = textStyles.new Text();
		ddText.color = Color.argb(255, 0, 0, 0);
		ddDef.addStyle(ddText.getName(), ddText);
		
		//Alignment
		BaseItem.ItemStyles.Alignment alignment = textStyles.new Alignment();
		alignment.align = Gravity.NO_GRAVITY;
		ddDef.addStyle(alignment.getName(), alignment);

		
		//labels
		Renderer.StyleDefinition labelDef = formRenderer.new StyleDefinition();
		
		// One 5-unit padding object is shared by labels and inputs.
		BaseItem.ItemStyles.Padding padding = textStyles.new Padding(5);
		labelDef.addStyle(padding.getName(), padding);
		
		formRenderer.setClassStyleDefinition("xf:label", labelDef);
		
		//inputs
		Renderer.StyleDefinition inputDef = formRenderer.new StyleDefinition();
		
		//	Background
		BaseItem.ItemStyles.Background inputBackground = textStyles.new Background(null);
		// A null background is registered for inputs.
		inputDef.addStyle(inputBackground.getName(), inputBackground);
		

		//Padding
		inputDef.addStyle(padding.getName(), padding);
		
		formRenderer.setClassStyleDefinition("xf:input", inputDef);		
	
	}

	// set the title for template
	@Override
	public void setTitleForTemplate(DynamicTemplate template, String title,
			String submitActionTitle) {}

	@Override
	public void setCancelActionForTemplate(DynamicTemplate template,String cancel){}

	@Override
	public void setDoneActionForTemplate(DynamicTemplate template,String done) {}

	@Override
	public IDynamicTemplateViewController viewControllerForTemplate(DynamicTemplate template) {
		// Returns itself, so this object also handles all controller callbacks.
		return this;
	}

	@Override
	public void templatePushViewController(IDynamicTemplateViewController templateNewViewController) {}

	@Override
	public IDynamicTemplateViewController templateNewViewController() { return null; }

	@Override
	public void templatePopViewController() {}

	@Override
	public void showMessageForTemplate(final DynamicTemplate template, String title, String message, String level){		
		// Shows the message in an info dialog with an OK button; the level is not used.
		showInfoDialog("OK", null, message, title);		
	}
	
	public void showInfoDialog(String okButtonTitle,String cancelButtonTitle,String message, String title)
	{
		// The context must be a BaseActivity.
		Utils.showInfoDialog((BaseActivity)getContext(), okButtonTitle,cancelButtonTitle,message, title, null);
	}
	
	// selection list
	@Override
	public void showSelectionListForTemplate(DynamicTemplate template,final Collection<String> contents,final String title,final ITemplateSelectionListlistener listener,final boolean allowsMultipleSelection)
	{
		// Shows the choices in a selection list; the listener gets the user's choice, with
		// multiple selection only if allowed.
		new TemplateSelectionListViewController().show((BaseActivity)getContext(), title, contents, listener, allowsMultipleSelection);
	}
}
