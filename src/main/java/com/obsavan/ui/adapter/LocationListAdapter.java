/*
 * Shows each location's address and appends its name in parentheses when the name is not empty;
 * for address A and name B the text is "A(B)".
 */
package com.obsavan.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseAdapter;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.ui.entities.LocationInfo;

import java.util.List;

public class LocationListAdapter extends BaseAdapter<LocationInfo, BaseViewHolder> {


    public LocationListAdapter(Context context, int layoutResourceId, List<LocationInfo> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationInfo item) {
        TextView textView = helper.getTextView(R.id.address);
        // Both branches start from the address, so an empty name gives the address alone with no
        // parentheses.
        StringBuffer stringBuffer;
        if (StringUtil.isEmpty(item.getName())) {
            stringBuffer = new StringBuffer(item.getAddress());
        } else {
            stringBuffer = new StringBuffer(item.getAddress());
            stringBuffer.append("(");
            stringBuffer.append(item.getName());
            stringBuffer.append(")");
        }
        textView.setText(stringBuffer.toString());
    }
}
