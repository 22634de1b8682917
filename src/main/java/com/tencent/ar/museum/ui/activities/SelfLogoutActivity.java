package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.auth.EmptyTicket;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.util.BeaconAction;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened from the personal page while logged in. Its one button logs out.
 */
public class SelfLogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_logout);
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
                finish();
            }
        });
    }

    /**
     * The login engine drops its saved login, the identity becomes empty, and event 1032 (the
     * default Message2) puts the logged-out look back on the pages that listen for it.
     */
    private void logout() {
        LoginProxy loginProxy = LoginProxy.getInstance();
        if (loginProxy.engine != null) {
            loginProxy.engine.logout();
        }
        loginProxy.setIdentity(EmptyTicket.getInstance());
        BeaconAction.logout();
        EventBus.getDefault().post(new Message2());
    }
}
