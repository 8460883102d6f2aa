/*
 * Shares a page's request either through the Android share sheet or through the WeChat SDK, and
 * reports the outcome to a QShareCallback with the way used (WAY_SYS or WAY_SDK). sendReqByBridge
 * turns the page's JSON into a QMediaMessage. When a picture share names an image address,
 * sendPicture first loads that image with Glide and attaches the bitmap. sendReq then chooses the
 * way, and wxObject and pictureOf pick what goes out. The WeChat app id comes from the static
 * config, which init must set before any WeChat share; the share-sheet way does not use it.
 */
package com.norvarel.qu.open.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.qu.open.share.model.Pic;
import com.norvarel.qu.open.share.model.QImageObject;
import com.norvarel.qu.open.share.model.QLinkObject;
import com.norvarel.qu.open.share.model.QMediaMessage;
import com.norvarel.qu.open.share.model.QTextImageObject;
import com.norvarel.qu.open.share.model.QTextObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Shares through the system's share sheet ("sys") or WeChat ("sdk", with the configured WeChat app
 * id). The result res holds the target.
 */
public class QShareApi {

    public static final int WAY_SYS = 1;
    public static final int WAY_SDK = 2;

    /**
     * Set only by init; while it is null, every WeChat share ends in shareError.
     */
    private static ShareAppidConfig config;

    public static void init(ShareAppidConfig appidConfig) {
        config = appidConfig;
    }

    /**
     * A share a page asks for: the JSON of ApiRequest.ShareItem; shareType 0 shares pictures,
     * 2 a link, 4 text with pictures, any other value text.
     */
    public static void sendReqByBridge(Activity activity, String json, QShareCallback callback) {
        // The shareType decides which media subclass is built, and the branches below depend on
        // that choice: pictures can be attached only to QImageObject and QTextImageObject.
        ApiRequest.ShareItem item = new Gson().fromJson(json, ApiRequest.ShareItem.class);
        QTextObject media;
        if (item.shareType == 0) {
            media = new QImageObject();
        } else if (item.shareType == 2) {
            media = new QLinkObject();
        } else if (item.shareType == 4) {
            media = new QTextImageObject();
        } else {
            media = new QTextObject();
        }
        media.title = item.title;
        media.desc = item.desc;
        media.link = item.link;
        QMediaMessage message = new QMediaMessage();
        message.wayType = item.wayType;
        message.target = item.target;
        message.imgUrl = item.imgUrl;
        message.mediaObject = media;
        // A picture share with an empty imgUrl skips the image load and goes to sendReq without
        // pictures. pictureOf then finds no bitmap, so the share falls back to the link or the
        // text.
        if ((item.shareType == 0 || item.shareType == 4) && !TextUtils.isEmpty(item.imgUrl)) {
            sendPicture(activity, message, callback);
            return;
        }
        sendReq(activity, message, callback);
    }

    /** Loads the image address, then shares it as the only picture. */
    private static void sendPicture(final Activity activity, final QMediaMessage message, final QShareCallback callback) {
        // The share continues asynchronously once the bitmap arrives, so the callback fires only
        // after this method has returned.
        Glide.with(activity).asBitmap().load(message.imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                Pic pic = new Pic();
                pic.bitmap = bitmap;
                List<Pic> pics = Collections.singletonList(pic);
                // This method is reached only for shareType 0 or 4, so the media object is one of
                // these two classes and the cast in the else branch matches.
                if (message.mediaObject instanceof QImageObject) {
                    ((QImageObject) message.mediaObject).pics = pics;
                } else {
                    ((QTextImageObject) message.mediaObject).pics = pics;
                }
                sendReq(activity, message, callback);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The way is reported the same way sendReq picks it: "sys" means the share sheet,
                // and any other value means WeChat.
                callback.shareError("sys".equals(message.wayType) ? WAY_SYS : WAY_SDK,
                        new IOException("the picture could not be loaded: " + message.imgUrl));
            }
        });
    }

    public static void sendReq(Activity activity, QMediaMessage message, QShareCallback callback) {
        QTextObject media = message.mediaObject;
        // Both ways return res, which holds only the target. A JSONException cannot usefully be
        // handled here, so it is wrapped in an unchecked exception.
        JSONObject res = new JSONObject();
        try {
            res.put("target", message.target);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Only the exact string "sys" takes the share-sheet path. Any other wayType, including
        // null, goes on to WeChat.
        if ("sys".equals(message.wayType)) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, media.title);
            // For example, desc "Hi" with link "L" sends "Hi L". With an empty link, only desc is
            // sent.
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(media.link) ? media.desc : media.desc + " " + media.link);
            Bitmap picture = pictureOf(media);
            if (picture != null) {
                // Every share writes to the same cache file, so each share overwrites the previous
                // picture.
                File file = new File(activity.getCacheDir(), "share.png");
                try (OutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    callback.shareError(WAY_SYS, e);
                    return;
                }
                send.setType("image/png");
                // getUriForFile throws IllegalArgumentException unless a FileProvider is declared
                // with this authority and a path covering the cache directory. The read-permission
                // flag lets the receiving app open the URI.
                send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".core.fileprovider", file));
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            try {
                activity.startActivity(Intent.createChooser(send, media.title));
                // Success is reported as soon as the chooser starts, not when the user picks an
                // app or finishes sharing.
                callback.shareResult(WAY_SYS, 0, res);
            } catch (ActivityNotFoundException e) {
                callback.shareError(WAY_SYS, e);
            }
            return;
        }
        String appid = config == null ? null : config.wxAppid;
        if (TextUtils.isEmpty(appid)) {
            callback.shareError(WAY_SDK, new IllegalStateException("no WeChat app id"));
            return;
        }
        // The third argument asks the SDK to check the app's signature. registerApp must run
        // before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appid, true);
        api.registerApp(appid);
        if (!api.isWXAppInstalled()) {
            callback.shareError(WAY_SDK, new IllegalStateException("WeChat is not installed"));
            return;
        }
        WXMediaMessage wxMessage = new WXMediaMessage(wxObject(media));
        wxMessage.title = media.title;
        wxMessage.description = media.desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time only tags this request so that WeChat's reply can be matched to it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMessage;
        // Target 1 posts to WeChat Moments (the timeline). Any other target sends to a chat.
        req.scene = message.target == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (api.sendReq(req)) {
            callback.shareResult(WAY_SDK, 0, res);
        } else {
            callback.shareError(WAY_SDK, new IllegalStateException("WeChat refused the share"));
        }
    }

    /** The first picture with a bitmap, else the link, else the text. */
    private static WXMediaMessage.IMediaObject wxObject(QTextObject media) {
        Bitmap picture = pictureOf(media);
        if (picture != null) {
            return new WXImageObject(picture);
        }
        if (!TextUtils.isEmpty(media.link)) {
            return new WXWebpageObject(media.link);
        }
        // The text is desc, or title when desc is empty.
        return new WXTextObject(TextUtils.isEmpty(media.desc) ? media.title : media.desc);
    }

    /** The first picture's bitmap, or null. */
    private static Bitmap pictureOf(QTextObject media) {
        List<Pic> pics = null;
        // Plain QTextObject and QLinkObject carry no pictures, so for them this method returns
        // null.
        if (media instanceof QImageObject) {
            pics = ((QImageObject) media).pics;
        } else if (media instanceof QTextImageObject) {
            pics = ((QTextImageObject) media).pics;
        }
        if (pics != null) {
            for (Pic pic : pics) {
                if (pic.bitmap != null) {
                    return pic.bitmap;
                }
            }
        }
        return null;
    }
}
