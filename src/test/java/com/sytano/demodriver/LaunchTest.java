/*
 * Checks where the splash screen sends the app: launch starts the splash, waits for it to finish
 * and returns the screen it opened. The language screen's buttons set the language before they
 * open Login.
 */
package com.sytano.demodriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.sytano.Utils.PrefUtils;

import org.junit.Test;

public class LaunchTest extends AppTest {

	Activity launch() throws Exception {
		final SplashActivity splash = start(SplashActivity.class);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		return follow();
	}

	@Test
	public void freshInstallResetsLanguageAndAsksForIt() throws Exception {
		// Arabic is stored before launch, yet with no logged-in driver the splash stores English
		// again and opens the language choice.
		PrefUtils.setLanguage(app, "ar");
		assertTrue(launch() instanceof LanguageActivity);
		assertEquals("en", PrefUtils.getLanguage(app));
	}

	@Test
	public void loggedInDriverLandsOnHome() throws Exception {
		logIn(newDriver("Sami", "11"));
		assertTrue(launch() instanceof HomeActivity);
	}

	@Test
	public void arabicOpensLoginInArabic() throws Exception {
		LanguageActivity language = start(LanguageActivity.class);
		((Button) language.findViewById(R.id.btn_arabic)).performClick();
		LoginActivity login = (LoginActivity) follow();
		assertEquals("ar", PrefUtils.getLanguage(app));
		// The login button's Arabic label shows that the choice takes effect on the very next
		// screen.
		assertEquals("تسجيل دخول", ((Button) login.findViewById(R.id.btn_login)).getText().toString());
	}
}
