package in.pelverex.braintrainingcon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import java.io.FileOutputStream;
import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the game server's stand-in on port 8080, then GameScreen launched
 * from the launcher entry; it waits out the splash, prints what the home screen shows and writes
 * target/home-screen.png. Run with: mvn -q test -Dtest=StartApp; with -Dstarts=2 the app is
 * started again, as a later start that fetches the configuration.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		GameServer server = null;
		try {
			server = GameServer.start(8080, GameServer.CONFIG);
		} catch (BindException e) {
			System.out.println("game server already running on 8080");
		}
		ActivityController<GameScreen> controller = AppRun.launchHome();
		// starts defaults to 1, so the loop runs only when -Dstarts is greater than 1.
		for (int start = 1; start < Integer.getInteger("starts", 1); start++) {
			// Lets background work of the running start finish before it is destroyed.
			AppRun.idleFor(1000);
			controller.pause().stop().destroy();
			System.out.println("Starting again");
			controller = AppRun.launchHome();
		}
		AppRun.idleFor(500);
		View decor = controller.get().getWindow().getDecorView();
		System.out.println("Home screen shows:");
		print(decor);
		// NATIVE graphics mode lets the decor view draw real pixels into this bitmap.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/home-screen.png");
		controller.pause().stop().destroy();
		AppRun.idleFor(1000);
		if (server != null) {
			server.stop();
		}
	}

	static void print(View view) {
		// Hidden views and everything under them are skipped; empty texts print nothing.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
