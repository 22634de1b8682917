/*
 * Draws the AR scan screen: a camera overlay that traces the outline of the recognised object, a
 * rotating scan tip, and back and settings buttons. The presenter feeds in outline arrays.
 * updateMotionPoints, updateModelFrame and updateJumpViewFrame each post to the main handler
 * before touching CameraEffectView, so callers off the UI thread can use them. refreshMarkerState
 * clears the overlay and the motion counter, so the scan animation waits for a new run of
 * outlines. Both an EventBus message with code 1060 and a tap on the share view call
 * ARCloudPresenter.showDetail, so the presenter must be that class.
 */
package com.tencent.ar.museum.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.RootView;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.ui.activities.ARCloudActivity;
import com.tencent.ar.museum.ui.activities.ConfigActivity;
import com.tencent.ar.museum.ui.activities.SelfActivity;
import com.tencent.ar.museum.ui.widget.CameraEffectView;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.HandlerUtil;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.ARCloudPresenter;
import com.tencent.ar.museum.voice.contract.ShareContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * AR扫描识别视图
 */
public class ARCloudView extends RootView<ShareContract.Presenter>
        implements ShareContract.View2 {

    /**
     * Tips cycled by onCloudRetry. tipIndex wraps modulo this array's length of 4.
     */
    private static final int[] SCAN_TIP_IDS = new int[]{
            R.string.scan_tips_1,
            R.string.scan_tips_2,
            R.string.scan_tips_3,
            R.string.scan_tips_4
    };

    private ImageView backButton;
    private ImageView settingsButton;
    private TextSwitcher scanTipsSwitcher;
    private CameraEffectView outlineView;

    /**
     * Index of the next tip to show. Starting at 1, successive retries show scan_tips_2, 3 and 4,
     * and scan_tips_1 first appears on the fourth retry.
     */
    private int tipIndex = 1;

    /**
     * Non-empty outlines seen since the last refreshMarkerState; scanning is drawn from the
     * seventh on.
     */
    private int scanCount;

    public ARCloudView(Context context) {
        this(context, null);
    }

    public ARCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.cloud_back);
        settingsButton = (ImageView) findViewById(R.id.user_settings);
        scanTipsSwitcher = (TextSwitcher) findViewById(R.id.scan_tips);
        outlineView = (CameraEffectView) findViewById(R.id.outline_filter);
        // Only an in-animation is set, so a new tip fades in while the old one is swapped out with
        // no animation.
        scanTipsSwitcher.setInAnimation(context, android.R.anim.fade_in);
        Drawable backDrawable = getResources().getDrawable(R.drawable.btn_navigation_back);
        Drawable wrappedDrawable = DrawableCompat.wrap(backDrawable);
        // ColorStateList uses the first state set that matches. Pressed and enabled gives
        // 0xCCFFFFFF, white at alpha 0xCC (about 80%). The empty set matches any other state and
        // gives opaque white. The empty set must stay last, or it would hide the pressed entry.
        int pressed = android.R.attr.state_pressed;
        int enabled = android.R.attr.state_enabled;
        // 设置着色器
        DrawableCompat.setTintList(wrappedDrawable, new ColorStateList(
                new int[][]{
                        new int[]{pressed, enabled},
                        new int[]{}
                },
                new int[]{0xCCFFFFFF, Color.WHITE}
        ));
        backButton.setImageDrawable(wrappedDrawable);
    }

    /**
     * 提示网络不可用
     */
    @Override
    public void showError(String msg) {
        // msg is ignored, so every error shows the same compact dark network-unavailable toast.
        MyToast toast = MyToast.create(context);
        toast.text = getResources().getString(R.string.network_unable);
        toast.theme = MyToast.KIND_DARK;
        toast.layoutMode = MyToast.KIND_COMPACT;
        toast.show();
    }

    /**
     * 识别中, 绘制扫描轮廓
     */
    @Override
    public void updateMotionPoints(final float[] outline) {
        // Posts to the main handler so outlineView is driven on the UI thread. Null or empty
        // outlines are dropped without changing scanCount.
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (outline != null && outline.length > 0) {
                    // 累计若干次后才开始扫描动画
                    if (scanCount < 6) {
                        // The first six non-empty outlines only raise scanCount. The seventh
                        // starts the scan animation. refreshMarkerState sets the count back to 0.
                        scanCount++;
                    } else {
                        outlineView.startScan(outline);
                    }
                }
            }
        });
    }

    /**
     * 初始化点击事件
     */
    @Override
    protected void initListeners() {
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = ARCloudView.this.context;
                BeaconAction.startUser();
                ActivityLauncher.startActivity(context, SelfActivity.class);
            }
        });
        // A long press on the tip text opens ConfigActivity. Returning false reports the long
        // click as not consumed.
        scanTipsSwitcher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActivityLauncher.startActivity(ARCloudView.this.context, ConfigActivity.class);
                return false;
            }
        });
        // TextSwitcher takes the views it swaps between from this factory. setText in
        // onCloudRetry needs them.
        scanTipsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // makeView inflates layout_scan_tips with no parent. ViewSwitcher calls it once
                // for each of the two child views it alternates between.
                return View.inflate(ARCloudView.this.context, R.layout.layout_scan_tips, null);
            }
        });

        // context is cast to ARCloudActivity to call goBack, so this view must be hosted by that
        // activity.
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ARCloudActivity) context).goBack();
            }
        });

        // The share view belongs to CameraEffectView. Tapping it calls showDetail, which requires
        // the presenter to be an ARCloudPresenter for the cast.
        outlineView.getShareView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ARCloudPresenter) presenter).showDetail();
            }
        });
    }

    /**
     * 显示轮廓
     */
    @Override
    public void updateModelFrame(final float[] outline) {
        // Posted like the other outline updates, so corner changes run on the UI thread.
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // outline must hold at least eight values, four corners as x,y pairs. The view
                // sizes its share view to them and animates the outline onto them.
                outlineView.updateCorners(outline);
            }
        });
    }

    /**
     * 切换下一条扫描提示
     */
    @Override
    public void onCloudRetry() {
        Resources resources = context.getResources();
        // The tip at tipIndex is shown first, and the index advances afterwards. An empty string
        // leaves both the text and the index unchanged. Example: tipIndex 3 shows scan_tips_4 and
        // becomes (3 + 1) % 4 = 0.
        String scanTip = resources.getString(SCAN_TIP_IDS[tipIndex]);
        // scanTipsSwitcher is null until initViews runs, and then this call shows nothing.
        if (scanTipsSwitcher != null) {
            if (!TextUtils.isEmpty(scanTip)) {
                scanTipsSwitcher.setText(scanTip);
                tipIndex = (tipIndex + 1) % SCAN_TIP_IDS.length;
            }
        }
    }

    /**
     * 按轮廓位置摆放结果视图
     */
    @Override
    public void updateJumpViewFrame(final float[] outline) {
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // There is no null or length check here: outline must be non-null with at least
                // eight values.
                outlineView.layoutShareView(outline);
            }
        });
    }

    /**
     * 重置扫描状态
     */
    @Override
    public void refreshMarkerState() {
        // Clears the overlay and restarts the six-outline count kept by updateMotionPoints.
        outlineView.reset();
        scanCount = 0;
    }

    @Override
    protected void getLayout() {
        // Inflates into this view itself. initViews looks up cloud_back, user_settings, scan_tips
        // and outline_filter in this layout.
        inflate(context, R.layout.activity_arcloud_view, this);
    }

    @Override
    public View getShareView() {
        // Hands out the share view owned by CameraEffectView, the same view whose click listener
        // is set in initListeners.
        return outlineView.getShareView();
    }

    /**
     * 绑定presenter
     */
    @Override
    public void setPresenter(ShareContract.Presenter presenter) {
        this.presenter = Preconditions.requireNonNull(presenter);
    }

    @Subscribe
    public void handleUIEvent(Message2 message) {
        switch (message.what) {
            case 1060:
                Log.d("ARCloudPresenter", "jump2DetailActivity animation end");
                ((ARCloudPresenter) presenter).showDetail();
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment: the view subscribes on attach and unsubscribes
        // on detach before super runs, so it receives messages only while in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
