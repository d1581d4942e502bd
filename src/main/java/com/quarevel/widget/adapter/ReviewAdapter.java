/*
 * Binds reviews to rows that show a star rating, an optional recommendation badge, a poster line
 * with name and date, and collapsible review text. Rows are recycled through a ViewHolder stored
 * as the view tag, so getView rebinds every field on each call. The checkItem field is shared by
 * all rows and records which review is currently expanded. The expand/collapse listener updates
 * it, and getView reads it to collapse the other rows. addDates appends more reviews to the same
 * list.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevel.entry.xmlModel.Review;
import com.quarevel.main.R;
import com.quarevel.tools.DrawableTools;
import com.quarevel.widget.ExpandableTextView;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<Review> reviewList;
	private Context context;
	private boolean isChinese;
	private String sRecommed;
	/**
	 * Position of the expanded review, or -1 when none is expanded.
	 */
	private int checkItem = -1;

	public ReviewAdapter(Context context, List<Review> reviewList, boolean isChinese) {
		this.reviewList = reviewList;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.isChinese = isChinese;
		// The recommendation label text is loaded once and used only in Chinese mode.
		sRecommed = context.getString(R.string.recommend_tour_zh);
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView still need a non-null list.
		return reviewList == null ? 0 : reviewList.size();
	}

	@Override
	public Object getItem(int position) {
		return reviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_reviews, null);
			LinearLayout ratingStar = (LinearLayout) convertView.findViewById(R.id.ratingStar);
			TextView recommend = (TextView) convertView.findViewById(R.id.recommend);
			TextView poster = (TextView) convertView.findViewById(R.id.poster);
			ExpandableTextView expandableTextView = (ExpandableTextView) convertView
					.findViewById(R.id.expandableTextView);
			holder = new ViewHolder(ratingStar, recommend, poster, expandableTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Review review = reviewList.get(position);
		// Stars left from an earlier binding of a recycled row are removed before the new ones are
		// added.
		holder.ratingStar.removeAllViews();
		DrawableTools.addStarImageViewToLL(holder.ratingStar, review.getRating(), context, true,
				R.color.darkerOrange, com.galvalix.common.R.dimen.space6);

		boolean isRecommend = false;
		// Only the exact string "1" counts as recommended; null or any other value hides the
		// badge.
		if ("1".equals(review.getRecommend())) {
			holder.recommend.setVisibility(View.VISIBLE);
			isRecommend = true;
		} else {
			holder.recommend.setVisibility(View.GONE);
		}

		String postTimeStr = review.getPost_time();
		try {
			// Keeps the first ten characters; a value shorter than ten characters, or null,
			// throws, and the catch falls back to the raw value.
			postTimeStr = postTimeStr.substring(0, 10);
		} catch (Exception e) {
			postTimeStr = review.getPost_time();
		}
		if (isChinese) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("评论者: ").append(review.getFull_name()).append(" ").append(postTimeStr);
			holder.poster.setText(stringBuffer);
			// In English mode the badge keeps the text it was inflated with.
			if (isRecommend)
				holder.recommend.setText(sRecommed);
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("Posted by: ").append(review.getFull_name()).append(" on ").append(postTimeStr);
			holder.poster.setText(stringBuffer);
		}

		// 点击控制展开
		holder.expandableTextView.setTips("Read less", "Read more");
		// 判断checkItem与position是否相等, 不相等->收缩
		if (checkItem != -1 && checkItem != position) {
			// A recycled view keeps its expanded state, so any row other than the tracked one is
			// collapsed here; when checkItem is -1, no row is forced closed.
			holder.expandableTextView.setCollapsed();
		}

		holder.expandableTextView.setText(review.getContent());
		holder.expandableTextView.setOnCollapsedClickListener(new ExpandableTextView.OnCollapsedClickListener() {
			@Override
			public void collapsedClick(boolean collapsed) {
				// Collapsing any row clears the tracked position.
				if (collapsed) {
					checkItem = -1;
				} else {
					// The first expansion only records the position; no refresh is needed because
					// no other row is open.
					if (checkItem == -1) {
						checkItem = position;
					} else {
						// 重置checkItem, 触发复位完成将在getView()的后半部分
						checkItem = position;
						notifyDataSetChanged();
					}
				}
			}
		});

		return convertView;
	}

	public void addDates(List<Review> review) {
		// The list given to the constructor must be non-null and allow addAll; the refresh makes
		// the new items appear.
		reviewList.addAll(review);
		notifyDataSetChanged();
	}

	class ViewHolder {
		LinearLayout ratingStar;
		TextView recommend;
		TextView poster;
		ExpandableTextView expandableTextView;

		ViewHolder(LinearLayout ratingStar, TextView recommend, TextView poster,
				ExpandableTextView expandableTextView) {
			this.recommend = recommend;
			this.ratingStar = ratingStar;
			this.poster = poster;
			this.expandableTextView = expandableTextView;
		}
	}
}
