/*
 * Dialog listing remembered accounts from GCLoginHistoryManager in a vertical RecyclerView, with a
 * link that switches to password login instead. Each row is handled by AccountListAdapter, which
 * also receives this dialog. The back icon is hidden, and the page view is reported through
 * GcLoginEventReporter.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.GCLoginManager;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.adapter.AccountListAdapter;
import com.quaveza.gcenter.login.adapter.RvSpaceDecoration;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.manager.GCLoginHistoryManager;

/**
 * 已有账号登录
 * <p>使用已有的帐号去登录
 *
 */
public class ExistAccountLoginDialog extends LoginBaseDialog{

    private RecyclerView listView;


    public ExistAccountLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_exit_account;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.tv_other_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts password login through GCLoginManager first and then closes this dialog.
                GCLoginManager.get().pwdLogin(context);
                GCViewTools.dismissDialogSafe(ExistAccountLoginDialog.this);
            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setTitle("已有账号登录");
        titlebar.setBackIconVisiable(false);
        listView = findViewById(R.id.list_account);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.addItemDecoration(new RvSpaceDecoration(getContext()));

        // The history list is read once, when the view is built, and passed to the adapter
        // together with this dialog.
        AccountListAdapter adapter = new AccountListAdapter(GCLoginHistoryManager.get().getAccountList(), this);
        listView.setAdapter(adapter);
        GcLoginEventReporter.existAccountPageShow();
    }

}
