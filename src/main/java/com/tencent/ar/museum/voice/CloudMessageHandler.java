/*
 * Runs the presenter's handler messages. Message 2 asks the view to retry and re-queues itself
 * after 5000 ms, a loop that cancelCloudRetry ends. Message 1 shows the picture-not-found error.
 */
package com.tencent.ar.museum.voice;

import android.os.Handler;
import android.os.Message;

import com.tencent.ar.museum.R;

public final class CloudMessageHandler implements Handler.Callback {

    private final ARCloudPresenter presenter;

    public CloudMessageHandler(final ARCloudPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                presenter.view.onCloudRetry();
                presenter.handler.sendEmptyMessageDelayed(2, 5000);
                break;
            case 1:
                presenter.view.showError(presenter.activity.getResources().getString(R.string.pic_not_found));
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
