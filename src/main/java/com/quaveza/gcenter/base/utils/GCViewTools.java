/*
 * Provides null-tolerant view helpers tied to the App singleton. They cover string lookup through
 * Resources fetched once at class load, Glide image loading with an optional placeholder, text and
 * color setters that ignore bad input, and guarded dialog show, cancel and dismiss calls. Toasts
 * are shown only while an Activity is still alive. The Context toast overloads send Activity
 * contexts through checkActivityExist and show toasts for other contexts directly.
 */
package com.quaveza.gcenter.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ResourceUtil;

public class GCViewTools {
    /**
     * This is captured when the class first loads, so App.getInstance() must already be set by
     * then.
     */
    public static final Resources resource = App.getInstance().getResources();

    public static String getString(int id) {
        return resource.getString(id);
    }

    public static void setImageView(ImageView imageView, String url) {
        setImageView(imageView, url, 0);
    }

    public static void setImageView(ImageView imageView, String url, int resId) {
        if (imageView == null) {
            return;
        }
        // An empty url returns before the placeholder is applied, so resId alone never sets an
        // image.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // resId is shown first as a placeholder; zero or negative means no placeholder. A failure
        // from setImageResource is ignored, so the Glide load still runs.
        if (resId > 0) {
            try {
                imageView.setImageResource(resId);
            } catch (Exception e) {
            }
        }
        // Glide is bound to the application context rather than the view's Activity, so loads do
        // not follow that Activity's lifecycle.
        RequestManager glide = Glide.with(App.getInstance());
        // "res:" prefix refers to a local resource by name
        if (url.startsWith("res:")) {
            // Example: "res:icon" drops the four-character prefix and loads the id that
            // ResourceUtil returns for "icon".
            glide.load(Integer.valueOf(ResourceUtil.getResourceId(url.substring(4)))).into(imageView);
        } else {
            glide.load(url).into(imageView);
        }
    }

    public static void setTextViewText(TextView textView, String text) {
        setTextViewText(textView, text, null);
    }

    public static void setTextViewText(TextView textView, String text, String defaultStr) {
        if (textView == null) {
            return;
        }
        // defaultStr is set first and then overwritten by text if text is non-empty. If both are
        // empty, the view keeps its current text.
        if (!TextUtils.isEmpty(defaultStr)) {
            textView.setText(defaultStr);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    public static void setTextViewTextColor(TextView textView, String color) {
        if (textView == null) {
            return;
        }
        try {
            // A null or unparseable string throws inside parseColor. The exception is ignored and
            // the color stays unchanged.
            textView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
        }
    }

    public static void setTextViewTextColor(TextView textView, int color) {
        if (textView == null) {
            return;
        }
        try {
            // Here color is a resource id, not a color value. An unknown id throws and is ignored.
            textView.setTextColor(App.getInstance().getResources().getColor(color));
        } catch (Exception e) {
        }
    }

    public static void cancelDialogSafe(Dialog dialog) {
        // Only a dialog that is showing is cancelled. Any exception is logged instead of being
        // thrown.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismissDialogSafe(Dialog dialog) {
        // Unlike cancelDialogSafe, dismiss does not call the dialog's cancel listener.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean checkActivityExist(Activity activity) {
        // A restricted Activity is treated the same as one that is finishing.
        if (activity == null || activity.isFinishing() || activity.isRestricted()) {
            return false;
        }
        // isDestroyed exists only from API 17. On older versions, or if the call throws, a
        // non-finishing Activity counts as alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                if (activity.isDestroyed()) {
                    return false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Behaves the same as cancelDialogSafe.
     */
    public static void cancelSafe(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showDialog(Dialog dialog) {
        // Skips show when the dialog is already showing; no Activity liveness check is made here.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void toast(Activity context, String text) {
        if (checkActivityExist(context)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(Activity context, int resId) {
        if (checkActivityExist(context)) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // Activity contexts go through the Activity overload, which silently drops the toast if
        // the Activity is finishing or destroyed.
        if (context instanceof Activity) {
            toast((Activity) context, resId);
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            toast((Activity) context, text);
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
