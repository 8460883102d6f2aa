/*
 * Mutable share request: the type is fixed at construction and everything else is set through
 * public fields.
 */
package com.quaveza.gcenter.sdk.share;

import java.util.ArrayList;

/**
 * 分享内容。shareType：0 图片，2 链接，4 图文，其他为纯文本
 */
public class GCShareObj {

    public int shareType;
    public int target;
    public String title;
    public String desc;
    public String link;
    public String iconUrl;
    public boolean useSysShare;
    /**
     * May stay null; toString then reports 0 pictures.
     */
    public ArrayList<GCPic> pics;

    public GCShareObj(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public String toString() {
        // Prints the number of pictures rather than the pictures themselves, which keeps log lines
        // short.
        return "GCShareObj{shareType=" + shareType + ", target=" + target + ", title='" + title
                + "', desc='" + desc + "', link='" + link + "', iconUrl='" + iconUrl
                + "', useSysShare=" + useSysShare + ", pics=" + (pics == null ? 0 : pics.size()) + "}";
    }
}
