package com.sytano.demodriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytano.model.UserProfile;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

public class HistoryTest extends AppTest {

	static void trip(UserProfile user, String client, String from, String to, String amount) throws Exception {
		post("add_trip", "driver_id", user.getDriverId(), "client_name", client, "contact", "0922", "request_from", from,
				"request_to", to, "load_type", "Full", "material_type", "Sand", "distance", "12", "amount", amount);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits for the rows, or the empty text, that the server's reply brings */
	static ListView list(final Activity screen, int listId, final int rows) throws Exception {
		final ListView list = (ListView) screen.findViewById(listId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows > 0 ? list.getAdapter().getCount() == rows
						: screen.findViewById(R.id.tv_notriphistory).getVisibility() == View.VISIBLE;
			}
		});
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void tripHistoryListsTheDriversTripsAndARowOpensItsDetails() throws Exception {
		UserProfile user = logIn(newDriver("Sami", "11"));
		trip(user, "Huda", "Bahri", "Omdurman", "150");
		trip(user, "Ali", "Khartoum", "Bahri", "90");
		HistoryActivity history = start(HistoryActivity.class);
		ListView list = list(history, R.id.listPlaces, 2);
		View row = list.getChildAt(1);
		assertEquals("Ali", text(row, R.id.tv_driver));
		assertEquals("90", text(row, R.id.tv_trip_amount));
		row.performClick();
		Intent details = nextStarted();
		assertEquals(SinglePaymentDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("Khartoum", new JSONObject(details.getStringExtra("row")).getString("request_from"));
	}

	@Test
	public void tripHistoryOfANewDriverSaysThereIsNone() throws Exception {
		logIn(newDriver("Sami", "11"));
		HistoryActivity history = start(HistoryActivity.class);
		list(history, R.id.listPlaces, 0);
		assertEquals("No Trip History", text(history.getWindow().getDecorView(), R.id.tv_notriphistory));
	}

	@Test
	public void paymentsListTheTripsAndARowOpensItsDetails() throws Exception {
		UserProfile user = logIn(newDriver("Sami", "11"));
		trip(user, "Huda", "Bahri", "Omdurman", "150");
		trip(user, "Ali", "Khartoum", "Bahri", "90");
		PaymentList payments = start(PaymentList.class);
		ListView list = list(payments, R.id.listview, 2);
		View row = list.getChildAt(0);
		assertEquals("Huda", text(row, R.id.tv_name));
		assertEquals("Bahri To Omdurman", text(row, R.id.tv_slocation));
		row.performClick();
		assertEquals("Huda", new JSONObject(nextStarted().getStringExtra("row")).getString("client_name"));
	}

	@Test
	public void paymentsOfANewDriverSayThereAreNone() throws Exception {
		logIn(newDriver("Sami", "11"));
		PaymentList payments = start(PaymentList.class);
		list(payments, R.id.listview, 0);
		assertEquals("No Payment History", text(payments.getWindow().getDecorView(), R.id.tv_notriphistory));
	}

	@Test
	public void paymentDetailsShowTheRowAndBackCloses() throws Exception {
		UserProfile user = logIn(newDriver("Sami", "21"));
		trip(user, "Huda", "Bahri", "Omdurman", "150");
		JSONObject row = post("history", "client_id", user.getDriverId()).getJSONObject("uber_alpha")
				.getJSONArray("details").getJSONObject(0);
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
		details.findViewById(R.id.tv_back).performClick();
		assertEquals(true, details.isFinishing());
	}
}
