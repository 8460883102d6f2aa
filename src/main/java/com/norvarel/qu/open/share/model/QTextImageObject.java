/*
 * Texts plus pictures; QShareApi treats its pics the same way as QImageObject's.
 */
package com.norvarel.qu.open.share.model;

import java.util.List;

/**
 * Shares texts with pictures.
 */
public class QTextImageObject extends QTextObject {
    public List<Pic> pics;
}
