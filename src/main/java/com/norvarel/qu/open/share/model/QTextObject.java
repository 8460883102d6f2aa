/*
 * Base type of all share content; QShareApi reads title, desc and link whatever the subtype.
 */
package com.norvarel.qu.open.share.model;

/**
 * Shares text: a title, a description and a link.
 */
public class QTextObject {
    public String title;
    public String desc;
    public String link;
}
