/*
 * Builds a comment action menu around an anchor view: creating it tints the anchor with the
 * selected-comment color and reads item width and popup height from dimension resources. The
 * nested listeners share the menu's public fields, so popupWindow, copyText and deleteCallback
 * must be set before any of them fires. DismissListener clears the tint when the popup closes.
 * DeleteClickListener and CopyClickListener each dismiss the popup first, then either ask for
 * delete confirmation or copy copyText to the clipboard and show a toast.
 */
package com.tencent.ar.museum.ui.view;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.ui.widget.DialogHelper;
import com.tencent.ar.museum.ui.widget.MyToast;

public final class CommentMenu {
     public static int MODE_ABOVE = 0;
     public static int MODE_BELOW = 1;

     public int popupHeight;
     public int itemWidth;

     public View anchorView;
     /**
      * mode starts at 0, the value of MODE_ABOVE; both mode constants are plain static ints, not
      * final.
      */
     public int mode = 0;

     public String copyText;
     public View contentView;
     public PopupWindow popupWindow;
     public DeleteCallback deleteCallback;
     public View.OnClickListener replyListener;
     public View.OnClickListener shareListener;

     private CommentMenu(View anchorView) {
          this.anchorView = anchorView;

          // The highlight stays on the anchor until DismissListener clears it when the popup
          // closes.
          anchorView.setBackgroundColor(anchorView.getContext().getResources().getColor(R.color.comment_selected));
          // getDimension returns pixels as a float; the int cast drops the fraction, so 68.5 px
          // becomes 68.
          itemWidth = (int) anchorView.getContext().getResources().getDimension(R.dimen.dp_68);
          popupHeight = (int) anchorView.getContext().getResources().getDimension(R.dimen.dp_63);
     }

     public static CommentMenu create(View view) {
          return new CommentMenu(view);
     }

     public interface DeleteCallback {
          void onDelete();
     }

     public static final class DismissListener implements PopupWindow.OnDismissListener {
          final CommentMenu menu;

          public DismissListener(CommentMenu menu) {
               this.menu = menu;
          }

          @Override
          public final void onDismiss() {
               // A null background leaves the anchor with no background drawable at all, which
               // removes the selection tint.
               menu.anchorView.setBackground(null);
          }
     }

     public static final class DeleteClickListener implements View.OnClickListener {
          final CommentMenu menu;

          public DeleteClickListener(CommentMenu menu) {
               this.menu = menu;
          }

          @Override
          public final void onClick(final View view) {
               // The popup is closed before the dialog opens, so only the dialog is on screen
               // while the user confirms.
               menu.popupWindow.dismiss();
               DialogHelper dialogHelper = new DialogHelper(view.getContext(), 3);
               // Fails fast with a named NullPointerException when DialogHelper produced no
               // builder, before setTitle is called on it.
               if (dialogHelper.builder == null) {
                    throw new NullPointerException("Builder is null");
               }
               dialogHelper.builder.setTitle("确认删除此条评论？");
               dialogHelper.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                         // Only the positive button reaches deleteCallback; the negative button is
                         // given no listener.
                         menu.deleteCallback.onDelete();
                    }
               }).setNegativeButton(null).build().show();
          }
     }

     public static final class CopyClickListener implements View.OnClickListener {
          final CommentMenu menu;


          public CopyClickListener(CommentMenu menu) {
               this.menu = menu;
          }

          @Override
          public final void onClick(View view) {
               // Same order as delete: close the popup first, then act on the click.
               menu.popupWindow.dismiss();
               // "clipboard" is the value of Context.CLIPBOARD_SERVICE, and the cast targets
               // android.content.ClipboardManager, whose setText takes plain text.
               Object clipboardService = view.getContext().getSystemService("clipboard");
               ((ClipboardManager) clipboardService).setText(menu.copyText);
               MyToast toast = MyToast.create(view.getContext());

               toast.text = "文本复制成功";
               toast.show();
          }
     }
}
