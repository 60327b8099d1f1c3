package com.mibevik.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.mibevik.entity.SptExDataStreamIdItem;

import java.util.ArrayList;
import java.util.List;

/** The chart of one data stream row: its numeric values over the samples so far. */
public class GraphView extends View {
	private final Paint paint = new Paint();
	private final List<Double> values = new ArrayList<Double>();

	public GraphView(Context context) {
		super(context);
		paint.setColor(Color.rgb(0x15, 0x65, 0xC0));
		paint.setStrokeWidth(3);
	}

	/** Takes the row's value from each sample of the history and redraws. */
	public void pushDataToChart(List<ArrayList<?>> history, double time, int row) {
		values.clear();
		synchronized (history) {
			for (ArrayList<?> sample : history) {
				if (row < sample.size() && sample.get(row) instanceof SptExDataStreamIdItem) {
					String v = ((SptExDataStreamIdItem) sample.get(row)).getStreamState();
					if (com.mibevik.expedition.BluetoothChat.DataStreamUtils.isDigit(v)) {
						values.add(Double.parseDouble(v.trim()));
					}
				}
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (values.size() < 2) {
			return;
		}
		double min = values.get(0), max = values.get(0);
		for (double v : values) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		float w = getWidth(), h = getHeight();
		double span = max == min ? 1 : max - min;
		for (int i = 1; i < values.size(); i++) {
			canvas.drawLine(w * (i - 1) / (values.size() - 1), (float) (h - h * (values.get(i - 1) - min) / span),
					w * i / (values.size() - 1), (float) (h - h * (values.get(i) - min) / span), paint);
		}
	}
}
