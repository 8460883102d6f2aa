/*
 * Builds the User-Agent string from segments separated by semicolons. The segments are an optional
 * configured prefix, the retrofit and OkHttp versions, the OS release with device model and brand,
 * the device code, the app version name and, outside debug mode, the channel. Every segment except
 * the channel is followed by a semicolon, so in debug mode the string ends with one.
 */
package com.norvarel.framework.http.useragent;

import android.os.Build;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.http.basic.HttpConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.internal.Version;

/**
 * 拼接请求使用的User-Agent
 *
 */
public class UserAgentBuilder {


    public static String buildUserAgent() {
        StringBuilder user_agent = new StringBuilder();
        String prefix = HttpConfig.getInstance().userAgentPrefix;
        if (!TextUtils.isEmpty(prefix)) {
            user_agent.append(prefix);
            user_agent.append(";");
        }
        String retrofit = "retrofit/2.4.0" + " " + Version.userAgent();
        user_agent.append(retrofit);
        user_agent.append(";");
        String os = "os/" + Build.VERSION.RELEASE + " " + DeviceUtils.getDeviceModel() + " " + DeviceUtils.getBrand();
        user_agent.append(os);
        user_agent.append(";");
        user_agent.append("device/" + DeviceUtils.getDeviceCode(App.getInstance()));
        user_agent.append(";");
        user_agent.append("version/" + ApkInstaller.getVersionName());
        user_agent.append(";");
        if (!App.debug) {
            user_agent.append("channel/" + ApkInstaller.getChannel(App.getInstance()));
        }
        String ua = user_agent.toString();
        // Removes every run of CJK ideographs in this range, so a brand or channel name containing
        // Chinese characters keeps only its other characters.
        String regEx = "[\\u4e00-\\u9fa5]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(ua);
        return m.replaceAll("");

    }
}
