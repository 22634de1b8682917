/*
 * Wraps an AlertDialog.Builder to make dialogs in one of three looks, chosen by an int style.
 * Style 2 uses a bottom theme and anchors the window to the bottom edge. Style 3 uses a no-message
 * theme, and any other value uses the default theme. Callers chain setTitle and the button
 * setters, then call build, which creates the dialog and applies the window placement for the
 * style.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.log.Logger;

public final class DialogHelper
{
    /**
     * Public, so callers can configure anything the setters here do not cover before calling
     * build.
     */
    public final AlertDialog.Builder builder;
    private final int style;

    /**
     * Style 2 picks the bottom theme, 3 the no-message theme, and any other value the context's
     * default dialog theme; build reads the same style again to place the window.
     */
    public DialogHelper(Context context, int style)
    {
        this.style = style;
        if (style == 2) {
            this.builder = new AlertDialog.Builder(context, R.style.AlertDialog_Bottom_Theme);
        } else if (style == 3) {
            this.builder = new AlertDialog.Builder(context, R.style.AlertDialog_NoMessage_Theme);
        } else {
            this.builder = new AlertDialog.Builder(context);
        }

    }

    public final AlertDialog build()
    {
        if (this.builder == null) {
            throw new NullPointerException("Builder is null");
        }
        AlertDialog dialog = this.builder.create();
        // A style-2 dialog is pinned to the bottom edge; every other style keeps its default
        // gravity and is moved by subtracting the alert_dialog_position_y_offset dimension from
        // the window's y offset.
        if (this.style == 2)
        {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        } else {
            int offset = ARApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.alert_dialog_position_y_offset);
            Logger.log("DialogHelper", "offset is " + offset);
            Logger.log("DialogHelper", "now y is " + dialog.getWindow().getAttributes().y);
            dialog.getWindow().getAttributes().y -= offset;
        }
        return dialog;
    }

    public final DialogHelper setTitle(@StringRes int titleId)
    {
        if (this.builder == null) {
            throw new NullPointerException("Builder is null");
        }
        this.builder.setTitle(titleId);
        return this;
    }

    public final DialogHelper setPositiveButton(DialogInterface.OnClickListener listener)
    {
        if (this.builder == null) {
            throw new NullPointerException("Builder is null");
        }
        // Button labels are fixed to the dialog_confirm and dialog_cancel strings and only the
        // listener varies; each setter returns this for chaining.
        this.builder.setPositiveButton(R.string.dialog_confirm, listener);
        return this;
    }

    public final DialogHelper setNegativeButton(DialogInterface.OnClickListener listener)
    {
        if (this.builder == null) {
            throw new NullPointerException("Builder is null");
        }
        this.builder.setNegativeButton(R.string.dialog_cancel, listener);
        return this;
    }
}
