/*
 * Binds a list of camera reports into RecyclerView rows inflated from card_row. Each row shows a
 * formatted time, an address when one is present, and an image loaded by Glide. The image URL is
 * Const.CAMERA_IMAGE_IP with the report's image name appended. The list is kept by reference, so
 * the item count always follows its current size.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvatia.model.CameraReportDto;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.R;

import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    /**
     * The caller's list, stored as given; adding to or removing from it changes what getItemCount
     * reports.
     */
    private List<CameraReportDto> mArrayList;
    /**
     * Scopes the Glide image loads in onBindViewHolder.
     */
    private Activity myActivity;
    public DataAdapter(List<CameraReportDto> arrayList, Activity activity) {
        mArrayList = arrayList;
        myActivity = activity;
    }

    @Override
    public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DataAdapter.ViewHolder holder, int position) {
        // The raw timestamp goes through Long.valueOf and is then formatted by
        // Const.getAcReportTime.
        holder.tv_datetime.setText(Const.getAcReportTime(Long.valueOf(mArrayList.get(position).getTimeStamp())));
        Log.d("datadatetime",""+Const.getAcReportTime(Long.valueOf(mArrayList.get(position).getTimeStamp())));
        Log.d("datadatetime1",""+mArrayList.get(position).getTimeStamp());
        // Addresses that are null, or the literal text "null" in any letter case, hide the field.
        // Both branches set visibility because a recycled holder may still show the previous row's
        // state.
        if(mArrayList.get(position).getAddress()!=null &&
                !mArrayList.get(position).getAddress().equalsIgnoreCase("null")) {
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(mArrayList.get(position).getAddress());
        }else{
            holder.tv_address.setVisibility(View.GONE);
        }
        // The URL is a plain string join of the prefix and the image name, with no separator
        // added.
        Glide.with(myActivity).load(Const.CAMERA_IMAGE_IP+mArrayList.get(position).getImageName()).into(holder.mImg_Camera);
    }


    @Override
    public int getItemCount() {
        return mArrayList.size();
    }


    /**
     * Looks up the row's three views once, when the row is inflated, so binding does no searching.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_datetime,tv_address;
        private ImageView mImg_Camera;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_datetime = itemView.findViewById(R.id.txt_camera_adap_datetime);
            tv_address = itemView.findViewById(R.id.txt_camera_adap_address);
            mImg_Camera = itemView.findViewById(R.id.img_camera_adapter);


        }
    }

}
