// Stands in for AChartEngine's XYMultipleSeriesRenderer, which no registry here serves.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** The axis ranges and titles, the grid switch and one renderer per series. */
public class XYMultipleSeriesRenderer {
	public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
	/**
	 * Ranges start at 0 here; AChartEngine fits an unset range to the data.
	 */
	public double xMin, xMax, yMin, yMax;
	public String xTitle = "", yTitle = "";
	public boolean showGrid;

	public void addSeriesRenderer(XYSeriesRenderer r) {
		seriesRenderers.add(r);
	}

	public void removeSeriesRenderer(XYSeriesRenderer r) {
		seriesRenderers.remove(r);
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}
}
