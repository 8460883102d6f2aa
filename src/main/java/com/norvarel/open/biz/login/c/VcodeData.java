package com.norvarel.open.biz.login.c;

/**
 * The data of a sent SMS code; the answer's code tells whether it went out (40171: an image code
 * is needed first).
 */
public class VcodeData {
}
