/*
 * Periodically shows an online-chat popup on the current Activity, capped at a configured number
 * of shows per day, and only on a day when the "time" value in the "addwxFlag" preferences falls
 * on today. One shared instance owns a GCTask whose callback runs every check and then the
 * display. resume(Activity) supplies the Activity and resumes the task, and pause() pauses it;
 * until resume() has run, the callback returns without showing. The daily count is kept in the
 * same preferences as a date key and a number joined by "#".
 */
package com.quaveza.gcenter.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.module.task.GCTask;
import com.quaveza.gcenter.platform.view.ChatPop;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 彩票在线客服管理类
 */

public class LotChatManager {

    private ChatPop chatPop;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Activity activity;

    private IBase1CallBack<String> callBack = new IBase1CallBack<String>() {


        @Override
        public void onCallBack(int resultCode, String msg) {

            SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("addwxFlag",Context.MODE_PRIVATE);

            // A missing value reads as -1, just before the epoch, which is never today, so nothing
            // is shown.
            long time = sharedPreferences.getLong("time", -1);
            // 不是同一天，直接返回
            if(!isSameDay(System.currentTimeMillis(), time))
                return;
            if (activity == null)
                return;
            if(activity.getWindow() == null)
                return;
            if(activity.getWindow().getDecorView() == null)
                return;
            // The ChatPop is created lazily and then reused until resume() swaps in another
            // Activity, which drops it so the next show builds it on the current Activity.
            if (chatPop == null) {
                chatPop = new ChatPop(activity);
            }
            if (chatPop.isShowing()) {
                return;
            }
            try {
                // The count is stored as "yyyy-MM-dd#n"; a date other than today restarts it at 0,
                // and a malformed value or a non-numeric LOT_CHAT_COUNT throws into the catch
                // below, so nothing is shown.
                String countStr = sharedPreferences.getString("count", "#0");
                String[] array = countStr.split("#");
                String key = array[0];
                int count = 0;
                if (getDateKey(System.currentTimeMillis()).equals(key)) {
                    count = Integer.parseInt(array[1]);
                }
                int showCount = Integer.parseInt(GCConfigManager.getConfig().LOT_CHAT_COUNT);
                if (count >= showCount) {
                    return;
                }

                // The same-day check above makes getDateKey(time) today's key; e.g. with n=2
                // stored for today and LOT_CHAT_COUNT "3", this writes 3 and shows once more,
                // after which the limit stops further shows today.
                String newCountStr = getDateKey(time) + "#" + (count + 1);
                sharedPreferences.edit().putString("count", newCountStr).apply();

                // The popup is anchored at the top centre, 30 (converted by ScreenUtil.dp2px) below
                // the top of the decor view.
                chatPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER, 0, ScreenUtil.dp2px(30f));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private GCTask chatTask;

    public LotChatManager() {
        // LOT_CHAT_INTERVAL is in seconds, so "60" gives 60000 ms; a non-numeric or null value
        // keeps the 30000 ms default.
        long time = 30000;
        try {
            time = Integer.parseInt(GCConfigManager.getConfig().LOT_CHAT_INTERVAL) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        chatTask = new GCTask("GC.lotchat", time, 10000, time, GCTask.REPORT_ALL_TIME, callBack);
    }

    /**
     * Holder idiom: the single instance is created when get() first touches Inner, and class
     * initialisation runs only once.
     */
    private static class Inner {
        private static LotChatManager instance = new LotChatManager();
    }

    public static LotChatManager get() {
        return Inner.instance;
    }

    public void resume(Activity activity) {
        if (this.activity != activity) {
            chatPop = null;
        }
        this.activity = activity;
        chatTask.resume();
    }

    public void pause() {
        chatTask.pause();
    }

    private boolean isSameDay(long millisSecond1, long millisSecond2) {

        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        Date date1 = new Date(millisSecond1);
        Date date2 = new Date(millisSecond2);
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Returns the full local date as "yyyy-MM-dd".
     */
    private String getDateKey(long time) {
        return simpleDateFormat.format(time);

    }


}
