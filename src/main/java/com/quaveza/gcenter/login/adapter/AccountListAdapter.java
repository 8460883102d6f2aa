/*
 * Shows saved login accounts as a list and logs in again with a row's stored credentials when it
 * is tapped. onBindViewHolder labels each row with getShowAccount and attaches a click listener
 * that calls GCLoginApi.accountLogin. The callback reports the result to GCLoginManager and may
 * close the owning dialog. The list and dialog are the references passed to the constructor,
 * shared with the caller.
 */
package com.quaveza.gcenter.login.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.GCLoginManager;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.api.GCLoginApi;
import com.quaveza.gcenter.login.api.bean.AccountLoginBean;
import com.quaveza.gcenter.login.bean.GCAccountBean;
import com.quaveza.gcenter.login.dialog.LoginBaseDialog;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;

import java.util.List;

/**
 * Desc: 登录历史列表适配器
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

    /**
     * Raw-typed list from the constructor; when it is null the adapter shows no rows.
     */
    private List<GCAccountBean> data;

    /**
     * Dialog closed after a successful login, and whose activity is used for the password-login
     * fallback.
     */
    private LoginBaseDialog ownerDialog;

    public AccountListAdapter(List data, LoginBaseDialog ownerDialog) {
        this.data = data;
        this.ownerDialog = ownerDialog;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gc_login_item_account, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        // getItemCount reports zero for a null list, so this guard is only defensive.
        if(data == null){
            return;
        }
        // Values are captured into finals so the click listener uses this row's data rather than
        // reading the list at click time.
        final String account = data.get(position).account;
        final String phone = data.get(position).phone;
        final String showAccount = data.get(position).getShowAccount();
        final String pwd = data.get(position).pwd;
        holder.tvAccount.setText(showAccount);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account name is preferred over the phone; when both are empty, a tap sends
                // no request.
                String accountName;
                if(!TextUtils.isEmpty(account)){
                    accountName = account;
                } else {
                    accountName = phone;
                }
                if(TextUtils.isEmpty(accountName)){
                    return;
                }
                GCLoginApi.accountLogin(v.getContext(), accountName, pwd, new IRequestCallback<BasicResponse<AccountLoginBean>>() {

                    @Override
                    public void onSuccess(BasicResponse<AccountLoginBean> response) {
                        // A missing response or payload is ignored, leaving the dialog open.
                        if(response == null){
                            return;
                        }
                        if(response.data == null){
                            return;
                        }

                        GCLoginManager.get().handleLoginSuccess(response.data.getMember_id(),
                                response.data.getToken(), false);
                        GcLoginEventReporter.loginSuccess(5);
                        GCViewTools.dismissDialogSafe(ownerDialog);
                    }

                    @Override
                    public void onFailed(BasicApiException e) {
                        GCLoginManager.get().handleLoginFailure(e.message);
                        // Only failure code 500009 hands the dialog's activity to pwdLogin and
                        // closes the dialog; other failures leave it open after
                        // handleLoginFailure.
                        if(e.code == 500009){
                            GCLoginManager.get().pwdLogin(ownerDialog.getActivity());
                            GCViewTools.dismissDialogSafe(ownerDialog);
                        }
                    }

                    @Override
                    public void onCancel() { }

                });
                // Reported as soon as the request starts, not when it finishes, and with the raw
                // account field even when the phone was used.
                GcLoginEventReporter.existAccountPageClick(account);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAccount;

        public AccountViewHolder(View itemView) {
            super(itemView);
            tvAccount = itemView.findViewById(R.id.tv_account);
        }

    }
}
