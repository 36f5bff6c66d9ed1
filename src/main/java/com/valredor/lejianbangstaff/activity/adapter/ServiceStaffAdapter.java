/*
 * Binds staff records to list rows, inflating each row once and keeping its child views in a
 * holder stored in the row's tag. Blank text fields are normalised to empty strings. The title and
 * company lines then switch between a prefixed value and a separate fallback resource. The avatar
 * is loaded through the SDK image loader or replaced by a default drawable. Each row's select-time
 * button carries its record and forwards clicks to a listener set from outside, and
 * refreshListView swaps the list and redraws.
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
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.lejianbangstaff.activity.widget.CircleImageView;
import com.valredor.sdk.model.SCStaffServiceModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.util.ArrayList;
import java.util.List;

public class ServiceStaffAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The empty list is replaced by whatever the constructor receives, which may be null. getCount
     * then reports 0.
     */
    private List<SCStaffServiceModel> mList = new ArrayList<>();
    /**
     * One listener is shared by every row's select-time button. While it is null, clicks are
     * ignored.
     */
    private OnSeclectTimeClickListener mOnClickListener;
    private LayoutInflater mInflater;


    public void setOnSeclectTimeClickListener(OnSeclectTimeClickListener imageClickListener) {
        mOnClickListener = imageClickListener;
    }

    public ServiceStaffAdapter(List<SCStaffServiceModel> mList, Context mContext) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (converView == null) {
            // Inflated without a parent, so the list view attaches the row itself.
            converView = mInflater.inflate(R.layout.activity_staff_service_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mStaffNameTv = (TextView) converView.findViewById(R.id.myservice_staff_name_tv);
            viewHolder.mTitleTv = (TextView) converView.findViewById(R.id.myservice_staff_title_tv);
            viewHolder.mComCodeTv = (TextView) converView.findViewById(R.id.myservice_staff_comnaem_tv);
            viewHolder.mGoodFieldTv = (TextView) converView.findViewById(R.id.myservice_staff_areas_expertise_tv);
            viewHolder.mSelectTimeBtn = (Button) converView.findViewById(R.id.myservice_staff_seclect_time_btn);
            viewHolder.mAvatarImg = (CircleImageView) converView.findViewById(R.id.myservice_staff_avatar_img);
            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        // A recycled view with no tag is returned without binding.
        if (viewHolder != null) {
            SCStaffServiceModel mScStaffServiceModel = mList.get(position);
            String servicePeopleName;
            String jobTitle;
            String comCName;
            String areasExpertise;
            // Null and empty names are both turned into an empty string, so the checks below only
            // need to handle one blank form.
            if (mScStaffServiceModel.getServicePeopleName() == null || mScStaffServiceModel.getServicePeopleName().isEmpty()) {
                servicePeopleName = "";
            } else {
                servicePeopleName = mScStaffServiceModel.getServicePeopleName();
            }
            if (mScStaffServiceModel.getJobTitle() == null || mScStaffServiceModel.getJobTitle().isEmpty()) {
                jobTitle = "";
            } else {
                jobTitle = mScStaffServiceModel.getJobTitle();
            }

            if (mScStaffServiceModel.getComCName() == null || mScStaffServiceModel.getComCName().isEmpty()) {
                comCName = "";
            } else {
                comCName = mScStaffServiceModel.getComCName();
            }

            if (mScStaffServiceModel.getAreasExpertise() == null || mScStaffServiceModel.getAreasExpertise().isEmpty()) {
                areasExpertise = "";
            } else {
                areasExpertise = mScStaffServiceModel.getAreasExpertise();
            }

            viewHolder.mStaffNameTv.setText(servicePeopleName);
            // With a job title present, the row shows the staff_title resource text followed by
            // the title. Otherwise it shows the no_staff_title text on its own.
            if (!Utils.isEmpty(jobTitle)) {
                viewHolder.mTitleTv.setText(converView.getResources().getText(R.string.staff_title) + jobTitle);
            } else {
                viewHolder.mTitleTv.setText(converView.getResources().getText(R.string.no_staff_title));
            }
            // Same choice for the company: the service_comcode prefix plus the name, or the
            // no_service_comcode text alone when there is no name.
            if (!Utils.isEmpty(comCName)) {
                viewHolder.mComCodeTv.setText(converView.getResources().getText(R.string.service_comcode) + comCName);
            } else {
                viewHolder.mComCodeTv.setText(converView.getResources().getText(R.string.no_service_comcode));
            }

            // The expertise label is always shown, so an empty field leaves the label with nothing
            // after it.
            viewHolder.mGoodFieldTv.setText(converView.getResources().getText(R.string.good_field) + areasExpertise);

            // The avatar is fetched through the SDK image loader only when a non-empty URL is
            // present; otherwise the default avatar replaces a recycled row's image.
            if (mScStaffServiceModel.getAvatar() != null && !TextUtils.isEmpty(mScStaffServiceModel.getAvatar())) {
                SCSDKOpenAPI.getInstance(converView.getContext()).imageLoader(mScStaffServiceModel.getAvatar(), viewHolder.mAvatarImg, null);
            } else {
                viewHolder.mAvatarImg.setImageResource(R.drawable.default_avatar);
            }

            // The record is tagged on the button so the listener can read it from the clicked
            // view.
            viewHolder.mSelectTimeBtn.setTag(mScStaffServiceModel);
            // Set on every bind. mOnClickListener is read when clicked, so a listener registered
            // after rows are drawn still gets clicks.
            viewHolder.mSelectTimeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mOnClickListener) {
                        mOnClickListener.onClick(v);
                    }
                }
            });

        }
        return converView;
    }


    /**
     * Replacing the reference and notifying makes the list view re-query count and rows from the
     * new list.
     */
    public void refreshListView(List<SCStaffServiceModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }


    /**
     * Caches the six child views of an inflated row so rebinding skips findViewById.
     */
    private static class ViewHolder {
        private TextView mStaffNameTv;
        private TextView mTitleTv;
        private TextView mComCodeTv;
        private TextView mGoodFieldTv;
        private Button mSelectTimeBtn;
        private CircleImageView mAvatarImg;
    }


    /**
     * onClick receives the select-time button, whose tag holds the row's SCStaffServiceModel.
     */
    public interface OnSeclectTimeClickListener {

        public void onClick(View view);
    }
}
