/*
 * Sends at most one tracking event per feature name for feature reads that carry experiment ids,
 * until clear() resets the dedupe list. Each event holds the A/B topic, the device and member
 * identifiers, the hit and used experiment ids, and a timestamp.
 */
package com.norvarel.open.qbase.abswitch;

import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.norvarel.open.qbase.f.AppConfig;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SwitchEventTracker {

    /**
     * Synchronized because reads are reported from pool threads.
     */
    private final List<String> reportedNames = Collections.synchronizedList(new ArrayList<>());

    void report(FeaturesItemModel model, String hitExpIds) {
        if (model == null) {
            return;
        }
        String name = model.name;
        // The name is marked as reported before the useExpId and topic checks. A feature without
        // experiment ids, or one read while the topic is empty, is therefore not reported again
        // until clear().
        if (reportedNames.contains(name)) {
            return;
        }
        reportedNames.add(name);
        String useExpId = model.useExpId;
        if (TextUtils.isEmpty(useExpId)) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.getAbTestMaiDianTopic())) {
            return;
        }
        String memberId = UserManager.getMemberId();
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("topic", AppConfig.getAbTestMaiDianTopic());
        map.put("tk_id", InnoMain.loadInfo(App.getInstance()));
        map.put("member_id", memberId);
        map.put("device_code", DeviceUtils.getDeviceCode(App.getInstance()));
        // Hit ids are added only when present; use_exp_ids is always set, since it was checked
        // non-empty above.
        if (!TextUtils.isEmpty(hitExpIds)) {
            map.put("hit_exp_ids", hitExpIds);
        }
        map.put("use_exp_ids", useExpId);
        map.put("timestamp", System.currentTimeMillis());
        DataTracker.newCmdEvent().cmd(17001).map(map).track();
    }

    /**
     * Called by SwitchManagerImpl.updateSwitches, so each new config allows one more event per
     * name.
     */
    void clear() {
        reportedNames.clear();
    }
}
