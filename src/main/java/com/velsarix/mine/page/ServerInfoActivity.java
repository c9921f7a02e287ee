/*
 * Screen showing build and environment details: the current API host, the version name and code,
 * two build strings, and the channel. The rows are filled in onResume, so after the server row
 * opens server settings, returning here shows the updated host.
 */
package com.velsarix.mine.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

@Route("ServerInfoActivity")
public class ServerInfoActivity extends BaseActivity {
    private ItemArrowRightView serverItem;
    private ItemArrowRightView versionItem;
    private ItemArrowRightView packNameItem;
    private ItemArrowRightView packTimeItem;
    private ItemArrowRightView channelItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("当前版本信息");
        setContentView(R.layout.page_server_info);

        serverItem = (ItemArrowRightView) findViewById(R.id.item_server);
        versionItem = (ItemArrowRightView) findViewById(R.id.item_version);
        packNameItem = (ItemArrowRightView) findViewById(R.id.item_pack_name);
        packTimeItem = (ItemArrowRightView) findViewById(R.id.item_pack_time);
        channelItem = (ItemArrowRightView) findViewById(R.id.item_channel);

        // Only the server row reacts to taps. The other rows are display-only.
        serverItem.setOnClickListener(this);
    }

    private void refreshInfo() {
        serverItem.setContent(EnvironmentManager.getInstance().getApiHost());
        // Joins the name and code with an underscore, for example version name 1.2.0 and code 15
        // show as "1.2.0_15".
        versionItem.setContent(AndroidUtils.getVersionName(this) + "_" + AndroidUtils.getVersionCode(this));
        // These two rows get string resource ids rather than text. Their values are fixed when the
        // app is built.
        packNameItem.setContent(R.string.build_host);
        packTimeItem.setContent(R.string.build_time);
        channelItem.setContent(AndroidUtils.getChannel());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == serverItem.getId()) {
            RouteProxy.openServerSetting(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a host changed in the settings screen.
        refreshInfo();
    }
}
