package com.tencent.ar.museum.ui.view;

import android.widget.PopupWindow;

/**
 * On dismiss, removes the highlight background set when the menu was created.
 */
public final  class CommentMenu$1 implements PopupWindow.OnDismissListener {
     final CommentMenu menu;

     public CommentMenu$1(CommentMenu menu) {
          this.menu = menu;
     }

     @Override
     public final void onDismiss() {
          menu.anchorView.setBackground(null);
     }
}
