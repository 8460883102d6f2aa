/*
 * Adds a picture list to a link share's title, description and link.
 */
package com.norvarel.qu.open.share.model;

import java.util.List;

/**
 * Shares a link, with the texts and a thumbnail picture.
 */
public class QLinkObject extends QTextObject {
    public List<Pic> pics;
}
