/*
 * Keeps the app's activities on a stack, with the GraphActivity from launch at the bottom. tap
 * finds a view by its text and either clicks it or types into the field after it. Like launch, it
 * then calls settle, which drains the main looper, pushes each activity the top one starts, pops a
 * finished one into onActivityResult of the one below, and waits out a running simulation.
 */
package org.mr.pipeflow20;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: Robolectric hosts the app as a device would. It launches GraphActivity and
 * applies the taps in -Dtaps, in order: a view by its text, or name=value to type into the field
 * of that name. It follows the activities the app starts and hands a finished one's result back.
 * At the end it prints the texts on the screen and the last toast and saves target/screen.png.
 *   mvn -q test -Dtest=Start -Dtaps="Run,T,Stop"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * The top is the shown activity; requestCodes holds one code for each activity above the
	 * bottom, in the same order.
	 */
	private final Deque<Activity> activities = new ArrayDeque<Activity>();
	private final Deque<Integer> requestCodes = new ArrayDeque<Integer>();

	@Test
	public void start() throws Exception {
		launch();
		// Empty entries are skipped, so no -Dtaps means no taps; a value cannot itself hold a
		// comma.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (!tap.trim().isEmpty()) {
				tap(tap.trim());
			}
		}
		View screen = top().getWindow().getDecorView();
		// Ends drawable transitions so the picture shows their final state.
		screen.jumpDrawablesToCurrentState();
		for (TextView text : texts(screen, new ArrayList<TextView>())) {
			if (text.length() > 0) {
				System.out.println(text.getText());
			}
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	void launch() throws Exception {
		activities.push(Robolectric.buildActivity(GraphActivity.class).setup().get());
		settle();
	}

	Activity top() {
		return activities.peek();
	}

	void tap(String tap) throws Exception {
		// Limit 2 keeps any later '=' in the value: "a=b=c" types "b=c" into field a.
		String[] nameValue = tap.split("=", 2);
		View view = null;
		for (TextView text : texts(top().getWindow().getDecorView(), new ArrayList<TextView>())) {
			// The first match in screen order wins; fields are skipped so typed text never passes
			// for a label.
			if (view == null && !(text instanceof EditText) && text.getText().toString().equals(nameValue[0])) {
				view = text;
			}
		}
		if (view == null) {
			throw new AssertionError("Nothing on the screen reads " + nameValue[0]);
		}
		if (nameValue.length == 2) {
			// The field is the one that the label stands before
			ViewGroup row = (ViewGroup) view.getParent();
			((EditText) row.getChildAt(row.indexOfChild(view) + 1)).setText(nameValue[1]);
		} else {
			// As a finger would, it scrolls the view into sight first
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()));
			// Climbs to the nearest clickable ancestor, as when the text sits inside a tab that
			// takes the click.
			while (!view.isClickable()) {
				view = (View) view.getParent();
			}
			view.performClick();
		}
		settle();
	}

	/** Runs the main looper, delayed messages too, until a running simulation has finished. */
	void settle() throws Exception {
		while (true) {
			// An hour of looper time runs every delayed message due by then, so timers such as
			// playback finish in one call.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
			Activity top = activities.peek();
			IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
			if (started != null) {
				Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
				activities.push(Robolectric.buildActivity(type, started.intent).setup().get());
				requestCodes.push(started.requestCode);
			} else if (top.isFinishing() && activities.size() > 1) {
				activities.pop();
				// The code and intent are those the finished activity set, as when OK returns the
				// edited settings.
				shadowOf(activities.peek()).callOnActivityResult(requestCodes.pop(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
			} else if (top instanceof GraphActivity && ((GraphActivity) top).sim_running) {
				// The worker thread is still posting, so this sleeps briefly in real time and
				// drains again.
				Thread.sleep(10);
			} else {
				return;
			}
		}
	}

	/** The visible text views below view, in screen order. */
	private static List<TextView> texts(View view, List<TextView> found) {
		// A hidden view hides its whole subtree.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				found.add((TextView) view);
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
