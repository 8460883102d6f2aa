/*
 * Static entry points called from the game's script side that drive the splash dialog, GCenterSDK
 * login, web pages, withdraw, feedback, share, reward-video and banner ads, analytics events,
 * system alarms and HTTP requests. Most calls are posted to the shared main-looper Handler, and
 * results go back to script as JavaScript source strings passed to ConchJNI.RunJS. Login state
 * lives in static fields: gameLogin stores the credentials and checkLogin marks the game loaded.
 * Whichever of the two runs last forwards them to script, so their order does not matter, and
 * logout clears both.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.Log;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.utils.TrackerUtils;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.utils.GCAppTools;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.entities.GCReportInfo;
import com.quaveza.gcenter.sdk.impl.AdBannerCallBackAdapter;
import com.quaveza.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IShareCallBack;
import com.quaveza.gcenter.sdk.model.WebPageOption;
import com.quaveza.gcenter.sdk.share.GCShareObj;
import com.quaveza.gcenter.sdk.view.BannerAdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSBridge extends GBaseApi {

	/**
	 * Bound to the main looper, so every posted Runnable runs on the UI thread no matter which
	 * thread called the bridge method.
	 */
	public static Handler m_Handler=new Handler(Looper.getMainLooper());
	/**
	 * No method here reads this; they all use MainActivity.instance.
	 */
	public static Activity mMainActivity = null;

	/**
	 * Held by gameLogin until script is ready; a non-null ticket is what checkLogin treats as a
	 * pending login.
	 */
	public static String ticket,appId,platform;
	/**
	 * gameLoaded is set only by checkLogin and cleared only by logout; gameLogin, onViewShow and
	 * onViewHide call into script only while it is true.
	 */
	public static boolean isGuest,gameLoaded;
	/**
	 * Created on the first showInterstitialAd and then reused; read and written only inside
	 * Runnables on the main thread.
	 */
	private static BannerAdView bannerAdView;

	public static void hideSplash(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.dismissSplash();
			}
		});
	}
	/**
	 * The colour string is parsed when the Runnable runs, so a string Color.parseColor rejects
	 * throws on the main thread rather than in the caller.
	 */
	public static void setFontColor(final String color){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
			}
		});
	}

	/**
	 * Builds the String[] on the main thread; getString coerces non-string elements, so 5 becomes
	 * "5", and a JSONException is only logged, leaving the dialog's tips unchanged.
	 */
	public static void setTips(final JSONArray tips){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				try{
					String[] tipsArray=new String[tips.length()];
					for(int i = 0;i < tips.length();i++){
						tipsArray[i] = tips.getString(i);
					}
					MainActivity.mSplashDialog.setTips(tipsArray);
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}

	public static void bgColor(final String color){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
			}
		});
	}

	/**
	 * The percent is passed through without clamping to any range.
	 */
	public static void loading(final int percent){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.setPercent(percent);
			}
		});
	}

	public static void showTextInfo(final boolean show){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.showTextInfo(show);
			}
		});
	}

	/**
	 * If checkLogin has already run, the credentials are forwarded at once; otherwise they wait
	 * for checkLogin. Example: gameLogin("t","a","p",true) before load only stores them.
	 */
	public static void gameLogin(String ticket, String appId, String platform, boolean isGuest){
		JSBridge.ticket=ticket;
		JSBridge.appId=appId;
		JSBridge.platform=platform;
		JSBridge.isGuest=isGuest;
		if (gameLoaded){
			checkLogin();
		}
	}

	/**
	 * Sets gameLoaded before checking the ticket, so a later gameLogin forwards immediately. With
	 * the example above, script receives BridgeUtils.gameLogin('t','a','p',true): strings go
	 * between single quotes as they are, and isGuest is a bare boolean literal.
	 */
	public static void checkLogin(){
		gameLoaded = true;
		if (ticket!=null){
			ConchJNI.RunJS("BridgeUtils.gameLogin('"+ticket+"','"+appId+"','"+platform+"',"+isGuest+")");
		}
	}

	/**
	 * Joins the pairs from the inherited getNameValuePair as name=value separated by "&", with no
	 * URL encoding. Example: pairs a=1 and b=2 give "a=1&b=2"; an empty list gives "".
	 */
	public static String getParams(){
		String postData = "";
		List<NameValueUtils.NameValuePair> valuePairList = getNameValuePair(MainActivity.instance, null);
		for (int i = 0; i < valuePairList.size(); i++) {
			NameValueUtils.NameValuePair nameValuePair = valuePairList.get(i);
			if(nameValuePair != null){
				postData = postData + nameValuePair.getName() + "="  + nameValuePair.getValue();
			}

			// 非最后一位，添加 &
			if (i != valuePairList.size() - 1){
				postData = postData + "&";
			}
		}

		return postData;
	}

	/**
	 * webview显示页面
	 */
	public static void onViewShow() {
		// Visibility events that arrive before checkLogin, or after logout, are dropped rather
		// than queued.
		if (gameLoaded) {
			ConchJNI.RunJS("BridgeUtils.onViewShow()");
		}
	}

	/**
	 * webview隐藏页面
	 */
	public static void onViewHide() {
		if (gameLoaded) {
			ConchJNI.RunJS("BridgeUtils.onViewHide()");
		}
	}

	/**
	 * Runs on the caller's thread, unlike the posted calls around it.
	 */
	public static void openWebview(String link){
		WebPageOption option = new WebPageOption();
		option.url = link;
		GCenterSDK.getInstance().openWebPage(MainActivity.instance, option);
	}

	/**
	 * Opens GoddessActivity with the URL and fixed extras; any exception while building or
	 * starting the intent is printed and swallowed.
	 */
	public static void openAlphaWebview(String link){
		try{
			Intent intent=new Intent(MainActivity.instance,GoddessActivity.class);
			intent.putExtra("webview_url", link);
			intent.putExtra("webview_mode",2);
			intent.putExtra("webview_support_custom_status_bar", true);
			intent.putExtra("webview_support_translucent_status_bar", false);
			MainActivity.instance.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * openCashOut is posted to the main thread, while openFeedback below calls the SDK directly on
	 * the caller's thread.
	 */
	public static void openCashOut(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				GCenterSDK.getInstance().openWithDrawPage();
			}
		});
	}

	public static void openFeedback(){
		GCenterSDK.getInstance().openFeedBackPage();
	}

	/**
	 * State is cleared before the SDK logout is posted, so a checkLogin or gameLogin in between
	 * cannot forward the old ticket. Script must call checkLogin again before events reach it.
	 */
	public static void logout(){
		ticket = null;
		appId = null;
		platform = null;
		isGuest = false;
		gameLoaded = false;
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				GCenterSDK.getInstance().logout();
			}
		});
	}

	//用户上报广播
	public static int reportSDK(String userId) {
		GCReportInfo reportInfo = new GCReportInfo.Builder().setInfoType(userId).build();
		GCenterSDK.getInstance().reportInfo(reportInfo);
		return GCConfigManager.getSdkV();
	}

	/**
	 * Header map from TrackerUtils, fetched on the first report call and reused by both overloads;
	 * only its Dtu, Device, Tk, Os-Version, Mid, Network, Device-Brand and Device-Mode entries are
	 * read.
	 */
	private static HashMap postHead = null;

	/**
	 * data must be a JSON object text; anything else throws JSONException before anything is
	 * tracked. The added keys overwrite same-named keys from data. The whole object then goes into
	 * paramsMap as the single "extra" string beside the flat fields.
	 */
	public static void report(int cmd, String data) throws JSONException {
		if (postHead == null) {
			postHead = TrackerUtils.getPostHead("", "");
		}

		HashMap<String, String> paramsMap = new HashMap<>();
		// A missing tuid becomes "" instead of null.
		paramsMap.put("tuid", setNotNull(InnoMain.loadTuid(MainActivity.instance)));
		paramsMap.put("app_id", GCConfigManager.getAppId());
		paramsMap.put("dtu", (String) postHead.get("Dtu"));
		paramsMap.put("vn", GCAppTools.getVersionName(MainActivity.instance));
		paramsMap.put("v", GCAppTools.getVersionCode(MainActivity.instance) + "");
		paramsMap.put("dc", (String) postHead.get("Device"));
		paramsMap.put("tk", (String) postHead.get("Tk"));


		JSONObject jsonObject = new JSONObject(data);
		jsonObject.put("platform", GCConfigManager.getConfig().APP_PLATFORM);
		jsonObject.put("app_id", GCConfigManager.getAppId());
		jsonObject.put("gameNamed", GCAppTools.getPackageName(MainActivity.instance));
		jsonObject.put("source", GCConfigManager.getConfig().GAME_SOURCE);
		jsonObject.put("osVersion", postHead.get("Os-Version"));
		jsonObject.put("memberid", postHead.get("Mid"));
		jsonObject.put("network", postHead.get("Network"));
		jsonObject.put("brand", postHead.get("Device-Brand"));
		jsonObject.put("model", postHead.get("Device-Mode"));
		jsonObject.put("dc", postHead.get("Device"));
		jsonObject.put("tk", postHead.get("Tk"));
		jsonObject.put("shellVersion", GCConfigManager.getSdkVN());
		jsonObject.put("markid", "na");
		paramsMap.put("extra", jsonObject.toString());


		// Every event is sent under the same fixed topic; only cmd and the map differ.
		DataTracker.newCmdEvent()
				.cmd(cmd)
				.map(paramsMap)
				.topic("log_qtt_gamecenter_web")
				.track();
	}

	/**
	 * Same as the String overload, except that the keys are added to the caller's own JSONObject,
	 * so the caller sees them afterwards.
	 */
	public static void report(int cmd,JSONObject jsonObject) throws JSONException {
		if (postHead == null) {
			postHead = TrackerUtils.getPostHead("", "");
		}

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("tuid", setNotNull(InnoMain.loadTuid(MainActivity.instance)));
		paramsMap.put("app_id", GCConfigManager.getAppId());
		paramsMap.put("dtu", (String) postHead.get("Dtu"));
		paramsMap.put("vn", GCAppTools.getVersionName(MainActivity.instance));
		paramsMap.put("v", GCAppTools.getVersionCode(MainActivity.instance) + "");
		paramsMap.put("dc", (String) postHead.get("Device"));
		paramsMap.put("tk", (String) postHead.get("Tk"));


		jsonObject.put("platform", GCConfigManager.getConfig().APP_PLATFORM);
		jsonObject.put("app_id", GCConfigManager.getAppId());
		jsonObject.put("gameNamed", GCAppTools.getPackageName(MainActivity.instance));
		jsonObject.put("source", GCConfigManager.getConfig().GAME_SOURCE);
		jsonObject.put("osVersion", postHead.get("Os-Version"));
		jsonObject.put("memberid", postHead.get("Mid"));
		jsonObject.put("network", postHead.get("Network"));
		jsonObject.put("brand", postHead.get("Device-Brand"));
		jsonObject.put("model", postHead.get("Device-Mode"));
		jsonObject.put("dc", postHead.get("Device"));
		jsonObject.put("tk", postHead.get("Tk"));
		jsonObject.put("shellVersion", GCConfigManager.getSdkVN());
		jsonObject.put("markid", "na");
		paramsMap.put("extra", jsonObject.toString());


		DataTracker.newCmdEvent()
				.cmd(cmd)
				.map(paramsMap)
				.topic("log_qtt_gamecenter_web")
				.track();
	}

	/**
	 * Tells script the outcome by calling a global function whose name ends in cbIndex, with a
	 * status and cbIndex: 0 when loading fails, 1 on close after completion, 2 on close without
	 * completion. For example, cbIndex 3 completed gives ..._3(1,3).
	 */
	public static void showVideo(String index,int cbIndex) {
		final int _cbIndex=cbIndex;
		RewardVideoOption option = new RewardVideoOption();
		option.index = index;
		GCenterSDK.getInstance().showRewardVideoAd(MainActivity.instance, option, new AdRewardVideoCallBackAdapter() {
			// Set by onAdComplete and read by onAdClose; a new adapter per call keeps one ad's
			// completion from affecting another.
			private boolean result;

			@Override
			public void onAdLoadStart() {
				super.onAdLoadStart();
			}

			@Override
			public void onAdLoadSuccess() {
				super.onAdLoadSuccess();
			}

			@Override
			public void onAdLoadFailure(String error) {
				super.onAdLoadFailure(error);
				// Only a load failure reports 0; onAdError sends nothing to script.
				ConchJNI.RunJS("qtt_video_cb_"+_cbIndex+"(0,"+_cbIndex+")");
			}

			@Override
			public void onAdShow() {
				super.onAdShow();
			}

			@Override
			public void onAdClose() {
				super.onAdClose();
				if(result){
					ConchJNI.RunJS("qtt_video_cb_"+_cbIndex+"(1,"+_cbIndex+")");
				}else{
					ConchJNI.RunJS("qtt_video_cb_"+_cbIndex+"(2,"+_cbIndex+")");
				}
			}

			@Override
			public void onAdError(String msg) {
				super.onAdError(msg);
			}

			@Override
			public void onAdComplete() {
				super.onAdComplete();
				result = true;
			}
		});
	}

	/**
	 * Shows a bottom banner. Its options, including index, are set only when the view is first
	 * built, so a different index in a later call is not used; later calls only reattach it.
	 */
	public static void showInterstitialAd(final String index) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				if (bannerAdView == null) {
					BannerAdView.Options options = new BannerAdView.Options();
					options.bannerPosition = BannerAdView.Options.POSITION_BOTTOM;
					options.offset = 0;
					options.index = index;
					AdBannerCallBackAdapter callBack = new AdBannerCallBackAdapter() {
						@Override
						public void onAdLoadStart() {
							super.onAdLoadStart();
						}
						@Override
						public void onAdLoadSuccess() {
							super.onAdLoadSuccess();
						}
						@Override
						public void onAdLoadFailure(String error) {
							super.onAdLoadFailure(error);
						}
						@Override
						public void onAdClick() {
							super.onAdClick();
						}
						@Override
						public void onADExposed() {
							super.onADExposed();
						}
						@Override
						public void onAdFailed(String error) {
							super.onAdFailed(error);
						}
					};
					bannerAdView = new BannerAdView(MainActivity.instance, options, callBack);
				}
				bannerAdView.attachToActivity(MainActivity.instance);
			}
		});
	}

	public static void hideInterstitialAd(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// The view is only detached, not cleared, so the next show reuses it.
				if (bannerAdView != null) {
					bannerAdView.detachFormActivity();
				}
			}
		});
	}

	/**
	 * time is epoch milliseconds as text; only its local hour and minute are used, so the date is
	 * dropped. Returns true only when an activity resolves and is started; a bad number or any
	 * other exception returns false.
	 */
	public static boolean createAlarm(String message, String time, String days, boolean autoConfirm) {
		try{
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long.parseLong(time));
			Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
					.putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY))
					.putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE))
					.putExtra(AlarmClock.EXTRA_MESSAGE, message);
			intent.putExtra(AlarmClock.EXTRA_SKIP_UI, false);

			if (Build.VERSION.SDK_INT >= 19) {
				intent.putExtra(AlarmClock.EXTRA_VIBRATE, autoConfirm);
			}

			// days is comma-separated and only whole numbers 1 to 7 are kept. Example: "2,x,9,7"
			// gives [2,7], and " 2" with a space fails parsing and is dropped. If nothing remains,
			// EXTRA_DAYS is not set.
			if (!TextUtils.isEmpty(days) && Build.VERSION.SDK_INT >= 19) {
				String[] dayArray = days.split(",");
				ArrayList<Integer> dayList = new ArrayList<>();
				for (String eachDay : dayArray) {
					int day = -1;
					try {
						day = Integer.parseInt(eachDay);
					} catch (Exception e) {
					}
					if (day > 0 && day <= 7) {
						dayList.add(day);
					}
				}
				if (dayList.size() > 0) {
					intent.putExtra(AlarmClock.EXTRA_DAYS, dayList);
				}
			}

			// resolveActivity returns null when no installed app handles the action, so the method
			// returns false without an exception.
			if (intent.resolveActivity(MainActivity.instance.getPackageManager()) != null) {
				MainActivity.instance.startActivity(intent);
				return true;
			}
		}catch (Exception e){ e.printStackTrace();}
		return false;
	}

	/**
	 * Starts from the inherited base pairs and appends each key of the params object; ""+ turns
	 * nested values into their JSON text. Empty values are skipped, and a name that already exists
	 * is added again, not replaced.
	 */
	protected static List<NameValueUtils.NameValuePair> getNameValuePair1(String params) throws JSONException {
		List<NameValueUtils.NameValuePair> pairs =  getNameValuePair(MainActivity.instance,null);
		JSONObject jsonObject = new JSONObject(params);
		String name,value;
		for (Iterator iterator =jsonObject.keys();iterator.hasNext();){
			name=""+iterator.next();
			value=""+jsonObject.get(name);
			if(!TextUtils.isEmpty(value)) {
				pairs.add(new NameValueUtils.NameValuePair(name, value));
			}
		}
		return pairs;
	}
	public static void getApiAsync(final int index, String method, String url, String params) throws JSONException {
		BasicApi.execMethod(("post".equals(method) || "POST".equals(method))? Method.Post : Method.Get,
				(url.indexOf("http")==-1 ? "https:"+url : url),
				null, getNameValuePair1(params), new IRequestCallback<String>() {
					@Override
					public void onSuccess(final String result) {
						m_Handler.post(new Runnable() {
							@Override
							public void run() {
								// toJsValue keeps objects and arrays as literals and quotes
								// everything else.
								ConchJNI.RunJS("getApiAsyncCallBack("+index+","+toJsValue(result)+")");
							}
						});
					}

					@Override
					public void onFailed(BasicApiException e) {
						Log.d("gamerequest:onFailed","");
						m_Handler.post(new Runnable() {
							@Override
							public void run() {
								// Failure sends a fixed JSON string with code -1; onCancel below
								// only logs and never calls back into script.
								ConchJNI.RunJS("getApiAsyncCallBack("+index+",'{\"code\":-1,\"message\":\"网络异常，请稍后重试\"}')");
							}
						});
					}

					@Override
					public void onCancel() {
						Log.d("gamerequest:onCancel","");
					}
				});
	}

	public static void share(String imgurl,int target,int shareType,String title,String text,String icon,String link){
		// The constructor gets target, while the target field is then set to shareType. A
		// successful result is ignored, and errors are only logged.
		GCShareObj shareObj=new GCShareObj(target);
		shareObj.title=title;
		shareObj.desc=text;
		shareObj.iconUrl=icon;
		shareObj.link=link;
		shareObj.target=shareType;
		GCenterSDK.getInstance().share(MainActivity.instance, shareObj, imgurl, new IShareCallBack() {
			@Override
			public void shareResult(int shareType, int code, String msg) {

			}

			@Override
			public void shareError(int code, String msg) {
				Log.d("fgrs_game","分享失败"+code+":"+msg);
			}
		});
	}

	/**
	 * Posted so the SDK login UI starts on the main thread.
	 */
	public static void login(final String loginWay){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				GCenterSDK.getInstance().forceLogin(MainActivity.instance, loginWay);
			}
		});
	}

	/**
	 * Read on the caller's thread straight from the user info manager.
	 */
	public static String getToken(){
		return GCUserInfoManager.get().getToken();
	}

	private static String setNotNull(String str){
		return str==null   ?  ""  :  str;
	}

	/**
	 * Parses only the first JSON value. '{"a":1}' comes back unchanged as an object literal, while
	 * ok and 42 are not object or array, so both are quoted as JS strings: "ok" and "42". A parse
	 * error also falls back to quoting.
	 */
	private static String toJsValue(String result){
		try {
			Object value = new JSONTokener(result).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray) {
				return value.toString();
			}
		} catch (JSONException e) {
		}
		return JSONObject.quote(result);
	}

	}
