/*
 * Binds purchased-service records to list rows. Each row is inflated once, and its child views are
 * cached in a holder stored as the row's tag, so recycled rows skip the lookups. The record's line
 * type picks one of two layouts: type 1 shows a status label and an end date, and type 2 shows an
 * HTML balance text plus an appointment button when units remain. Every button carries its record
 * as its tag and forwards clicks to one listener set from outside, which reads the record back
 * from the view. refreshListView swaps the list and asks the list view to redraw.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.sdk.model.SCPurchseServiceModel;

import java.util.List;

public class PurchaseServiceListViewAdapter extends BaseAdapter {

    private final static String TAG = PurchaseServiceListViewAdapter.class.getSimpleName();

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The adapter keeps the caller's list itself and refreshListView replaces it. It may be null,
     * in which case getCount reports 0 and getView binds nothing.
     */
    private List<SCPurchseServiceModel> mSymptomList;

    /**
     * One listener is shared by every row's button. While it is null, button clicks are ignored.
     */
    private OnProcessClickListener mOnClickListener;

    public void setOnProcessClickListener(OnProcessClickListener imageClickListener) {
        mOnClickListener = imageClickListener;
    }

    public PurchaseServiceListViewAdapter(List<SCPurchseServiceModel> purchaseServiceList, Context context) {
        this.mContext = context;
        this.mSymptomList = purchaseServiceList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (null != mSymptomList)
            return mSymptomList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Indexes the list directly, so callers should only pass positions below getCount.
        return mSymptomList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart. Rows are told apart by position
        // or by the record tagged on their button.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // With no list, the given convertView is returned as it came, which may be null.
        if (null != mSymptomList) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Inflated without a parent, so the list view attaches the row itself.
                convertView = mInflater.inflate(R.layout.activity_purchase_service_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.organizationNameTextView = (TextView) convertView.findViewById(R.id.textview_organization_name);
                viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.textview_service_status);
                viewHolder.serviceImageView = (ImageView) convertView.findViewById(R.id.imageview_service);
                viewHolder.serviceNameTextView = (TextView) convertView.findViewById(R.id.textview_service_name);
                viewHolder.purchaseTimeTextView = (TextView) convertView.findViewById(R.id.textview_purchase_time);
                viewHolder.balanceTextView = (TextView) convertView.findViewById(R.id.textview_balance);
                viewHolder.endTimeTextView = (TextView) convertView.findViewById(R.id.textview_service_end_date);

                viewHolder.balanceView = (View) convertView.findViewById(R.id.view_balance);
                viewHolder.deadlineView = (View) convertView.findViewById(R.id.view_deadline);

                viewHolder.appointmentProcessButton = (Button) convertView.findViewById(R.id.button_appointment);

                // The holder rides on the row, so the else branch below can reuse the cached views
                // when the row is recycled.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (null != viewHolder) {
                SCPurchseServiceModel purchaseServiceModel = mSymptomList.get(position);

                viewHolder.organizationNameTextView.setText(purchaseServiceModel.getComCName());
                viewHolder.serviceNameTextView.setText(purchaseServiceModel.getProductName());
                // Reformats the purchase time from seconds precision to minutes precision.
                String sourceDate = Utils.StringPattern(purchaseServiceModel.getPurchaseTime(),
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                viewHolder.purchaseTimeTextView.setText(sourceDate);

                // Only line types 1 and 2 set visibilities. For any other value the status,
                // balance, deadline and button views keep whatever state the recycled row last
                // had.
                if (1 == purchaseServiceModel.getLineType()) {

                    viewHolder.statusTextView.setVisibility(View.VISIBLE);

                    String[] serviceStausArray = mContext.getResources().getStringArray(R.array.onlineservicestatusitems);

                    // The status is a 1-based index into the string array. Status 1 picks element
                    // 0 and status 3 picks element 2. A non-numeric status throws
                    // NumberFormatException, and a value outside 1..array length throws
                    // ArrayIndexOutOfBoundsException.
                    int serviceStatus = Integer.parseInt(purchaseServiceModel.getServiceStatus());
                    viewHolder.statusTextView.setText(serviceStausArray[serviceStatus - 1]);

                    viewHolder.balanceView.setVisibility(View.GONE);
                    viewHolder.deadlineView.setVisibility(View.VISIBLE);

                    viewHolder.endTimeTextView.setText(purchaseServiceModel.getEndTime());

                    viewHolder.appointmentProcessButton.setVisibility(View.GONE);
                } else if (2 == purchaseServiceModel.getLineType()) {

                    viewHolder.statusTextView.setVisibility(View.GONE);

                    viewHolder.balanceView.setVisibility(View.VISIBLE);
                    viewHolder.deadlineView.setVisibility(View.GONE);

                    // Remaining units are total minus used. For example, total 10 and used 3 gives
                    // 7, so the button shows. Zero or a negative result hides it.
                    int serviceSchedule = purchaseServiceModel.getTotalTime() - purchaseServiceModel.getUsedTime();

                    if (serviceSchedule > 0) {
                        viewHolder.appointmentProcessButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.appointmentProcessButton.setVisibility(View.GONE);
                    }

                    // Stays empty when the service unit is null or neither "1" nor "2", so the
                    // balance text is cleared rather than left from a recycled row.
                    String balanceStr = "";

                    // Unit "1" labels the numbers as service counts and unit "2" labels them as
                    // minutes. In both, the remaining value is set in its own font colour and the
                    // total follows on a second line.
                    if (null != purchaseServiceModel.getServiceUnit() && purchaseServiceModel.getServiceUnit().toString().equals("1")) {
                        balanceStr = "<font color='#3F3F3F' style='font-style:normal'>可用服务次数: </font> <font color='#1EBE9B' style='font-style:normal'>" + serviceSchedule +
                                "</font>次 <br/> <font color='#3F3F3F' style='font-style:normal'>总共服务次数：</font>" + purchaseServiceModel.getTotalTime() + "次";

                    } else if (null != purchaseServiceModel.getServiceUnit() && purchaseServiceModel.getServiceUnit().toString().equals("2")) {
                        balanceStr = "<font color='#3F3F3F' style='font-style:normal'>可用服务分钟: </font> <font color='#1EBE9B' style='font-style:normal'>" + serviceSchedule +
                                "</font>分钟 <br/> <font color='#3F3F3F' style='font-style:normal'>总共服务分钟：</font>" + purchaseServiceModel.getTotalTime() + "分钟";
                    }

                    // Html.fromHtml turns the font tags and line break into styled text for the
                    // TextView.
                    viewHolder.balanceTextView.setText(Html.fromHtml(balanceStr));
                }

                // Tagging the button with its record lets the listener find the row's data from
                // the clicked view alone.
                viewHolder.appointmentProcessButton.setTag(purchaseServiceModel);
                // A listener is set on every bind, even when the button is hidden.
                // mOnClickListener is read at click time, so a listener registered after rows are
                // drawn still receives clicks.
                viewHolder.appointmentProcessButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (null != mOnClickListener) {
                            mOnClickListener.onClick(arg0);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row. balanceView and deadlineView are the
     * containers toggled between the two line types.
     */
    public static class ViewHolder {
        public TextView organizationNameTextView;
        public TextView statusTextView;

        public ImageView serviceImageView;
        public TextView serviceNameTextView;
        public TextView purchaseTimeTextView;
        public TextView balanceTextView;
        public TextView endTimeTextView;

        public View balanceView;
        public View deadlineView;

        public Button appointmentProcessButton;
    }

    /**
     * Replacing the reference and calling notifyDataSetChanged makes the list view call getCount
     * and getView again with the new data.
     */
    public void refreshListView(List<SCPurchseServiceModel> purchaseServiceList) {
        mSymptomList = purchaseServiceList;
        notifyDataSetChanged();
    }

    /**
     * The view passed to onClick is the appointment button, and its tag holds the row's
     * SCPurchseServiceModel.
     */
    public interface OnProcessClickListener {
        public void onClick(View view);
    }
}
