/*
 * Adds a picture list to the shared texts; QShareApi sends the first picture with a bitmap.
 */
package com.norvarel.qu.open.share.model;

import java.util.List;

/**
 * Shares pictures, with the texts.
 */
public class QImageObject extends QTextObject {
    public List<Pic> pics;
}
