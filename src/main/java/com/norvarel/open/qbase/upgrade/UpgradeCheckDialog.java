/*
 * Presents an available update and handles the user's choice to confirm or postpone. The text
 * setters hide a view whenever its text is empty, and setNoPackage, setForceUpdate and
 * setDownloading switch button labels and visibility. Confirm downloads, installs or just closes,
 * depending on whether an UpdateBuilder is present and whether a package still has to be fetched.
 * Postpone may request a preload or a pending install before closing. As a TagDialog it answers
 * the dialog queue with its tag, priority and fightOther verdict, and buildReal clones its visible
 * state into a fresh instance.
 */
package com.norvarel.open.qbase.upgrade;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.framework.update.UpdateBuilder;
import com.norvarel.qu.open.lite.R;
import com.norvarel.cydarex.dialog.TagDialog;
import com.norvarel.cydarex.dialogmanager.ManagedDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeCheckDialog extends TagDialog implements View.OnClickListener {

    private final TextView titleView;
    private final TextView packageView;
    private final TextView descView;
    private final Button confirmButton;
    private final TextView cancelView;
    private final UpgradeProgressBar progressBar;
    private final View divider;
    private final UpdateBuilder updater;
    /**
     * Set by setForceUpdate. While true, back is ignored and confirm-to-install leaves the dialog
     * open.
     */
    private boolean forceUpdate;
    /**
     * True when the package must still be downloaded. It selects the button labels and whether
     * confirm downloads or installs.
     */
    private boolean noPackage;
    /**
     * Changed only through setDownloading. onCancelClicked reads it to choose between a preload
     * and a pending install.
     */
    private boolean downloading;
    private final boolean manual;
    private final long selectedId;
    /**
     * Returned by getPriority and compared with 65538 in fightOther. It stays 0 until setPriority
     * is called.
     */
    private int priority;
    private static final String TAG = "d";
    /**
     * One span instance shared by every dialog. formatPackageInfo attaches it to color the version
     * inside the package text.
     */
    private static final ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#FF48C371"));

    @Override
    protected List<String> getTags() {
        // A new list on each call, holding the single tag "global".
        List<String> tags = new ArrayList<>();
        tags.add("global");
        return tags;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getPriorityLevel() {
        // Every instance reports level 5, independent of the priority field.
        return 5;
    }

    @Override
    public int fightOther(ManagedDialog dialog) {
        // Two instances of this class never coexist: the other one receives fightResult(3) and
        // this one returns 2.
        if (dialog.getClass().equals(getClass())) {
            //当是相同类时，此处认为是重复
            dialog.fightResult(3);
            return 2;
        }
        boolean disallowNewJoin = false;
        // Only the priority 65538 that createUpdateDialog assigns turns this on. A retry copy
        // raised to 1048577 leaves it off.
        if (priority == 65538) {
            disallowNewJoin = true;
        }
        int priorityLevel = dialog.getPriorityLevel();
        // An opponent at Integer.MAX_VALUE skips the switch and ends in fightResult(2) and return
        // 1. Example: with priority 65538, a level 4 opponent gets fightResult(1) and 2 is
        // returned; with priority 0, the same opponent gets fightResult(2) and 1 is returned.
        if (priorityLevel != Integer.MAX_VALUE) {
            switch (priorityLevel) {
                case 1:
                case 2:
                    dialog.fightResult(3);
                    return 2;
                case 3:
                    dialog.fightResult(1);
                    return 2;
                case 4:
                case 5:
                    if (disallowNewJoin) {
                        dialog.fightResult(1);
                        return 2;
                    }
                    break;
                // Any level other than 1 to 5 returns 2 without calling fightResult on the other
                // dialog.
                default:
                    return 2;
            }
        }
        dialog.fightResult(2);
        return 1;
    }

    @Override
    public ManagedDialog buildReal(Context android) {
        // The copy gets the same updater, manual flag and selectedId. Priority and downloading
        // state are not copied, so the caller must set them on the copy.
        UpgradeCheckDialog copy = new UpgradeCheckDialog(android, updater, manual, selectedId);

        // Texts are read back from the views, not from the update item.
        copy.setTitleText(titleView.getText());
        copy.setPackageText(packageView.getText());
        copy.setDescription(descView.getText());
        copy.setForceUpdate(forceUpdate);
        copy.setNoPackage(noPackage);

        buildNews(copy);

        return copy;
    }

    public UpgradeCheckDialog(Context context, UpdateBuilder updater, boolean manual, long selectedId) {
        super(context, R.style.SparkLiteUpgradeDialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spark_lite_dialog_upgrade_check);
        // Outside taps never close it. Back and the postpone link are the remaining exits, and
        // force mode removes both.
        setCanceledOnTouchOutside(false);

        this.updater = updater;
        this.manual = manual;
        this.selectedId = selectedId;
        titleView = findViewById(R.id.tv_title);
        packageView = findViewById(R.id.tv_pkg);
        descView = findViewById(R.id.tv_desc);
        confirmButton = findViewById(R.id.btn_upgrade);
        cancelView = findViewById(R.id.tv_upgrade_cancel);
        progressBar = findViewById(R.id.upb_progress);
        divider = findViewById(R.id.v_divider);

        bindClickListeners(confirmButton, cancelView);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Null or empty text hides the title instead of leaving a blank row. setPackageText and
     * setDescription follow the same rule.
     */
    public void setTitleText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
    }

    public void setPackageText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            packageView.setVisibility(View.GONE);
        } else {
            packageView.setVisibility(View.VISIBLE);
            packageView.setText(text);
        }
    }

    /**
     * Both values are required: if either is null or empty, the row is hidden even when the other
     * one is present.
     */
    public void setPackageInfo(String version, String size) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(size)) {
            packageView.setVisibility(View.GONE);
            return;
        }

        packageView.setVisibility(View.VISIBLE);
        packageView.setText(formatPackageInfo(version, size));
    }

    private SpannableString formatPackageInfo(String version, String size) {
        Context context = getContext();
        // Without a context, an empty span string is returned, and setPackageInfo still shows the
        // row.
        if (context == null) return new SpannableString("");

        String text = context.getString(R.string.upgrade_pkg_info_format, version, size);

        SpannableString ss = new SpannableString(text);

        // Highlights the first occurrence of the version in the formatted string. The span covers
        // exactly version.length() characters from that point.
        int start = text.indexOf(version.toString());
        int end = start + version.length();
        ss.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    public void setProgress(long progress, long max) {
        // A total of zero or less is ignored, which avoids an infinite or NaN fraction. Otherwise
        // the bar gets a fraction: 512 of 2048 bytes becomes 0.25.
        if (max <= 0) return;
        progressBar.setProgress((double) progress / (double) max);
    }

    public void setDescription(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(text);
        }
    }

    private void bindClickListeners(Button confirmBtn, TextView cancelView) {
        confirmBtn.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void setForceUpdate(boolean force) {
        // Only true changes visibility: passing false later does not bring the postpone link back.
        this.forceUpdate = force;
        if (force) {
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches set both labels, so a repeated call switches them. setDownloading(true) later
     * overrides the postpone label while a download runs.
     */
    public void setNoPackage(boolean noPackage) {
        this.noPackage = noPackage;
        if (noPackage) {
            confirmButton.setText(R.string.upgrade_no_pkg_confirm);
            cancelView.setText(R.string.upgrade_no_pkg_delay);
        } else {
            confirmButton.setText(R.string.upgrade_has_pkg_confirm);
            cancelView.setText(R.string.upgrade_has_pkg_delay);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog only when the update is optional.
        if (!forceUpdate) super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both confirm and postpone, so the two are told apart by view id.
        int id = v.getId();
        if (id == R.id.btn_upgrade) {
            onConfirmClicked(v);

            Map<String, Object> statMap = new HashMap<>();
            statMap.put("channel", "check");
            statMap.put("status", manual ? 1 : 0);
            statMap.put("selectedId", selectedId);
        } else if (id == R.id.tv_upgrade_cancel) {
            onCancelClicked(v);

            Map<String, Object> statMap = new HashMap<>();
            statMap.put("channel", "check");
            statMap.put("status", manual ? 1 : 0);
            statMap.put("selectedId", selectedId);
        }
    }

    /**
     * 有updater实例且没有安装包时, 未在下载就尝试预下载, 正在下载就在下载完成后安装
     * 无论何种场景,都要关闭自己
     */
    private void onCancelClicked(View view) {
        UpdateBuilder updater = this.updater;
        // With no updater, or with the package already present, postpone only closes the dialog.
        if (!isUpdaterAvailable(updater) || !noPackage) {
        } else if (!downloading) {
            updater.tryPreload();
        } else {
            updater.setInstallPending();
        }
        cancel();
    }

    /**
     * 如果updater无效,就关闭自己
     * 如果有效, 需要区分是否已经准备好了安装包.
     * 没准备好, 就去请求安装包并显示进度.
     */
    private void onConfirmClicked(View view) {
        UpdateBuilder updater = this.updater;
        if (!isUpdaterAvailable(updater)) {
            cancel();
        } else if (noPackage) {
            // The dialog stays open and becomes a progress view. UpgradeManager's onProgress feeds
            // setProgress, and a later success or failure resets or closes it.
            updater.downloadUpdate();
            setDownloading(true);
        } else {
            updater.installUpdate();
            // A forced update keeps the dialog on screen after install is requested.
            if (!forceUpdate) {
                cancel();
            }
        }
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;

        // The progress bar and the confirm button swap places. INVISIBLE rather than GONE keeps
        // their space in the layout.
        progressBar.setVisibility(downloading ? View.VISIBLE : View.INVISIBLE);
        confirmButton.setVisibility(downloading ? View.INVISIBLE : View.VISIBLE);
        divider.setVisibility(!downloading ? View.VISIBLE : View.INVISIBLE);

        // During a download, the postpone link shows the move-to-background label. Afterwards it
        // reverts to the label that matches noPackage.
        cancelView.setText(downloading
                ? R.string.upgrade_move_download_background
                : noPackage ? R.string.upgrade_no_pkg_delay : R.string.upgrade_has_pkg_delay
        );
    }

    private boolean isUpdaterAvailable(UpdateBuilder updater) {
        return updater != null;
    }
}
