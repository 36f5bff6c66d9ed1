/*
 * ListView adapter for dose records: each row shows a record's dose time and a text from getDrugs
 * that lists one drug per line with its dosage. refreshListView swaps the list reference and
 * redraws, and a null list gives zero rows.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.sdk.model.SCUserDoseDetailModel;
import com.valredor.sdk.model.SCUserDoseModel;

import java.util.List;

/**
 * 用药记录列表：服药时间，所服药品及剂量
 */
public class DosageScheduleAdapter extends BaseAdapter {

    private List<SCUserDoseModel> mList;
    private LayoutInflater mInflater;

    public DosageScheduleAdapter(List<SCUserDoseModel> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void refreshListView(List<SCUserDoseModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getView expect a non-null list and a position below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the ViewHolder kept in the view tag, so the view lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_dosage_schedule_item, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.dosage_schedule_item_time);
            holder.drugs = (TextView) convertView.findViewById(R.id.dosage_schedule_item_drugs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SCUserDoseModel model = mList.get(position);
        holder.time.setText(model.getDoseTime());
        holder.drugs.setText(getDrugs(model.getDrugList()));
        return convertView;
    }

    /**
     * 药品名和剂量，一行一种
     */
    private String getDrugs(List<SCUserDoseDetailModel> drugList) {
        // Entries without a drug model are skipped. A newline goes before every entry except the
        // first, so the text never starts or ends with a blank line.
        StringBuilder builder = new StringBuilder();
        if (drugList != null) {
            for (SCUserDoseDetailModel detail : drugList) {
                if (detail.getDrugModel() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(detail.getDrugModel().getDrugName());
                // The dosage follows the name after two spaces, but only when it is present. For
                // example, drug A with dosage 1 and drug B without a dosage give "A  1\nB".
                if (detail.getDosage() != null) {
                    builder.append("  ").append(detail.getDosage());
                }
            }
        }
        return builder.toString();
    }

    private static class ViewHolder {
        TextView time;
        TextView drugs;
    }
}
