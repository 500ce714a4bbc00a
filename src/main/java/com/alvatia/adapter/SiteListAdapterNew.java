/*
 * Lists sites by name and type, each row with a close icon, and reports taps to an
 * OnItemClickListener supplied by the caller. A tap on the whole row calls onLongClicked with the
 * holder's current adapter position, while a tap on the close icon calls onClicked with the
 * position the row was bound at. updateList swaps in a new list and redraws every row.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.model.Site;
import com.alvatia.vamos.R;

import java.util.List;

public class SiteListAdapterNew extends RecyclerView.Adapter<SiteListAdapterNew.ViewHolder>{
    private List<Site> mSiteList;
    private final OnItemClickListener listener;
    Activity myAct;
    /**
     * Callbacks for the two tap targets, each given an adapter position.
     */
    public interface OnItemClickListener {
        void onClicked(int position);

        void onLongClicked(int position);
    }
    public SiteListAdapterNew(Activity myAct, List<Site> mSiteList, OnItemClickListener listener) {
        this.mSiteList = mSiteList;
        this.myAct = myAct;
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.site_list_layout, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Set once per created holder; reading getAdapterPosition at tap time gives the row's
        // current position, which is RecyclerView.NO_POSITION (-1) while the holder has none.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                System.out.println("Hi view onclick "+adapterPosition);
                listener.onLongClicked(adapterPosition);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binding is skipped when the position falls outside the list, so the recycled view keeps
        // its earlier text.
        if (mSiteList.size() > 0 && mSiteList.size() > position) {
            holder.mTxtSiteName.setText(mSiteList.get(position).getSiteName());
            holder.mTxtSiteType.setText(mSiteList.get(position).getSiteType());
            // Re-set on every bind so a recycled row reports its new bound position, not an old
            // one.
            holder.mImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("Hi img close onclick "+position);
                    listener.onClicked(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mSiteList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtSiteName,mTxtSiteType;
        ImageView mImgClose;

        public ViewHolder(View view) {
            super(view);
            mTxtSiteName = (TextView) view.findViewById(R.id.txt_site_name);
            mTxtSiteType = (TextView) view.findViewById(R.id.txt_site_type);
            mImgClose = (ImageView) view.findViewById(R.id.img_site_close);
        }
    }

    /**
     * Keeps the given list object and rebinds every row via notifyDataSetChanged.
     */
    public void updateList(List<Site> mSiteList){
        this.mSiteList = mSiteList;
        notifyDataSetChanged();
    }
}
