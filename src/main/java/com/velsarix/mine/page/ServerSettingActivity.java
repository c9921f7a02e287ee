/*
 * Lists the configured server environments, checks the one whose name equals the current API host,
 * and lets the user pick another. provideItems sets each EnvironmentConfig's enabled flag and
 * selectedIndex from EnvironmentManager, and onItemClick moves the single check mark and updates
 * selectedIndex. The title bar's right button asks for confirmation. On confirm it stores
 * selectedIndex through SettingPrefs, opens the welcome route in a new task, and then ends every
 * running process of the app so the choice takes effect on the next start.
 */
package com.velsarix.mine.page;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.EnvironmentConfig;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.base.AbstractRefreshListActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.SettingPrefs;
import com.velsarix.mine.R;
import com.velsarix.mine.holder.ServerViewHolder;

import java.util.List;

/**
 * 设置环境
 */

@Route("ServerSettingActivity")
public class ServerSettingActivity extends AbstractRefreshListActivity<EnvironmentConfig> implements OnItemClickListener {

    /**
     * Position of the checked environment and the value saved on confirm. Only provideItems and
     * onItemClick write it, and it stays 0 if no environment name matches the host.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setOnItemClickListener(this);
        setTitleText("选择环境");
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
    }

    @Override
    public List<EnvironmentConfig> provideItems() {
        // Flags are set on the manager's EnvironmentConfig objects in place. When one name matches
        // the host exactly, that one is enabled. When none match, all end up disabled.
        for (EnvironmentConfig env : EnvironmentManager.getInstance().getEnvironments()){
            if(EnvironmentManager.getInstance().getApiHost().equals(env.name)){
                env.enabled = true;
                // The saved index comes from indexOf on the manager's list, not from a loop
                // counter.
                selectedIndex = EnvironmentManager.getInstance().getEnvironments().indexOf(env);
            }else{
                env.enabled = false;
            }

        }
        return EnvironmentManager.getInstance().getEnvironments();
    }

    @Override
    public RecyclerViewHolder<EnvironmentConfig> createItemHolder(Context context) {
        return new ServerViewHolder(recyclerView);
    }

    @Override
    public void onItemClick(View view, int position) {
        // 环境切换
        for (EnvironmentConfig envConfig : items){
           // Every flag is cleared first so only the tapped row stays enabled.
           envConfig.enabled = false;
        }
        items.get(position).enabled = true;
        selectedIndex = position;
        // Only redraws the list; nothing is persisted until the right button is confirmed.
        adapter.updateItems();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the right title button starts the switch; super.onClick handles other views.
        if(v.getId()==TitleBar.rightTitleTextBtnId){
            new CTDialogFactory.DialogBuilder(ServerSettingActivity.this)
                    .setMessage("修改环境需要重新启动应用，是否继续？")
                    .setLeftText(getString(R.string.cancel))
                    .setRightText(getString(R.string.ok))
                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Dialog dialog, int selectedButton) {
                            dialog.dismiss();
                            // Index 1 is treated as confirm; any other button only closes the
                            // dialog.
                            if(selectedButton == 1){
                                // Written before the restart so the next launch reads the new
                                // index.
                                SettingPrefs.setKeyServerInfo(selectedIndex);

                                Router.build("WelcomeActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).go(activity);
                                // 杀进程
                                ActivityManager mActivityManager = (ActivityManager) BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
                                String mainProcessName = BaseApp.getInstance().getPackageName();

                                // Every running process whose name differs from the package name
                                // is ended first; the current process is ended after the loop.
                                for (ActivityManager.RunningAppProcessInfo runningProcess : mList) {
                                    if (!mainProcessName.equals(runningProcess.processName)) {
                                        android.os.Process.killProcess(runningProcess.pid);
                                    }
                                }
                                // 保持主进程在最后被杀死
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }
}
