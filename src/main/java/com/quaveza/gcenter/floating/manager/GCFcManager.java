/*
 * Drives the floating center for one activity, held as a single shared instance reached through
 * get(). bindActivityAndFloatView builds the side bar from default item data, creates one fragment
 * per tab key, shows the first tab and listens for tab clicks. Each click either hides the center
 * or switches fragments. A heartbeat watcher updates red dots on the floater and the tabs.
 * showFloatCenter and switching do nothing until a bind has set the view, adapter and activity
 * fields.
 */
package com.quaveza.gcenter.floating.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaveza.gcenter.base.bean.GCFloatDotBean;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCHeartBeatManager;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.common.Common;
import com.quaveza.gcenter.floating.utils.GFEventReporter;
import com.quaveza.gcenter.floating.view.GCFloatCenter;
import com.quaveza.gcenter.floating.view.GCFloatView;
import com.quaveza.gcenter.floating.view.GCFloater;
import com.quaveza.gcenter.floating.view.bar.GFBarAdapter;
import com.quaveza.gcenter.floating.view.bar.interfaces.IClickListener;
import com.quaveza.gcenter.floating.view.bar.item.GFBarItemData;
import com.quaveza.gcenter.floating.view.fragments.GFBaseFm;
import com.quaveza.gcenter.floating.view.fragments.GFFmCoupon;
import com.quaveza.gcenter.floating.view.fragments.GFFmGift;
import com.quaveza.gcenter.floating.view.fragments.GFFmNotice;
import com.quaveza.gcenter.floating.view.fragments.GFFmPerson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 悬浮窗内部管理
 * 包括页签的创建，添加，再用的全局信息等
 * fc means float center
 */
public class GCFcManager {

    private GCFloatCenter floatCenter;
    private GCFloater floater;
    private GCFloatView floatView;
    private Activity activity;
    private GFBarAdapter sideBarAdapter;
    private Fragment currentFragment;
    private ArrayList<GFBarItemData> barItemData;
    /**
     * Keyed by bar item name; keys that create() does not know, such as default or close, map to
     * null.
     */
    private HashMap<String, Fragment> fragments = new HashMap<>();

    public void showFloatCenter() {
        // Passes -1 to setSelectedIndex instead of a real tab position.
        showFloatCenter(-1);
    }

    public void showFloatCenter(int position) {
        // Before any bind both fields are null, so the call is a no-op.
        if (null != floatView && sideBarAdapter != null) {
            floatView.showFloatCenter();
            sideBarAdapter.setSelectedIndex(position);
        }
    }

    public void hideFloatCenter() {
        if (floatView != null) {
            floatView.hideFloatCenter();
        }
    }

    /**
     * 绑定activity及悬浮窗
     *
     */
    public void bindActivityAndFloatView(Activity activity, GCFloatView floatView) {

        // 初始化对象
        this.activity = activity;
        this.floatView = floatView;
        // floatCenter is dereferenced a few lines below, so floatView must already hold its center
        // and floater.
        this.floatCenter = floatView.getGcFloatCenter();
        this.floater = floatView.getGcFloat();

        // 初始化SideBar
        barItemData = GFBarItemData.createDefault();
        // barItemData and sideBarAdapter are set before the dot watcher and createFragment, which
        // both read them.
        sideBarAdapter = new GFBarAdapter(activity, barItemData);
        floatCenter.setSideBarAdapter(sideBarAdapter);

        /*注册红点*/
        registerDotWatcher();

        // 初始化Fragment
        createFragment();

        // 切换第一个页面
        switchFragment(barItemData.get(0).name);

        // 设置SideBar监听
        sideBarAdapter.setItemSelectListener(new IClickListener<GFBarItemData>() {
            @Override
            public void onItemClick(int position, GFBarItemData data) {
                // Null or unnamed items are ignored, but the heartbeat below still fires on every
                // click. Close hides the center without switching. Any other name switches, which
                // is a no-op if it has no fragment, and reports a float_bar click carrying the
                // name.
                if (data != null && !TextUtils.isEmpty(data.name)) {
                    if (TextUtils.equals(data.name, Common.SIDE_BAR_CLOSE)) {
                        hideFloatCenter();
                    } else {
                        switchFragment(data.name);
                        // 汇报Bar点击
                        HashMap<String, String> params = new HashMap<>();
                        params.put("bar_name", data.name);
                        GFEventReporter.reportEvent("float_bar", "click", params);
                    }
                }
                // 冲击一次心跳
                GCHeartBeatManager.get().heartBeatOnce();
            }
        });

    }

