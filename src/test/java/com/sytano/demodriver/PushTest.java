/*
 * Plays push messages to the app and checks what each kind opens or changes. push sends a receive
 * broadcast carrying push_aim and key/value extras, then idles the main looper so that the
 * receiver, and anything it starts, has run before the test looks. The aims used here are 1 for a
 * trip, 2 for a payment request, 3 for a settled payment and 7 shown as a plain alert. What
 * happens depends on whether home or the payment screen is marked active.
 */
package com.sytano.demodriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sytano.Utils.PrefUtils;
import com.sytano.demodriver.dialog.AlertPushDialog;
import com.sytano.model.UserProfile;

import org.junit.Before;
import org.junit.Test;

/** Robolectric plays the push service, sending its intents to the receiver the manifest declares */
public class PushTest extends AppTest {

	@Before
	public void noScreenOpen() {
		// These static flags outlive a single test, so they are cleared to make every test start
		// with no screen open.
		HomeActivity.active = false;
		PaymentActivity.active = false;
	}

	void push(String aim, String... extras) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.sytano.demodriver")
				.putExtra("push_aim", aim);
		// Extras come in key, value pairs; an odd count would read past the end of the array.
		for (int i = 0; i < extras.length; i += 2)
			push.putExtra(extras[i], extras[i + 1]);
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void withoutATokenLoginAsksForOneAndSendsTheOneRegistered() throws Exception {
		String mobile = newDriver("Sami", "11");
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_mobileno)).setText(mobile);
		Button button = (Button) login.findViewById(R.id.btn_login);
		button.performClick();
		waitFor(started(VerificationActivity.class));
		nextStarted();
		// Logging in without a token asks the push service to register, while the server still
		// records NA for the device.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());
		assertEquals("NA", server.deviceToken(mobile));

		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory("com.sytano.demodriver")
				.putExtra("registration_id", "token-42"));
		shadowOf(Looper.getMainLooper()).idle();
		// The registration broadcast stores the token, and the next login sends it to the server.
		assertEquals("token-42", PrefUtils.getDevToken(app));
		button.performClick();
		waitFor(started(VerificationActivity.class));
		assertEquals("token-42", server.deviceToken(mobile));
	}

	@Test
	public void aTripOpensHomeWhichShowsThePushedProfile() throws Exception {
		logIn(newDriver("Sami", "11"));
		push("1", "message", "New trip to Bahri", "name", "Huda", "contact", "0922");
		Intent home = nextStarted();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// With home not open, a trip push starts home with by_notification set; started with that
		// intent, home goes on to the profile screen with the pushed fields.
		assertTrue(home.getBooleanExtra("by_notification", false));
		start(HomeActivity.class, home);
		DriverProfileActivity profile = (DriverProfileActivity) follow();
		assertEquals("New trip to Bahri", text(profile, R.id.tv_message));
		assertEquals("Huda", text(profile, R.id.tv_profile_name));
		assertEquals("0922", text(profile, R.id.tv_profile_contact));
	}

	@Test
	public void aTripReachesTheOpenHomeByBroadcast() throws Exception {
		logIn(newDriver("Sami", "11"));
		start(HomeActivity.class);
		// Drops whatever opening home queued, so the next check sees only what the push starts.
		nextStarted();
		push("1", "message", "New trip", "name", "Ali", "contact", "0933");
		// With home open, the push reaches it and the profile opens straight away, without a new
		// home.
		assertTrue(nextStartedIs(DriverProfileActivity.class));
		assertEquals("Ali", nextStarted().getStringExtra("name"));
	}

	@Test
	public void aPaymentRequestShowsTheFareAndOkSendsTheRequest() throws Exception {
		UserProfile user = logIn(newDriver("Sami", "11"));
		HistoryTest.trip(user, "Huda", "Bahri", "Omdurman", "150");
		push("2", "message", "Payment", "request_id", HistoryTest.history(user).getString("request_id"), "drivername", "Huda", "loadtype", "Full",
				"materialtype", "Sand", "from", "Bahri", "to", "Omdurman", "distance", "12", "amount", "150",
				"chargesperkm", "12.5");
		PaymentActivity payment = (PaymentActivity) follow();
		assertEquals("Huda", text(payment, R.id.tv_cname));
		assertEquals("(Full)", text(payment, R.id.tv_ltype));
		assertEquals("Omdurman", text(payment, R.id.tv_dlocation));
		assertEquals("150", text(payment, R.id.tv_tamount));
		assertEquals("12.5", text(payment, R.id.tv_chargesperkm));

		String request = PrefUtils.getRequestId(app);
		// A request id the server does not know makes it answer Unknown trip: nothing opens and
		// the id stays.
		PrefUtils.setRequestId(app, "999");
		payment.findViewById(R.id.btn_pay).performClick();
		waitFor(toast("Unknown trip"));
		assertTrue(nextStarted() == null);
		assertEquals("999", PrefUtils.getRequestId(app));

		PrefUtils.setRequestId(app, request);
		// With the real id, OK sends the request, clears the stored id, opens home and marks the
		// trip payment_requested on the server.
		payment.findViewById(R.id.btn_pay).performClick();
		waitFor(started(HomeActivity.class));
		assertEquals("", PrefUtils.getRequestId(app));
		assertEquals("1", HistoryTest.history(user).getString("payment_requested"));
	}

	@Test
	public void aSettledPaymentClosesTheOpenPaymentScreen() throws Exception {
		logIn(newDriver("Sami", "11"));
		PaymentActivity payment = start(PaymentActivity.class);
		push("3", "message", "Payment received");
		// With the payment screen open, a settled push closes it and toasts the message.
		assertTrue(payment.isFinishing());
		assertEquals("Payment received", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherPushesShowTheAlertWhichOkCloses() throws Exception {
		push("3", "message", "Payment received");
		// With no payment screen open, the same push opens a screen carrying the message in
		// RECIEVE_MESSAGE.
		assertEquals("Payment received", nextStarted().getStringExtra("RECIEVE_MESSAGE"));
		push("7", "message", "Road closed at Bahri bridge");
		AlertPushDialog alert = (AlertPushDialog) follow();
		assertEquals("Road closed at Bahri bridge", text(alert, R.id.alert_tvDetail));
		((ImageButton) alert.findViewById(R.id.alert_btnOk)).performClick();
		assertTrue(alert.isFinishing());
	}
}
