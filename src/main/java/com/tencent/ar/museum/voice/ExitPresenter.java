package com.tencent.ar.museum.voice;

import android.support.annotation.NonNull;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.component.message.BasicMessage;
import com.tencent.ar.museum.model.manager.SelfUpdateModel;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.contract.ExitContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ExitPresenter extends ValueCell implements ExitContract.Presenter {

    /**
     * Starting at 0 puts the first press outside the two-second window, since now minus 0 is the
     * whole epoch time.
     */
    private Long lastPressTime = 0L;
    private ExitContract.View view;

    public ExitPresenter(@NonNull ExitContract.View view) {
        this.view = Preconditions.requireNonNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void checkForUpdate() {
        long now = System.currentTimeMillis();
        if (now - lastPressTime < 2000) { // a press within two seconds only refreshes the timestamp
            lastPressTime = now;
        } else {
            lastPressTime = now;
            SelfUpdateModel.getInstance();
            SelfUpdateModel.exitInfo.setManualCheck();
            // The result of this check comes back as message 1055 (update), 1056 (none) or 1050 (failed).
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            SelfUpdateModel.getInstance().checkUpdate(true);
        }
    }

    /** Runs on the posting thread: showError hands its toast to the main thread itself. */
    @Subscribe
    public void onCheckResult(BasicMessage msg) {
        if (msg.what == 1055 || msg.what == 1056 || msg.what == 1050) {
            EventBus.getDefault().unregister(this);
            if (msg.what == 1056) {
                view.showError(ARApplication.getInstance().getString(R.string.selfupdate_no_update));
            }
        }
    }
}
