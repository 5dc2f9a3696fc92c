// Stands in for AChartEngine's XYSeriesRenderer, which no registry here serves.
package org.achartengine.renderer;

/** The colour and width (in pixels) of one series' line. */
public class XYSeriesRenderer {
	/**
	 * Starts transparent; AChartEngine's default is blue.
	 */
	public int color;
	public float lineWidth = 1;

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}
}
