/*
 * Tests driver registration, the gallery picker, picture decoding and password reset. pickPicture
 * goes through the chooser dialog to GalleryUtil and feeds a path back as its result. pickType
 * waits for the truck types to load, selects one and waits for the dialog of child types, and its
 * second form also picks a child and returns the label shown. The registration test fills the form
 * step by step so that each submit meets one refusal, then reads the new driver back from the
 * server by logging in.
 */
package com.sytano.demodriver;

import static com.sytano.demodriver.LoginTest.alertText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.attachment.ImageUtil;
import com.sytano.Utils.GalleryUtil;
import com.sytano.Utils.PrefUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

	/** Picks a picture through the chooser dialog and GalleryUtil, as the user does */
	static void pickPicture(Activity screen, int imageView, String path) {
		((ImageView) screen.findViewById(imageView)).performClick();
		((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_gallery)).performClick();
		// The gallery icon must start GalleryUtil for a result; the test then hands back RESULT_OK
		// with picturePath, as GalleryUtil does.
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(GalleryUtil.class.getName(), gallery.getComponent().getClassName());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("picturePath", path));
	}

	/** Waits for the truck types, picks a type in the spinner and waits for the dialog of its children */
	static ListView pickType(final Activity screen, int type) throws Exception {
		final Spinner spinner = (Spinner) screen.findViewById(R.id.spinner);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter stays null or empty until the types arrive, and selecting before
				// then would leave no rows to pick.
				return spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0;
			}
		});
		// the spinner lays out and reports its first selection, which the screen passes over
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		spinner.setSelection(type);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.lv_child) != null;
			}
		});
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_child);
	}

	/** As above, then picks the child in the dialog, as shown */
	static String pickType(Activity screen, int type, int child) throws Exception {
		ListView children = pickType(screen, type);
		// The rows must be laid out before getChildAt can return the child row.
		shadowOf(children).populateItems();
		TextView row = (TextView) children.getChildAt(child);
		// Position and id are both the child index.
		children.performItemClick(row, child, child);
		return row.getText().toString();
	}

	static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	@Test
	public void registerChecksTheFormThenUploadsTheDriverWithBothPictures() throws Exception {
		final RegisterActivity register = start(RegisterActivity.class);
		// a failed truck type request leaves the form as it is
		register.new GetTruckType().onPostExecute(null);
		Button submit = (Button) register.findViewById(R.id.btn_register);
		submit.performClick();
		// With nothing filled in, the missing picture is the first thing refused.
		assertEquals("Please! Select Image", alertText());

		pickPicture(register, R.id.iv_profile, picture("face").getPath());
		pickPicture(register, R.id.iv_profile_truck, picture("truck").getPath());
		// Type 1, child 1 shows Lorry, the car type the server later reports.
		pickType(register, 1, 1);
		assertEquals("Lorry", ((TextView) register.findViewById(R.id.tv_select_child_type)).getText().toString());
		type(register, R.id.et_fname, "عثمان الأمين");
		type(register, R.id.et_cnumber, "0911000001");
		type(register, R.id.et_vnumber, "KH 77");
		type(register, R.id.et_email, "omar@example.com");
		type(register, R.id.et_password, "secret1");
		type(register, R.id.et_cpassword, "secret2");
		submit.performClick();
		// With everything else valid, the mismatched passwords are what stops this submit.
		assertEquals("Password and Confirm Password not match", alertText());

		type(register, R.id.et_cpassword, "secret1");
		// another type, its dialog closed without a pick, leaves no child type to send
		pickType(register, 0);
		ShadowDialog.getLatestDialog().cancel();
		submit.performClick();
		assertEquals("Please Select Truck Child Type", ShadowToast.getTextOfLatestToast());
		// Picking type 1, child 1 again restores a child type, so this submit goes to the server.
		pickType(register, 1, 1);
		submit.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog().isShowing()
						&& alertText().startsWith("Registration completed successfully");
			}
		});
		// The positive button of the success alert finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(finishing(register));

		// Logging in by the new number and verifying with the OTP it returns gives back the stored
		// details.
		JSONObject login = post("login_by_mobile", "mobile", "0911000001").getJSONObject("uber_alpha");
		JSONObject details = post("verify_mobile", "id", login.getString("driver_id"), "otp", login.getString("otp"))
				.getJSONObject("uber_alpha").getJSONObject("details");
		assertEquals("عثمان الأمين", details.getString("name"));
		assertEquals("Lorry", details.getString("car_type"));
		assertEquals("1", details.getString("is_complete"));
		// The uploaded truck picture comes back as a full http URL.
		assertTrue(details.getString("car_pic").startsWith("http"));
	}

	@Test
	public void registerInArabicShowsTheServersRefusalOfATakenNumber() throws Exception {
		String mobile = newDriver("Sami", "11");
		PrefUtils.setLanguage(app, "ar");
		RegisterActivity register = start(RegisterActivity.class);
		pickPicture(register, R.id.iv_profile, picture("face").getPath());
		pickPicture(register, R.id.iv_profile_truck, picture("truck").getPath());
		// In Arabic the child labels are translated, so the first child of type 1 is checked by
		// its Arabic label.
		assertEquals("بيك اب", pickType(register, 1, 0));
		type(register, R.id.et_fname, "Other");
		type(register, R.id.et_cnumber, mobile);
		type(register, R.id.et_vnumber, "KH 78");
		type(register, R.id.et_email, "other@example.com");
		type(register, R.id.et_password, "secret1");
		type(register, R.id.et_cpassword, "secret1");
		((Button) register.findViewById(R.id.btn_register)).performClick();
		// The server's refusal arrives in English and is shown as it is in the alert.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Mobile number is already registered".equals(alertText());
			}
		});
	}

	@Test
	public void galleryReturnsThePickedPicturesPath() {
		GalleryUtil gallery = start(GalleryUtil.class);
		Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picture comes back as a file URI, and GalleryUtil returns its path in picturePath,
		// sets RESULT_OK and finishes.
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/truck.jpg")));
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals("/sdcard/DCIM/truck.jpg", shadowOf(gallery).getResultIntent().getStringExtra("picturePath"));
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void cameraPicturesAreDecodedNoSmallerThanTheScreenNeeds() {
		BitmapFactory.Options photo = new BitmapFactory.Options();
		photo.outWidth = 4000;
		photo.outHeight = 3000;
		// The expected factors are the largest powers of two that keep the 4000x3000 picture at
		// least the requested width and height. For 1080x960, 2 gives 2000x1500, where 4 would
		// give 1000x750. For 480x320, 8 gives 500x375. A requested width of 4000 allows no halving
		// at all, so the factor is 1.
		assertEquals(2, ImageUtil.calculateInSampleSize(photo, 1080, 960));
		assertEquals(8, ImageUtil.calculateInSampleSize(photo, 480, 320));
		assertEquals(1, ImageUtil.calculateInSampleSize(photo, 4000, 1000));
	}

	@Test
	public void forgotPasswordChecksTheEmailThenShowsTheServersAnswer() throws Exception {
		newDriver("Sami", "11");
		ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
		Button submit = (Button) forgot.findViewById(R.id.btn_submit);
		submit.performClick();
		assertEquals("Please! Enter Email", alertText());
		type(forgot, R.id.et_email, "sami@");
		submit.performClick();
		assertEquals("Email is Invalid. Please! Enter valid email", alertText());

		// The empty field and a malformed address are refused locally by alert, and only then does
		// the server answer, by toast.
		type(forgot, R.id.et_email, "nobody@example.com");
		submit.performClick();
		waitFor(toast("Email is not registered"));
		// This is the address the test expects for the driver newDriver made, built from the
		// drivers field.
		type(forgot, R.id.et_email, "driver" + drivers + "@example.com");
		submit.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast().startsWith("Password reset instructions were sent");
			}
		});
	}
}
