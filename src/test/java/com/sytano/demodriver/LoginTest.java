/*
 * Tests login by number and code verification against the test server. logInWith types a number
 * and presses login, and alertText reads the latest alert, so each check sees the message the
 * previous action raised. verification runs the path from the language screen through login to the
 * verification screen, since choosing a language there also fixes the locale the screen uses.
 */
package com.sytano.demodriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.EditText;

import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.SharedPreferencesClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {

	/** The message of the alert last shown, "" while none is */
	static String alertText() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The null case arises only before any alert in the test, because Robolectric keeps the
		// latest alert even after it closes.
		return alert == null ? "" : shadowOf(alert).getMessage().toString();
	}

	void logInWith(LoginActivity login, String mobile) {
		((EditText) login.findViewById(R.id.et_mobileno)).setText(mobile);
		((Button) login.findViewById(R.id.btn_login)).performClick();
	}

	@Test
	public void loginByNumberChecksTheFieldAndGpsThenAsksTheServer() throws Exception {
		String mobile = newDriver("Sami", "11");
		LoginActivity login = start(LoginActivity.class);
		logInWith(login, "");
		// The empty field is refused before GPS or the server is checked.
		assertEquals("Please! Enter Number", alertText());

		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		logInWith(login, mobile);
		assertEquals("Please! Enable Gps", alertText());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		// A server reply holding only an error must leave the screen in place and open nothing.
		login.OnRead_response("{\"error\":\"Server busy\"}");
		assertTrue(nextStarted() == null);

		// An unknown number gets a toast instead of the verification screen.
		logInWith(login, "0999999999");
		waitFor(toast("Please Reenter Mobile Number"));
		assertTrue(nextStarted() == null);

		logInWith(login, mobile);
		waitFor(started(VerificationActivity.class));
		SharedPreferencesClass stored = new SharedPreferencesClass(app);
		// A successful login stores the driver id and a four-character OTP locally.
		assertFalse(stored.getClient_id_KEY().isEmpty());
		assertEquals(4, stored.getOtp_KEY().length());
	}

	/** Logs in from the Language screen, which also makes the chosen language the default locale */
	VerificationActivity verification(String mobile, int languageButton) throws Exception {
		start(LanguageActivity.class).findViewById(languageButton).performClick();
		LoginActivity login = (LoginActivity) follow();
		logInWith(login, mobile);
		waitFor(started(VerificationActivity.class));
		return (VerificationActivity) follow();
	}

	@Test
	public void verifyRefusesAWrongCodeAndLogsInWithTheRightOne() throws Exception {
		final VerificationActivity verification = verification(newDriver("Sami", "11"), R.id.btn_arabic);
		EditText otp = (EditText) verification.findViewById(R.id.et_otp);
		// The code field arrives already filled with the stored OTP.
		String code = otp.getText().toString();
		assertEquals(new SharedPreferencesClass(app).getOtp_KEY(), code);
		Button submit = (Button) verification.findViewById(R.id.btn_submit);

		otp.setText("");
		submit.performClick();
		assertEquals("من فضلك! أدخل مكتب المدعي العام", alertText());

		// The wrong code is built to differ from the real one: 1111 when the code is 0000,
		// otherwise 0000.
		otp.setText(code.equals("0000") ? "1111" : "0000");
		submit.performClick();
		waitFor(toast("Wrong verification code"));
		assertFalse(verification.isFinishing());
		assertFalse(PrefUtils.isLoggedIn(app));

		// Only the right code logs in, stores the driver's details and opens home.
		otp.setText(code);
		submit.performClick();
		waitFor(finishing(verification));
		assertTrue(PrefUtils.isLoggedIn(app));
		assertEquals("Sami", PrefUtils.getUserDetails(app).getName());
		assertTrue(nextStartedIs(HomeActivity.class));
	}

	@Test
	public void verifyOfAnIncompleteProfileOpensEdit() throws Exception {
		final VerificationActivity verification = verification(newDriver("Noor", ""), R.id.btn_english);
		((Button) verification.findViewById(R.id.btn_submit)).performClick();
		waitFor(finishing(verification));
		assertTrue(nextStartedIs(EditActivity.class));
	}
}
