/*
 * Holds one dataset and one renderer that callers fill in place; a chart view made from them shows
 * their current contents when repainted.
 */
package org.mr.pipeflow20;

import android.content.Context;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class LineGraph {
	
	public XYMultipleSeriesDataset mDataset;
	public XYMultipleSeriesRenderer mRenderer;

	public LineGraph(){
		mDataset = new XYMultipleSeriesDataset();
		mRenderer = new XYMultipleSeriesRenderer();	
	}
	
	/**
	 * Each call makes a new view bound to the same dataset and renderer.
	 */
	public GraphicalView getView(Context context) {
		// Create the graphical View
		return ChartFactory.getLineChartView(context, mDataset, mRenderer);
	}

}
