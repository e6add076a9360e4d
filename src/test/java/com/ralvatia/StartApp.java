package com.ralvatia;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatia.tool.FileUtils;
import com.ralvatia.ui.MainActivity;

/**
 * The README's start command: copies the scripts of -Dscripts=DIR (if given) into the script
 * folder, starts MainActivity as the launcher does, prints the screen's views and draws the window
 * into target/start.png. Its name keeps it out of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		String from = System.getProperty("scripts");
		// listFiles gives null when the path is not a readable directory; then nothing is copied
		// and the start goes on with the existing scripts.
		File[] scripts = from == null ? null : new File(from).listFiles();
		if (scripts != null) {
			for (File script : scripts) {
				writeScript(script.getName(), FileUtils.readFile(script.getPath()));
			}
		}
		// A new process finds no daemon running, so the start launches it.
		new File(scriptDir().getParentFile(), "core/service/control/proc/main").delete();
		MainActivity activity = launch().get();
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// Measured and laid out at exactly 480 x 800 px, the bitmap's size, so the whole window
		// lands in the picture.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails if target does
		// not exist there.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("window drawn into target/start.png");
	}

	private static void print(View view, String indent) {
		// Views that are invisible or gone are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id have no resource entry name, so only views with a positive id get
		// one printed.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
