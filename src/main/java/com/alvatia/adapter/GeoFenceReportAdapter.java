/*
 * Backs an ExpandableListView in which each group is a title from the header list and its children
 * are colon-separated strings stored in the map under that title. Group views show the title and
 * the child count as "N Vehicle" or "N Vehicles". Child views show a 1-based serial number and
 * split the string into four fields. The third field selects the marker icon, and the fourth is a
 * numeric duration formatted by Const.getreportTimeValue. Both view methods reuse convertView when
 * given and inflate a layout otherwise. Every header title must have a map entry, or the map
 * lookup returns null and the following call throws.
 */
package com.alvatia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.util.HashMap;
import java.util.List;

public class GeoFenceReportAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    public GeoFenceReportAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Finds the child list by the group's title, then indexes into it.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // Inflates only when the list offers no view to recycle; a recycled view is rebound in
        // full below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_list_item, null);
        }

        TextView txt_count_value = (TextView) convertView.findViewById(R.id.txt_count_value);
        TextView txt_vehicle_number_value = (TextView) convertView.findViewById(R.id.txt_vehicle_number_value);
        TextView txt_status_value = (TextView) convertView.findViewById(R.id.txt_status_value);
        TextView txt_duration_value = (TextView) convertView.findViewById(R.id.txt_duration_value);
        ImageView img_position_icon = (ImageView) convertView.findViewById(R.id.img_position_icon);


        // Children are numbered from 1, so the first child shows "1".
        txt_count_value.setText(String.valueOf(childPosition + 1));
        // The string must hold at least four colon-separated fields, for example "KA01:IN:P:120"
        // gives four, or the indexing below throws; split never yields null elements.
        String data[] = childText.split(":");
        // child text is colon-separated; the third field is a status code, the fourth a duration
        if (data[0] != null) {
            txt_vehicle_number_value.setText(data[0]);
        }
        if (data[1] != null) {
            txt_status_value.setText(data[1]);
        }

        // P, M, U and S select grey, green, red and orange markers. Any other code leaves the icon
        // background as the recycled view last had it.
        if (data[2] != null) {
            if (data[2].equalsIgnoreCase("P")) {
                img_position_icon.setBackgroundResource(R.drawable.grey_custom_marker_icon);
            } else if (data[2].equalsIgnoreCase("M")) {
                img_position_icon.setBackgroundResource(R.drawable.green_custom_marker_icon);
            } else if (data[2].equalsIgnoreCase("U")) {
                img_position_icon.setBackgroundResource(R.drawable.red_custom_marker_icon);
            } else if (data[2].equalsIgnoreCase("S")) {
                img_position_icon.setBackgroundResource(R.drawable.orange_custom_marker_icon);
            }

        }

        if (data[3] != null) {
            String timeString = "";
            long time = 0;
            // The fourth field must be a whole number, or Long.valueOf throws
            // NumberFormatException. "120" becomes 120L before formatting.
            time = Long.valueOf(data[3]);
            timeString = Const.getreportTimeValue(time);
            txt_duration_value.setText(timeString);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // The count is the size of this group's child list, looked up the same way as in
        // getChildrenCount.
        int count = getChildrenCount(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_list_group, null);
        }

        TextView txt_fence_name = (TextView) convertView
                .findViewById(R.id.mytextview2);
        TextView txt_vehicle_details = (TextView) convertView
                .findViewById(R.id.mytextview3);
        txt_vehicle_details.setTypeface(null, Typeface.BOLD);

        txt_fence_name.setText(headerTitle);
        // Only counts above one take the plural, so 1 and 0 both read "Vehicle" and 3 reads "3
        // Vehicles".
        if (count > 1) {
            txt_vehicle_details.setText(count + " Vehicles");
        } else {
            txt_vehicle_details.setText(count + " Vehicle");
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change when the data changes and are not reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
