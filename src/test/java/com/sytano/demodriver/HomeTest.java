/*
 * Drives the home screen against the test server: the driver card and map marker, the busy/free
 * switch, the side drawer, the language switch, logout and the GPS check. firstPostAnswered waits
 * for the screen's first periodic post to come back, seen as its firstTime flag clearing, and the
 * tests wait for it before reading or changing the busy state. marker insists that the map carries
 * exactly one marker. The position is set before the screen starts, and later periodic posts are
 * driven by idling the main looper for Common.INTERVAL.
 */
package com.sytano.demodriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.sytano.Utils.Common;
import com.sytano.Utils.PrefUtils;
import com.sytano.model.UserProfile;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

	static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	static void firstPostAnswered(final HomeActivity home) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !home.firstTime;
			}
		});
	}

	static Marker marker(HomeActivity home) {
		GoogleMap map = ((MapView) home.findViewById(R.id.map)).getMap();
		// Exactly one marker is required, so a second marker added on a later update fails the
		// test rather than being ignored.
		assertEquals(1, map.getMarkers().size());
		return map.getMarkers().get(0);
	}

	@Test
	public void homeShowsTheDriverCardAndMarksThePositionWithTheBusyStateFromTheServer() throws Exception {
		final UserProfile user = logIn(newDriver("Sami", "11"));
		setPosition(15.61, 32.53);
		final HomeActivity home = start(HomeActivity.class);
		// The car name and number arrive from the server after start, so they are polled rather
		// than read once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.tv_car_name).equals("Taxi") && text(home, R.id.tv_car_number).equals(user.getCarNum());
			}
		});
		assertEquals("Sami", text(home, R.id.tv_driver_name));
		assertTrue(PrefUtils.getUserDetails(app).getProfileImage().startsWith(Common.driver_path + "driver_"));
		// the driver's picture from the server in place of the logo
		waitFor(pictureReplaces((ImageView) home.findViewById(R.id.iv_driver_profile), R.drawable.logo));
		Marker marker = marker(home);
		assertEquals(15.61, marker.getPosition().latitude, 1e-9);
		assertEquals(32.53, marker.getPosition().longitude, 1e-9);
		// Green marks a free driver, and the first position set (15.61, 32.53) must also be the
		// camera target.
		assertEquals(R.drawable.map_car_green, marker.getIcon().resourceId);
		assertEquals(15.61, ((MapView) home.findViewById(R.id.map)).getMap().getCameraTarget().latitude, 1e-9);

		// The busy flag is checked only after the first periodic post is answered, so it reflects
		// the server rather than the starting default.
		firstPostAnswered(home);
		assertFalse(PrefUtils.isBusy(app));
		// the rider's side makes the driver busy; the next periodic post brings it back
		post("become_free", "driver_id", user.getDriverId(), "status", "1");
		setPosition(15.7, 32.6);
		// Idling exactly one Common.INTERVAL lets the periodic post fire once, carrying the new
		// position 15.7,32.6 and bringing back the busy state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Common.INTERVAL));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PrefUtils.isBusy(app);
			}
		});
		// Busy turns the marker red and moves it to the new latitude, and the server has stored
		// the posted position as lat,lng text.
		assertEquals(R.drawable.map_car_red, marker(home).getIcon().resourceId);
		assertEquals(15.7, marker(home).getPosition().latitude, 1e-9);
		assertEquals("15.7,32.6", server.position(user.getDriverId()));
	}

	@Test
	public void homeOpensTheLocationSettingsWhenGpsIsOff() throws Exception {
		logIn(newDriver("Sami", "11"));
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		// With GPS turned off in the shadow location manager, starting home must at once open the
		// system location settings.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		start(HomeActivity.class);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
	}

	@Test
	public void switchPostsBusyThenFreeAndReopensHome() throws Exception {
		UserProfile user = logIn(newDriver("Sami", "21"));
		final HomeActivity home = start(HomeActivity.class);
		firstPostAnswered(home);
		ImageView imgSwitch = (ImageView) home.findViewById(R.id.imgSwitch);
		// The switch sets busy locally at once, then finishes home and restarts it; the server's
		// is_on_root turns 1 for busy and back to 0 for free.
		imgSwitch.performClick();
		assertTrue(PrefUtils.isBusy(app));
		waitFor(finishing(home));
		assertTrue(nextStartedIs(HomeActivity.class));
		assertEquals(1, post("update_driver", "driver_id", user.getDriverId()).getJSONObject("uber_alpha").getInt("is_on_root"));

		final HomeActivity busy = (HomeActivity) follow();
		// The restarted screen shows the busy truck icon rather than the green car.
		assertEquals(R.drawable.truck_busy, marker(busy).getIcon().resourceId);
		((ImageView) busy.findViewById(R.id.imgSwitch)).performClick();
		assertFalse(PrefUtils.isBusy(app));
		waitFor(finishing(busy));
		assertEquals(0, post("update_driver", "driver_id", user.getDriverId()).getJSONObject("uber_alpha").getInt("is_on_root"));
	}

	@Test
	public void drawerShowsTheDriverAndOpensEachScreen() throws Exception {
		UserProfile user = logIn(newDriver("Sami", "11"));
		HomeActivity home = start(HomeActivity.class);
		assertEquals("Sami", text(home, R.id.tv_name));
		assertEquals(user.getEmail(), text(home, R.id.tv_email));
		assertEquals("VERSION 1.0", text(home, R.id.tv_version));

		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		home.findViewById(R.id.btn_menu).performClick();
		// The drawer opens by animation: up to 40 steps of 50 ms (two seconds) of main-looper
		// time, each followed by computeScroll to move it along.
		for (int i = 0; i < 40 && !drawer.isDrawerOpen(Gravity.START); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		// the menu scrolls to its last items on a small screen
		View version = home.findViewById(R.id.tv_version);
		version.requestRectangleOnScreen(new Rect(0, 0, version.getWidth(), version.getHeight()), true);
		assertTrue(version.getGlobalVisibleRect(new Rect()) && home.findViewById(R.id.tv_logout).getGlobalVisibleRect(new Rect()));

		int[] items = { R.id.tv_payment, R.id.tv_history, R.id.tv_about, R.id.tv_setting, R.id.ll_profiledetails };
		Class<?>[] screens = { PaymentList.class, HistoryActivity.class, AboutActivity.class, EditActivity.class,
				EditActivity.class };
		// Each menu item must start its screen; nextStarted then drops that intent so the next
		// check sees only the following click's. Settings and the profile block both open
		// EditActivity.
		for (int i = 0; i < items.length; i++) {
			home.findViewById(items[i]).performClick();
			assertTrue(nextStartedIs(screens[i]));
			nextStarted();
		}
		// Home in the menu reopens home and finishes the current one.
		home.findViewById(R.id.tv_home).performClick();
		assertTrue(nextStartedIs(HomeActivity.class));
		assertTrue(home.isFinishing());
	}

	@Test
	public void languageSwitchReopensHomeInArabic() throws Exception {
		logIn(newDriver("Sami", "11"));
		HomeActivity home = start(HomeActivity.class);
		TextView language = (TextView) home.findViewById(R.id.tv_language);
		// The language view shows the other language's name: Arabic while English is in use, and
		// English afterwards.
		assertEquals("العربية", language.getText().toString());
		language.performClick();
		assertEquals("ar", PrefUtils.getLanguage(app));
		HomeActivity arabic = (HomeActivity) follow();
		assertEquals("الموقع الحالي", text(arabic, R.id.tv_header));
		assertEquals("English", text(arabic, R.id.tv_language));
		assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.findViewById(R.id.ll_home).getLayoutDirection());
	}

	@Test
	public void logoutClearsTheSessionAndOpensLogin() throws Exception {
		String mobile = newDriver("Sami", "11");
		logIn(mobile);
		final HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.tv_logout).performClick();
		waitFor(finishing(home));
		assertFalse(PrefUtils.isLoggedIn(app));
		// Logout removes the stored user, clears the login flag and blanks the device token on the
		// server.
		assertTrue(PrefUtils.getUserDetails(app) == null);
		assertTrue(nextStartedIs(LoginActivity.class));
		assertEquals("", server.deviceToken(mobile));

		// screens opened after logout, as after the app is restored, send the driver to Login
		Class<?>[] screens = { HomeActivity.class, HistoryActivity.class, PaymentList.class, EditActivity.class };
		for (Class<?> screen : screens) {
			nextStarted();
			// create alone must finish each screen and send the driver to Login; nextStarted first
			// drops the previous Login intent so each check sees only this screen's.
			assertTrue(Robolectric.buildActivity(screen.asSubclass(Activity.class)).create().get().isFinishing());
			assertTrue(nextStartedIs(LoginActivity.class));
		}
	}
}
