/*
 * Provides a fragment that owns one Toast. The first call creates it, and later calls change its
 * text and show the same instance again rather than creating new ones.
 */
package com.velsarix.calltogether.common_library.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 功能描述：Toast的工具类;
 *
 */

public class ToastFragment extends Fragment {//另一种Fragment的封装 这是Toast框架
    private Toast toast;
    public void showToast(CharSequence msg){
        // A null or empty message is ignored and shows nothing.
        if(!TextUtils.isEmpty(msg)){
            if(toast == null) {
                // The Toast is created only once, with the context available at the first call.
                toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            }else {
                toast.setText(msg);
            }
            toast.show();
        }
    }
}
