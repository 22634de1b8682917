package com.tencent.ar.museum.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.ui.fragment.PersonalFragment;

/**
 * The user's own page, opened from the scan screen's user button and from the settings' login
 * entry: the main screen's personal page (sign-in, profile, history, feedback, about) on its own.
 */
public class SelfActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new PersonalFragment()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ's quick login answers the activity it was started from, as in MainActivity.
        TicketPrefs.onQuickLoginResult(requestCode, resultCode, data);
    }
}
