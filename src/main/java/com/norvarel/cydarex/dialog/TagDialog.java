/*
 * Limits where a dialog may appear by matching its tag list against the current page's tag.
 */
package com.norvarel.cydarex.dialog;

import android.content.Context;

import com.norvarel.cydarex.dialogmanager.DialogTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TagDialog extends BaseDialog {
    public TagDialog(Context context, int themeId) {
        super(context, themeId);
    }

    protected abstract List<String> getTags();

    @Override
    public boolean checkCanShow(DialogTags.TagProvider provider) {
        List<String> tags = getTags();
        if (tags == null || tags.isEmpty()) {
            return false;
        }
        if (tags.contains("global")) {
            return true;
        }
        if (tags.contains("root")) {
            tags = new ArrayList<>(tags);
            tags.addAll(Arrays.asList(DialogTags.TAGS));
        }
        return tags.contains(provider.getTag());
    }
}
