package com.sytano.demodriver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app as its host does, from SplashActivity, against the server
 * replacement, and goes Language, Login, Verification, Home as a driver would, printing each
 * screen and writing its picture under target/screens. Run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	int shots;

	@Test
	public void start() throws Exception {
		final SplashActivity splash = start(SplashActivity.class);
		show(splash);
		waitFor(finishing(splash));
		Activity language = show(follow());
		((Button) language.findViewById(R.id.btn_english)).performClick();
		Activity login = show(follow());

		// a driver who signed up before, so that the server knows the number
		String mobile = newDriver("Demo Driver", "21");
		((EditText) login.findViewById(R.id.et_mobileno)).setText(mobile);
		((Button) login.findViewById(R.id.btn_login)).performClick();
		waitFor(started(VerificationActivity.class));
		final Activity verification = show(follow());
		((Button) verification.findViewById(R.id.btn_submit)).performClick();
		waitFor(finishing(verification));
		final Activity home = follow();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the driver card, once the server has sent it
				return ((TextView) home.findViewById(R.id.tv_car_name)).getText().length() > 0;
			}
		});
		show(home);
	}

	Activity show(Activity screen) throws Exception {
		View v = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		File f = new File("target/screens/" + (++shots) + "-" + screen.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(f);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " -> " + f.getPath());
		return screen;
	}
}
