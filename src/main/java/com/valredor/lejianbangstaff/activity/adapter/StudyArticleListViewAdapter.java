/*
 * ListView adapter for article titles: each row is one inflated layout whose title TextView is
 * cached directly in the view tag, and refreshListView replaces the list and redraws.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.sdk.model.SCArticleModel;

import java.util.List;

/**
 * 知识窗文章列表：每行一篇 SCArticleModel 的标题。
 */
public class StudyArticleListViewAdapter extends BaseAdapter {

	private List<SCArticleModel> mList;
	private LayoutInflater mInflater;

	public StudyArticleListViewAdapter(List<SCArticleModel> mList, Context context) {
		this.mList = mList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getView still expect a non-null list.
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView titleTv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_study_article_item, null);
			titleTv = (TextView) convertView.findViewById(R.id.study_article_title_tv);
			// The tag holds the TextView itself, so the recycled branch casts the tag straight to
			// TextView; any other tag type would fail there.
			convertView.setTag(titleTv);
		} else {
			titleTv = (TextView) convertView.getTag();
		}
		titleTv.setText(mList.get(position).getTitle());
		return convertView;
	}

	/** 换用新列表并刷新 */
	public void refreshListView(List<SCArticleModel> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
}
