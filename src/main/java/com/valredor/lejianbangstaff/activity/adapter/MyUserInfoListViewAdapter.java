/*
 * Fills a list of user rows, one per SCUserInfoListModel, and compares each row's service-person
 * id with the staff record read once at construction. getView either inflates a new row or reuses
 * a recycled one, with the row's child views cached in a ViewHolder. It turns null model fields
 * into empty strings, then sets the name, attention icon, service-person section, phone and
 * avatar. refreshListView swaps in a new list and asks the list view to redraw.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.lejianbangstaff.activity.widget.CircleImageView;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserInfoListModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.util.List;

public class MyUserInfoListViewAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<SCUserInfoListModel> mMyUserList;
	/**
	 * Read once in the constructor and used in every row to decide whether the user is served by
	 * this staff member.
	 */
	private SCStaffModel scStaffModel;
	private Context mContext;

	public MyUserInfoListViewAdapter(List<SCUserInfoListModel> mMyUserList, Context context)
	{
		scStaffModel = Utils.getStaffInfo(context);
		mContext = context;
		this.mMyUserList = mMyUserList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		// A null list counts as empty, so the list view asks getView for no rows.
		return (mMyUserList != null) ? mMyUserList.size() : 0;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (mMyUserList != null)
		{
			ViewHolder viewHolder;
			// Views are inflated and looked up only for a new row; a recycled row takes back the
			// ViewHolder stored as its tag.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.activity_myuser_listview_item_style, null);
				viewHolder = new ViewHolder();
				viewHolder.myUserAvatarImageView = (CircleImageView) convertView.findViewById(R.id.myuser_avatar_circleimageview);
				viewHolder.mTvName = (TextView) convertView.findViewById(R.id.myuser_info_tv_name);
				viewHolder.mImgAttentionType = (ImageView) convertView.findViewById(R.id.myuser_info_img_type_icon);
				viewHolder.mTvServicePerson  = (TextView) convertView.findViewById(R.id.myuser_info_tv_serviceperson);
				viewHolder.mTvPhone = (TextView) convertView.findViewById(R.id.myuser_info_tv_phone);
				viewHolder.mServicePersonLayout = (RelativeLayout) convertView.findViewById(R.id.myuser_info_tv_serviceperson_relativelayout);
				viewHolder.mServicePersonLine = convertView.findViewById(R.id.myuser_info_tv_serviceperson_line);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (viewHolder != null)
			{
				SCUserInfoListModel myUserInfoModel = mMyUserList.get(position);
				// Each nullable field is turned into an empty string, so none of the isEmpty
				// checks below sees null.
				String uri = "";
				if(null == myUserInfoModel.getAvatar())
				{
					uri = "";
				}else
				{
					uri = myUserInfoModel.getAvatar().toString().trim();
				}
				
				String nameStr ="";
				if(myUserInfoModel.getName() == null)
				{
					nameStr = "";
				}else
				{
					nameStr = myUserInfoModel.getName();
				}
				
				String servicePersonStr = "";
				if(myUserInfoModel.getServicePersonName() == null)
				{
					servicePersonStr = "";
				}else
				{
					servicePersonStr = myUserInfoModel.getServicePersonName();
				}

				String userTypeStr = "";
				if(myUserInfoModel.getAttentionType() == null)
				{
					userTypeStr = "";
				}else
				{
					userTypeStr = myUserInfoModel.getAttentionType();
				}
				
				String phoneStr = "";
				if(myUserInfoModel.getPhone() == null)
				{
					phoneStr = "";
				}else
				{
					phoneStr = myUserInfoModel.getPhone();
				}
				

				// An empty name shows placeholder text instead of a blank cell.
				if (!nameStr.isEmpty())
				{
					viewHolder.mTvName.setText(nameStr);
				}else
				{
					viewHolder.mTvName.setText("未设置");
				}
                //设置关注图标
				if(myUserInfoModel.getServicePersonId().equals(scStaffModel.getPersonID()))
				{
					// The attention icon appears only when this staff member serves the user and
					// the attention type is exactly "1". Every other case clears the background,
					// so a recycled row drops an icon left by an earlier user. getServicePersonId
					// must not be null here.
					if(userTypeStr.equals("1"))
					{
						viewHolder.mImgAttentionType.setBackgroundResource(R.drawable.myuser_list_info_icon_guanzhu);
					}else
					{
						viewHolder.mImgAttentionType.setBackground(null);
					}

				}else
				{
					viewHolder.mImgAttentionType.setBackground(null);
				}


				// When the user is served by this staff member, the service-person section and its
				// divider are hidden. Otherwise both are shown with the name, or with placeholder
				// text when the name is empty. Example: an id equal to the staff's person id hides
				// them; any other id shows them.
				if(!myUserInfoModel.getServicePersonId().isEmpty() && myUserInfoModel.getServicePersonId().equals(scStaffModel.getPersonID()))
				{
					viewHolder.mServicePersonLayout.setVisibility(View.GONE);
					viewHolder.mServicePersonLine.setVisibility(View.GONE);
				}else
				{
					if(!servicePersonStr.isEmpty())
					{
						viewHolder.mServicePersonLayout.setVisibility(View.VISIBLE);
						viewHolder.mServicePersonLine.setVisibility(View.VISIBLE);
						viewHolder.mTvServicePerson.setText(servicePersonStr);
					}else
					{
						viewHolder.mServicePersonLayout.setVisibility(View.VISIBLE);
						viewHolder.mServicePersonLine.setVisibility(View.VISIBLE);
						viewHolder.mTvServicePerson.setText("暂无");
					}
				}




				// An empty phone shows placeholder text.
				if(!phoneStr.isEmpty())
				{
					viewHolder.mTvPhone.setText(phoneStr);
				}else
				{
					viewHolder.mTvPhone.setText("无");
				}
				//imageview load image
				viewHolder.myUserAvatarImageView.setImageResource(R.drawable.default_avatar);
				
				// The default avatar set just above stays when this user has no URI, so a recycled
				// row does not keep the previous user's picture. Otherwise the SDK loader draws
				// into the view.
				if(uri != null && !TextUtils.isEmpty(uri)) 
				{	
					SCSDKOpenAPI.getInstance(mContext).imageLoader(uri, viewHolder.myUserAvatarImageView, null);
				}
			}
		}
		// When the list is null, convertView comes back untouched; getCount is then 0.
		return convertView;
	}

	public void refreshListView(List<SCUserInfoListModel> mMyUserList)
	{
		// Stores the caller's list reference and notifies observers; passing null empties the
		// view.
		this.mMyUserList = mMyUserList;
		this.notifyDataSetChanged();
	}
	 
	/**
	 * Child views of one row, kept as the row's tag so findViewById runs once per inflated row.
	 */
	public static class ViewHolder
	{
		public CircleImageView myUserAvatarImageView;
		public TextView mTvName;
		public ImageView mImgAttentionType;
		public TextView mTvServicePerson;
		public TextView mTvPhone;
		public RelativeLayout mServicePersonLayout;
		public View mServicePersonLine;
	}
}
