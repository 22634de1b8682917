/*
 * Settings screen with login, feedback, upgrade and about entries. initViews finds the entry views
 * and initListeners, which needs them, routes every click to this view's onClick. onClick
 * dispatches by view id: about opens ConfigActivity, feedback opens FeedbackActivity, login starts
 * SelfActivity with a plain Intent, and upgrade asks the presenter supplied through setPresenter
 * to check for an update.
 */
package com.tencent.ar.museum.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.voice.contract.ExitContract;
import com.tencent.ar.museum.base.RootView;
import com.tencent.ar.museum.ui.activities.ConfigActivity;
import com.tencent.ar.museum.ui.activities.FeedbackActivity;
import com.tencent.ar.museum.ui.activities.SelfActivity;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.util.Preconditions;

public class SettingsView extends RootView<ExitContract.Presenter> implements View.OnClickListener, ExitContract.View {
     private Button loginButton ;
     private View feedbackView;
     private View upgradeView;
     private View aboutView;

     private LinearLayout userInfoLayout;

     public SettingsView(Context context) {
          // Both shorter constructors chain to the three-argument one, with null attributes and a
          // zero default style.
          this(context, null);
     }

     public SettingsView(Context context, AttributeSet attrs) {
          this(context, attrs, 0);
     }

     public SettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
          super(context, attrs, defStyleAttr);
     }

     @Override
     protected final void initViews() {
           loginButton = (Button) findViewById(R.id.settings_login);
          feedbackView =  findViewById(R.id.settings_feedback);
          upgradeView =  findViewById(R.id.settings_upgrade);
          aboutView =  findViewById(R.id.settings_about);
          userInfoLayout = (LinearLayout) findViewById(R.id.lrly_user_info);

     }


     @Override
     public final void showError(String message) {
          // A dark toast with the default layout, unlike the compact one SelfUpdateView uses.
          MyToast toast = MyToast.create(context);
          toast.text = message;
          toast.theme = MyToast.KIND_DARK;
          toast.show();
     }

     @Override
     protected final void initListeners() {
          // This view is the single listener for all four entries, so onClick must tell them apart
          // by id.
          loginButton.setOnClickListener(this);
          feedbackView.setOnClickListener(this);
          upgradeView.setOnClickListener(this);
          aboutView.setOnClickListener(this);
     }

     @Override
     protected void getLayout() {
          inflate(context, R.layout.activity_settings_view,this);
     }

     @Override
     public void onClick(View view) {
          // A click from any view id not listed here does nothing.
          switch (view.getId()) {
               case R.id.settings_about:
                    // The about entry opens ConfigActivity through ActivityLauncher, as feedback
                    // does.
                    ActivityLauncher.startActivity(context,ConfigActivity.class);
                    break;
               case R.id.settings_feedback:
                    ActivityLauncher.startActivity(context, FeedbackActivity.class);
                    break;
               case R.id.settings_login:
                    // Login is the only entry that builds its own Intent and calls
                    // context.startActivity directly.
                    context.startActivity(new Intent(context, SelfActivity.class));
                    break;

               case R.id.settings_upgrade:
                    // Upgrade does no work in the view; it needs setPresenter to have run first,
                    // or presenter is unset here.
                    presenter.checkForUpdate();
                    break;
          }
     }

     @Override
     public void setPresenter(ExitContract.Presenter presenter) {
          // requireNonNull rejects a null presenter at once instead of at the first upgrade click.
          this.presenter = Preconditions.requireNonNull(presenter);
     }

}
