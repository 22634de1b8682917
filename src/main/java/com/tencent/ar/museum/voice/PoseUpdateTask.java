/*
 * Carries one frame's mapped motion points to the view, run on the presenter's handler where
 * CloudEngineRenderer posts it.
 */
package com.tencent.ar.museum.voice;

final class PoseUpdateTask implements Runnable {

    private final float[] poses;
    private final ARCloudPresenter presenter;

    PoseUpdateTask(final ARCloudPresenter presenter, final float[] poses) {
        this.presenter = presenter;
        this.poses = poses;
    }

    @Override
    public void run() {
        presenter.view.updateMotionPoints(poses);
    }
}
