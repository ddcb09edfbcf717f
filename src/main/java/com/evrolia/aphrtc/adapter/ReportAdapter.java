/*
 * Supplies rows for a list view from a list of string maps, one row per map, each showing a
 * running serial number and four fields read by fixed keys. getView inflates the row layout only
 * when no recycled view is given, and caches that row's text views in a Holder stored as the
 * view's tag, so recycled rows skip the lookups.
 */
package com.evrolia.aphrtc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolia.aphrtc.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Replaced by the constructor's list, which is kept by reference, so later changes to that
     * list are seen by getCount and getView.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    private LayoutInflater mInflater;
    /**
     * Shared across getView calls, but each call reassigns it before use, so it carries no state
     * from one row to the next.
     */
    private Holder mHolder;

    public ReportAdapter(Context context,
                         ArrayList<HashMap<String, String>> details) {
        super();
        this.mContext = context;
        this.items = details;
        mInflater = LayoutInflater.from(context);

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the row's map, so callers that need the data
        // must read items directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        HashMap<String, String> mHashMap;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.survey_report_list, null);
            mHolder = new Holder();
            mHolder.rsno = (TextView) convertView.findViewById(R.id.rsno);
            mHolder.farmername = (TextView) convertView
                    .findViewById(R.id.farmernamel);
            mHolder.fathername = (TextView) convertView
                    .findViewById(R.id.fathernamel);
            mHolder.aadharno = (TextView) convertView
                    .findViewById(R.id.aadharnol);
            mHolder.mobileno = (TextView) convertView
                    .findViewById(R.id.mobilenol);

            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        mHashMap = items.get(position);
        // Serial numbers are 1-based: position 0 shows 1, and position 4 shows 5.
        mHolder.rsno.setText(Integer.toString(position + 1));
        // If a key is absent from the map, get yields null, which setText shows as empty text.
        mHolder.farmername.setText(mHashMap.get("FarmerName"));
        mHolder.fathername.setText(mHashMap.get("FartherName"));
        mHolder.aadharno.setText(mHashMap.get("AdharNo"));
        mHolder.mobileno.setText(mHashMap.get("Mobileno"));

        return convertView;
    }

    public class Holder {
        TextView rsno;
        TextView farmername;
        TextView fathername;
        TextView aadharno;
        TextView mobileno;
    }
}
