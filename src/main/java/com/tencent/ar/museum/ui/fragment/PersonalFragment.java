/*
 * Shows the signed-in user's avatar and nickname and links to the AR record, feedback and about
 * screens. A tap on the avatar leads to a login dialog or to the logout screen, depending on the
 * login state at that moment. initViews fills in the profile only when LoginProxy reports a login.
 * After that, EventBus messages handled in handleUIEvent refresh the profile or reset it to the
 * logged-out look. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 * Every activity result is handed to TicketPrefs.onQuickLoginResult.
 */
package com.tencent.ar.museum.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseFragment;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.ui.activities.AboutActivity;
import com.tencent.ar.museum.ui.activities.FeedbackActivity;
import com.tencent.ar.museum.ui.activities.SelfLogoutActivity;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.contract.EmptyContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人Fragment
 */
public final class PersonalFragment extends BaseFragment implements EmptyContract.View2 {
    // 头像
    private ImageView avatarView;
    // 用户名
    private TextView userNameView;
    // 历史记录
    private TextView recordView;
    //用户反馈
    private TextView feedbackView;
    // 关于
    private TextView aboutView;

    @Override
    protected int getLayoutId() {
        // initViews looks up views by id in this layout, so activity_personal must define all five
        // ids.
        return R.layout.activity_personal;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Each lookup is cast to a widget type, so the view with that id must be of that type or a
        // ClassCastException is thrown.
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        recordView = (TextView) view.findViewById(R.id.tv_record);
        feedbackView = (TextView) view.findViewById(R.id.tv_feedback);
        aboutView = (TextView) view.findViewById(R.id.tv_about);
        // When logged out, the layout's own avatar and name text stay as they are until a login
        // message reaches handleUIEvent.
        if (LoginProxy.getInstance().isLoggedIn()) {
            loadUserInfo();
        }
    }

    /**
     * 初始化点击事件
     */
    @Override
    protected void bindListeners() {
        // 点击登录
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is read at click time rather than cached, so one listener covers
                // both the logged-out and the logged-in case.
                if (!LoginProxy.getInstance().isLoggedIn()) {
                    // 未登录
                    TicketPrefs.showLoginDialog(getActivity());
                } else {
                    // 已登录
                    // 跳转注销页面
                    startActivity(new Intent(getActivity(), SelfLogoutActivity.class));
                }
            }
        });

        // 点击历史记录
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openArRecord(getActivity());
            }
        });

        // 点击意见反馈
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 反馈页面
                ActivityLauncher.startActivity(getActivity(), FeedbackActivity.class);
            }
        });

        // 点击关于
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关于页面
                ActivityLauncher.startActivity(getActivity(), AboutActivity.class);
            }
        });
    }

    /**
     * Reads the stored profile from TicketPrefs twice, once for the icon URL and once for the
     * nickname. Glide loads the image asynchronously, so the name shows at once and the avatar
     * later. The overridden setResource wraps the centre-cropped bitmap in a circular
     * RoundedBitmapDrawable, which clips it to a circle.
     */
    private void loadUserInfo() {
        // 显示用户头像
        Glide.with(this).load(TicketPrefs.getProfileInfo().iconUrl).asBitmap().centerCrop()
                .into(new BitmapImageViewTarget(avatarView) { // 创建一个匿名内部类
                    // 重写加载方法
                    @Override
                    protected void setResource(Bitmap resource) {
                        // 将Bitmap图片转为Drawable
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        // 设置圆形
                        circularBitmapDrawable.setCircular(true);
                        // 设置头像图片
                        avatarView.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // 设置用户名
        userNameView.setText(TicketPrefs.getProfileInfo().nickName);
    }

    /**
     * Errors reported through the contract are ignored and nothing is shown.
     */
    @Override
    public void showError(String msg) {
    }

    /**
     * 绑定presenter
     */
    @Override
    public void setPresenter(Object presenter) {
        // The presenter arrives as Object and is cast, so any type other than
        // EmptyContract.Presenter throws ClassCastException here.
        this.presenter = Preconditions.requireNonNull((EmptyContract.Presenter) presenter);
    }

    /**
     * ThreadMode.MAIN delivers the message on the UI thread, so the view updates below are safe to
     * make whichever thread posted it. Codes not listed fall through and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUIEvent(Message2 message) {
        // 处理UI事件
        switch (message.what) {
            // Shows the success toast first and then reloads the avatar and nickname from the
            // stored profile.
            case 1024:
                /**
                 * 登录成功提示
                 */
                MyToast loginToast = MyToast.create(getActivity());
                loginToast.text = "登录成功";
                loginToast.show();
                // 加载用户信息
                loadUserInfo();
                break;

            // Three codes share one failure toast. It sets the dark theme, while the success toast
            // sets no theme.
            case 1018:
            case 1025:
            case 1029:
                /**
                 * 登录失败提示
                 */
                MyToast failToast = MyToast.create(getActivity());
                failToast.text = "登录失败，请重试";
                failToast.theme = MyToast.KIND_DARK;
                failToast.show();
                break;

            // Puts back the bundled default avatar and the prompt text without reading any
            // profile.
            case 1032:
                // 设置默认头像
                avatarView.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));
                // 重置用户为点击登录
                userNameView.setText("点击登录");
                break;
        }
    }

    // 获取登录返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first. The request and result codes are forwarded unchecked, so this fragment
        // does not filter which results reach TicketPrefs.
        TicketPrefs.onQuickLoginResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus holds this subscriber until the matching unregister in onDestroy, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no message is delivered once teardown starts.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
