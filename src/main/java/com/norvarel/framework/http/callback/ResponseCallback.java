/*
 * Base callback for HTTP requests, with every hook empty so that subclasses override only what
 * they need. onResponse sorts a raw result into onFailed, onSuccess or onNoResult. The onResult
 * overloads set hasData before calling onSuccess, which tells list callers whether more data
 * exists.
 */
package com.norvarel.framework.http.callback;

import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.AbsBaseResult;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import java.util.List;

import okhttp3.Response;

public class ResponseCallback<T> {
    public boolean hasData =true;
    public Response response;

    public void onStart() {

    }

    public void onCompleted() {

    }


    @SuppressWarnings("unchecked")
    public void onResponse(T t) {
        // A null result is reported as a network error with code -10000.
        if (t == null) {
            try {
                onFailed(new APIStatus(-10000, "网络错误"));
            }catch (ClassCastException e){
                e.printStackTrace();
            }
        } else if (t instanceof AbsBaseResult) {
            AbsBaseResult ret = (AbsBaseResult) t;
            if (ret.success()) {
                onSuccess(t);
            } else {
                // onFailed is reached through an unchecked generic type, so a ClassCastException
                // thrown there is caught and printed instead of propagating.
                try {
                    onFailed(new APIStatus(ret.code(), ret.message(), t));
                }catch (ClassCastException e){
                    e.printStackTrace();
                }
            }
        } else {
            onNoResult();
        }
    }

    public void onNoResult() {
    }

    public void onFailed(APIStatus<T> status) {
    }

    public void onSuccess(T t) {
    }

    public void onProgress(ProgressUpdateEvent progressUpdateEvent) {
    }

    public void onResult(T t) {
        // A non-null value that is not a List leaves hasData at its earlier value.
        if(t==null){
            hasData=false;
        }
        if(t instanceof List){
            List list = (List) t;
            hasData=list == null || list.size() == 0 ? false : true;
        }
        onSuccess(t);
    }

    public void onResult(T t, boolean hasMore) {
        hasData = hasMore;
        onSuccess(t);
    }

    /**
     * 没有任何数据的时候回调
     */
    public void onResult(boolean hasMore) {
        hasData = hasMore;
        onSuccess(null);
    }

    public void onDownload(ProgressUpdateEvent progressUpdateEvent) {
    }

}
