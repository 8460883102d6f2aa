/*
 * Declares page tags. Pages report theirs through TagProvider, "root" dialogs may show on every
 * TAGS entry, and pages without a provider count as "global".
 */
package com.norvarel.cydarex.dialogmanager;

/**
 *  弹窗 Tag 的声明
 */
public class DialogTags {

    /**
     * 获取 TAG
     */
    public interface TagProvider {
        String getTag();
    }


    public static String[] TAGS = {"content", "video", "my", "tab_web"};


    public static class GlobalTagProvider implements TagProvider {

        @Override
        public String getTag() {
            return "global";
        }

    }


}
