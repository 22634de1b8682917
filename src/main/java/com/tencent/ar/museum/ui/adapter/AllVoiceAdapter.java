/*
 * Shows a list of VoiceCardInfo cards in two row layouts. getViewType picks view type 1 or 2 per
 * item, createHolder inflates the matching holder, and each holder's bind reads only the payload
 * for its kind and writes it into that row's views. Preview images load through ImageLoader, while
 * user avatars load through Glide as center-cropped bitmaps into a CircularBitmapTarget. The
 * Context given to the constructor serves both resource strings and image loads.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.image.ImageLoader;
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
 * Items come from the BaseRecyclerAdapter list, and getItem(position) supplies the card whose type
 * decides the row kind.
 */
public final class AllVoiceAdapter extends BaseRecyclerAdapter<VoiceCardInfo> {
    /**
     * Read by the two inner holder classes, which are non-static and so reach this field through
     * the adapter instance.
     */
    private Context context;

    /**
     * Hands context to the base adapter and keeps its own copy for the holders.
     */
    public AllVoiceAdapter(Context context) {
        super(context);
        this.context = context;
    }

    // hot comments use view type 1, everything else view type 2
    @Override
    public final int getViewType(int position) {
        // Every other voice type, unknown ones included, becomes an
        // attribute row, whose binder then reads getDisHotAttrMeta.
        return getItem(position).getVoiceType() == VoiceCardInfo.VOICE_CARD_HOT_COMMENT ? 1 : 2;
    }

    /**
     * Builds a new holder on each call; view type 1 inflates the hot-comment layout and 2 the
     * attribute layout.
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
            // Not reachable through getViewType, which only returns 1 or 2. Any other view
            // type passed in gets this exception.
            default:
                throw new InvalidParameterException();
        }

        return holder;
    }

    /**
     * Row for attribute cards, inflated from all_voice_hot_attr_item_view; its views are found
     * once here so bind only sets them.
     */
    private final class HotAttrViewHolder extends EasyViewHolder {
        public ImageView previewImage;
        public TextView  hotReason;
        public TextView  artisticTitle;
        public TextView  artisticYear;
        public TextView  artistName;

        public HotAttrViewHolder(ViewGroup parent) {
            super(parent, R.layout.all_voice_hot_attr_item_view);
            previewImage = (ImageView) findViewById(R.id.preview_img);
            hotReason = (TextView) findViewById(R.id.voice_hot_reason);
            artisticTitle = (TextView) findViewById(R.id.artistic_title);
            artisticYear = (TextView) findViewById(R.id.artistic_year);
            artistName = (TextView) findViewById(R.id.artist_name);
        }
        /**
         * The item is cast to VoiceCardInfo, so binding any other type throws ClassCastException.
         */
        @Override
        public final void bind(Object data) {
            VoiceCardInfo voiceCardInfo = (VoiceCardInfo)data;
            DisHotAttrMeta disHotAttrMeta = voiceCardInfo.getDisHotAttrMeta();
            // With no attribute payload the method returns and leaves every view as it was, so a
            // recycled row keeps the previous card's image and text.
            if(disHotAttrMeta != null) {
                // Builds the log text on every bind, calling toString on the payload.
                Logger.log("ARAllVoiceAdapter", "disHotCommentMeta = " + disHotAttrMeta.toString() + " data = " + disHotAttrMeta.getSDate());
                // Preview loads through ImageLoader into previewImage using the adapter's context.
                ImageLoader.loadImage(context, disHotAttrMeta.getSPicUrl(), previewImage);

                // Push types 3 and 4 fill hotReason with the praise or browse count. Any other
                // type clears its text.
                if(disHotAttrMeta.getEPushType() == 3) {
                    // String.format uses the default locale here, so the count is rendered in the
                    // device's number format.
                    hotReason.setText(String.format(context.getString(R.string.voice_praise), disHotAttrMeta.getIPraise()));
                } else if(disHotAttrMeta.getEPushType() == 4) {
                    hotReason.setText(String.format(context.getString(R.string.voice_browse), disHotAttrMeta.getIBrowse()));
                } else {
                    hotReason.setText("");
                }

                // voice_book_title_mark is used as a format string that takes the work's name as
                // its one argument.
                artisticTitle.setText(String.format(context.getString(R.string.voice_book_title_mark), disHotAttrMeta.getSName()));
                // Date and creator go into their views as given, with no formatting.
                artisticYear.setText(disHotAttrMeta.getSDate());
                artistName.setText(disHotAttrMeta.getSCreator());
            }
        }
    }

    /**
     * Row for hot-comment cards, inflated from all_voice_hot_comment_item_view, with the preview,
     * avatar, user name, comment text and work name views.
     */
    private final class HotCommentViewHolder extends EasyViewHolder {
        public ImageView previewImage;
        public ImageView userIcon;
        public TextView  userName;
        public TextView  voiceContent;
        public TextView  artisticName;

        public HotCommentViewHolder(ViewGroup parent) {
            super(parent, R.layout.all_voice_hot_comment_item_view);
            previewImage = (ImageView) findViewById(R.id.preview_img);
            userIcon = (ImageView) findViewById(R.id.user_icon);
            userName = (TextView) findViewById(R.id.user_name);
            voiceContent = (TextView) findViewById(R.id.voice_content);
            artisticName = (TextView) findViewById(R.id.artistic_name);
        }
        /**
         * Like the attribute row, a card without a comment payload leaves the views unchanged.
         */
        @Override
        public final void bind(Object data) {
            VoiceCardInfo voiceCardInfo = (VoiceCardInfo)data;
            DisHotCommentMeta disHotCommentMeta = voiceCardInfo.getDisHotCommentMeta();
            if(disHotCommentMeta != null) {
                // Requires the payload to carry a comment whose stPostUser is set; the log line
                // below and the avatar and name steps dereference both with no checks.
                CommentInfo commentInfo = disHotCommentMeta.getSCommentInfo();
                Logger.log("ARAllVoiceAdapter", "disHotCommentMeta = " + disHotCommentMeta + " commentInfo.getStPostUser() = " + commentInfo.getStPostUser());
                // The preview goes through ImageLoader, unlike the avatar below, which uses Glide
                // directly.
                ImageLoader.loadImage(context, disHotCommentMeta.getSPicUrl(), previewImage);
                // The avatar URL from sFaceIcon is decoded as a bitmap, center-cropped and handed
                // to a CircularBitmapTarget that wraps userIcon, instead of going into the view
                // directly.
                Glide.with(context).load(commentInfo.getStPostUser().sFaceIcon).asBitmap().centerCrop().into(new CircularBitmapTarget(userIcon));
                // The poster's nickname and the comment text are shown unchanged.
                userName.setText(commentInfo.getStPostUser().getSNickname());
                voiceContent.setText(commentInfo.getSText());
                // voice_artistic_name is used as a format string that takes the work's name as its
                // argument.
                artisticName.setText(String.format(context.getString(R.string.voice_artistic_name), disHotCommentMeta.getSName()));
            }
        }
    }
}
