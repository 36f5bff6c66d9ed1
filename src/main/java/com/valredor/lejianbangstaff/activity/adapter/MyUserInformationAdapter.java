/*
 * Shows a list of title/value pairs, each AddMyUserInformationModel filling the two text views of
 * one row. getView reuses recycled rows through a ViewHolder stored as the tag, and
 * refreshListView swaps in a new list and redraws.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.model.AddMyUserInformationModel;

import java.util.List;

public class MyUserInformationAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<AddMyUserInformationModel> mList;
	private AddMyUserInformationModel userInformationModel;

	public MyUserInformationAdapter(List<AddMyUserInformationModel> mList, Context context)
	{
		super();
		this.mList = mList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return (this.mList != null) ? this.mList.size() : 0;
	}

	public Object getItem(int position)
	{
		// Returns the position itself, not the model, so callers needing the data must index the
		// list.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (mList != null)
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.fragment_usercenter_user_info_listview_item_style, null);
				viewHolder = new ViewHolder();
				viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.user_info_type_textview);
				viewHolder.valueTextView = (TextView) convertView.findViewById(R.id.user_info_content_textview);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (viewHolder != null)
			{
				// This field is overwritten on every call and holds only the row bound most
				// recently.
				userInformationModel = mList.get(position);
				viewHolder.titleTextView.setText(userInformationModel.getTitle());
				viewHolder.valueTextView.setText(userInformationModel.getValue());
			}
		}
		return convertView;
	}

	public void refreshListView(List<AddMyUserInformationModel> mList)
	{
		// Replaces the list reference and notifies observers; a null list makes getCount return 0.
		this.mList = mList;
		this.notifyDataSetChanged();
	}
	 
	public static class ViewHolder
	{
		public TextView titleTextView;
		public TextView valueTextView;

	}
}
