/*
 * Drives the app through Start: launch opens GraphActivity, tap acts on the named view, and settle
 * then waits until simulations and started activities are done, so each assertion sees a settled
 * screen. Two tests leave the screen aside: one round-trips Parameters through JSON, and the other
 * runs a Simulation alone and checks its messages and results.
 */
package org.mr.pipeflow20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.achartengine.GraphicalView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PipeFlowTest {
	private final Start app = new Start();

	private GraphActivity graph() {
		return (GraphActivity) app.top();
	}

	private String text(int id) {
		return ((TextView) app.top().findViewById(id)).getText().toString();
	}

	@Test
	public void controlsAskForARunFirst() throws Exception {
		app.launch();
		assertTrue(((LinearLayout) graph().findViewById(R.id.graphLinearLayout)).getChildAt(0) instanceof GraphicalView);
		for (String control : new String[] {"Play", "Pause", "Stop", "Prev", "Next", "z"}) {
			app.tap(control);
			assertEquals("You have to run a simulation first!", ShadowToast.getTextOfLatestToast());
		}
		// Six toasts in all means each control showed one and nothing else showed any.
		assertEquals(6, ShadowToast.shownToastCount());
	}

	@Test
	public void infoShowsItsTextsAndLinks() throws Exception {
		app.launch();
		app.tap("Info");
		assertTrue(app.top() instanceof InfoActivity);
		assertEquals("Version: 0.2.0, Licence: CC BY-NC-SA 3.0", text(R.id.info_licence_version));
		assertEquals("Who are the authors?", text(R.id.info_subtitle4));
		TextView links = app.top().findViewById(R.id.info_text2);
		assertTrue(links.getMovementMethod() instanceof LinkMovementMethod);
	}

	@Test
	public void runThenStopShowsFrameZeroOfTheTemperature() throws Exception {
		app.launch();
		app.tap("Run");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Simulation completed after"));
		assertEquals("Progress: 100.00%", text(R.id.progressBarText));
		app.tap("T");
		app.tap("Stop");
		assertEquals("temperature", text(R.id.graphTitle));
		assertEquals("Time: 0.00s", text(R.id.progressBarText));
		assertEquals(50, graph().SeriesPipe.points.size());
		assertEquals(870, graph().SeriesPipe.points.get(0)[1], 5);
	}

	@Test
	public void playPauseAndFrameSteps() throws Exception {
		app.launch();
		app.tap("Run");
		// Calling onClickPlay directly skips settle, so playback runs only for the 48 ms of looper
		// time given before the pause; the tapped Play later settles and reaches the last of 100
		// frames.
		graph().onClickPlay(null);
		graph().onClickPlay(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(48));
		graph().onClickPause(null);
		app.settle();
		assertEquals(3, graph().cts);
		app.tap("Next");
		assertEquals(4, graph().cts);
		app.tap("Prev");
		assertEquals(3, graph().pb_count);
		app.tap("Play");
		assertEquals(99, graph().cts);
		assertEquals("Time: 1.20s", text(R.id.progressBarText));
	}

	@Test
	public void settingsAreEditedAndUsedByTheNextRun() throws Exception {
		app.launch();
		app.tap("Run");
		app.tap("Play");
		app.tap("Settings");
		assertTrue(app.top().getIntent().getStringExtra("JsonParameters").contains("\"t_end\":1.2"));
		// t_end sits on the tab shown first; nsave is found only after switching to Display.
		app.tap("t_end=0.6");
		app.tap("Display");
		app.tap("nsave=50");
		app.tap("OK");
		app.tap("Run");
		app.tap("z");
		app.tap("Play");
		// Halving t_end and nsave leaves 50 frames that end at 0.60 s.
		assertEquals(49, graph().cts);
		assertEquals("Time: 0.60s", text(R.id.progressBarText));
	}

	@Test
	public void settingsJsonRules() throws Exception {
		JSONObject json = new Parameters2Json(new Parameters());
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			// Doubling plus one changes every value, so an identical round trip shows that each
			// key is both read and written.
			json.put(key, json.getDouble(key) * 2 + 1);
		}
		assertEquals(json.toString(), new Parameters2Json(new Json2Parameters(json)).toString());

		json.put("L", "long");
		Parameters read = new Json2Parameters(json);
		// A value that is not a number spoils only its own key: cn, 0.9 before doubling, still
		// reads 2.8.
		assertEquals(2.8, read.cn, 1e-12);
		assertEquals(1.0, read.L, 0);
		assertEquals(2, read.linewidth);

		app.launch();
		Parameters before = graph().para;
		// Cut-off JSON must leave the settings object in place.
		graph().setNewSettings(new Intent().putExtra("JsonParameters", "{\"t_end\":"));
		assertSame(before, graph().para);
	}

	@Test
	public void modelHoldsTheEndsAndBurnsZInTheConverter() {
		Parameters para = new Parameters();
		Simulation sim = new Simulation(para);
		final List<Simulation.Message> messages = new ArrayList<Simulation.Message>();
		// The Simulation is built on this thread, the main looper's, so its messages arrive while
		// the loop below idles that looper.
		sim.addObserver((observable, message) -> messages.add((Simulation.Message) message));
		sim.Run();
		while (messages.isEmpty() || messages.get(messages.size() - 1).type != 3) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertEquals(1, messages.get(0).type);
		// Message nsave is the progress message of the last frame, nsave - 1 of nsave - 1, so its
		// percentage is exactly 1.
		assertEquals(2, messages.get(para.nsave).type);
		assertEquals(1.0, messages.get(para.nsave).percentage, 0);
		assertEquals(para.nsave + 2, messages.size());

		Simulation.Results r = sim.data.results;
		int last = para.ndx - 1, end = para.nsave - 1;
		for (int k = 0; k < para.nsave; k++) {
			// B rho T rebuilds the pressure from the scaled frames: both ends hold their set
			// pressure at every frame, and the left end holds its inflow density.
			assertEquals(para.p_bc_left * para.pref, para.B * para.rhoref * r.rho[0][k] * para.Tref * r.T[0][k], 1e-6);
			assertEquals(para.rho_bc_left, para.rhoref * r.rho[0][k], 1e-12);
			assertEquals(para.p_bc_right * para.pref, para.B * para.rhoref * r.rho[last][k] * para.Tref * r.T[last][k], 1e-6);
		}
		// By the last frame the inflow z reaches node 20 unchanged, and less than 0.09 remains at
		// the right end.
		assertEquals(para.z_bc_left, para.zref * r.z[20][end], 1e-9);
		assertTrue(para.zref * r.z[last][end] < 0.09);
	}
}
