/*
 * Displays a banner ad as an overlay on an activity's content frame. The constructor inflates the
 * layout, places or hides the close button from Options, and at once asks CpcAdManager to load a
 * banner into the inner container, passing along the caller's callback. attachToActivity later
 * adds the view to android.R.id.content, sized by orientation and placed by Options. The close
 * button, hide and detachFormActivity all remove it again.
 */
package com.quaveza.gcenter.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.base.interfaces.IAdBannerCallBack;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.base.proxy.GCFunLocationProxy;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.ads.CpcAdManager;

public class BannerAdView extends RelativeLayout {

    private Context context;
    private Options option;
    private BannerAdView bannerAdView;
    private IAdBannerCallBack bannerCallBack;
    /**
     * The instance hash doubles as this view's id.
     */
    private int hashCode;
    private boolean isScreenLand = false;

    private ImageView ivClose;
    private ViewGroup container;

    public BannerAdView(Context context, Options option, IAdBannerCallBack bannerCallBack) {
        super(context);
        // Orientation is read only here, so attachToActivity sizes the banner from the value at
        // construction, even after a rotation.
        isScreenLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.option = option;
        this.context = context;
        this.bannerAdView = this;
        this.bannerCallBack = bannerCallBack;
        hashCode = bannerAdView.hashCode();
        bannerAdView.setId(hashCode);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.gc_layout_ad_banner, this, true);
        container = findViewById(R.id.banner_ad_container);
        ivClose = findViewById(R.id.iv_close);
        if (option != null) {
            ViewGroup.LayoutParams layoutParams = ivClose.getLayoutParams();
            // Without params from the layout, a 30 by 30 dp FrameLayout box is used so that
            // gravity can be set.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(App.getInstance(), 30.0F), ScreenUtil.dp2px(App.getInstance(), 30.0F));
            }
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams fLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                // A value outside the four CLOSE_ constants keeps the existing gravity, but the
                // params are still reassigned.
                if (option.closeBtPosition == Options.CLOSE_RIGHT_TOP) {
                    fLayoutParams.gravity = Gravity.END | Gravity.TOP;
                } else if (option.closeBtPosition == Options.CLOSE_RIGHT_BOTTOM) {
                    fLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                } else if (option.closeBtPosition == Options.CLOSE_LEFT_BOTTOM) {
                    fLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                } else if (option.closeBtPosition == Options.CLOSE_LEFT_TOP) {
                    fLayoutParams.gravity = Gravity.START | Gravity.TOP;
                }
                ivClose.setLayoutParams(fLayoutParams);
            }
            ivClose.setVisibility(option.closeAble ? VISIBLE : GONE);
        }
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFormActivity();
            }
        });

        // A null Options falls back to the default index, matching the null check used above.
        String index = option != null ? option.index : new Options().index;
        String bannerId = GCmsConfigManager.get().getBannerSlotIdByIndex(index);
        // The parts are joined with dots: gmc, platform, ad category, app id, bn, game source and
        // index, so index "3" ends in ".bn.<source>.3".
        String channel = "gmc." + GCConfigManager.getConfig().APP_PLATFORM + "." + GCmsConfigManager.get().getAdCategory() + "." + GCConfigManager.getAppId() + ".bn."
                + GCConfigManager.getConfig().GAME_SOURCE + "." + index;
        Bundle bundle = GCFunLocationProxy.get().createExtraBundle();
        bundle.putString(GCenterSDK.KEY_CHANNEL, channel);
        bundle.putString("user_label", GCmsConfigManager.get().getUserLabel());
        // Loading starts inside the constructor, before the view is attached; results go to
        // bannerCallBack, which this class never calls itself.
        CpcAdManager.get().showBannerAd(container, bannerId, GCmsConfigManager.get().getAdGdtSlotId(), bundle, bannerCallBack);
    }

    /**
     * 添加到activity
     */
    public void attachToActivity(Activity activity) {
        if (activity != null) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            if (content != null) {
                FrameLayout.LayoutParams lp;
                // Landscape takes half the screen width, for example 960 px of a 1920 px screen;
                // portrait spans the content width.
                if (isScreenLand) {
                    lp = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);

                } else {
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                }
                // Anything but POSITION_TOP docks to the bottom, and offset in dp becomes the
                // margin on that edge. With null Options no gravity is set, so FrameLayout puts
                // the view at top-start.
                if (option != null) {
                    if (option.bannerPosition == Options.POSITION_TOP) {
                        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        lp.topMargin = ScreenUtil.dp2px(App.getInstance(), option.offset);
                    } else {
                        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        lp.bottomMargin = ScreenUtil.dp2px(App.getInstance(), option.offset);
                    }
                }
                // The view must not already have a parent, or addView throws
                // IllegalStateException; detach it before attaching again.
                content.addView(bannerAdView, lp);
            }
        }
    }

    /**
     * Hides the view, then removes it from its ViewGroup parent; with no parent it does nothing.
     * Removal is not reported to bannerCallBack.
     */
    public void detachFormActivity() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            bannerAdView.setVisibility(GONE);
            ((ViewGroup) parent).removeView(bannerAdView);
        }
    }

    public void hide() {
        detachFormActivity();
    }

    /**
     * Settings read by the constructor (closeAble, closeBtPosition, index) and again by
     * attachToActivity (bannerPosition, offset); set them before constructing the view.
     */
    public static class Options {

        public boolean closeAble = false;
        public static final int CLOSE_RIGHT_TOP = 1;
        public static final int CLOSE_RIGHT_BOTTOM = 2;
        public static final int CLOSE_LEFT_BOTTOM = 3;
        public static final int CLOSE_LEFT_TOP = 4;
        public int closeBtPosition = CLOSE_RIGHT_TOP;

        public static final int POSITION_TOP = 2561;
        public static final int POSITION_BOTTOM = 2562;
        public int bannerPosition = POSITION_BOTTOM;

        public int offset = 0;

        public String index = "";
    }
}
