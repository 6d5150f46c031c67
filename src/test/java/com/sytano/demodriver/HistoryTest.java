/*
 * Checks the trip history and payment list screens against trips posted straight to the test
 * server. trip and history talk to the server through the inherited post helper, and list waits
 * for a screen's adapter to reach a row count (or for its empty-text view) and then lays the rows
 * out. listsTripsOrSaysNone runs the flow both list screens share, and each list test then checks
 * its own row fields. The details test hands the screen a JSON row taken from the server, the same
 * extra a list row's click sends.
 */
package com.sytano.demodriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytano.model.UserProfile;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

public class HistoryTest extends AppTest {

	/**
	 * Every trip gets the same contact, Full load, Sand material and distance 12, so the tests
	 * vary only the client, the two places and the amount.
	 */
	static void trip(UserProfile user, String client, String from, String to, String amount) throws Exception {
		post("add_trip", "driver_id", user.getDriverId(), "client_name", client, "contact", "0922", "request_from", from,
				"request_to", to, "load_type", "Full", "material_type", "Sand", "distance", "12", "amount", amount);
	}

	/** The driver's first trip, as the server lists it */
	static JSONObject history(UserProfile user) throws Exception {
		return post("history", "client_id", user.getDriverId()).getJSONObject("uber_alpha").getJSONArray("details")
				.getJSONObject(0);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits for the rows, or the empty text, that the server's reply brings */
	static ListView list(final Activity screen, int listId, final int rows) throws Exception {
		final ListView list = (ListView) screen.findViewById(listId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A positive count waits for exactly that many rows; zero waits for the no-trip
				// text to show instead, since a count of zero also holds before the reply has
				// arrived.
				return rows > 0 ? list.getAdapter().getCount() == rows
						: screen.findViewById(R.id.tv_notriphistory).getVisibility() == View.VISIBLE;
			}
		});
		// Robolectric does not lay list rows out on its own, and without this getChildAt would
		// return null.
		shadowOf(list).populateItems();
		return list;
	}

	/** Lists a driver's two trips, a row opening its details, and says there is none for a new driver */
	View listsTripsOrSaysNone(Class<? extends Activity> screen, int listId, String none) throws Exception {
		logIn(newDriver("Sami", "11"));
		Activity empty = start(screen);
		list(empty, listId, 0);
		assertEquals(none, text(empty.getWindow().getDecorView(), R.id.tv_notriphistory));

		// The second login makes Omar the driver whose two trips the screen must list.
		UserProfile user = logIn(newDriver("Omar", "11"));
		trip(user, "Huda", "Bahri", "Omdurman", "150");
		trip(user, "Ali", "Khartoum", "Bahri", "90");
		// Row 1 is expected to be the Ali trip posted second, so the rows keep the order in which
		// the trips were posted.
		View row = list(start(screen), listId, 2).getChildAt(1);
		row.performClick();
		Intent details = nextStarted();
		assertEquals(SinglePaymentDetails.class.getName(), details.getComponent().getClassName());
		// The details screen gets the whole row as a JSON string extra, checked here by its pickup
		// place.
		assertEquals("Khartoum", new JSONObject(details.getStringExtra("row")).getString("request_from"));
		return row;
	}

	@Test
	public void tripHistoryListsTheDriversTripsOrSaysThereIsNone() throws Exception {
		View row = listsTripsOrSaysNone(HistoryActivity.class, R.id.listPlaces, "No Trip History");
		assertEquals("Ali", text(row, R.id.tv_driver));
		assertEquals("90", text(row, R.id.tv_trip_amount));
		// the driver's picture from the server in place of the launcher icon
		waitFor(pictureReplaces((ImageView) row.findViewById(R.id.img_profile1), R.drawable.ic_launcher));
	}

	@Test
	public void paymentsListTheDriversTripsOrSayThereAreNone() throws Exception {
		View row = listsTripsOrSaysNone(PaymentList.class, R.id.listview, "No Payment History");
		assertEquals("Ali", text(row, R.id.tv_name));
		assertEquals("Khartoum To Bahri", text(row, R.id.tv_slocation));
	}

	@Test
	public void paymentDetailsShowTheRowAndBackCloses() throws Exception {
		UserProfile user = logIn(newDriver("Sami", "21"));
		trip(user, "Huda", "Bahri", "Omdurman", "150");
		JSONObject row = history(user);
		// Starts the details screen directly with the server's first history entry for this
		// driver.
		SinglePaymentDetails details = start(SinglePaymentDetails.class,
				new Intent(app, SinglePaymentDetails.class).putExtra("row", row.toString()));
		View screen = details.getWindow().getDecorView();
		assertEquals("Huda", text(screen, R.id.tv_myname));
		assertEquals("Sami", text(screen, R.id.tv_oppositer_name));
		assertEquals("Bahri", text(screen, R.id.txtPickup));
		assertEquals("Omdurman", text(screen, R.id.txtDrop));
		assertEquals("Pickup", text(screen, R.id.tv_trucktype));
		assertEquals("Sand", text(screen, R.id.tv_materialtype));
		assertEquals("150", text(screen, R.id.tv_tamount));
		// the truck picture from the server in place of the placeholder
		waitFor(pictureReplaces((ImageView) details.findViewById(R.id.iv_profile_truck), R.drawable.logo_white));
		details.findViewById(R.id.tv_back).performClick();
		assertEquals(true, details.isFinishing());
	}
}
