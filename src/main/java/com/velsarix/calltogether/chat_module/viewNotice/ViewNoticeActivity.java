/*
 * Shows the participation notice of one ju, identified by the "juId" extra, read only. On every
 * resume it asks the shared JuViewModel to load the ju, and it fills the text from each succeeded
 * result with the same id, so an edit made on the notice edit screen shows here on return. Members
 * who may edit the notice get an edit entry that opens that screen.
 */
package com.velsarix.calltogether.chat_module.viewNotice;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_notice.value.JuNoticePageVO;
import com.velsarix.calltogether.chat_module.ju_notice.value.JuNoticePageVOImpl;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.db.po.JuPO;

@Route("/notice")
public final class ViewNoticeActivity extends BaseActivity {
    private TextView noticeView;

    private String juId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        juId = getIntent().getStringExtra(RouteProxy.JuParams.juId);
        setContentView(R.layout.activity_view_notice);
        setTitleText("活动介绍");
        noticeView = findViewById(R.id.tv_notice);

        setRightText("编辑");
        setRightVisible(false);
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openJuNotice(activity, juId);
            }
        });

        observeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JuViewModel.getInstance().loadJu(juId);
    }

    private void observeData() {
        JuViewModel.getInstance().juLiveData.observe(this, new Observer<Result2<JuPO>>() {
            @Override
            public void onChanged(@Nullable Result2<JuPO> response) {
                // Only succeeded results for this ju are shown; other ids or statuses are ignored.
                if (response != null && juId != null && juId.equals(response.getId())
                        && response.getStatus() == Status.succeed) {
                    showJuNotice(response.getData());
                }
            }
        });
    }

    private void showJuNotice(JuPO ju) {
        JuNoticePageVO vo = new JuNoticePageVOImpl(ju);
        noticeView.setText(vo.getJuNotice());
        setRightVisible(vo.canEdit());
    }
}
