package com.tencent.ar.museum.ui.view;

import android.view.View;
import android.widget.PopupWindow;

import com.tencent.ar.museum.R;

/**
 * State for a comment's pop-up menu. Creating one highlights the anchor view, and the dismiss
 * listener clears that highlight.
 */
public final class CommentMenu {
     public static int MODE_ABOVE = 0;
     public static int MODE_BELOW = 1;

     public int popupHeight;
     public int itemWidth;

     public View anchorView;
     public int mode = 0;

     public String copyText;
     public View contentView;
     public PopupWindow popupWindow;
     public DeleteCallback deleteCallback;
     public View.OnClickListener replyListener;
     public View.OnClickListener shareListener;

     private CommentMenu(View anchorView) {
          this.anchorView = anchorView;

          anchorView.setBackgroundColor(anchorView.getContext().getResources().getColor(R.color.comment_selected));
          // Menu size comes from dimension resources, truncated to whole pixels.
          itemWidth = (int) anchorView.getContext().getResources().getDimension(R.dimen.dp_68);
          popupHeight = (int) anchorView.getContext().getResources().getDimension(R.dimen.dp_63);
     }

     public static CommentMenu create(View view) {
          return new CommentMenu(view);
     }

     public interface DeleteCallback {
          void onDelete();
     }
}
