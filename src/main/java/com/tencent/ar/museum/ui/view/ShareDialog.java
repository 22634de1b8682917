/*
 * Builds a bottom dialog that previews an artwork share card and shows it on demand. The card
 * holds the picture, title, author, date, location, today's date and a short text. The user can
 * edit that text, shrink or restore the text box, save the card as a JPEG, or share it as an
 * image. The constructor only inflates the layout and caches views. setMode, setUserText and the
 * package fields shareText, comment and writable then shape the card before show() fills it, wires
 * every listener and displays it. setUserText reads the stored mode, so setMode must come first.
 */
package com.tencent.ar.museum.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.share.ShareProxy;
import com.tencent.ar.museum.model.bean.ARDetail;
import com.tencent.ar.museum.ui.widget.CommentDialog;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.glide.AspectFitBitmapTarget;
import com.tencent.ar.museum.ui.widget.glide.AspectRatioTransformation;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.DeviceUtil;
import com.tencent.ar.museum.util.FileUtil;
import com.tencent.ar.museum.util.ScreenUtils;
import com.tencent.ar.museum.util.ViewBitmaps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public final class ShareDialog {
    // default share texts, one is picked at random when none is set
    private String[] quotes = new String[]{
            "意存笔先，画尽意在。", "莫把丹青等闲看，无声诗里颂千秋。",
            "生活中从不缺少美，而是缺少发现美的眼睛。", "艺术是生活的镜子。",};

    /**
     * Inflates layout_share_page, creates the Dialog with the bottom theme and caches every view
     * it later fills. Nothing is shown, filled or wired until show().
     */
    public ShareDialog(Activity activity, ARDetail detail, String location) {
        this.activity = activity;
        this.detail = detail;
        this.location = location;
        // The view is inflated with no parent, so it has no layout params until
        // dialog.setContentView attaches it. show() relies on that order before it reads them.
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.layout_share_page, null);
        this.dialog = new Dialog(activity, R.style.AlertDialog_Bottom_Theme);
        this.shareLayout = (LinearLayout) contentView.findViewById(R.id.lrly_share_page);
        this.picView = (ImageView) contentView.findViewById(R.id.iv_share_pic);
        this.fontButton = (Button) contentView.findViewById(R.id.btn_share_font);
        this.inputLayout = (RelativeLayout) contentView.findViewById(R.id.layout_input);
        this.shareTextView = (TextView) contentView.findViewById(R.id.tv_share_text);
        this.textRectLayout = (RelativeLayout) contentView.findViewById(R.id.layout_share_text_rect);
        this.writeButton = (ImageView) contentView.findViewById(R.id.iv_write_share_btn);
        this.locationView = (TextView) contentView.findViewById(R.id.tv_share_bottom_location);
        this.timestampView = (TextView) contentView.findViewById(R.id.tv_share_bottom_timestamp);
        this.titleView = (TextView) contentView.findViewById(R.id.tv_share_title);
        this.authorView = (TextView) contentView.findViewById(R.id.tv_share_author);
        this.dateView = (TextView) contentView.findViewById(R.id.tv_share_date);
        this.userNameView = (TextView) contentView.findViewById(R.id.tv_share_bottom_user_name);
        this.referView = (TextView) contentView.findViewById(R.id.refer_username);
    }


    /**
     * Defaults to 0, which takes the non-referral branch. setUserText reads it to choose which
     * view gets its text.
     */
    private int mode;

    // mode 1 shows the referred user instead of the signed-in user and the date
    public final ShareDialog setMode(int mode) {
        this.mode = mode;
        // The x-letter view is looked up here each time rather than cached in a field.
        View xLetterView = contentView.findViewById(R.id.tv_share_bottom_x_letter);
        if (mode == 1) {
            xLetterView.setVisibility(View.GONE);
            userNameView.setVisibility(View.GONE);
            timestampView.setVisibility(View.GONE);
            referView.setVisibility(View.VISIBLE);
        } else {
            // In any mode other than 1, a logged-in user's nickname fills the user name view. A
            // later setUserText call overwrites it.
            if (LoginProxy.getInstance().isLoggedIn()) {
                xLetterView.setVisibility(View.VISIBLE);
                userNameView.setVisibility(View.VISIBLE);
                userNameView.setText(TicketPrefs.getProfileInfo().nickName);
            } else {
                xLetterView.setVisibility(View.GONE);
                userNameView.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            referView.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * In mode 1 the text is formatted into the share_comment_refer_user string and shown in the
     * referral view. Otherwise it replaces the user name. Called before setMode, it always lands
     * in the user name view because mode is still 0.
     */
    public final ShareDialog setUserText(String text) {
        if (mode == 1) {
            referView.setText(String.format(activity.getString(R.string.share_comment_refer_user), text));
        } else {
            this.userNameView.setText(text);
        }
        return this;
    }

    Dialog dialog;
    Activity activity;
    ARDetail detail;
    private View contentView;
    private String location;

    LinearLayout shareLayout;
    private ImageView picView;
    Button fontButton;
    private RelativeLayout inputLayout;
    TextView shareTextView;
    RelativeLayout textRectLayout;
    ImageView writeButton;
    private TextView locationView;
    private TextView timestampView;
    private TextView titleView;
    private TextView authorView;
    private TextView dateView;
    private TextView userNameView;
    private TextView referView;

    /**
     * Starting card text; empty means show() picks a quote. setShareText changes only the view, so
     * this keeps the starting text and later serves as the editor hint.
     */
    String shareText = "";
    /**
     * True while the text box has its default size. Only the font button and resetLayout change
     * it, and the close button sets it back to true.
     */
    boolean textBoxExpanded = true;

    /**
     * Last non-empty text accepted from the editor. While it is empty the editor opens with only
     * the hint.
     */
    String comment = "";
    /**
     * When false, show() hides the write and font buttons and sets no edit listener on the text.
     */
    boolean writable = true;

    /**
     * Fills the card, wires the edit, share, close, save and font buttons, sizes the window and
     * shows the dialog. Each call creates fresh listeners and a fresh timestamp.
     */
    public final void show() {

        if (TextUtils.isEmpty(shareText)) {
            // nextInt(quotes.length) returns 0 to 3 for the four quotes, so each is equally
            // likely.
            shareText = quotes[new Random().nextInt(quotes.length)];
        }


        // A null or empty location hides the location line entirely.
        if (TextUtils.isEmpty(this.location)) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setText(location);
        }
        setShareText(shareText);

        if (!writable) {
            writeButton.setVisibility(View.GONE);
            fontButton.setVisibility(View.GONE);
        } else {
            // Tapping the card text opens the same editor as the write button.
            shareTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeaconAction.shareImgPreviewTextClick(detail.id + "");
                    CommentDialog commentDialog = new CommentDialog(activity);
                    commentDialog.publishButton.setText("完成");
                    commentDialog.listener = new CommentDialog.CommentSubmitListener() {
                        @Override
                        public void onSubmit(boolean success, String input) {
                            // A failed or empty submit leaves both comment and the shown text
                            // unchanged.
                            if (success && !TextUtils.isEmpty(input)) {
                                comment = input;
                                setShareText(input);
                            }
                        }
                    };
                    // The hint is always the starting text, since shareText is never updated. A
                    // previous comment is prefilled so the user edits it rather than retyping.
                    commentDialog.setHint(shareText);
                    if (!comment.equals("")) {
                        commentDialog.setInput(comment);
                    }
                    commentDialog.show();
                    // Once the editor has been opened the write button stays hidden; no code here
                    // makes it visible again.
                    writeButton.setVisibility(View.GONE);
                }
            });

            // Same flow as the text tap above, with the same beacon.
            writeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeaconAction.shareImgPreviewTextClick(detail.id + "");
                    CommentDialog commentDialog = new CommentDialog(activity);
                    commentDialog.publishButton.setText("完成");
                    commentDialog.listener = new CommentDialog.CommentSubmitListener() {
                        @Override
                        public void onSubmit(boolean success, String input) {
                            if (success && !TextUtils.isEmpty(input)) {
                                comment = input;
                                setShareText(input);
                            }
                        }
                    };
                    commentDialog.setHint(shareText);
                    if (!comment.equals("")) {
                        commentDialog.setInput(comment);
                    }
                    commentDialog.show();
                    writeButton.setVisibility(View.GONE);
                }
            });
        }
        // Applies the default text box height and zero top margin before the first display.
        resetLayout();

        // Loads the preview as a bitmap, reshaped by AspectRatioTransformation, into a target that
        // also receives the shadow rectangle view.
        Glide.with(activity)
                .load(detail.picPreviewUrl)
                .asBitmap()
                .transform(new AspectRatioTransformation(activity))
                .into(new AspectFitBitmapTarget(picView, contentView.findViewById(R.id.view_shadow_rect)));

        titleView.setText(detail.name);
        authorView.setText(detail.author);

        // An empty date hides its view instead of leaving a blank line.
        if (TextUtils.isEmpty(detail.date)) {
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setText(detail.date);
        }

        // Today's date as four-digit year, two-digit month and two-digit day joined by dots, in
        // the default locale.
        String timestamp = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        timestampView.setText(timestamp);

        contentView.findViewById(R.id.btn_share_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeaconAction.shareImgClick(detail.id + "");
                // The write button is hidden before shareLayout is drawn into the bitmap.
                writeButton.setVisibility(View.GONE);

                // The card is captured from shareLayout at tap time, so it includes any edited
                // text and the current box size.
                final String path = FileUtil.saveShareImage(ViewBitmaps.fromView(shareLayout));
                // create must run before getInstance so the singleton is bound to this activity.
                // The saved file path becomes imageUrl for image-mode sharing.
                ShareProxy.create(activity);
                ShareProxy.getInstance()
                        .setMode(ShareProxy.ShareMode.IMAGE).imageUrl = path;

                ShareProxy.getInstance().setCallback(new ShareProxy.ShareCallback() {
                    @Override
                    public void onShareFinished(ShareProxy.ShareChannel channel, boolean success) {
                        // Channel codes for the share-success beacon are WX 1, MOMENT 2, QQ 3, QZONE
                        // 4 and SINA 5. Any other channel sends no beacon but still shows the
                        // success toast.
                        if (success) {
                            if (channel == ShareProxy.ShareChannel.MOMENT) {
                                BeaconAction.shareImgSuccess(detail.id, 2);
                            } else if (channel == ShareProxy.ShareChannel.WX) {
                                BeaconAction.shareImgSuccess(detail.id, 1);
                            } else if (channel == ShareProxy.ShareChannel.QQ) {
                                BeaconAction.shareImgSuccess(detail.id, 3);
                            } else if (channel == ShareProxy.ShareChannel.QZONE) {
                                BeaconAction.shareImgSuccess(detail.id, 4);
                            } else if (channel == ShareProxy.ShareChannel.SINA) {
                                BeaconAction.shareImgSuccess(detail.id, 5);
                            }

                            // The success toast is shown for every successful channel, whether or
                            // not a beacon code matched.
                            MyToast myToast = MyToast.create(activity);
                            myToast.text = activity.getResources().getString(R.string.share_success_tips);
                            myToast.theme = MyToast.KIND_DEFAULT;
                            myToast.show();
                        } else {
                            // Any unsuccessful result shows the cancel tip on the dark toast
                            // theme.
                            MyToast myToast = MyToast.create(activity);
                            myToast.text = activity.getResources().getString(R.string.share_cancel_tips);
                            myToast.theme = MyToast.KIND_DARK;
                            myToast.show();
                        }
                    }
                }).show();
            }
        });

        contentView.findViewById(R.id.btn_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is reset before dismissing; the dismiss listener then sends the cancel
                // beacon.
                textBoxExpanded = true;
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.btn_share_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeaconAction.shareImgPreviewSave(detail.id + "");
                writeButton.setVisibility(View.GONE);
                // The file name is the current time in milliseconds plus .jpg, so separate saves
                // get distinct names.
                FileUtil.saveBitmapToSdcard(ViewBitmaps.fromView(shareLayout), System.currentTimeMillis() + ".jpg", activity);

                // The toast uses a fixed text and success icon and is shown right after the save
                // call returns.
                MyToast myToast = MyToast.create(activity);
                myToast.text = "保存成功";
                myToast.icon = activity.getResources().getDrawable(R.drawable.ic_success);
                myToast.show();
            }
        });

        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // textBoxExpanded true is the default layout. The first tap shrinks the text box to
                // dp_50 and hides it, then pushes shareLayout down by dp_52. The next tap restores
                // both through resetLayout.
                if (textBoxExpanded) {
                    int height = (int) activity.getResources().getDimension(R.dimen.dp_50);
                    textRectLayout.getLayoutParams().height = height;
                    textRectLayout.setVisibility(View.INVISIBLE);
                    fontButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_share_opened_font));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shareLayout.getLayoutParams();
                    lp.topMargin = (int) activity.getResources().getDimension(R.dimen.dp_52);
                    shareLayout.setLayoutParams(lp);
                    textBoxExpanded = false;
                } else {
                    resetLayout();
                }

                // The edit beacon fires on every tap, whether it shrinks or restores the box.
                BeaconAction.shareImgPreviewEdit(detail.id + "");
            }
        });  // 调整文字分享框的大小

        // Attaching the view first gives it layout params. Reading them before this call would
        // return null.
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Widens the card to the full screen width so the bottom dialog spans edge to edge.
        layoutParams.width = ScreenUtils.getScreenWidth(activity);
        contentView.setLayoutParams(layoutParams);

        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        // Darkens content behind the dialog by 80 percent; FLAG_DIM_BEHIND makes the dim amount
        // take effect.
        windowParams.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(windowParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Runs on every dismissal, whether by the close button, back key or otherwise. It sends
        // the cancel beacon and resets the shared ShareProxy.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BeaconAction.shareImgPreviewCancel(detail.id + "");
                ShareProxy.reset();
            }
        });
        dialog.show();
    }

    /**
     * Changes only the shown text, leaving shareText and comment as they were.
     */
    void setShareText(String text) {
        shareTextView.setText(text);
    }

    /**
     * Restores the default text box: dp_147 tall, or dp_107 when the device has a navigation bar,
     * visible, with shareLayout back at top margin 0. This leaves textBoxExpanded true, so the next
     * font tap shrinks again.
     */
    final void resetLayout() {
        int height = (int) activity.getResources().getDimension(R.dimen.dp_147);
        if (DeviceUtil.hasNavigationBar(activity)) {
            height = (int) activity.getResources().getDimension(R.dimen.dp_107);
        }
        textRectLayout.getLayoutParams().height = height;
        textRectLayout.setVisibility(View.VISIBLE);

        fontButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_share_closed_font));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shareLayout.getLayoutParams();
        lp.topMargin = 0;
        shareLayout.setLayoutParams(lp);
        textBoxExpanded = true;
    }
}
