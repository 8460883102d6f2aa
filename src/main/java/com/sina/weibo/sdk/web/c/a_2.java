/*
 * Draws a rectangle in color b over this TextView, a percent of the view's width wide. Calling
 * a(int) with a value below 7 starts a Handler loop that raises a by one every 70 ms and stops
 * once a is 7 or more; a value of 7 or more stops that loop and sets a directly.
 */
package com.sina.weibo.sdk.web.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.TextView;

/**
 * 自定义进度条
 */
public class a_2 extends TextView {

	private int            a;
	private Handler        d;
	private Paint          c;
	private int            b;
	
	public a_2(Context context) {
		super(context);
		a(context);
	}
	
	
	private void a(Context context) {
		d = new Handler();
		c = new Paint();
		a();
	}
	
	
	public void a() {
		b = 0xff4D90FE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		c.setColor(b);
		canvas.drawRect(getRect(), c);
	}

	private Rect getRect() {
		Rect rect;
		int x = getLeft();
		int y = getTop();
		// E.g. a view 400 px wide with a = 25 gives a rectangle 100 px wide, drawn from the view's
		// own top-left corner.
		int w = getLeft() + (getRight() - getLeft()) * a / 100;
		int h = getBottom();
		rect = new Rect(0, 0, w - x, h - y);
		return rect;
	}
	
	private Runnable e = new Runnable() {
		
		@Override
		public void run() {
			a ++;
			a(a);
		}
	};
	
	public void a(int persent) {
		if (persent < 7) {
			d.postDelayed(e, 70);
		} else {
			d.removeCallbacks(e);
			a = persent;
		}
		invalidate();
	}

}
