/*
 * Full-screen, non-cancelable splash: a centred column with a tip line above a percent line. Tips
 * come as an array that setPercent walks through in step with the progress. Colours and text
 * visibility can be changed while the splash shows.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The splash shown over the game while the engine loads; the game's scripts drive it through JSBridge.
 */
public class SplashDialog extends Dialog {
    private final LinearLayout mLayout;
    private final TextView mTipsView;
    private final TextView mPercentView;
    private String[] mTips = new String[0];

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        setCancelable(false);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setBackgroundColor(Color.BLACK);
        mTipsView = new TextView(context);
        mPercentView = new TextView(context);
        mTipsView.setTextColor(Color.WHITE);
        mPercentView.setTextColor(Color.WHITE);
        mLayout.addView(mTipsView);
        mLayout.addView(mPercentView);
        // Called before any tips are set, so only 0% appears at first.
        setPercent(0);
        setContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismissSplash() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
        mPercentView.setTextColor(color);
    }

    public void setTips(String[] tips) {
        mTips = tips;
        // tips must not be null. The first tip shows at once, and an empty array clears the line.
        mTipsView.setText(tips.length > 0 ? tips[0] : "");
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    /** Shows the load progress, with the tip that belongs to it. */
    public void setPercent(int percent) {
        mPercentView.setText(percent + "%");
        if (mTips.length > 0) {
            // Percent is clamped at 0 and the index at the last tip. With 4 tips, 60 gives
            // 60*4/100 = 2, 100 gives 4, which clamps to 3, and -5 gives 0.
            mTipsView.setText(mTips[Math.min(mTips.length - 1, Math.max(0, percent) * mTips.length / 100)]);
        }
    }

    public void showTextInfo(boolean show) {
        // INVISIBLE keeps the views' space, so hiding the text does not move the layout.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        mTipsView.setVisibility(visibility);
        mPercentView.setVisibility(visibility);
    }

}
