/*
 * ListView adapter for task handling memos: each row fills the operator name, operate time and
 * content from one SCOperatorMemoModel, reusing views through a ViewHolder kept in the row tag.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.sdk.model.SCOperatorMemoModel;

import java.util.List;

/**
 * 任务处理记录：每行一条 SCOperatorMemoModel（处理人、时间、内容）。
 */
public class TaskOperatorMemoAdapter extends BaseAdapter {

	private List<SCOperatorMemoModel> mList;
	private LayoutInflater mInflater;

	public TaskOperatorMemoAdapter(List<SCOperatorMemoModel> mList, Context context) {
		this.mList = mList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. There is no refresh method, so rows change only if the
		// caller edits the same list and then notifies the adapter.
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
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters on the row root are not applied; a
			// recycled row skips inflation and the lookups.
			convertView = mInflater.inflate(R.layout.adapter_task_operator_memo_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mNameTv = (TextView) convertView.findViewById(R.id.task_operator_name_tv);
			viewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.task_operator_time_tv);
			viewHolder.mMemoTv = (TextView) convertView.findViewById(R.id.task_operator_memo_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SCOperatorMemoModel memoModel = mList.get(position);
		viewHolder.mNameTv.setText(memoModel.getOperatorName());
		viewHolder.mTimeTv.setText(memoModel.getOperateTime());
		viewHolder.mMemoTv.setText(memoModel.getContent());
		return convertView;
	}

	private static class ViewHolder {
		private TextView mNameTv;
		private TextView mTimeTv;
		private TextView mMemoTv;
	}
}
