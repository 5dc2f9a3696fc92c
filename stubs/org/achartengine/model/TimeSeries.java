// Stands in for AChartEngine's TimeSeries, which no registry here serves.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A titled list of (x, y) points. */
public class TimeSeries {
	public final List<double[]> points = new ArrayList<>();
	public String title;

	public TimeSeries(String title) {
		this.title = title;
	}

	public void add(double x, double y) {
		points.add(new double[] {x, y});
	}

	public void clear() {
		points.clear();
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
