/*
 * Drives the edit-profile screen end to end against the server. It goes from prefilled fields,
 * through each kind of rejection, to a saved profile seen in preferences, on the server and on
 * Home. It also checks the about screen's header in both languages.
 */
package com.sytano.demodriver;

import static com.sytano.demodriver.LoginTest.alertText;
import static com.sytano.demodriver.RegisterTest.pickPicture;
import static com.sytano.demodriver.RegisterTest.pickType;
import static com.sytano.demodriver.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytano.Utils.PrefUtils;
import com.sytano.model.UserProfile;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;

public class EditTest extends AppTest {

	@Test
	public void editIsPrefilledChecksTheFormAndStoresTheServersNewProfile() throws Exception {
		newDriver("Sami", "11");
		// Read right after Sami is made, so this is his email; Omar's sign-up below moves the
		// counter on.
		String taken = "driver" + drivers + "@example.com";
		UserProfile user = logIn(newDriver("Omar", "11"));
		final EditActivity edit = start(EditActivity.class);
		// a failed truck type request leaves the form as it is
		edit.new GetTruckType().onPostExecute(null);
		assertEquals("Omar", ((EditText) edit.findViewById(R.id.et_fname)).getText().toString());
		assertEquals(user.getMobile(), ((EditText) edit.findViewById(R.id.et_cnumber)).getText().toString());
		assertEquals("secret1", ((EditText) edit.findViewById(R.id.et_password)).getText().toString());
		final Spinner currency = (Spinner) edit.findViewById(R.id.spinner_currency);
		// The currency list arrives from the server, so the test waits until it holds all three
		// entries.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return currency.getAdapter() != null && currency.getAdapter().getCount() == 3;
			}
		});
		Button submit = (Button) edit.findViewById(R.id.btn_register);

		type(edit, R.id.et_fname, "");
		submit.performClick();
		assertEquals("Please! Enter Name", alertText());

		type(edit, R.id.et_fname, "يوسف آدم");
		type(edit, R.id.et_email, taken);
		submit.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Email is already registered".equals(alertText());
			}
		});

		type(edit, R.id.et_email, "omar.ali@example.com");
		// a picture gone before it is sent fails the upload, which says so
		File gone = picture("gone");
		// The File object keeps its path after delete, so the screen is handed a path with nothing
		// behind it.
		gone.delete();
		pickPicture(edit, R.id.iv_profile_truck, gone.getPath());
		submit.performClick();
		waitFor(toast("Please! Try Again"));
		pickPicture(edit, R.id.iv_profile_truck, picture("new truck").getPath());
		pickType(edit, 1, 0);
		currency.setSelection(1);
		// Runs the spinner's selection callback before submitting, so the form sends the new
		// currency.
		shadowOf(Looper.getMainLooper()).idle();
		submit.performClick();
		// Home opens only after the server has accepted the change.
		waitFor(started(HomeActivity.class));
		assertEquals("Profile updated", alertText());
		UserProfile stored = PrefUtils.getUserDetails(app);
		assertEquals("يوسف آدم", stored.getName());
		assertEquals("يوسف آدم", post("driver_details", "driver_id", user.getDriverId()).getJSONArray("uber_alpha")
				.getJSONObject(0).getString("name"));
		assertEquals("يوسف آدم", HomeTest.text((HomeActivity) follow(), R.id.tv_name));
		assertEquals("omar.ali@example.com", stored.getEmail());
		assertEquals("Pickup", stored.getCarType());
		// Position 1 in the currency list is stored as currency id "2".
		assertEquals("2", stored.getCurrency_id());
		// Uploading a new picture must change the stored car image reference.
		assertTrue(!stored.getCarImage().equals(user.getCarImage()));
	}

	@Test
	public void aboutIsInTheChosenLanguage() throws Exception {
		logIn(newDriver("Sami", "11"));
		assertEquals("About Us", ((TextView) start(AboutActivity.class).findViewById(R.id.tv_header)).getText().toString());
		// The language is read when each screen starts, so a newly started About shows the Arabic
		// header.
		PrefUtils.setLanguage(app, "ar");
		assertEquals("عنا", ((TextView) start(AboutActivity.class).findViewById(R.id.tv_header)).getText().toString());
	}
}
