/*
 * Draws a verification-code input as a row of boxes instead of a normal text field. A length
 * filter caps input at strokeLength characters, and onMeasure sizes the view to fit the boxes
 * exactly. onDraw paints each box with the background drawable and centres one character in it.
 * The box at the next typing position gets the selected state. Every text change triggers a redraw
 * and, once the text is full, notifies the finish listener.
 */
package com.quaveza.gcenter.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quaveza.gcenter.login.R;

/**
 * 分格验证码输入框：strokeLength 个格子，每格一个字符；输满后回调 OnTextFinishListener
 */
public class GCCodeEditText extends EditText {

    /**
     * Drawable state sets: the selected state marks the box where the next character goes.
     */
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_NORMAL = {};

    /**
     * Number of boxes and maximum number of characters, 4 unless set in XML. Width, height and
     * padding default to 40, 40 and 10 dp.
     */
    private int strokeLength;
    private int strokeWidth;
    private int strokeHeight;
    private int strokePadding;
    private Drawable strokeBackground;
    private OnTextFinishListener onTextFinishListener;

    public GCCodeEditText(Context context) {
        this(context, null);
    }

    /**
     * Passing editTextStyle keeps the normal EditText default style when the view is built from
     * XML.
     */
    public GCCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public GCCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GCCodeEditText);
        strokeLength = a.getInteger(R.styleable.GCCodeEditText_strokeLength, 4);
        strokeWidth = a.getDimensionPixelSize(R.styleable.GCCodeEditText_strokeWidth, (int) (40 * density));
        strokeHeight = a.getDimensionPixelSize(R.styleable.GCCodeEditText_strokeHeight, (int) (40 * density));
        strokePadding = a.getDimensionPixelSize(R.styleable.GCCodeEditText_strokePadding, (int) (10 * density));
        strokeBackground = a.getDrawable(R.styleable.GCCodeEditText_strokeBackground);
        a.recycle();
        // Falls back to the built-in selector, so strokeBackground is never null once construction
        // has finished.
        if (strokeBackground == null) {
            strokeBackground = getResources().getDrawable(R.drawable.gc_login_select_image_vcode, context.getTheme());
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(strokeLength)});
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The cursor and the default background are removed because onDraw draws the boxes itself.
        setCursorVisible(false);
        setBackground(null);
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 4 boxes of 40dp with 10dp gaps give 4*40 + 3*10 = 190dp. resolveSize then lets
        // an exact size, or a smaller at-most limit, override this.
        int width = strokeLength * strokeWidth + (strokeLength - 1) * strokePadding;
        // The height is the box height alone; the view's padding is not added.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(strokeHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the glyphs vertically. Ascent is negative, so subtracting the average of ascent
        // and descent from half the height puts the text's midline on the box's midline.
        float baseline = strokeHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < strokeLength; i++) {
            int left = i * (strokeWidth + strokePadding);
            // With n characters, box n is selected. When the boxes are full, n equals strokeLength
            // and no box is selected.
            strokeBackground.setState(i == text.length() ? STATE_SELECTED : STATE_NORMAL);
            strokeBackground.setBounds(left, 0, left + strokeWidth, strokeHeight);
            strokeBackground.draw(canvas);
            if (i < text.length()) {
                // Align.CENTER places the character at the box's horizontal centre. The text is
                // drawn as entered, not masked.
                canvas.drawText(String.valueOf(text.charAt(i)), left + strokeWidth / 2f, baseline, paint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires on every change that leaves the text full, including a replacement of the same
        // length. The length filter keeps the text from going past strokeLength.
        if (onTextFinishListener != null && text.length() == strokeLength) {
            onTextFinishListener.onTextFinish(text, strokeLength);
        }
    }

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence content, int count);
    }
}
