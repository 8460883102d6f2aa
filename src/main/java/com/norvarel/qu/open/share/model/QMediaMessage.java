/*
 * Envelope that QShareApi.sendReq reads: wayType picks the path, and target picks the WeChat scene
 * and comes back in the result.
 */
package com.norvarel.qu.open.share.model;

/**
 * A share: the way ("sys" the system's share sheet, "sdk" WeChat), the target (1 the WeChat
 * timeline, else a chat), an image address and what is shared.
 */
public class QMediaMessage {
    public String wayType;
    public String imgUrl;
    public int target;
    public QTextObject mediaObject;
}
