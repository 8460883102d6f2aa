/*
 * Draws a horizontal upgrade progress line with a bubble icon above its filled end; the bubble
 * shows the whole-number percentage. Setters store the width, color or progress and schedule a
 * redraw. onDraw then lays out in order: computeTrackRect finds the line, and the filled part is
 * cut from that same rect. computeIconRect then places the bubble over the new right end, and
 * computeTextPosition centers the label inside the bubble. progressRect and percentRect are reused
 * across draws instead of being allocated in onDraw.
 */
package com.norvarel.open.qbase.upgrade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.norvarel.qu.open.lite.R;

public class UpgradeProgressBar extends View {

    private static final int TRACK_COLOR = Color.parseColor("#FFF5F5F5");
    private static final int PROGRESS_COLOR = Color.parseColor("#FF3DBA66");

    private Rect iconSourceRect;

    private Paint linePaint;
    private TextPaint textPaint;
    private Paint bitmapPaint;

    /**
     * Stroke width in pixels, converted from dp. It is also used to inset the line ends and to
     * lift the bubble.
     */
    private float lineWidth;
    /**
     * Expected in the range 0.0 to 1.0; 0.5 fills half the track.
     */
    private double progress;

    private RectF progressRect = new RectF();
    private RectF percentRect = new RectF();
    private Bitmap percentIcon;
    /**
     * 5dp gap between the top of the line and the bottom of the bubble.
     */
    private float bubbleOffset = dpToPx(5);

    public UpgradeProgressBar(Context context) {
        this(context, null);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        percentIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.spark_lite_icon_upgrade_percent);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The source rect spans the bitmap's size scaled to the display density.
        iconSourceRect = new Rect(0, 0, percentIcon.getScaledWidth(metrics), percentIcon.getScaledHeight(metrics));
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setTextSize(dpToPx(12));
        textPaint.setColor(Color.WHITE);

        linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Passing false skips the redraw, since nothing has been drawn yet during construction.
        applyLineWidth(10, false);
        applyLineColor(TRACK_COLOR, false);
    }

    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setLineWidth(int width) {
        applyLineWidth(width, true);
    }

    /**
     * Width arrives in dp, so 10 on a 3x density screen gives a 30px stroke. postInvalidate also
     * works off the UI thread.
     */
    private void applyLineWidth(int width, boolean post) {
        lineWidth = dpToPx(width);
        linePaint.setStrokeWidth(lineWidth);
        if (post) postInvalidate();
    }

    public void setLineForegroundColor(int color) {
        applyLineColor(color, true);
    }

    private void applyLineColor(int foregroundColor, boolean post) {
        linePaint.setColor(foregroundColor);
        if (post) postInvalidate();
    }

    /**
     * 设置当前的进度
     *
     */
    //process 值为0.0-1.0
    public void setProgress(double process) {
        applyProgress(process, true);
    }

    private void applyProgress(double process, boolean post) {
        progress = process;
        if (post) postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        computeTrackRect(canvas, progressRect);

        linePaint.setColor(TRACK_COLOR);
        canvas.drawLine(progressRect.left, progressRect.top, progressRect.right, progressRect.bottom, linePaint);

        linePaint.setColor(PROGRESS_COLOR);
        // Shrinks the reused rect to the filled length. With left 15, right 285 and progress 0.5,
        // right becomes 15 + 270 * 0.5 = 150.
        progressRect.right = (float) (progressRect.left + (progressRect.right - progressRect.left) * progress);
        // At zero progress the width is 0 and the draw is skipped, because a round-capped
        // zero-length line would still paint a dot.
        if (progressRect.width() > 0) {
            canvas.drawLine(progressRect.left, progressRect.top, progressRect.right, progressRect.bottom, linePaint);
        }

        computeIconRect(canvas, percentIcon, progressRect.right, percentRect);

        canvas.drawBitmap(percentIcon, iconSourceRect, percentRect, bitmapPaint);

        // The cast truncates, so 0.999 shows as 99%.
        String text = String.valueOf((int) (progress * 100)) + "%";
        PointF loc = computeTextPosition(text, percentRect);
        canvas.drawText(text, loc.x, loc.y, textPaint);

    }

    /**
     * Centers a block of icon height plus stroke width vertically and puts the line at the block's
     * icon-height mark. Example: view height 100, icon 40 and stroke 30 give a block of 70, top 15
     * and line y 55. The ends are inset by half the stroke so the round caps stay inside the view.
     */
    private void computeTrackRect(Canvas canvas, RectF aim) {

        aim.setEmpty();

        int iconHeight = percentIcon.getScaledHeight(canvas);
        int centerHeight = (int) (iconHeight + lineWidth);
        int top = (int) ((getHeight() - centerHeight) / 2 + 0.5f);
        int strokeSpan = (int) (lineWidth / 2.0f + 0.5f);
        aim.set(strokeSpan, top + iconHeight * 1.0f, getWidth() - strokeSpan, top + iconHeight * 1.0f);
    }

    private void computeIconRect(Canvas canvas, Bitmap icon, float centerX, RectF aim) {
        aim.setEmpty();

        int halfWidth = (int) (icon.getScaledWidth(canvas) / 2.0f + 0.5f);

        // Starts with the icon centered on the filled end and resting directly on the line's
        // center y.
        aim.set(centerX - halfWidth, progressRect.top - icon.getScaledHeight(canvas), centerX + halfWidth, progressRect.top);

        // Shifts right by half the stroke to reach the tip of the round cap. It also shifts up by
        // half the stroke plus the gap, so the bubble clears the line's top edge.
        aim.offset(lineWidth / 2.0f, -lineWidth / 2.0f - bubbleOffset);

        // At low progress the bubble would start left of the view; this pulls it back to 0. The
        // check below does the same at the right edge near 100%.
        if (aim.left < 0) {
            aim.offset(-(aim.left - 0), 0.0f);
        }

        if (aim.right > getWidth()) {
            aim.offset(-(aim.right - getWidth()), 0.0f);
        }
    }

    /**
     * Centers the font's top-to-bottom box in the rect; subtracting the negative ascent turns the
     * top of that box into a baseline.
     */
    private PointF computeTextPosition(String text, RectF rect) {
        float width = textPaint.measureText(text);
        float height = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;

        float x = rect.left + (rect.width() - width) / 2;
        float y = rect.top + (rect.height() - height) / 2 - textPaint.getFontMetrics().ascent;
        return new PointF(x, y);
    }
}
