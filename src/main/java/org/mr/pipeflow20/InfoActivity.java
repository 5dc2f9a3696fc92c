/*
 * Fills a static info screen in which each TextView gets fixed text converted from HTML. The views
 * whose text holds anchor tags also get a link movement method so their links respond to taps. No
 * state is kept and nothing is read from the launching intent.
 */
package org.mr.pipeflow20;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Info screen filled from HTML snippets. Html.fromHtml turns entities such as &quot; and tags such
 * as <strong> into styled text.
 */
public class InfoActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must provide every id looked up below; a missing one makes findViewById
		// return null and the following setText throw.
		setContentView(R.layout.info);
		
		TextView ititle = findViewById(R.id.info_title);
		// Plain text still goes through fromHtml, so every view is set the same way with a
		// Spanned.
		ititle.setText(Html.fromHtml("Single Pipe Flow"));		
		
		TextView ilv = findViewById(R.id.info_licence_version);
		ilv.setText(Html.fromHtml("Version: 0.2.0, Licence: <a href=\"http://creativecommons.org/licenses/by-nc-sa/3.0\">CC BY-NC-SA 3.0</a>"));
		// Without LinkMovementMethod the anchor text is styled as a link, but tapping it does
		// nothing.
		ilv.setMovementMethod(LinkMovementMethod.getInstance());

		TextView ist1 = findViewById(R.id.info_subtitle1);
		// Subtitles hold no anchors, so they get no movement method.
		ist1.setText(Html.fromHtml("What is the &quot;Single Pipe Flow&quot; App?"));
		
		TextView it1 = findViewById(R.id.info_text1);
		// This text has no link, so only the bold span matters and no movement method is set.
		it1.setText(Html.fromHtml("Single Pipe Flow is an Android-App written by Tobias Lenz and Daniel Vogt in 2012. The aim was to construct a simple, user friendly application which simulates the gas dynamics in an exhaust pipe with constant cross section <strong>in real time</strong>."));

		TextView ist2 = findViewById(R.id.info_subtitle2);
		ist2.setText(Html.fromHtml("Mathematical Background"));
		
		TextView it2 = findViewById(R.id.info_text2);
		it2.setText(Html.fromHtml("The model which describes the dynamics and the numerical computation of the model are based on the article <a href=\"http://www.sciencedirect.com/science/article/pii/S0307904X12003666\">Modelling and simulation of gas dynamics in an exhaust pipe</a> from 2012 by Stefan Ober and Tobias Lenz. However, a short description of the physical and mathematical background can be found <a href=\"http://www.lenz.example/apps\">here</a>.")); 
		it2.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView ist3 = findViewById(R.id.info_subtitle3);
		ist3.setText(Html.fromHtml("More Information"));
		
		TextView it3 = findViewById(R.id.info_text3);
		// The line-break tag splits this text into two lines inside the same TextView.
		it3.setText(Html.fromHtml("You can find more Information on <a href=\"http://www.lenz.example/apps\">the website of Tobias Lenz</a>.<br>The graphs in the app are produced by the charting software library for Android applications named <a href=\"http://www.achartengine.org\">AChartEngine</a>"));
		it3.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView ist4 = findViewById(R.id.info_subtitle4);
		ist4.setText(Html.fromHtml("Who are the authors?"));
		
		TextView it4 = findViewById(R.id.info_text4);
		it4.setText(Html.fromHtml("Both authors <a href=\"http://www.lenz.example\">Tobias Lenz</a> and <a href=\"http://www.vogt.example\">Daniel Vogt</a> are PhD students at the University of Hamburg."));
		it4.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
	
}
