/*
 * Shows a bottom-anchored dialog holding a comment input, a dismiss button and a publish button. A
 * TextWatcher on the input trims text to maxLength, updates the typed-count label and shows the
 * near-limit hint. It also greys out the publish button and makes it unclickable while the input
 * is empty. Either button closes the dialog, and the dismiss listener installed by show() reports
 * to listener whether publish was pressed, along with the current text. It then clears the publish
 * flag for the next round.
 */
package com.tencent.ar.museum.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.util.ScreenUtils;

/**
 * 评论弹窗
 */
public final class CommentDialog implements View.OnClickListener
{

    private Dialog dialog;
    private View contentView;
    private EditText inputEdit;
    private LinearLayout inputNumHint;
    private TextView dismissButton;
    public TextView publishButton;
    private TextView inputNumText;

    private Context context;

    /**
     * Character limit enforced by the watcher; it starts at 100 and expandMaxLength() raises it to
     * 500.
     */
    private int maxLength = 100;
    // 现在输入的字
    private int currentCount = 0;

    public CommentDialog(final Context context)
    {
        this.context = context;
        // Starts false, so a dismissal without pressing publish reports false to the listener.
        publish = false;
        dialog = new Dialog(context, R.style.AlertDialog_Bottom_Theme);
        // Inflated without a parent; show() later attaches it with setContentView and then adjusts
        // its layout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_write_comment, null);

        inputEdit = (EditText) contentView.findViewById(R.id.et_write_comment);
        dismissButton = (TextView) contentView.findViewById(R.id.btn_dismiss);
        publishButton = (TextView) contentView.findViewById(R.id.btn_public);

        inputNumText = (TextView) contentView.findViewById(R.id.tv_have_input_text_num);
        inputNumHint = (LinearLayout) contentView.findViewById(R.id.layout_input_num_hint);

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                Editable editable = inputEdit.getText();
                currentCount = editable.length();

                Log.d("afterTextChanged", "mCurNum:" + currentCount);

                // Over the limit the text is cut and set again, which re-enters this watcher. For
                // example, pasting 120 characters with a limit of 100 sets 100 characters, and the
                // nested call sets currentCount to 100. The label below then shows 100, not 120.
                if (currentCount > maxLength)
                {
                    String newStr = editable.toString().substring(0, maxLength);
                    Log.d("afterTextChanged", "newStr:" + newStr.length());
                    inputEdit.setText(newStr);
                    // 新的光标所在位置
                    inputEdit.setSelection(inputEdit.getText().length());
                }

                inputNumText.setText("" + currentCount);

                // The hint appears above three quarters of the limit: after 75 characters at 100,
                // or after 375 at 500.
                if (currentCount > maxLength * 0.75)
                {
                    inputNumHint.setVisibility(View.VISIBLE);
                }
                else
                {
                    inputNumHint.setVisibility(View.GONE);
                }

                // Publish is active only when there is text. The colour and alpha change together
                // with clickability.
                if (currentCount > 0)
                {
                    publishButton.setTextColor(context.getResources().getColor(R.color.expand_text_hint));
                    publishButton.setAlpha(1f);
                    publishButton.setClickable(true);
                }
                else
                {
                    publishButton.setTextColor(context.getResources().getColor(R.color.main_gray));
                    publishButton.setAlpha(0.5f);
                    publishButton.setClickable(false);
                }

            }
        });

        dismissButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);

    }

    /**
     * Called once per dismissal, with publish true only when the publish button closed the dialog.
     */
    public interface CommentSubmitListener
    {
        void onSubmit(boolean publish, String input);
    }

    /**
     * Read when the dialog is dismissed, so it may be set any time before then; when null, nothing
     * is reported.
     */
    public CommentSubmitListener listener;
    /**
     * Set only by the publish button and cleared after every dismissal.
     */
    private boolean publish;

    public String getInput()
    {
        return inputEdit.getText().toString();
    }

    public void setInput(String input)
    {
        inputEdit.setText(input);
        // setText has already run the watcher; this moves the cursor to the end.
        inputEdit.setSelection(inputEdit.getText().length());
        // Runs after the watcher, so publish is clickable here whatever the watcher decided.
        publishButton.setClickable(true);
    }

    /**
     * Text already in the field is not re-trimmed until the next edit triggers the watcher.
     */
    public void expandMaxLength()
    {
        // Also updates the "/max" label so the counter matches the new limit.
        maxLength = 500;
        ((TextView) contentView.findViewById(R.id.tv_can_input_text_num)).setText("/" + maxLength);
    }

    public void setHint(String hint)
    {
        inputEdit.setHint(hint);
        // Leaves publish unclickable until the watcher sees a non-empty input.
        publishButton.setClickable(false);
    }

    public void show()
    {
        dialog.setContentView(contentView);
        // Layout params exist only after setContentView, which is why that call comes first.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // 设置宽度
        params.width = ScreenUtils.getScreenWidth(context);
        contentView.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // Focus and the soft keyboard are requested on the UI thread shortly after the dialog is
        // shown, not at once.
        inputEdit.postDelayed(new Runnable() {
            public void run()
            {
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, 0);
            }
        }, 200); //延时200ms

        // A new listener replaces the previous one on each show().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (listener != null)
                {
                    listener.onSubmit(publish, getInput());
                }
                // Reset so the next dismissal reports false unless publish is pressed again.
                publish = false;
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_dismiss:
                // Leaves publish false, so the listener gets false.
                dialog.dismiss();
                break;
        case R.id.btn_public:
            {
                // Must be set before dismiss(), because the dismiss listener reads it.
                publish = true;
                dialog.dismiss();
            }
        default:
            break;
        }
    }
}
