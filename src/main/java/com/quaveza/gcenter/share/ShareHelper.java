/*
 * Adapts the app's share requests to the QShareApi library. initShare reads the WX, QQ and Weibo
 * app ids from GCConfigManager and passes only the non-empty ones to QShareApi.init. doShare turns
 * a GCShareObj into a QMediaMessage, picks the media object type from shareType, converts pictures
 * through getPics, and relays the library's result or error to an IShareCallBack. doQShare and
 * sendReqByBridge both hand a raw JSON string to QShareApi and wrap each outcome in an
 * ApiResponse.ShareInfo for an ActionCallback.
 */
package com.quaveza.gcenter.share;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.qu.open.share.QShareApi;
import com.norvarel.qu.open.share.QShareCallback;
import com.norvarel.qu.open.share.ShareAppidConfig;
import com.norvarel.qu.open.share.model.Pic;
import com.norvarel.qu.open.share.model.QImageObject;
import com.norvarel.qu.open.share.model.QLinkObject;
import com.norvarel.qu.open.share.model.QMediaMessage;
import com.norvarel.qu.open.share.model.QTextImageObject;
import com.norvarel.qu.open.share.model.QTextObject;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.share.IShareHelper;
import com.quaveza.gcenter.sdk.interfaces.IShareCallBack;
import com.quaveza.gcenter.sdk.share.GCChildPic;
import com.quaveza.gcenter.sdk.share.GCPic;
import com.quaveza.gcenter.sdk.share.GCShareObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareHelper implements IShareHelper {

    @Override
    public void initShare() {
        ShareAppidConfig.Builder builder = new ShareAppidConfig.Builder();
        String wxAppID = GCConfigManager.getConfig().WX_SHARE_APP_ID;
        String qqAppID = GCConfigManager.getConfig().QQ_SHARE_APP_ID;
        String wbAppID = GCConfigManager.getConfig().WEIBO_SHARE_APP_ID;
        // Empty or null ids are skipped, so a platform with no configured id is never set on the
        // builder.
        if (!TextUtils.isEmpty(wxAppID)) builder.wxAppid(wxAppID);
        if (!TextUtils.isEmpty(qqAppID)) builder.qqAppid(qqAppID);
        if (!TextUtils.isEmpty(wbAppID)) builder.sinaAppid(wbAppID);
        QShareApi.init(builder.build());
    }

    @Override
    public void doShare(Activity context, GCShareObj gcShareObj, IShareCallBack callBack) {
        // Calls toString on gcShareObj before anything else, so the share object must be non-null.
        Log.e("GCenterSdkLog-Share", "share with:" + gcShareObj.toString());
        QMediaMessage qMediaMessage = new QMediaMessage();
        // useSysShare picks the way type string: "sys" when true, "sdk" when false.
        qMediaMessage.wayType = gcShareObj.useSysShare ? "sys" : "sdk";
        qMediaMessage.imgUrl = gcShareObj.iconUrl;
        qMediaMessage.target = gcShareObj.target;

        // shareType 0 builds an image object, 2 a link object and 4 a text-image object; any other
        // value, 1 or 3 included, falls back to a text object that carries no pictures.
        if (gcShareObj.shareType == 0) {
            QImageObject qImageObj = new QImageObject();
            qImageObj.title = gcShareObj.title;
            qImageObj.desc = gcShareObj.desc;
            qImageObj.link = gcShareObj.link;
            qImageObj.pics = getPics(gcShareObj.pics);
            qMediaMessage.mediaObject = qImageObj;
        } else if (gcShareObj.shareType == 2) {
            QLinkObject qLinkObject = new QLinkObject();
            qLinkObject.title = gcShareObj.title;
            qLinkObject.desc = gcShareObj.desc;
            qLinkObject.link = gcShareObj.link;
            qLinkObject.pics = getPics(gcShareObj.pics);
            qMediaMessage.mediaObject = qLinkObject;
        } else if (gcShareObj.shareType == 4) {
            QTextImageObject qImageObj = new QTextImageObject();
            qImageObj.title = gcShareObj.title;
            qImageObj.desc = gcShareObj.desc;
            qImageObj.link = gcShareObj.link;
            qImageObj.pics = getPics(gcShareObj.pics);
            qMediaMessage.mediaObject = qImageObj;
        } else {
            QTextObject qTextObjet = new QTextObject();
            qTextObjet.title = gcShareObj.title;
            qTextObjet.desc = gcShareObj.desc;
            qTextObjet.link = gcShareObj.link;
            qMediaMessage.mediaObject = qTextObjet;
        }

        // Results reach the caller as the JSON's string form and errors as the exception message
        // only, and nothing is forwarded when callBack is null.
        QShareApi.sendReq(context, qMediaMessage, new QShareCallback() {
            @Override
            public void shareResult(int wayType, int status, JSONObject res) {
                Log.e("GCenterSdkLog-Share", "shareResult -- ok:" + "type:" + wayType + "  status:" + status + "  res:" + res.toString());
                if (callBack != null) {
                    callBack.shareResult(wayType, status, res.toString());
                }
            }

            @Override
            public void shareError(int wayType, Exception ex) {
                Log.e("GCenterSdkLog-Share", "shareResult -- ok:" + "type:" + wayType + "  res:" + ex.getMessage());
                if (callBack != null) {
                    callBack.shareError(wayType, ex.getMessage());
                }
            }
        });
    }

    /**
     * Returns null, not an empty list, when the input is null or empty, and skips null entries, so
     * [pic, null] yields a one-element list. Each pos packs the QR x, y and size in that order,
     * and the QR content goes into url.
     */
    private List<Pic> getPics(ArrayList<GCPic> gcPics) {
        List<Pic> picList = null;
        if (gcPics != null && gcPics.size() > 0) {
            picList = new ArrayList<>();
            for (GCPic pic : gcPics) {
                if (pic == null) continue;
                Pic p = new Pic();
                p.background = pic.getBackground();
                p.type = pic.getType();
                p.pos = new int[]{pic.getQrX(), pic.getQrY(), pic.getQrSize()};
                p.url = pic.getQrContent();
                p.bitmap = pic.getBitmap();

                // 子图片列表
                if (pic.getChildrenPics() != null && pic.getChildrenPics().size() > 0) {
                    p.image = new ArrayList<>();
                    for (GCChildPic child : pic.getChildrenPics()) {
                        if (child == null) continue;
                        Pic.PicItem picItem = new Pic.PicItem();
                        picItem.url = child.getPicUrl();
                        picItem.pos = new int[]{child.getX(), child.getY(), child.getW(), child.getH()};
                        picItem.isCenter = child.isCenter();
                        p.image.add(picItem);
                    }
                }
                picList.add(p);
            }
        }
        return picList;
    }
    @Override
    public void doQShare(final Activity context, String jsonString, final ActionCallback<ApiResponse.ShareInfo> callback) {
        QShareApi.sendReqByBridge(context, jsonString, new QShareCallback() {
            @Override
            public void shareResult(int wayType, int status, JSONObject res) {
              // A success maps wayType to type and status to code, and keeps the raw JSON in
              // object.
              final ApiResponse.ShareInfo objects = new ApiResponse.ShareInfo();
              objects.object = res;
              objects.type = wayType;
              objects.code = status;
                if (callback != null) {
                    callback.action(objects);
                }
            }

            @Override
            public void shareError(int wayType, Exception ex) {
                final ApiResponse.ShareInfo  objects = new ApiResponse.ShareInfo();
                final ApiResponse.ErrorInfo errorInfo = new ApiResponse.ErrorInfo();
                errorInfo.errorMsg = ex.getMessage();
                objects.errorInfo = errorInfo;
                objects.type = wayType;
                // Every error reports code 1 with the exception message in errorInfo, and object
                // is left unset.
                objects.code = 1;
                if (callback != null) {
                    callback.action(objects);
                }
            }
        });
    }

  @Override
  public void sendReqByBridge(final Activity context, String jsonString, final ActionCallback<ApiResponse.ShareInfo> callback) {

    // Uses the same mapping as doQShare, so results and errors produce ShareInfo objects with
    // identical fields.
    QShareApi.sendReqByBridge(context, jsonString, new QShareCallback() {
      @Override
      public void shareResult(int wayType, int status, JSONObject res) {
        final ApiResponse.ShareInfo objects = new ApiResponse.ShareInfo();
        objects.object = res;
        objects.type = wayType;
        objects.code = status;
        if (callback != null) {
          callback.action(objects);
        }
      }

      @Override
      public void shareError(int wayType, Exception ex) {
        final ApiResponse.ShareInfo  objects = new ApiResponse.ShareInfo();
        final ApiResponse.ErrorInfo errorInfo = new ApiResponse.ErrorInfo();
        errorInfo.errorMsg = ex.getMessage();
        objects.errorInfo = errorInfo;
        objects.type = wayType;
        objects.code = 1;
        if (callback != null) {
          callback.action(objects);
        }
      }
    });
  }
}
