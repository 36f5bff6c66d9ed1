/*
 * ListView adapter for plan detail rows: each GlucoseControlInformationModel fills the title,
 * value and unit text views of one row. Rows are recycled through a ViewHolder kept in the view
 * tag, and refreshListView replaces the list and redraws.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.model.GlucoseControlInformationModel;

import java.util.List;

/**
 * 控糖方案详情：每行一个 GlucoseControlInformationModel 的标题、值和单位。
 */
public class GlucoseControlSchemeDetailAdapter extends BaseAdapter {

	private List<GlucoseControlInformationModel> mList;
	private LayoutInflater mInflater;

	public GlucoseControlSchemeDetailAdapter(List<GlucoseControlInformationModel> mList, Context context) {
		this.mList = mList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be created before data arrives;
		// getItem and getView still expect a non-null list.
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters on the row's root element are not
			// applied.
			convertView = mInflater.inflate(R.layout.adapter_glucose_control_scheme_detail_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) convertView.findViewById(R.id.glucose_control_detail_item_title_tv);
			holder.valueTv = (TextView) convertView.findViewById(R.id.glucose_control_detail_item_value_tv);
			holder.unitTv = (TextView) convertView.findViewById(R.id.glucose_control_detail_item_unit_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GlucoseControlInformationModel model = mList.get(position);
		holder.titleTv.setText(model.getTitle());
		holder.valueTv.setText(model.getValue());
		holder.unitTv.setText(model.getUnit());
		return convertView;
	}

	/** 换用新列表并刷新 */
	public void refreshListView(List<GlucoseControlInformationModel> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView titleTv;
		TextView valueTv;
		TextView unitTv;
	}
}
