package com.tencent.ar.museum.voice;

import android.support.annotation.NonNull;

import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.model.manager.SelfUpdateModel;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.contract.ExitContract;

public final class ExitPresenter extends ValueCell implements ExitContract.Presenter {

    /**
     * Starting at 0 puts the first press outside the two-second window, since now minus 0 is the
     * whole epoch time.
     */
    private Long lastBackPressTime = 0L;
    private ExitContract.View view;

    public ExitPresenter(@NonNull ExitContract.View view) {
        this.view = Preconditions.requireNonNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 2000) { // a press within two seconds only refreshes the timestamp
            lastBackPressTime = now;
        } else {
            SelfUpdateModel.getInstance();
            SelfUpdateModel.exitInfo.setManualCheck();
            SelfUpdateModel.getInstance().checkUpdate(true);
        }
    }
}
