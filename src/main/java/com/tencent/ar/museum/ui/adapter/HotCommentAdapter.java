/*
 * Adapts VoiceCardInfo cards into hot-comment and hot-attribute rows, using the same type switch
 * as AllVoiceAdapter but the voice_card_* layouts. getViewType returns 1 or 2, createHolder
 * inflates the holder for that code, and bind fills the row from the matching payload only. Every
 * image, preview and avatar alike, goes through Glide, and previews show ph_hot_comment while they
 * load. The constructor's Context is kept for string resources and Glide requests.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.DisHotAttrMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotCommentMeta;
import com.tencent.ar.museum.model.bean.VoiceCardInfo;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;
import com.tencent.ar.museum.ui.widget.glide.CircularBitmapTarget;

import java.security.InvalidParameterException;

/**
 * Items are held by BaseRecyclerAdapter; this subclass only picks row kinds and builds holders.
 */
public final class HotCommentAdapter extends BaseRecyclerAdapter<VoiceCardInfo> {

    /**
     * Used by the non-static inner holders for getString and Glide.with.
     */
    private Context context;

    /**
     * Passes context to the base adapter and also keeps it here for the holders.
     */
    public HotCommentAdapter(Context context) {
        super(context);
        this.context = context;
    }
    // hot comments use view type 1, everything else view type 2
    @Override
    public final int getViewType(int position) {
        // Every other voice type, unknown ones too, becomes an
        // attribute row.
        return getItem(position).getVoiceType() == VoiceCardInfo.VOICE_CARD_HOT_COMMENT ? 1 : 2;
    }
    /**
     * Creates a fresh holder each call; code 1 gets the comment row and code 2 the attribute row.
     */
    @Override
    public final EasyViewHolder createHolder(ViewGroup parent, int viewType) {
        EasyViewHolder holder;
        switch(viewType) {
            case 1:
                holder = new HotCommentViewHolder(parent);
                break;
            case 2:
                holder = new HotAttrViewHolder(parent);
                break;
            default:
                // getViewType returns only 1 or 2, so this is reached only when a view type
                // comes from elsewhere.
                throw new InvalidParameterException();
        }

        return holder;
    }

    /**
     * Attribute row inflated from voice_card_hot_attr_item_view; view lookups happen once in the
     * constructor.
     */
    private final class HotAttrViewHolder extends EasyViewHolder {
        public ImageView previewImage;
        public TextView  hotReason;
        public TextView  artisticTitle;
        public TextView  artisticYear;
        public TextView  artistName;

        public HotAttrViewHolder(ViewGroup parent) {
            super(parent, R.layout.voice_card_hot_attr_item_view);
            previewImage = (ImageView) findViewById(R.id.preview_img);
            hotReason = (TextView) findViewById(R.id.voice_hot_reason);
            artisticTitle = (TextView) findViewById(R.id.artistic_title);
            artisticYear = (TextView) findViewById(R.id.artistic_year);
            artistName = (TextView) findViewById(R.id.artist_name);
        }
        /**
         * Casts the item to VoiceCardInfo; any other object throws ClassCastException.
         */
        @Override
        public final void bind(Object data) {
            VoiceCardInfo voiceCardInfo = (VoiceCardInfo)data;
            DisHotAttrMeta disHotAttrMeta = voiceCardInfo.getDisHotAttrMeta();
            // A card with no attribute payload is skipped entirely, so a reused row shows whatever
            // it held before.
            if(disHotAttrMeta != null) {
                // The log text is built on every bind from the payload's toString and its date.
                Logger.log("ARHotCommentAdapter", "disHotCommentMeta = " + disHotAttrMeta.toString() + " data = " + disHotAttrMeta.getSDate());

                // Glide shows ph_hot_comment until the preview URL loads, so a reused row does not
                // keep the old picture while the new one arrives.
                Glide.with(context).load(disHotAttrMeta.getSPicUrl()).placeholder(R.drawable.ph_hot_comment).into(previewImage);

                // Push types 3 and 4 set hotReason with the praise or browse count. Other
                // types clear its text.
                if(disHotAttrMeta.getEPushType() == 3) {
                    // The praise count is formatted with the default locale via String.format.
                    hotReason.setText(String.format(context.getString(R.string.voice_praise), disHotAttrMeta.getIPraise()));
                } else if(disHotAttrMeta.getEPushType() == 4) {
                    hotReason.setText(String.format(context.getString(R.string.voice_browse), disHotAttrMeta.getIBrowse()));
                } else {
                    hotReason.setText("");
                }

                // voice_book_title_mark serves as a format string taking the work's name as its
                // only argument.
                artisticTitle.setText(String.format(context.getString(R.string.voice_book_title_mark), disHotAttrMeta.getSName()));
                // Date and creator are written unchanged into their views.
                artisticYear.setText(disHotAttrMeta.getSDate());
                artistName.setText(disHotAttrMeta.getSCreator());
            }
        }
    }

    /**
     * Comment row inflated from voice_card_hot_comment_item_view, holding the preview, avatar,
     * name, text and work name views.
     */
    private final class HotCommentViewHolder extends EasyViewHolder {
        public ImageView previewImage;
        public ImageView userIcon;
        public TextView  userName;
        public TextView  voiceContent;
        public TextView  artisticName;

        public HotCommentViewHolder(ViewGroup parent) {
            super(parent, R.layout.voice_card_hot_comment_item_view);
            previewImage = (ImageView) findViewById(R.id.preview_img);
            userIcon = (ImageView) findViewById(R.id.user_icon);
            userName = (TextView) findViewById(R.id.user_name);
            voiceContent = (TextView) findViewById(R.id.voice_content);
            artisticName = (TextView) findViewById(R.id.artistic_name);
        }
        /**
         * Binds nothing when the card has no comment payload, leaving the previous content on a
         * reused row.
         */
        @Override
        public final void bind(Object data) {
            VoiceCardInfo voiceCardInfo = (VoiceCardInfo)data;
            DisHotCommentMeta disHotCommentMeta = voiceCardInfo.getDisHotCommentMeta();
            if(disHotCommentMeta != null) {
                // The nested comment and its stPostUser must be present; the log, avatar and name
                // steps below dereference both without checks.
                CommentInfo commentInfo = disHotCommentMeta.getSCommentInfo();
                Logger.log("ARHotCommentAdapter", "disHotCommentMeta = " + disHotCommentMeta + " commentInfo.getStPostUser() = " + commentInfo.getStPostUser());

                // Preview uses the same placeholder as the attribute row while the image loads.
                Glide.with(context).load(disHotCommentMeta.getSPicUrl()).placeholder(R.drawable.ph_hot_comment).into(previewImage);
                // The avatar from sFaceIcon is loaded as a bitmap, center-cropped and delivered to
                // a CircularBitmapTarget wrapping userIcon instead of straight into the view.
                Glide.with(context).load(commentInfo.getStPostUser().sFaceIcon).asBitmap().centerCrop().into(new CircularBitmapTarget(userIcon));
                // The nickname and comment text are shown as received.
                userName.setText(commentInfo.getStPostUser().getSNickname());
                voiceContent.setText(commentInfo.getSText());
                // voice_artistic_name is used as a format string with the work's name as its
                // argument.
                artisticName.setText(String.format(context.getString(R.string.voice_artistic_name), disHotCommentMeta.getSName()));
            }
        }
    }
}