    /**
     * 注册心跳监听，获得红点状态变化
     */
    private void registerDotWatcher() {
        // The callback reads barItemData and sideBarAdapter when it runs, so it uses the list
        // built by the latest bind.
        GCHeartBeatManager.get().setFloatDotBeanWatcher(new IBase1CallBack<GCFloatDotBean>() {
            @Override
            public void onCallBack(int code, GCFloatDotBean data) {
                if (data != null && barItemData != null) {
                    // 变更Float红点提示
                    if (floater != null) {
                        // The floater's dot follows the overall dotShow, apart from the per-tab
                        // statuses.
                        floater.setDotVisible(data.dotShow);
                    }
                    // 变更SideBar红点提示
                    for (GFBarItemData barItemData1 : barItemData) {
                        if (barItemData1 == null) continue;
                        // Each tab takes its dot from its own status. If that status is null, the
                        // item keeps its previous isRedDot; for example, a null giftStatus leaves
                        // the gift tab's dot unchanged.
                        if (TextUtils.equals(barItemData1.name, Common.SIDE_BAR_GIFT) && data.giftStatus != null)
                            barItemData1.isRedDot = data.giftStatus.dotShow;
                        else if (TextUtils.equals(barItemData1.name, Common.SIDE_BAR_COUPON) && data.couponStatus != null)
                            barItemData1.isRedDot = data.couponStatus.dotShow;
                        else if (TextUtils.equals(barItemData1.name, Common.SIDE_BAR_NOTICE) && data.noticeStatus != null)
                            barItemData1.isRedDot = data.noticeStatus.dotShow;
                        // Runs inside the loop, once per non-null item; with six items the adapter
                        // is notified six times.
                        sideBarAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * 创建Fragment
     */
    private void createFragment() {

        if (barItemData == null) return;

        Activity activity = getActivity();
        // If the activity fails the check, the method returns before clearing, so the old map
        // stays.
        if (!GCViewTools.checkActivityExist(activity)) return;

        // 清空已有Fragment
        fragments.clear();

        // 设置bundle
        Bundle bundle = null;
        // Intent extras are copied into every fragment's arguments; putAll overwrites any argument
        // with the same key.
        Intent intent = activity.getIntent();
        if (intent != null) bundle = intent.getExtras();

        // 重新创建Fragment
        for (GFBarItemData itemData : barItemData) {
            String key = itemData.name;
            if (!TextUtils.isEmpty(key)) {
                // A repeated name in barItemData yields one fragment, unless the stored value is
                // null, in which case creation is retried.
                if (!fragments.containsKey(key) || fragments.get(key) == null) {
                    Fragment fm = create(key);
                    if (fm != null) {
                        // 初始化bundle
                        Bundle _bundle = fm.getArguments();
                        if (_bundle == null) {
                            _bundle = new Bundle();
                            fm.setArguments(_bundle);
                        }
                        // The fragment is new and not yet added, so setting its arguments here
                        // happens before it is attached.
                        if (bundle != null) _bundle.putAll(bundle);
                    }
                    // Null results are stored too, which is what makes switchFragment ignore those
                    // keys.
                    fragments.put(key, fm);
                }
            }
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(String key) {
        Activity activity = getActivity();
        Fragment rightFm = fragments.get(key);
        // Returns unchanged when there is no fragment for the key or it is already current, so
        // reselecting a tab starts no transaction.
        if (!GCViewTools.checkActivityExist(activity) || rightFm == null || rightFm == currentFragment) return;
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The previous fragment is hidden rather than removed, so each tab keeps its state
            // between switches.
            if (currentFragment != null) fragmentTransaction.hide(currentFragment);
            // Each fragment is added once, tagged with its key, into the center's container; later
            // switches only show it.
            if (!rightFm.isAdded())
                fragmentTransaction.add(R.id.gc_float_center_fragment, rightFm, key);
            fragmentTransaction.show(rightFm);
            // commitAllowingStateLoss allows committing after the activity saved state.
            // executePendingTransactions applies the change at once, so currentFragment matches
            // the screen.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            currentFragment = rightFm;
        }
    }

    /**
     * 根据key进行选择创建Fragment
     */
    private Fragment create(String key) {
        GFBaseFm fm = null;
        // Callers pass only non-empty names; a key with no case, such as close, returns null.
        switch (key) {
            case Common.SIDE_BAR_PERSON:
                fm = new GFFmPerson();
                break;
            case Common.SIDE_BAR_GIFT:
                fm = new GFFmGift();
                break;
            case Common.SIDE_BAR_COUPON:
                fm = new GFFmCoupon();
                break;
            case Common.SIDE_BAR_NOTICE:
                fm = new GFFmNotice();
                break;
        }
        return fm;
    }

    /**
     * 获取Activity
     */
    private Activity getActivity() {
        return activity;
    }

    /**
     * Holder idiom: the instance is created when get() first loads Inner, and class initialization
     * runs that creation once.
     */
    private static class Inner {
        @SuppressLint("StaticFieldLeak")
        private static GCFcManager instance = new GCFcManager();
    }

    public static GCFcManager get() {
        return Inner.instance;
    }
}
