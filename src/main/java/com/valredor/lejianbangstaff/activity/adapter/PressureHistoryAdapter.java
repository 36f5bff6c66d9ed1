/*
 * ListView adapter for pressure history: each row shows the measure time, the systolic/diastolic
 * pair with a unit string, and the pulse with its label and unit. Rows are recycled through a
 * ViewHolder, and refreshListView swaps the list and redraws; a null list gives zero rows.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.sdk.model.SCPressureModel;

import java.util.List;

/**
 * 血压记录列表：测量时间、收缩压/舒张压、心率
 */
public class PressureHistoryAdapter extends BaseAdapter {

    private List<SCPressureModel> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public PressureHistoryAdapter(List<SCPressureModel> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void refreshListView(List<SCPressureModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
            // Inflated against the parent without attaching, so the row keeps the layout
            // parameters from its XML root.
            convertView = mInflater.inflate(R.layout.adapter_pressure_history_item, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.pressure_history_item_time);
            holder.pressure = (TextView) convertView.findViewById(R.id.pressure_history_item_pressure);
            holder.pulse = (TextView) convertView.findViewById(R.id.pressure_history_item_pulse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SCPressureModel model = mList.get(position);
        holder.time.setText(model.getMeasureTime());
        // Built by concatenation: systolic "120" and diastolic "80" give "120/80 " followed by the
        // pressure unit resource. A null value would appear as the text "null".
        holder.pressure.setText(model.getSystolic() + "/" + model.getDiastolic() + " " + mContext.getString(R.string.pressure_unit));
        // The pulse line is the label, the value and the unit separated by single spaces, for
        // example label, "72", unit.
        holder.pulse.setText(mContext.getString(R.string.bp_pulse) + " " + model.getPluse() + " " + mContext.getString(R.string.pulse_unit));
        return convertView;
    }

    private static class ViewHolder {
        TextView time;
        TextView pressure;
        TextView pulse;
    }
}
