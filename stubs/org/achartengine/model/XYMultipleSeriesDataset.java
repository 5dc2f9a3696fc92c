// Stands in for AChartEngine's XYMultipleSeriesDataset, which no registry here serves.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series a chart draws, in order; series i goes with the renderer's series renderer i. */
public class XYMultipleSeriesDataset {
	public final List<TimeSeries> series = new ArrayList<>();

	public void addSeries(TimeSeries s) {
		series.add(s);
	}

	public void removeSeries(TimeSeries s) {
		series.remove(s);
	}
}
