package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.auth.EmptyTicket;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.model.content.RecordEngine;
import com.tencent.ar.museum.util.BeaconAction;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened from the personal page while logged in: shows the signed-in user, and its one button logs
 * out.
 */
public class SelfLogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_logout);
        ((TextView) findViewById(R.id.tv_user_name)).setText(TicketPrefs.getProfileInfo().nickName);
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
                finish();
            }
        });
    }

    /**
     * The login engine drops its saved login, the identity becomes empty and the profile is
     * cleared. The history then belongs to no account (RecordEngine.updateRecordsWithAccount), and
     * event 1032 (the default Message2) puts the logged-out look back on the pages that listen.
     */
    private void logout() {
        LoginProxy loginProxy = LoginProxy.getInstance();
        if (loginProxy.engine != null) {
            loginProxy.engine.logout();
        }
        loginProxy.setIdentity(EmptyTicket.getInstance());
        TicketPrefs.saveProfileInfo(null);
        RecordEngine.getInstance().updateRecordsWithAccount();
        BeaconAction.logout();
        EventBus.getDefault().post(new Message2());
    }
}
