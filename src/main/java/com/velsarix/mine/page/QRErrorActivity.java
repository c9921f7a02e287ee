/*
 * Shows the raw text of a scanned QR code that the scanner could not handle. The text comes from
 * the "content" intent extra and appears in a TextView whose URLs are turned into tappable links.
 */
package com.velsarix.mine.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.mine.R;

@Route("QRErrorActivity")
public class QRErrorActivity extends BaseActivity {
    private String content;
    private TextView contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_error_qr);
        setTitleText("二维码详情");
        content = getIntent().getStringExtra("content");
        contentView = (TextView) findViewById(R.id.tv_content);
        // The link colour is set before linkifying, so the links created on the next lines use it.
        contentView.setLinkTextColor(getResources().getColor(R.color.text_link_color));
        contentView.setText(content);
        AndroidUtils.linkifyUrls(contentView);
    }

}
