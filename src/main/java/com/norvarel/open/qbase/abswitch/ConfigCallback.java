/*
 * Receives flag-config results; onSuccess may get null when the response is unusable.
 */
package com.norvarel.open.qbase.abswitch;

import com.norvarel.open.qbase.abswitch.model.AppConfigModel;

public interface ConfigCallback {

    void onSuccess(AppConfigModel config);

    void onFail();
}
