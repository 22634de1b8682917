/*
 * Builds a custom toast from the layout_my_toast view. create inflates the view once. The caller
 * then fills the public text, icon, theme and layoutMode fields. show styles the background, sizes
 * it to the measured icon and text, and posts the actual Toast on the main handler.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.util.HandlerUtil;

public final class MyToast
{
    /**
     * Values for theme and layoutMode: only KIND_DARK changes the background and only KIND_COMPACT
     * changes the width rule, so KIND_DEFAULT and KIND_LIGHT behave alike.
     */
    public static int KIND_DEFAULT = 0;
    public static int KIND_DARK = 1;
    public static int KIND_LIGHT = 2;
    public static int KIND_COMPACT = 3;
    private Context context;
    public Drawable icon = null;
    public int layoutMode;
    public String text;
    public int theme;
    private View view;
    private int duration;

    private MyToast(Context context)
    {
        this.context = context;
        this.view = LayoutInflater.from(this.context).inflate(R.layout.layout_my_toast, null);
    }

    public static MyToast create(Context context)
    {
        return new MyToast(context);
    }

    public final void show()
    {
        // Limits and widths come from dimension resources, so they are pixel values for the
        // current screen density and compare directly with the measured text width.
        float shortTextLimit = this.context.getResources().getDimension(R.dimen.dp_105);
        float mediumTextLimit = this.context.getResources().getDimension(R.dimen.dp_159);
        float shortWidth = this.context.getResources().getDimension(R.dimen.dp_135);
        float mediumWidth = this.context.getResources().getDimension(R.dimen.dp_189);
        float iconWidth = this.context.getResources().getDimension(R.dimen.dp_24);
        RelativeLayout background = (RelativeLayout)this.view.findViewById(R.id.my_toast_bg);
        ImageView iconView = (ImageView)this.view.findViewById(R.id.iv_my_toast_icon);
        TextView textView = (TextView)this.view.findViewById(R.id.tv_my_toast_text);
        float contentLength;
        if (this.theme == KIND_DARK) {
            background.setBackground(this.context.getResources().getDrawable(R.drawable.bg_toast_dark));
        } else
            background.setBackground(this.context.getResources().getDrawable(R.drawable.bg_toast_light));

        // The icon's width counts toward the content length only when an icon is set; without one
        // the icon view is removed from the layout.
        if (this.icon != null) {
            iconView.setImageDrawable(this.icon);
            contentLength = 0.0F + iconWidth;
        } else {
            iconView.setVisibility(View.GONE);
            contentLength = 0.0F;
        }

        textView.setText(this.text);
        contentLength += textView.getPaint().measureText(this.text);
        Log.d("MyToast", "content length " + this.text + " " + contentLength);
        // A non-compact toast whose content fits the short limit gets the short width. Otherwise,
        // content within the medium limit gets the medium width, which is where compact toasts
        // start. Longer content gets its own length plus mediumWidth minus mediumTextLimit, so it
        // keeps the same margin as the medium case.
        if ((this.layoutMode != KIND_COMPACT) && (contentLength <= shortTextLimit))
            background.getLayoutParams().width = (int)shortWidth;
        else if (contentLength <= mediumTextLimit) {
            background.getLayoutParams().width = (int)mediumWidth;
        } else {
            background.getLayoutParams().width = (int)(contentLength + (mediumWidth - mediumTextLimit));
            Log.e("MyToast", "too much content in this toast! ");
        }
        background.requestLayout();
        // A zero duration falls back to 2000 and is stored back into the field.
        if (this.duration == 0)
            this.duration = 2000;
        // The Toast is created and shown on the main handler, placed at the top with the dp_62
        // dimension as its vertical offset and the inflated view as its content.
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                Toast toast = new Toast(MyToast.this.context);
                toast.setGravity(Gravity.TOP, 0, (int)MyToast.this.context.getResources().getDimension(R.dimen.dp_62));
                toast.setView(MyToast.this.view);
                // The duration field is not passed to the toast.
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
