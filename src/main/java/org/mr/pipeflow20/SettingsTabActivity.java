/*
 * Shows the JSON text of the "JsonParameters" extra as rows of label and number field over five
 * tabs, with this activity as the tabs' content factory. createTabContent builds a tab's rows when
 * the TabHost first asks for that tab, and records each field in fields under its key. onClickOk
 * copies those fields into json and returns the whole object, so keys of tabs never built go back
 * unchanged.
 */
package org.mr.pipeflow20;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the fields that Parameters2Json writes, one labelled number field each, in tabs grouped as
 * Parameters groups them. OK hands them back as JSON text in the "JsonParameters" extra; Back
 * leaves the settings as they were.
 */
public class SettingsTabActivity extends TabActivity implements TabHost.TabContentFactory {
	static final String[] TABS = {"Numerics", "Pipe", "Bounds", "Model", "Display"};
	// Index of each tab's first field in Parameters2Json's order
	static final int[] TAB_START = {0, 3, 11, 17, 25, 28};

	JSONObject json;
	Map<String, EditText> fields = new HashMap<String, EditText>();

	static Bundle toBundle(Parameters para) {
		Bundle bundle = new Bundle();
		try {
			bundle.putString("JsonParameters", new Parameters2Json(para).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		try {
			json = new JSONObject(getIntent().getStringExtra("JsonParameters"));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		for (String tab : TABS) {
			getTabHost().addTab(getTabHost().newTabSpec(tab).setIndicator(tab).setContent(this));
		}
	}

	public View createTabContent(String tag) {
		int tab = Arrays.asList(TABS).indexOf(tag);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = TAB_START[tab]; i < TAB_START[tab + 1]; i++) {
			// Keys are picked by position, so each tab gets the right fields only while json lists
			// its keys in the order Parameters2Json wrote them.
			String key = json.names().optString(i);
			TextView label = new TextView(this);
			label.setText(key);
			EditText field = new EditText(this);
			field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			field.setText(json.optString(key));
			fields.put(key, field);
			LinearLayout row = new LinearLayout(this);
			// Width 0 with weight 1 splits the row evenly between label and field.
			row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(field, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			list.addView(row);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		return scroll;
	}

	public void onClickOk(View view) {
		try {
			for (Map.Entry<String, EditText> field : fields.entrySet()) {
				// Each value goes back as the typed text, a JSON string rather than a number.
				json.put(field.getKey(), field.getValue().getText().toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setResult(RESULT_OK, new Intent().putExtra("JsonParameters", json.toString()));
		finish();
	}
}
