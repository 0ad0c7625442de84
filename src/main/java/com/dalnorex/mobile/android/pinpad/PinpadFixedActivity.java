/*
 * Redirects view lookups in this activity. findViewById takes an integer id and looks it up in a
 * static table of view names. When it finds a name, it resolves that name again as an "id"
 * resource of the package passed to getResources().getIdentifier. The table is built once, when
 * the class loads, from a name-to-integer map that is then inverted so lookups go by integer. Ids
 * that are not in the table fall through to the activity's normal lookup unchanged.
 */
package com.dalnorex.mobile.android.pinpad;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides the fixed application-specific Pinpad Android view mapping.
 */
public class PinpadFixedActivity extends PinpadActivity  {

	/************************************************************************************
	 * Fix-ups for a target-specific view identification
	 ************************************************************************************/

	/**
	 * Maps the Pinpad resource identifiers to their view names.
	 */
    private static final Map<Integer, String> map = new HashMap<Integer,String>();
    static {
        // Entries are written name first and inverted below. The integers on the right mix color
        // constants from two R classes with plain integer literals, and all of them serve only as
        // lookup keys matched against the id a caller passes.
        Map<String, Integer> mapTemp = new HashMap<String, Integer>();
	          // Each name on the left must match an id name declared in the package that
	          // findViewById passes to getIdentifier, because the name is resolved there as text;
	          // a name with no such id makes getIdentifier return 0.
	          mapTemp.put("btn0", com.torbetia.android.mtapp.R.color.btn_blue_disabled);
        mapTemp.put("btn1", com.torbetia.android.mtapp.R.color.btn_blue_tapped);
        mapTemp.put("btn2", com.torbetia.android.mtapp.R.color.background_generic_color);
        mapTemp.put("btn3", com.torbetia.android.mtapp.R.color.text_body_color);
        mapTemp.put("btn4", com.torbetia.android.mtapp.R.color.text_header_color);
        mapTemp.put("btn5", com.torbetia.android.mtapp.R.color.menu_text_color);
        mapTemp.put("btn6", com.torbetia.android.mtapp.R.color.text_disabled_color);
        mapTemp.put("btn7", com.torbetia.android.mtapp.R.color.text_active_color);
        mapTemp.put("btn8", com.torbetia.android.mtapp.R.color.background_input_field_color);
        mapTemp.put("btn9", com.torbetia.android.mtapp.R.color.text_alert_color);
        mapTemp.put("btnCancel", com.torbetia.android.mtapp.R.color.text_input_field_hint_color);
        mapTemp.put("btnClearPin", com.torbetia.android.mtapp.R.color.btn_nav_primary_tapped);
        // A literal key matches only when the caller passes exactly that integer; any other value
        // misses the table and goes to the plain lookup unchanged.
        mapTemp.put("btnLastThreeNext", 2131165323);
        mapTemp.put("btnPerxContinue", 2131165333);
        mapTemp.put("btnPerxResetImage", 2131165295);
        mapTemp.put("btnPerxSubmitEmail", 2131165252);
        mapTemp.put("btnPerxUpdateProfile", 2131165329);
        mapTemp.put("btnPerx_Back", 2131165241);
        mapTemp.put("btnSplash_Cancel", com.torbetia.android.mtapp.R.color.nav_btn_primary_selector_color);
        mapTemp.put("btnSplash_Continue", 2131165235);
        mapTemp.put("btnSplash_Customize", 2131165237);
        mapTemp.put("btnSubmit", com.torbetia.android.mtapp.R.color.rounded_crners_grey_backGround_color);
        mapTemp.put("cbForgotImage", 2131165294);
        mapTemp.put("cbUpdateProfile", 2131165328);
        mapTemp.put("etPerxEmail", 2131165251);
        mapTemp.put("flOverlay", com.torbetia.android.mtapp.R.color.btn_gray_enabled);
        mapTemp.put("flPerxOverlay", 2131165247);
        mapTemp.put("ivHelp", com.torbetia.android.mtapp.R.color.btn_nav_secondary_tapped);
        mapTemp.put("ivNetwork", com.torbetia.android.mtapp.R.color.text_footer_color);
        mapTemp.put("ivPaysecure", com.torbetia.android.mtapp.R.color.black);
        mapTemp.put("ivPerxPaysecure", 2131165245);
        mapTemp.put("ivPinpadAnimation", com.torbetia.android.mtapp.R.color.btn_gray_disabled);
        mapTemp.put("ivValidateImage0", 2131165259);
        mapTemp.put("ivValidateImage1", 2131165261);
        mapTemp.put("ivValidateImage10", 2131165281);
        mapTemp.put("ivValidateImage11", 2131165283);
        mapTemp.put("ivValidateImage12", 2131165285);
        mapTemp.put("ivValidateImage13", 2131165287);
        mapTemp.put("ivValidateImage14", 2131165289);
        mapTemp.put("ivValidateImage2", 2131165263);
        mapTemp.put("ivValidateImage3", 2131165265);
        mapTemp.put("ivValidateImage4", 2131165267);
        mapTemp.put("ivValidateImage5", 2131165270);
        mapTemp.put("ivValidateImage6", 2131165272);
        mapTemp.put("ivValidateImage7", 2131165274);
        mapTemp.put("ivValidateImage8", 2131165276);
        mapTemp.put("ivValidateImage9", 2131165278);
        mapTemp.put("llBottom", com.torbetia.android.mtapp.R.color.btn_yellow_tapped);
        mapTemp.put("llButtons", com.torbetia.android.mtapp.R.color.btn_gray_tapped);
        mapTemp.put("llButtonsRow1", com.torbetia.android.mtapp.R.color.btn_blue_enabled);
        mapTemp.put("llButtonsRow2", com.torbetia.android.mtapp.R.color.text_links_color);
        mapTemp.put("llButtonsRow3", com.torbetia.android.mtapp.R.color.background_menu_color);
        mapTemp.put("llButtonsRow4", com.torbetia.android.mtapp.R.color.text_input_field_color);
        mapTemp.put("llCancelText", com.torbetia.android.mtapp.R.color.btn_yellow_enabled);
        mapTemp.put("llCard", com.torbetia.android.mtapp.R.color.red);
        mapTemp.put("llCardNo", com.torbetia.android.mtapp.R.color.step_select_color);
        mapTemp.put("llClearPin", com.torbetia.android.mtapp.R.color.btn_nav_primary_disabled);
        mapTemp.put("llControls", com.torbetia.android.mtapp.R.color.link_green_color);
        mapTemp.put("llEnterPin", com.torbetia.android.mtapp.R.color.list_background);
        mapTemp.put("llForgotImageControls", 2131165293);
        mapTemp.put("llHelp", com.torbetia.android.mtapp.R.color.btn_nav_secondary_enabled);
        mapTemp.put("llLastThreeEmpty", 2131165309);
        mapTemp.put("llLastThreeGrid", 2131165304);
        mapTemp.put("llLastThreeHdr", 2131165305);
        mapTemp.put("llLastThreeLbl", 2131165302);
        mapTemp.put("llLastThreeNext", 2131165322);
        mapTemp.put("llLastThreePane", 2131165301);
        mapTemp.put("llLastThreeRow1", 2131165310);
        mapTemp.put("llLastThreeRow2", 2131165314);
        mapTemp.put("llLastThreeRow3", 2131165318);
        mapTemp.put("llMerchantText", 2131165231);
        // Unqualified R here is the R class of this package, not the application's R class used by
        // most other entries.
        mapTemp.put("llNetworkAnnimation", R.color.dalnorex_pinpad_submit_enabled);
        mapTemp.put("llNetworks", R.color.dalnorex_pinpad_splash_enabled);
        mapTemp.put("llPaysecureLogo", com.torbetia.android.mtapp.R.color.white);
        mapTemp.put("llPersonalPhrasePane", 2131165298);
        mapTemp.put("llPerx", 2131165238);
        mapTemp.put("llPerxBack", 2131165240);
        mapTemp.put("llPerxForgotImagePane", 2131165290);
        mapTemp.put("llPerxForgotImageText", 2131165291);
        mapTemp.put("llPerxIcon", 2131165244);
        mapTemp.put("llPerxLower", 2131165246);
        mapTemp.put("llPerxTitle", 2131165242);
        mapTemp.put("llPerxUpdateProfilePane", 2131165324);
        mapTemp.put("llPerxUpdateProfileText", 2131165325);
        mapTemp.put("llPerxUpper", 2131165239);
        mapTemp.put("llPerxValidImage", 2131165297);
        mapTemp.put("llPerxValidateImage", 2131165253);
        mapTemp.put("llPerxValidateImages", 2131165256);
        mapTemp.put("llPerxValidatePrompt", 2131165254);
        mapTemp.put("llPinpad", R.color.dalnorex_pinpad_digit_disabled);
        mapTemp.put("llSpaceholder", com.torbetia.android.mtapp.R.color.grey);
        mapTemp.put("llSplash", com.torbetia.android.mtapp.R.color.btn_blue_selector_color);
        mapTemp.put("llSplashButtons", 2131165236);
        mapTemp.put("llSplash_Customize", com.torbetia.android.mtapp.R.color.nav_btn_secondary_selector_color);
        mapTemp.put("llSplash_Middle", 2131165230);
        mapTemp.put("llSplash_Middle_EnterPin", 2131165234);
        mapTemp.put("llSplash_PaysecureLogo", com.torbetia.android.mtapp.R.color.yes_no_checkbox_selector_color);
        mapTemp.put("llSplash_Upper", com.torbetia.android.mtapp.R.color.btn_gray_selector_color);
        mapTemp.put("llSplash_Upper_Cancel", com.torbetia.android.mtapp.R.color.btn_yellow_selector_color);
        mapTemp.put("llUpdateProfileControls", 2131165327);
        mapTemp.put("llUpper", R.color.dalnorex_pinpad_digit_enabled);
        mapTemp.put("llValidateImage0", 2131165258);
        mapTemp.put("llValidateImage1", 2131165260);
        mapTemp.put("llValidateImage10", 2131165280);
        mapTemp.put("llValidateImage11", 2131165282);
        mapTemp.put("llValidateImage12", 2131165284);
        mapTemp.put("llValidateImage13", 2131165286);
        mapTemp.put("llValidateImage14", 2131165288);
        mapTemp.put("llValidateImage2", 2131165262);
        mapTemp.put("llValidateImage3", 2131165264);
        mapTemp.put("llValidateImage4", 2131165266);
        mapTemp.put("llValidateImage5", 2131165269);
        mapTemp.put("llValidateImage6", 2131165271);
        mapTemp.put("llValidateImage7", 2131165273);
        mapTemp.put("llValidateImage8", 2131165275);
        mapTemp.put("llValidateImage9", 2131165277);
        mapTemp.put("llValidateImagesRow1", 2131165257);
        mapTemp.put("llValidateImagesRow2", 2131165268);
        mapTemp.put("llValidateImagesRow3", 2131165279);
        mapTemp.put("rlPerxAddNewUser", 2131165248);
        mapTemp.put("rlPerxContinue", 2131165331);
        mapTemp.put("tvCancel", com.torbetia.android.mtapp.R.color.btn_yellow_disabled);
        mapTemp.put("tvCardNo", com.torbetia.android.mtapp.R.color.profile_static_data_color);
        mapTemp.put("tvEnterPin", com.torbetia.android.mtapp.R.color.btn_nav_primary_enabled);
        mapTemp.put("tvLastThree1_Amount", 2131165313);
        mapTemp.put("tvLastThree1_Date", 2131165311);
        mapTemp.put("tvLastThree1_Merchant", 2131165312);
        mapTemp.put("tvLastThree2_Amount", 2131165317);
        mapTemp.put("tvLastThree2_Date", 2131165315);
        mapTemp.put("tvLastThree2_Merchant", 2131165316);
        mapTemp.put("tvLastThree3_Amount", 2131165321);
        mapTemp.put("tvLastThree3_Date", 2131165319);
        mapTemp.put("tvLastThree3_Merchant", 2131165320);
        mapTemp.put("tvLastThreeHdr_Amount", 2131165308);
        mapTemp.put("tvLastThreeHdr_Date", 2131165306);
        mapTemp.put("tvLastThreeHdr_Merchant", 2131165307);
        mapTemp.put("tvLastThreeLbl", 2131165303);
        mapTemp.put("tvPersonalPhrase", 2131165300);
        mapTemp.put("tvPersonalPhraseLbl", 2131165299);
        mapTemp.put("tvPerxAddNewUser_text", 2131165249);
        mapTemp.put("tvPerxContinue_text", 2131165332);
        mapTemp.put("tvPerxEmail", 2131165250);
        mapTemp.put("tvPerxForgotImageFiller", 2131165296);
        mapTemp.put("tvPerxForgotImageText", 2131165292);
        mapTemp.put("tvPerxTitle", 2131165243);
        mapTemp.put("tvPerxUpdateProfileFiller", 2131165330);
        mapTemp.put("tvPerxValidatePrompt", 2131165255);
        mapTemp.put("tvSplash_MerchantText", 2131165233);
        mapTemp.put("tvSplash_MerchantText_Bold", 2131165232);
        // This is the last entry. A new view can go anywhere in this block, since only the pairs
        // matter and not their order; each needs its own name and an integer not used by any other
        // entry.
        mapTemp.put("tvUpdateProfileText", 2131165326);
        // Inverts the pairs to integer to name. If two names shared one integer, only one would
        // survive, and which one depends on HashMap key order, so each name stays reachable only
        // while its integer is distinct.
        for (String key : mapTemp.keySet()) {
            map.put(mapTemp.get(key), key);
        	}
        }

	/**
	 * Fixes-up the layout identifications based on the Pinpad Android application.
	 *
	 * @param id The Pinpad Android XML identification value.
	 * @return The view found under the application-specific identification value.
   	 */
    @Override
    public View findViewById(int id) {
    	// The int is auto-boxed to Integer for the lookup; a miss returns null and selects the
    	// pass-through branch.
    	String p = map.get(id);
    	View view = null;
		if (p != null) {
			// Resolves the name by type "id" within the given package. For example, an id mapped
			// to "btnSubmit" becomes that package's id named btnSubmit, while a name missing there
			// yields 0, which is then passed to the normal lookup.
			int newId = getResources().getIdentifier(p, "id", "com.wu");
			view = super.findViewById(newId);
		}
		else {
			// Unmapped ids reach the plain lookup unchanged, so views outside the table are found
			// as usual.
			view = super.findViewById(id);
		}
		// Null when no view carries the resolved id, so callers must check before using it.
		return view;
    }

}
