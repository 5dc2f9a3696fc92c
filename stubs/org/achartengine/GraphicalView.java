// Stands in for AChartEngine's GraphicalView, which no registry here serves.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Locale;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Draws each series of the dataset as a line in its renderer's colour and width, scaled to the
 * renderer's axis ranges, over the axes, their min/max values and titles, and the grid when shown.
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesRenderer r = renderer;
		float dp = getResources().getDisplayMetrics().density;
		float left = 52 * dp, top = 8 * dp, w = getWidth() - left - 8 * dp, h = getHeight() - top - 32 * dp;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		for (int i = 0; i <= 4; i++) {
			if (r.showGrid || i == 0) {
				canvas.drawLine(left + w * i / 4, top, left + w * i / 4, top + h, paint);
				canvas.drawLine(left, top + h - h * i / 4, left + w, top + h - h * i / 4, paint);
			}
		}
		paint.setColor(Color.LTGRAY);
		paint.setTextSize(11 * dp);
		canvas.drawText(label(r.xMin), left, top + h + 12 * dp, paint);
		canvas.drawText(r.xTitle, left + w / 2, top + h + 26 * dp, paint);
		canvas.drawText(label(r.yMin), 2 * dp, top + h, paint);
		canvas.drawText(label(r.yMax), 2 * dp, top + 10 * dp, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(label(r.xMax), left + w, top + h + 12 * dp, paint);
		canvas.save();
		canvas.rotate(-90, 12 * dp, top + h / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(r.yTitle, 12 * dp, top + h / 2, paint);
		canvas.restore();
		for (int s = 0; s < dataset.series.size() && s < r.seriesRenderers.size(); s++) {
			TimeSeries series = dataset.series.get(s);
			paint.setColor(r.seriesRenderers.get(s).color);
			paint.setStrokeWidth(r.seriesRenderers.get(s).lineWidth);
			for (int i = 1; i < series.points.size(); i++) {
				double[] a = series.points.get(i - 1), b = series.points.get(i);
				canvas.drawLine(x(a[0], left, w), y(a[1], top, h), x(b[0], left, w), y(b[1], top, h), paint);
			}
		}
	}

	private float x(double value, float left, float w) {
		// Points map only onto ranges set on the renderer; AChartEngine fits a range that was
		// never set to the data.
		return (float) (left + w * (value - renderer.xMin) / (renderer.xMax - renderer.xMin));
	}

	private float y(double value, float top, float h) {
		return (float) (top + h * (renderer.yMax - value) / (renderer.yMax - renderer.yMin));
	}

	private static String label(double value) {
		return String.format(Locale.US, "%.4g", value);
	}
}
