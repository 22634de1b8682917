/*
 * Lists related recommendations, each row showing a picture loaded from the item's URL and its
 * title. The adapter also keeps the context it was built with in its own field.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.protocol.qjce.ObjectRelatvieInfo;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;

public final class RecommendAdapter extends BaseRecyclerAdapter<ObjectRelatvieInfo> {

	private Context context;

	public RecommendAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public EasyViewHolder createHolder(ViewGroup parent, int viewType) {
		return new RecommendHolder(parent);
	}

	private final class RecommendHolder extends EasyViewHolder {

		private ImageView recommendImage;
		private TextView titleText;

		public RecommendHolder(ViewGroup parent) {
			super(parent, R.layout.museum_detai_recommend_item_view);
			recommendImage = (ImageView) findViewById(R.id.recommend_img);
			titleText = (TextView) findViewById(R.id.recommend_title);
		}

		/**
		 * Image and title come from the item's getters, with the large exhibition placeholder
		 * shown while the picture loads.
		 */
		@Override
		public void bind(Object data) {
			ObjectRelatvieInfo item = (ObjectRelatvieInfo) data;
			Glide.with(context).load(item.getSPicUrl())
					.placeholder(R.drawable.ph_exhibition_large).into(recommendImage);
			titleText.setText(item.getSTitle());
		}
	}
}
