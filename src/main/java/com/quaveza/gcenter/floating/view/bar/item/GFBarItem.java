/*
 * A single tile of a floating bar: a FrameLayout holding an inflated icon and dot, drawn over a
 * background shape with chosen corners rounded. The constructor fixes which corners get a radius
 * and which edge gets a shadow. setData supplies the icons and dot state, and onSelectChange swaps
 * the icon and asks for a redraw. onSizeChanged rebuilds the rounded outline for the new size.
 * dispatchDraw rebuilds the gradient and fills that outline before the children are drawn, so the
 * icon and dot sit on top.
 */
package com.quaveza.gcenter.floating.view.bar.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.view.bar.interfaces.ISelectListener;

public class GFBarItem extends FrameLayout implements ISelectListener {

    /**
     * Corner bit flags for the allowsRadius argument, combined with OR; for example TL | BR = 0x05
     * rounds only the top-left and bottom-right corners.
     */
    public static final int TL = 0x01;
    public static final int TR = 0x02;
    public static final int BR = 0x04;
    public static final int BL = 0x08;
    /**
     * Values for shadowType, compared one at a time in updatePaint rather than used as flags; any
     * other value, such as 0, gives a plain background with no shadow edge.
     */
    public static final int LEFT = 0x01;
    public static final int TOP = 0x02;
    public static final int RIGHT = 0x03;
    public static final int BOTTOM = 0x04;
    private ImageView icon, dot;
    private GFBarItemData data;

    private int padding = 3;
    private int shadowType = 0;

    /**
     * Radii as x,y pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect uses; a corner whose flag is not set stays 0 and is square.
     */
    float[] radii = new float[8];
    private Path borderPath;
    private RectF borderRecF;
    private Paint paint;

    private int colorSelected;
    private int colorUnSelected;
    private int colorShadow;
    private boolean selected = false;

    public GFBarItem(Context context, int allowsRadius, int shadowType) {
        super(context);
        this.shadowType = shadowType;
        initView(context);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Sizes scale with density and the int casts truncate: at density 2.0 the padding is 8 px
        // and the radius 16 px, while at 1.3 they are 5 and 10.
        padding = (int) (metrics.density * 4f);
        int radius = (int) (metrics.density * 8f);
        if ((allowsRadius & TL) == TL) {
            radii[0] = radius;
            radii[1] = radius;
        }
        if ((allowsRadius & TR) == TR) {
            radii[2] = radius;
            radii[3] = radius;
        }
        if ((allowsRadius & BR) == BR) {
            radii[4] = radius;
            radii[5] = radius;
        }
        if ((allowsRadius & BL) == BL) {
            radii[6] = radius;
            radii[7] = radius;
        }
        borderPath = new Path();
        borderRecF = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        colorSelected = resources.getColor(R.color.gc_float_color_base);
        colorShadow = resources.getColor(R.color.gc_float_color_shadow);
        colorUnSelected = resources.getColor(R.color.gc_float_color_bar_un_select);
        selected = false;
        paint.setColor(colorUnSelected);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gc_float_bar_item, this, true);
        icon = findViewById(R.id.gc_float_bar_item_icon);
        dot = findViewById(R.id.gc_float_bar_item_dot);
    }

    /**
     * Sets the dot directly; the next setData or selection change resets it from data.isRedDot.
     */
    public void setDot(boolean isVisible) {
        dot.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onSelectChange(boolean isSelect) {
        // updateUi picks the selected or normal icon, and invalidate schedules a redraw so
        // dispatchDraw rebuilds the background for the new state.
        this.selected = isSelect;
        updateUi();
        invalidate();
    }

    /**
     * Builds a new shader from the current measured size and selection on every draw.
     */
    private void updatePaint() {
        Shader shader;
        if (selected) {
            paint.setColor(colorSelected);
            shader = new LinearGradient(
                    0, getMeasuredWidth(),
                    0, getMeasuredHeight(),
                    new int[]{colorSelected, colorSelected},
                    null,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            // An unselected tile gets a narrow shadow strip on one edge. For LEFT and TOP, the
            // shadow colour at the edge fades into the unselected colour by 10% of the width or
            // height, so a 200 px wide tile shades its first 20 px. RIGHT and BOTTOM mirror this
            // over the last 10%.
            switch (shadowType) {
                case LEFT:
                    shader = new LinearGradient(
                            0, 0,
                            getMeasuredWidth(), 0,
                            new int[]{colorShadow, colorUnSelected, colorUnSelected},
                            new float[]{0f, 0.1f, 1f},
                            Shader.TileMode.CLAMP);
                    break;
                case TOP:
                    shader = new LinearGradient(
                            0, 0,
                            0, getMeasuredHeight(),
                            new int[]{colorShadow, colorUnSelected, colorUnSelected},
                            new float[]{0f, 0.1f, 1f},
                            Shader.TileMode.CLAMP);
                    break;
                case RIGHT:
                    shader = new LinearGradient(
                            0, 0,
                            getMeasuredWidth(), 0,
                            new int[]{colorUnSelected, colorUnSelected, colorShadow},
                            new float[]{0f, 0.9f, 1f},
                            Shader.TileMode.CLAMP);
                    break;
                case BOTTOM:
                    shader = new LinearGradient(
                            0, 0,
                            0, getMeasuredHeight(),
                            new int[]{colorUnSelected, colorUnSelected, colorShadow},
                            new float[]{0f, 0.9f, 1f},
                            Shader.TileMode.CLAMP);
                    break;
                default:
                    shader = new LinearGradient(
                            0, getMeasuredWidth(),
                            0, getMeasuredHeight(),
                            new int[]{colorUnSelected, colorUnSelected},
                            null,
                            Shader.TileMode.CLAMP);
                    break;
            }
        }
        paint.setColor(colorUnSelected);
        paint.setShader(shader);
    }

    /**
     * Stores the description and applies it at once; icon and dot already exist from the
     * constructor, so this works before layout.
     */
    public void setData(GFBarItemData data) {
        this.data = data;
        updateUi();
    }

    private void updateUi() {
        // Without data nothing changes, so a selection change before setData only affects the
        // background.
        if (data != null) {
            dot.setVisibility(data.isRedDot ? VISIBLE : GONE);
            icon.setImageResource(selected ? data.iconSelect : data.iconNormal);
            // Only an item named close gets its icon inset by the density-based padding; all
            // others have zero padding.
            if (TextUtils.equals(data.name, "close")) {
                icon.setPadding(padding, padding, padding, padding);
            } else {
                icon.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The outline is built only here; until the first size change the path is empty and
        // dispatchDraw fills nothing.
        borderPath.reset();
        borderRecF.set(0, 0, w, h);
        borderPath.addRoundRect(borderRecF, radii, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background goes down before super.dispatchDraw so the icon and dot are painted over
        // it.
        updatePaint();
        canvas.save();
        canvas.drawPath(borderPath, paint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }
}
