/*
 * Exercises the find-agent screen in Robolectric. openFindAgent points the geocoder preference at
 * the test gateway and opens the screen from the main menu, and search types an address and
 * presses search. Because results arrive later, runUntil keeps the app running in short slices
 * until a condition holds or 20 seconds pass, and assertRows compares whole rendered rows whose
 * texts are joined with " / ". The tests cover the list and map for a typed address, a service
 * filter, details and hours, a new search from a GPS fix, a pin tap on a filtered map, and
 * geocoding that finds no place or several.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.torbetia.android.mtapp.R;
import com.wu.activities.findagent.FindAgentCurrentLocation;
import com.wu.activities.findagent.FindAgentDetails;
import com.wu.activities.findagent.FindAgentFilter;
import com.wu.activities.findagent.FindAgentHours;
import com.wu.launch.AppDriver;
import com.wu.launch.AppTest;

import gateway.GatewayServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Find agent, from the main menu: by a typed address and by the current location; filter, details, hours. */
@RunWith(RobolectricTestRunner.class)
public class FindAgentTest extends AppTest {

	@Test
	public void findsAgentsForAnAddressAndTheCurrentLocationFiltersAndShowsDetailsAndHours() throws Exception {
		Activity screen = openFindAgent();
		ListView list = (ListView) screen.findViewById(R.id.Agentlocator_list);
		MapView map = (MapView) screen.findViewById(R.id.find_Agent_mapview);
		search(screen, "1600 Broadway Denver");
		// The map gets its overlays only after the search has been answered.
		runUntil(() -> !map.getOverlays().isEmpty());
		// three agents within 5 miles and the searched point
		assertEquals(4, ((ItemizedOverlay<?>) map.getOverlays().get(0)).size());
		// Switches the screen from the map to the list.
		screen.findViewById(R.id.list_seg_btn).performClick();
		assertRows(list, "Capitol Hill Pharmacy / 1201 E Colfax Ave / 0.75 miles",
				"Larimer Check Cashing / 2000 Larimer St / 0.89 miles", "Union Station News / 1701 Wynkoop St / 1.03 miles");

		screen.findViewById(R.id.header_filter).performClick();
		Activity filter = driver.runUntil(FindAgentFilter.class, 10000);
		// Ticks one service in the filter; confirming returns to the screen, which must drop the
		// agent that lacks that service.
		filter.findViewById(R.id.quick_collect_chek_btn).performClick();
		filter.findViewById(R.id.header_right).performClick();
		driver.runUntil(FindAgentCurrentLocation.class, 10000);
		assertRows(list, "Capitol Hill Pharmacy / 1201 E Colfax Ave / 0.75 miles",
				"Larimer Check Cashing / 2000 Larimer St / 0.89 miles");

		// Position 1 is the second of the two filtered rows.
		list.performItemClick(null, 1, 0);
		Activity details = driver.runUntil(FindAgentDetails.class, 10000);
		List<String> texts = AppDriver.shownTexts(details.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Larimer Check Cashing", "3035550188", "0.89 miles",
				"Services: Money transfer, Convenience pay, Bill pay, Prepaid services")));
		details.findViewById(R.id.hours_layout).performClick();
		Activity hours = driver.runUntil(FindAgentHours.class, 10000);
		ListView days = (ListView) hours.findViewById(R.id.receivers_list_data);
		// Hours rows are indexed from Monday at 0, so 4 is Friday and 6 is Sunday.
		assertEquals("Friday: 9:30 AM - 5:30 PM", days.getAdapter().getItem(4));
		assertEquals("Sunday: 11:00 AM - 3:00 PM", days.getAdapter().getItem(6));
		hours.findViewById(R.id.header_back).performClick();
		// Back twice, from hours to details to the agent screen, which keeps the filtered list.
		driver.runUntil(FindAgentDetails.class, 10000).findViewById(R.id.header_back).performClick();
		driver.runUntil(FindAgentCurrentLocation.class, 10000);

		// The GPS fix is set as the shadow LocationManager's last known location before the
		// current-location button is pressed; the fix carries the current time.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.7527);
		here.setLongitude(-105.0001);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		screen.findViewById(R.id.header_current_location).performClick();
		// Accepts the alert that the current-location button opens, which starts the search from
		// the fix.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Distances are now measured from the fix, so the order reverses: the agent that was
		// farthest from the address is now nearest.
		assertRows(list, "Union Station News / 1701 Wynkoop St / 0.02 miles",
				"Larimer Check Cashing / 2000 Larimer St / 0.39 miles", "Capitol Hill Pharmacy / 1201 E Colfax Ave / 1.68 miles");
	}

	@Test
	public void aPinOnAFilteredMapShowsItsOwnAgentsAddress() throws Exception {
		Activity screen = openFindAgent();
		MapView map = (MapView) screen.findViewById(R.id.find_Agent_mapview);
		search(screen, "1600 Broadway Denver");
		runUntil(() -> !map.getOverlays().isEmpty());
		screen.findViewById(R.id.header_filter).performClick();
		Activity filter = driver.runUntil(FindAgentFilter.class, 10000);
		filter.findViewById(R.id.conv_pay_chek_btn).performClick();
		filter.findViewById(R.id.header_right).performClick();
		driver.runUntil(FindAgentCurrentLocation.class, 10000);
		// only Larimer Check Cashing, the second nearest, offers convenience pay, so its pin comes first
		ItemizedOverlay<?> pins = (ItemizedOverlay<?>) map.getOverlays().get(0);
		// Projects the first pin's geo point to screen pixels on the map.
		Point pin = map.getProjection().toPixels(pins.getItem(0).getPoint(), null);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same spot 50 ms apart make a tap, placed 10 pixels above the
		// pin's point.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, pin.y - 10, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pin.x, pin.y - 10, 0));
		// The address shown must be the filtered agent's, not the nearest agent's from the
		// unfiltered search.
		assertEquals("2000 Larimer St", ((TextView) screen.findViewById(R.id.address_1)).getText().toString().trim());
	}

	@Test
	public void anUnknownAddressShowsTheScreensMessageAndSeveralMatchesOpenTheSuggestions() throws Exception {
		Activity screen = openFindAgent();
		search(screen, "Nowhere Lane");
		// The toast comes only after the geocoder has answered, so the app runs until one exists.
		runUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("We could not find that location.", lastToast());

		search(screen, "Springfield");
		// Waits until the latest dialog is the suggestions dialog, which holds the suggestions
		// list.
		runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.address_suggessions_list) != null);
		Dialog suggestions = ShadowDialog.getLatestDialog();
		assertTrue(suggestions.isShowing());
		// Each suggestion row shows a single text, so assertRows compares the place names as they
		// are.
		assertRows((ListView) suggestions.findViewById(R.id.address_suggessions_list), "Springfield, IL, USA", "Springfield, MO, USA");
		assertEquals("Cancel", ((Button) suggestions.findViewById(R.id.suggessions_cancel_button)).getText().toString());
	}

	/** From the launcher through the main menu to the find-agent screen, the geocoder on this test's gateway. */
	private Activity openFindAgent() throws Exception {
		// The geocoder URL is derived from the gateway's URL by putting the geocode path in place
		// of CONTEXT, so geocoding is served by the same gateway; it is committed before the app
		// starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("geocoder_url", gateway.getServerUrl().replace(GatewayServer.CONTEXT, "/geocode/json?address=")).commit();
		startApp().findViewById(R.id.main_menu_btn).performClick();
		driver.runUntil(MainMenuActivity.class, 10000).findViewById(R.id.main_menu_find_agent).performClick();
		return driver.runUntil(FindAgentCurrentLocation.class, 10000);
	}

	private void search(Activity screen, String address) {
		((EditText) screen.findViewById(R.id.search_address)).setText(address);
		screen.findViewById(R.id.search_button).performClick();
	}

	/** Lets the app run until the list shows these rows (or the time is up), then checks it does. */
	private void assertRows(ListView list, String... rows) throws InterruptedException {
		// Waits for the rows first; assertEquals then reports the difference if time ran out.
		runUntil(() -> rows(list).equals(Arrays.asList(rows)));
		assertEquals(Arrays.asList(rows), rows(list));
	}

	/**
	 * Polls against a 20-second wall-clock limit, each round running the app for up to 100 ms. On
	 * timeout it returns quietly, so the caller's assertion reports the failure.
	 */
	private void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			driver.runUntil(FindAgentCurrentLocation.class, 100);
		}
	}

	/**
	 * Builds a fresh view for every adapter position instead of reading the ListView's children,
	 * so rows are read even when not laid out. An adapter not yet set gives an empty list.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(String.join(" / ", AppDriver.shownTexts(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}
}
