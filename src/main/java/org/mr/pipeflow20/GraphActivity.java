/*
 * Shows a pipe-flow simulation as an animated line chart along the pipe. Run builds a Simulation
 * from the current Parameters and listens for its progress messages. Once the run is finished, the
 * saved frames are replayed by a Handler chain, where updateUI schedules itself through
 * RefreshHandler.sleep, or stepped through by hand; updateGraph draws each frame from column cts
 * of the result arrays. The counters cts and pb_count, the pause flag, sim_running and sim_done
 * are shared by the click handlers and decide which buttons act. Settings come back as a JSON
 * string and replace para for the next run.
 */
package org.mr.pipeflow20;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphActivity extends Activity implements Observer {
	private Simulation mSim;
	static final int ACTIVITY_REQUEST_CODE_SETTINGS = 1;
	int pb_count;
	/**
	 * When true the bar shows simulation progress from a 0..1 fraction; when false it shows the
	 * playback time of frame pb_count.
	 */
	boolean pb_time_percent;
	ProgressBar pb;
	TextView pb_text;
	RefreshHandler mRedrawHandler;
	/**
	 * Index of the saved frame being drawn, used as the column of the result arrays; it moves in
	 * step with pb_count within 0..nsave-1.
	 */
	int cts; 
	/**
	 * Selected quantity: 0 density, 1 z, 2 velocity, 3 temperature; it indexes the title, label
	 * and y-range arrays.
	 */
	int rb_no;
	boolean sim_running, sim_done;
	boolean pause;
	LineGraph mLineGraph;
	GraphicalView mGraphicalView;
	TextView graph_title;

	XYSeriesRenderer RendererPipe;
	TimeSeries SeriesPipe;

	EditText et_cn, et_t_end, et_ndx;
	RadioButton rb_graph_rho, rb_graph_z, rb_graph_u,rb_graph_T;
	Parameters para;

	/**
	 * Each delayed message re-enters updateUI on the thread that created the handler, so the
	 * animation loop stays on the UI thread.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			updateUI();
		}

		public void sleep(long delayMillis) {
			// Uses what=0, which is the code onClickPlay removes to cancel a pending frame.
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.graphical_output);

		// Initialize parameters
		para = new Parameters();

		// Initialize Handler (for animation)
		mRedrawHandler = new RefreshHandler();

		// Initialize LineGraph
		mLineGraph = new LineGraph();

		// Initialize GraphicalView 
		LinearLayout la = this.findViewById(R.id.graphLinearLayout);
		mGraphicalView = mLineGraph.getView(this);
		la.addView(mGraphicalView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// Initialize TimeSeries
		SeriesPipe = new TimeSeries("PipeFlow");

		// Initialize XYSeriesRenderer
		RendererPipe = new XYSeriesRenderer();

		// Initialize some other variables
		rb_graph_rho = findViewById(R.id.rb_rho);
		rb_graph_z = findViewById(R.id.rb_z);
		rb_graph_u = findViewById(R.id.rb_u);
		rb_graph_T = findViewById(R.id.rb_T);

		pb_text = findViewById(R.id.progressBarText);

		graph_title = findViewById(R.id.graphTitle);

		pb = findViewById(R.id.progressBar);

		// No animation runs until Play clears this.
		pause = true;
	}

	public void onClickSettings(View view) {
		Intent intent = new Intent(getApplication(), SettingsTabActivity.class);
		// Current settings go to the settings screen, and the result comes back through
		// onActivityResult.
		intent.putExtras(SettingsTabActivity.toBundle(para));
		startActivityForResult(intent,ACTIVITY_REQUEST_CODE_SETTINGS);
		// requestCode is 1 so we know which Activity returned 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {

		switch(requestCode) { 
		case (ACTIVITY_REQUEST_CODE_SETTINGS) : { 
			// A cancelled settings screen leaves para unchanged.
			if (resultCode == Activity.RESULT_OK) { 
				setNewSettings(data); 
			} 
			break; 
		} 
		} 
		super.onActivityResult(requestCode, resultCode, data);    

	}

	public void onClickInfo(View view) {
		startActivity(new Intent(this, InfoActivity.class));
	}

	public void onClickRun(View view) {

		if(!sim_running){
			sim_running = true;
			pb_time_percent = true;
			// The new run may save fewer frames, so playback stops and starts again from frame 0
			pause = true;
			cts = 0;
			pb_count = 0;

			// The simulation takes the current para, so later settings changes only apply to the
			// next run.
			mSim = new Simulation(para);
			mSim.addObserver(this);

			mSim.Run();

			// One step per saved frame, so in time mode the progress value equals the frame index.
			pb.setMax(mSim.data.nsave - 1);
			sim_done = true;

			// Drops the previous run's curve; updateGraph adds the series and renderer again when
			// a frame is drawn.
			mLineGraph.mDataset.removeSeries(SeriesPipe);
			mLineGraph.mRenderer.removeSeriesRenderer(RendererPipe);

		}

	}

	public void onClickPlay(View view) {

		if(sim_done && !sim_running){

			// At the last frame Play rewinds to the start instead of doing nothing.
			if(pb_count>=mSim.data.nsave-1){
				pb_count = 0;
				cts = 0;
			}

			pause = false;
			pb_time_percent = false;

			// A message still queued from an earlier chain is dropped, so only one chain runs.
			mRedrawHandler.removeMessages(0);
			// updateUI advances one frame before drawing, so playback resumes from the frame after
			// the current one.
			updateUI();

		}

		if(!sim_done){
			displayToastMessage(1,0);
		}

	}

	public void onClickFrameBackward(View view) {

		// Stepping is only allowed while paused, and the lower bound keeps cts from going below
		// frame 0.
		if(sim_done && !sim_running && pause){
			if (pb_count>0){
				pb_count--;
				cts--;

				updateProgressBar(pb_count);

				updateGraph();
			}
		}

		if(!sim_done){
			displayToastMessage(1,0);
		}

	}

	public void onClickPause(View view) {

		if(sim_done && !sim_running){
			pause = true;
		}

		if(!sim_done){
			displayToastMessage(1,0);
		}

	}

	public void onClickFrameFoward(View view) {

		if(sim_done && !sim_running){
			if(pause){

				// The upper bound nsave-1 keeps cts inside the saved columns.
				if(pb_count < mSim.data.nsave-1){
					pb_count++;
					cts++;

					updateProgressBar(pb_count);

					updateGraph();
				}

			}
		}

		if(!sim_done){
			displayToastMessage(1,0);
		}

	}

	public void onClickStop(View view) {

		if(sim_done && !sim_running){
			pause = true;
			cts = 0;
			pb_count = 0;

			// Re-reads the radio buttons so the reset frame shows the selected quantity.
			checkRadioButtons();
			updateGraph();

			updateProgressBar(pb_count);
		}

		if(!sim_done){
			displayToastMessage(1,0);
		}

	}

	public void onRadioButtonSwitch(View view){

		if(sim_done && !sim_running){
			checkRadioButtons();
			updateGraph();
		}

		if(!sim_done){
			displayToastMessage(1,0);
		}


	}

	public void updateUI() {
		// The counters advance first; if the new frame is out of range or playback is paused, the
		// else branch steps them back, and the chain ends because no next message is scheduled.
		cts++;
		pb_count++;

		if ((cts < mSim.data.nsave) && (pb_count < mSim.data.nsave) && (!pause)){
			// The delay per frame in ms is 1000*t_end/(nsave*vsp/100), truncated to int. With
			// t_end 1.2, nsave 100 and vsp 25 that is 1200/25 = 48 ms, so 100 frames play in 4.8
			// s.
			mRedrawHandler.sleep((int)( 1.0e3 * mSim.data.t_end / (mSim.data.nsave*mSim.data.vsp/100.0)));

			checkRadioButtons();
			updateGraph();

			updateProgressBar(pb_count);
		}else{
			cts--;
			pb_count--;
		}
	}

	public void checkRadioButtons(){

		// If no button is checked, rb_no keeps its previous value.
		if(rb_graph_rho.isChecked()){
			rb_no = 0;
		}else
			if(rb_graph_z.isChecked()){
				rb_no = 1;
			}else 
				if(rb_graph_u.isChecked()){
					rb_no = 2;
				}else
					if(rb_graph_T.isChecked()){
						rb_no = 3;
					}

		// post runs the title change on the view's UI thread.
		graph_title.post(new Runnable() {
			public void run() {
				graph_title.setText(para.string_graph_title[rb_no]);
			}
		});

	}

	void updateProgressBar(double status){

		// Time mode, where status is a frame index. With nsave 100, frame 33 shows 33/99*1.2 =
		// 0.40 s.
		if(!pb_time_percent){
			pb.setProgress((int)Math.round(status/(mSim.data.nsave-1)*pb.getMax()));
			pb_text.setText("Time: " + String.format(Locale.US,"%.2f", status/(mSim.data.nsave-1)*mSim.data.t_end) + "s");
		}

		// Percent mode, where status is the fraction from a processed message; for example 0.25
		// shows 25.00%.
		if(pb_time_percent){
			pb.setProgress((int)Math.round(pb.getMax()*status));
			pb_text.setText("Progress: " + String.format(Locale.US,"%.2f", 100.0*status) + "%");
		}
	}

	public void updateGraph(){

		// The series is taken out of the dataset while it is emptied and refilled, then added
		// again below.
		mLineGraph.mDataset.removeSeries(SeriesPipe);
		SeriesPipe.clear();

		for (int i=0; i<mSim.data.ndx; i++){
			// Grid points are spaced evenly from 0 to L. With ndx 50 and L 1.0, i=49 gives x=1.0;
			// an ndx of 1 would make x NaN.
			double x = ((double)i) / ((double)mSim.data.ndx - 1) * mSim.data.L;
			double y = 0.0;

			// Stored results are multiplied by the matching reference value, for example density
			// times rhoref.
			if(rb_no==0){y = para.rhoref * mSim.data.results.rho[i][cts];}else 
				if(rb_no==1){y = para.zref * mSim.data.results.z[i][cts];}else 
					if(rb_no==2){y = para.uref * mSim.data.results.u[i][cts];}else 	   	
						if(rb_no==3){y = para.Tref * mSim.data.results.T[i][cts];}
			SeriesPipe.add(x, y);
		}

		// Customization time of Series
		SeriesPipe.setTitle(para.string_graph_title[rb_no]);

		// Customization time of Renderer
		RendererPipe.setColor(Color.YELLOW);
		RendererPipe.setLineWidth(para.linewidth);

		// Now we create the renderer
		mLineGraph.mRenderer.setXAxisMin(mSim.data.results.x_min);
		mLineGraph.mRenderer.setXAxisMax(mSim.data.results.x_max);
		mLineGraph.mRenderer.setYAxisMin(mSim.data.results.y_min[rb_no]);
		mLineGraph.mRenderer.setYAxisMax(mSim.data.results.y_max[rb_no]);
		mLineGraph.mRenderer.setXTitle(para.string_graph_xlabel);
		mLineGraph.mRenderer.setYTitle(para.string_graph_ylabel[rb_no]);
		mLineGraph.mRenderer.setShowGrid(true);

		// Adding the Series to the dataset
		mLineGraph.mDataset.addSeries(SeriesPipe);

		// Adding the Renderer to the multiple renderer
		mLineGraph.mRenderer.addSeriesRenderer(RendererPipe);

		// Draw the chart
		mGraphicalView.repaint();

	}

	@Override
	public void update(Observable observable, Object data) {
		Simulation.Message message = (Simulation.Message)data;

		switch(message.type) {
		case 1: // started
			if (BuildConfig.DEBUG) Log.d("Simulation", "Recieved: TYPE_STARTED");
			break;
		case 2: // processed
			if (BuildConfig.DEBUG) Log.d("Simulation", String.format("Recieved: TYPE_PROCESSED %f", message.percentage));
			updateProgressBar(message.percentage);
			break;	
		case 3: // finished
			if (BuildConfig.DEBUG) Log.d("Simulation", "Recieved: TYPE_FINISHED");
			displayToastMessage(0, message.simulation_duration_ms);
			// Clearing sim_running here re-enables Run, Play and stepping, and pb_time_percent
			// switches the bar back to time mode.
			sim_running = false;
			pb_time_percent = false;
			break;
		default:
			break;
		}

	}

	void displayToastMessage(int type, long ms){

		// A type other than 0 or 1 shows a blank toast.
		String msg_text = " ";

		if (type == 0){
			msg_text = String.format("Simulation completed after %.2f seconds",ms / 1000.0);
		}

		if (type == 1){
			msg_text = String.format("You have to run a simulation first!");
		}

		Toast.makeText(this, msg_text, Toast.LENGTH_SHORT).show();
	}

	void setNewSettings(Intent data){
		String json_string = data.getStringExtra("JsonParameters"); 

		try {
			// If the string is not valid JSON the exception is printed and para keeps its previous
			// settings; missing keys are handled inside Json2Parameters.
			para = new Json2Parameters(new JSONObject(json_string));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
