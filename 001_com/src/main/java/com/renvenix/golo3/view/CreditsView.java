/*
 * A centred text view that draws an image rotated behind its text.
 */
package com.renvenix.golo3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import com.renvenix.golo3.widget.LcTextView;
import com.renvenix.oversea.golo3.R;

public class CreditsView extends LcTextView{



	private static final int DEFAULT_DEGREES = -45;
	
	public CreditsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Rotating around the centre tilts both the image and the text drawn after it 45 degrees
		// counter-clockwise.
		canvas.rotate(DEFAULT_DEGREES, getWidth()/2, getHeight()/2);
		
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.record_redpackage_new);
		
		// The bitmap fills the middle three fifths of the view; on a 100 px wide view it spans 20
		// to 80.
		RectF dst = new RectF(getWidth()/5 , getHeight()/5,  4*getWidth()/5,  4*getHeight()/5);
		canvas.drawBitmap(bm, null, dst, null);
		// The bitmap is decoded and recycled on every draw.
		bm.recycle();
		
		super.onDraw(canvas);
	}
}
