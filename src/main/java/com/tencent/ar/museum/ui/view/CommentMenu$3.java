package com.tencent.ar.museum.ui.view;

import android.content.ClipboardManager;
import android.view.View;

import com.tencent.ar.museum.ui.widget.MyToast;

public final class CommentMenu$3 implements View.OnClickListener {
     final CommentMenu menu;


     public CommentMenu$3(CommentMenu menu) {
          this.menu = menu;
     }

     @Override
     public final void onClick(View view) {
          menu.popupWindow.dismiss();
          // "clipboard" is the Context clipboard service name, whose object is cast to
          // ClipboardManager. The menu closes before the copy, and a toast confirms it.
          Object clipboardService = view.getContext().getSystemService("clipboard");
          ((ClipboardManager) clipboardService).setText(menu.copyText);
          MyToast mytoas = MyToast.create(view.getContext());

          mytoas.text = "文本复制成功";
          mytoas.show();
     }
}
