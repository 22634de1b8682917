/*
 * Checks the typed feedback, builds a plain-text share intent from it and lets the user pick an
 * app to send it, then closes.
 */
package com.tencent.ar.museum.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;

/**
 * Takes the user's feedback as text and hands it to an app of the user's choice to send.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        contentView = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes text of only spaces or line breaks count as empty below.
                String content = contentView.getText().toString().trim();
                // Nothing is sent while the text is empty.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The app's name fills the subject line for receiving apps that use one.
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(Intent.createChooser(intent, null));
                // The page closes as soon as the chooser starts, whether or not the user goes on
                // to send.
                finish();
            }
        });
    }
}
