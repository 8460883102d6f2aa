/*
 * Base for floating-center pages that reports exposure and leave events, including time spent on
 * the page; each subclass names itself through pageName.
 */
package com.quaveza.gcenter.floating.view.fragments;

import android.os.Bundle;

import com.quaveza.gcenter.base.module.fragment.GCBaseFragment;
import com.quaveza.gcenter.base.module.fragment.inter.IVisibleListener;
import com.quaveza.gcenter.floating.utils.GFEventReporter;

import java.util.HashMap;

public abstract class GFBaseFm extends GCBaseFragment {

    {
        visibleHelper.addVisibleListener(new IVisibleListener() {
            @Override
            public void onVisibilityChange(boolean isVisible) {
                // When shown, it records the start time and reports exposure. When hidden, it
                // reports the milliseconds since then: shown at 10000 and hidden at 13500 gives
                // useTime 3500. A hide with no recorded start reports 0.
                if (isVisible) {
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("page", pageName());
                    exposureTime = System.currentTimeMillis();
                    GFEventReporter.reportEvent("float_page", "exposure", extra);
                } else {
                    long useTime = 0;
                    if (exposureTime != 0) {
                        useTime = System.currentTimeMillis() - exposureTime;
                        // Cleared so a second hide without a new show reports 0 instead of
                        // counting the same span again.
                        exposureTime = 0;
                    }
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("page", pageName());
                    extra.put("useTime", String.valueOf(useTime));
                    GFEventReporter.reportEvent("float_page", "leave", extra);
                }
            }
        });
    }

    private long exposureTime = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public abstract String pageName();
}
