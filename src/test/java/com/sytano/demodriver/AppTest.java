/*
 * Base for the app's Robolectric tests. A class initializer starts the local server and sets the
 * address property, and a per-test setup grants location permission and places the device. Helpers
 * drive screens, follow started activities, call the server directly, and create signed-up and
 * logged-in drivers. Tests poll with waitFor because replies come from real threads, while the
 * main looper runs only when idled.
 */
package com.sytano.demodriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.sytano.Utils.PrefUtils;
import com.sytano.model.UserProfile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.DriverServer;

/**
 * Starts the server replacement once, on a free port, and points the app at it before the app's
 * Common is loaded; drives the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * One instance serves every test, since the static block starts it once.
	 */
	static DriverServer server;
	/**
	 * Counts drivers made by newDriver across tests, keeping each mobile number and email unique.
	 */
	static int drivers;
	Application app;

	static {
		try {
			// Port 0 asks for any free port; getPort reports which one was taken.
			server = DriverServer.start(0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Must run before Common loads, because Common reads this property once into its static
		// URLs.
		System.setProperty("demodriver.server", "http://127.0.0.1:" + server.getPort() + "/");
		// spinners report a selection after layout, as on a device, not from within setSelection
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@Before
	public void setUpDevice() {
		app = RuntimeEnvironment.getApplication();
		// Granted so GPSTracker's location calls do not throw SecurityException.
		shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION");
		// Every test starts at this position unless it calls setPosition again.
		setPosition(15.6, 32.5);
	}

	void setPosition(double lat, double lng) {
		LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Enabling GPS first lets GPSTracker pick it as its provider, and the simulated fix
		// becomes its last known location.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(l);
	}

	/** Runs the main looper until the condition holds, while replies come from the server */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of 20 ms give about ten seconds. Each round idles the main looper, so posted
		// results and onPostExecute run.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		// One last check, so a condition met just after the final round still passes.
		assertTrue("timed out", condition.call());
	}

	static Callable<Boolean> finishing(final Activity screen) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		};
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** Whether the view shows a picture in place of its placeholder, as one from the server */
	static Callable<Boolean> pictureReplaces(final ImageView view, final int placeholder) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Drawable picture = view.getDrawable();
				// A bitmap set from the server has no resource id, so its id differs from the
				// placeholder's.
				return picture != null && shadowOf(picture).getCreatedFromResId() != placeholder;
			}
		};
	}

	Callable<Boolean> started(final Class<?> screen) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return nextStartedIs(screen);
			}
		};
	}

	/**
	 * setup takes the activity through create, start and resume until it is visible.
	 */
	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the activity that the app last asked for, as the system would */
	Activity follow() {
		// Consumes the intent, so a second call sees the screen started after it.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertTrue("no screen was started", next != null);
		try {
			// Only explicit intents can be followed, since the class is loaded from the component
			// name.
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, next);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Consumes the intent, unlike nextStartedIs.
	 */
	Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Whether the app's last started screen is of that class, leaving it to follow() */
	boolean nextStartedIs(Class<?> screen) {
		// peek leaves the intent in place, so started() can be polled and follow() still finds it
		// afterwards.
		Intent next = shadowOf(app).peekNextStartedActivity();
		return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
	}

	/**
	 * keysAndValues alternate key then value, and the whole reply must parse as one JSON object.
	 */
	static JSONObject post(String path, String... keysAndValues) throws Exception {
		HttpPost post = new HttpPost("http://127.0.0.1:" + server.getPort() + "/" + path);
		java.util.List<BasicNameValuePair> form = new java.util.ArrayList<BasicNameValuePair>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			form.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		String body = EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "UTF-8");
		return new JSONObject(body);
	}

	/** A picture file on the device: a copy of the app's logo */
	static File picture(String name) throws IOException {
		File f = File.createTempFile(name, ".png");
		// The path is relative to the working directory, so tests must run from the module root.
		Files.copy(Paths.get("src/main/res/drawable/logo.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	/** A driver signed up as the register screen does; returns its mobile number */
	static String newDriver(String name, String taxyId) throws Exception {
		String mobile = "0912" + (100000 + ++drivers);
		MultipartEntity form = new MultipartEntity();
		String[] fields = { "name", name, "contact", mobile, "taxy_id", taxyId, "car_reg_number", "KH " + drivers,
				"email", "driver" + drivers + "@example.com", "password", "secret1" };
		for (int i = 0; i < fields.length; i += 2)
			form.addPart(fields[i], new StringBody(fields[i + 1]));
		form.addPart("profile_image", new FileBody(picture("face")));
		form.addPart("car_pic", new FileBody(picture("truck")));
		HttpPost post = new HttpPost("http://127.0.0.1:" + server.getPort() + "/register");
		post.setEntity(form);
		// The reply is discarded; only the mobile number is needed to log in.
		new DefaultHttpClient().execute(post).getEntity().consumeContent();
		return mobile;
	}

	/** Logs the driver in as login and verification do, and keeps the profile as the app does */
	UserProfile logIn(String mobile) throws Exception {
		// Login by mobile returns the driver id and the one-time code, which the verification call
		// takes back to return the full details.
		JSONObject login = post("login_by_mobile", "mobile", mobile).getJSONObject("uber_alpha");
		JSONObject verify = post("verify_mobile", "id", login.getString("driver_id"), "otp", login.getString("otp"))
				.getJSONObject("uber_alpha");
		UserProfile user = new UserProfile(verify.getJSONObject("details"));
		// These are the same preferences the app reads, so screens started afterwards see a
		// logged-in driver.
		PrefUtils.setUserDetails(app, user);
		PrefUtils.setLoggedIn(app, true);
		return user;
	}
}
