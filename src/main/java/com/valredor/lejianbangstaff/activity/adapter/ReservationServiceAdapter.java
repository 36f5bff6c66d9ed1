/*
 * Binds appointment records to list rows. Each row is inflated once, and its child views are
 * cached in a holder kept in the row's tag. Null fields from a record become empty strings before
 * display, several lines are prefixed with text from string resources, and the avatar comes from
 * the SDK image loader or a default drawable. A finish button shows only for booking status 2. It
 * carries its record as its tag and forwards clicks to a listener set from outside.
 * refreshListView swaps the list and triggers a redraw.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.widget.CircleImageView;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.util.List;

public class ReservationServiceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter keeps the caller's list itself. It may be null, which getCount reports as 0 and
     * getView treats by returning the view unchanged.
     */
    private List<SCAppointmentModel> mList;
    /**
     * One listener is shared by every row's finish button. While it is null, clicks are ignored.
     */
    private OnServiceFinishListener mOnClickListener;

    public void setOnServiceFinishListener(OnServiceFinishListener finishClickListener) {
        mOnClickListener = finishClickListener;
    }

    public ReservationServiceAdapter(Context mContext, List<SCAppointmentModel> mList) {

        this.mContext = mContext;
        this.mList = mList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (mList != null) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Indexes the list directly, so positions should stay below getCount.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the record is found through position or the button's tag, not
        // the id.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // With a null list, no row is inflated or bound, and the passed view, possibly null, is
        // returned.
        if (null != mList) {
            if (view == null) {
                // Inflated without a parent, so the list view attaches the row itself.
                view = mInflater.inflate(R.layout.fragment_reservation_service_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mServiceNameTv = (TextView) view.findViewById(R.id.reservation_service_service_name_tv);
                viewHolder.mServiceUserNameTv = (TextView) view.findViewById(R.id.reservation_service_user_name_tv);
                viewHolder.mServiceFinishBtn = (Button) view.findViewById(R.id.reservation_service_finish_btn);
                viewHolder.mServiceOrderTimeTv = (TextView) view.findViewById(R.id.reservation_service_order_date_tv);
                viewHolder.mServiceBookingsTv = (TextView) view.findViewById(R.id.reservation_service_bookings_date_tv);
                viewHolder.mServiceConsulContentTv = (TextView) view.findViewById(R.id.reservation_service_consulting_content_tv);
                viewHolder.mServiceTimeTv = (TextView) view.findViewById(R.id.reservation_service_time);
                viewHolder.mServiceIndexTv = (TextView) view.findViewById(R.id.reservation_service_index);
                viewHolder.mUserAvatarImg = (CircleImageView) view.findViewById(R.id.myservice_user_avatar_img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Looked up after the holder so a recycled row is rebound fully with this position's
            // data.
            SCAppointmentModel scAppointmentModel = mList.get(position);


            String serviceName;
            String serviceUserName;
            String serviceOrderTime;
            String serviceBookingsTime;
            String serviceConsulContent;
            String serviceTime;
            String serviceIndex;

            // Each nullable field is mapped to an empty string. This keeps setText from receiving
            // null and keeps the concatenations below from printing the word "null" after a label.
            if (scAppointmentModel.getServiceName() == null) {
                serviceName = "";
            } else {
                serviceName = scAppointmentModel.getServiceName();
            }

            if (scAppointmentModel.getUserName() == null) {
                serviceUserName = "";
            } else {
                serviceUserName = scAppointmentModel.getUserName();
            }

            if (scAppointmentModel.getCreateTime() == null) {
                serviceOrderTime = "";
            } else {
                serviceOrderTime = scAppointmentModel.getCreateTime();
            }

            if (scAppointmentModel.getAppointmentPeriod() == null) {
                serviceBookingsTime = "";
            } else {
                serviceBookingsTime = scAppointmentModel.getAppointmentPeriod();
            }

            if (scAppointmentModel.getConsultingContent() == null) {
                serviceConsulContent = "";
            } else {
                serviceConsulContent = scAppointmentModel.getConsultingContent();
            }

            if (scAppointmentModel.getPurchasedTime() == null) {
                serviceTime = "";
            } else {
                serviceTime = scAppointmentModel.getPurchasedTime();
            }

            if (scAppointmentModel.getIndex() == null) {
                serviceIndex = "";
            } else {
                serviceIndex = scAppointmentModel.getIndex();
            }

            // Only booking status 2 shows the finish button. Every other status hides it, which
            // also resets a recycled row.
            if (scAppointmentModel.getBookingStatus() == 2) {
                viewHolder.mServiceFinishBtn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mServiceFinishBtn.setVisibility(View.GONE);
            }

            // The avatar is fetched through the SDK image loader only when a non-empty URL is
            // present; otherwise the default avatar replaces a recycled row's image.
            if (scAppointmentModel.getUserAvatar() != null && !TextUtils.isEmpty(scAppointmentModel.getUserAvatar())) {
                SCSDKOpenAPI.getInstance(view.getContext()).imageLoader(scAppointmentModel.getUserAvatar(), viewHolder.mUserAvatarImg, null);
            } else {
                viewHolder.mUserAvatarImg.setImageResource(R.drawable.default_avatar);
            }

            viewHolder.mServiceNameTv.setText(serviceName);
            viewHolder.mServiceUserNameTv.setText(serviceUserName);
            viewHolder.mServiceOrderTimeTv.setText(serviceOrderTime);
            viewHolder.mServiceBookingsTv.setText(serviceBookingsTime);
            // The resource text is joined with + into a plain String, so the label and value share
            // one TextView line. Any styling spans in the resource text are dropped.
            viewHolder.mServiceConsulContentTv.setText(view.getResources().getText(R.string.consul_content) + serviceConsulContent);
            viewHolder.mServiceIndexTv.setText(view.getResources().getText(R.string.number) + serviceIndex);
            // The minute suffix is added only when a purchased time exists. For example, "30"
            // becomes "30" followed by the minute resource text, and an empty value clears the
            // field instead of showing the bare suffix.
            if (!serviceTime.isEmpty()) {
                viewHolder.mServiceTimeTv.setText(serviceTime + view.getResources().getText(R.string.minute));
            } else {
                viewHolder.mServiceTimeTv.setText("");
            }

            // The record is tagged on the button so the listener can recover it from the clicked
            // view.
            viewHolder.mServiceFinishBtn.setTag(scAppointmentModel);
            // The listener is set on each bind. It reads mOnClickListener only when clicked, so a
            // listener registered later still works.
            viewHolder.mServiceFinishBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (null != mOnClickListener) {
                        mOnClickListener.onClick(arg0);
                    }
                }
            });

        }
        return view;
    }

    /**
     * Replacing the reference and notifying makes the list view re-query count and rows from the
     * new list.
     */
    public void refreshListView(List<SCAppointmentModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * onClick receives the finish button, whose tag holds the row's SCAppointmentModel.
     */
    public interface OnServiceFinishListener {
        void onClick(View view);
    }

    /**
     * Holds the child views found once when a row is inflated, reused while the row is recycled.
     */
    public static class ViewHolder {
        public TextView mServiceNameTv;
        public TextView mServiceUserNameTv;
        public Button mServiceFinishBtn;
        public TextView mServiceOrderTimeTv;
        public TextView mServiceBookingsTv;
        public TextView mServiceConsulContentTv;
        public TextView mServiceTimeTv;
        public TextView mServiceIndexTv;
        public CircleImageView mUserAvatarImg;
    }
}
