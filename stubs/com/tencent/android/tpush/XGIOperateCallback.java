// Stands in for Tencent XG push's XGIOperateCallback (com.tencent.android.tpush): the answer to a
// register or unregister request.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
