/*
 * ListView adapter for glucose control plans: each row shows the plan name, a date line and a
 * target line formatted from a string resource. Null strings are shown as empty through text(),
 * and refreshListView swaps the backing list and redraws.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.sdk.model.SCGlucoseControlModel;

import java.util.List;

/**
 * 控糖方案列表：每行一个 SCGlucoseControlModel 的名称、起止日期（没有时为记录日期）和控糖目标。
 */
public class GlucoseControlSchemeAdapter extends BaseAdapter {

	private List<SCGlucoseControlModel> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public GlucoseControlSchemeAdapter(List<SCGlucoseControlModel> mList, Context context) {
		this.mList = mList;
		this.mContext = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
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
			// applied; a recycled row skips inflation and the lookups.
			convertView = mInflater.inflate(R.layout.adapter_glucose_control_scheme_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.glucose_control_scheme_item_name_tv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.glucose_control_scheme_item_date_tv);
			holder.targetTv = (TextView) convertView.findViewById(R.id.glucose_control_scheme_item_target_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SCGlucoseControlModel model = mList.get(position);
		holder.nameTv.setText(text(model.getGlucoseControlName()));
		// When both the start and end dates are empty, the record date is shown alone. Otherwise
		// the range is shown with empty text for a missing side; for example, a start of S and no
		// end gives "S ~ ".
		if (Utils.isEmpty(model.getStartDate()) && Utils.isEmpty(model.getEndDate())) {
			holder.dateTv.setText(text(model.getRecordDate()));
		} else {
			holder.dateTv.setText(text(model.getStartDate()) + " ~ " + text(model.getEndDate()));
		}
		// The resource is formatted with three arguments in this order: preprandial glucose,
		// postprandial glucose and the getHbAlc value. Each one is empty when null.
		holder.targetTv.setText(mContext.getString(R.string.glucose_control_item_targets,
				text(model.getPreprandialGlucose()), text(model.getPostprandialGlucose()),
				text(model.getHbAlc())));
		return convertView;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	/** 换用新列表并刷新 */
	public void refreshListView(List<SCGlucoseControlModel> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView nameTv;
		TextView dateTv;
		TextView targetTv;
	}
}
