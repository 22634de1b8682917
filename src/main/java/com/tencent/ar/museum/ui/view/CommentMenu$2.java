package com.tencent.ar.museum.ui.view;

import android.content.DialogInterface;
import android.view.View;

import com.tencent.ar.museum.ui.widget.DialogHelper;

/**
 * Delete entry. It closes the menu, then asks for confirmation. deleteCallback runs only on the
 * positive button, so it must be set before the menu can be used.
 */
public final class CommentMenu$2 implements View.OnClickListener {
     final CommentMenu menu;

     public CommentMenu$2(CommentMenu menu) {
          this.menu = menu;
     }

     @Override
     public final void onClick(final View view) {
          menu.popupWindow.dismiss();
          DialogHelper dialogHelper = new DialogHelper(view.getContext(), 3);
          if (dialogHelper.builder == null) {
               throw new NullPointerException("Builder is null");
          }
          dialogHelper.builder.setTitle("确认删除此条评论？");
          dialogHelper.setPositiveButton(new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface dialog, int which) {
                    menu.deleteCallback.onDelete();
               }
          }).setNegativeButton(null).build().show();
     }
}
