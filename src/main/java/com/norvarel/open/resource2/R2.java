/*
 * Holds int resource identifiers as compile-time constants, grouped into nested Id and Layout
 * classes so code can refer to view ids and layouts by name. Because they are static final
 * literals, the Java compiler inlines them into every class that uses them.
 */
package com.norvarel.open.resource2;

public final class R2 {
    public static final class Id {
        public static final int aip_view_top_bar = 2131230752;
        public static final int aip_viewpager = 2131230753;
        public static final int ll_download_fail = 2131230988;
        public static final int ll_loading = 2131230989;
        public static final int photoIm = 2131231014;
        public static final int progressBar = 2131231018;
        public static final int status_bar = 2131231089;
        public static final int text_title = 2131231100;
    }

    public static final class Layout {
        public static final int q_fragment_photo_view = 2131361936;
        public static final int q_activity_image_pages = 2131361928;
        public static final int q_activity_qweb_picture = 2131361929;
        public static final int q_content_qweb_picture = 2131361933;
    }
}
