/*
 * A popup built from the plat_qtt_lot_chat_msg layout that closes itself 10 seconds after each
 * showAtLocation call and opens the configured chat site when tapped. Showing posts a delayed
 * message to the handler, whose handling dismisses the popup. Dismissing by any route clears
 * pending messages, so an earlier timer cannot close a later showing.
 */
package com.quaveza.gcenter.platform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.base.utils.GCWebTools;
import com.goddess.app.R;

public class ChatPop extends PopupWindow {

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the popup;
     * construction needs a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            safeDismiss();
        }
    };

    private Context context;

    public ChatPop(final Context context) {
        super(context);
        this.context = context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and not closed by outside touches, so only the timer or a tap on the
        // content dismisses it.
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = LayoutInflater.from(context).inflate(R.layout.plat_qtt_lot_chat_msg, null, false);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes first, then opens the chat page only if the Activity still exists; the
                // casts require the constructor's context to be an Activity.
                safeDismiss();
                if (GCViewTools.checkActivityExist((Activity) context)) {
                    GCWebTools.openChatPage((Activity) context, GCConfigManager.getConfig().LOT_CHAT_SITE);
                }

            }
        });
        setContentView(root);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacksAndMessages(null);
            }
        });

    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        handler.sendEmptyMessageDelayed(0, 10000);

    }

    /**
     * Skips dismiss when not showing and swallows any exception, since both the timer and a tap
     * can reach here.
     */
    private void safeDismiss() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
