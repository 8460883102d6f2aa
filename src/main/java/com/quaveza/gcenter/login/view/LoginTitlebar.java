/*
 * Title bar whose back and close icons forward taps to one listener of its own OnClickListener
 * interface, which is separate from View.OnClickListener. The host sets the title and the
 * visibility of each icon.
 */
package com.quaveza.gcenter.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveza.gcenter.login.R;

/**
 * 登录弹窗标题栏：返回、标题、关闭
 */
public class LoginTitlebar extends RelativeLayout {

    private View backView;
    private View closeView;
    private TextView titleView;
    /**
     * While this is null, taps on both icons are ignored.
     */
    private OnClickListener listener;

    public LoginTitlebar(Context context) {
        super(context);
        init(context);
    }

    public LoginTitlebar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginTitlebar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gc_login_view_title_bar, this);
        backView = findViewById(R.id.img_back);
        closeView = findViewById(R.id.img_close);
        titleView = findViewById(R.id.tv_title);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBack();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClose();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A hidden icon uses GONE, so it takes no space in the layout.
     */
    public void setBackIconVisiable(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCloseIconVisiable(boolean visible) {
        closeView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * This overload takes the inner interface. The setOnClickListener(View.OnClickListener)
     * inherited from View is still present and would set a listener on the whole bar instead.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inside this class the simple name OnClickListener means this interface, which is why init
     * spells out View.OnClickListener.
     */
    public interface OnClickListener {
        void onBack();

        void onClose();
    }
}
