/*
 * Binds a list of user models to list rows, one row per user, showing an avatar, a summary line
 * and a care description. getView inflates a row only when no recycled view is supplied, then
 * fills it through configCellView using the ViewHolder cached in the view's tag. refresh swaps the
 * backing list and notifies the list so rows are rebuilt.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.util.List;

public class UserListViewAdapter extends BaseAdapter {

    private Context context;
    private List<SCUserModel> userModelList;
    
    /**
     * Holds the row's child views, looked up once at inflation and kept in the view tag so
     * recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView imageView1;
        public TextView textView1;
        public TextView textView2;
    }
    
    public UserListViewAdapter(Context context, List<SCUserModel> userModelList) {
        this.context = context;
        this.userModelList = userModelList;
    }
    
    private View createCellView() {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_myuser_listview_item_style, null);
        ViewHolder holder = new ViewHolder();
        holder.imageView1 = (ImageView) view.findViewById(R.id.myuser_avatar);
        holder.textView1 = (TextView) view.findViewById(R.id.myuser_info);
        holder.textView2 = (TextView) view.findViewById(R.id.ill_desc);
        view.setTag(holder);
        return view;
    }
    
    /**
     * Builds the summary as the name (or the phone when the name is null), then appends gender and
     * age, each preceded by a comma, only when non-null. With all three present this gives
     * "name,gender,age".
     */
    private void configCellView(View view, SCUserModel model) {
        String info = model.getName();
        if (info == null) {
            info = model.getPhone();
        }

        String genderString = Utils.praserSex(model.getGender());
        if (genderString != null) {
            info += "," + genderString;
        }
        
        String age = Utils.birthToAge(model.getBirth());
        if (age != null) {
            info += "," + age;
        }
        String illDesc = model.getCares();
        if (illDesc == null) {
            illDesc = "";
        }
        
        ViewHolder holder = (ViewHolder)view.getTag();
        holder.textView1.setText(info);
        holder.textView2.setText(illDesc);
        
        String iconUrlMethod = model.getAvatar() != null ? model.getAvatar().toString().trim() : "";
        // Resets to the default avatar before loading so a recycled row does not keep the previous
        // user's image; a null avatar loads an empty URL.
        holder.imageView1.setImageResource(R.drawable.default_avatar);
        SCSDKOpenAPI.getInstance(context).imageLoader(iconUrlMethod, holder.imageView1, null);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not called.
        return this.userModelList != null ? this.userModelList.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createCellView();
        }
        
        // Relies on the tag that createCellView set, so convertView must be a row this adapter
        // inflated.
        configCellView(convertView, this.userModelList.get(position));
        return convertView;
    }
    
    public void refresh(List<SCUserModel> userModelList) {
        this.userModelList = userModelList;
        // Makes the list query getCount and getView again against the new list.
        notifyDataSetChanged();
    }
}
