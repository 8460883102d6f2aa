/*
 * Plain fields filled from config; md5 is the expected digest of the zip.
 */
package com.cydarex.media.player.download;

/**
 * Where the player's native-library zip is and its MD5, from the A/B config; enable 1 is on.
 */
public class SoZip {
    public String url;
    public String md5;
    public int enable;
}
