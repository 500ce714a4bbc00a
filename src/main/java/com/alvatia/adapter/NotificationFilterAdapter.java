/*
 * Lists notification filter names with a checkbox each, recycling rows and sizing them from
 * Constant's screen size when they are first inflated. Names come from the list given to the
 * constructor, but each checkbox's state is read from and written to
 * Constant.mNotificationFilterList at the same position, so the two lists must hold the same
 * filters in the same order. A click builds a new entry and insertData swaps it into the global
 * list by name.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatia.model.NotificationFilterDto;
import com.alvatia.utils.Constant;
import com.alvatia.vamos.R;

import java.util.List;

public class NotificationFilterAdapter extends BaseAdapter {

	private List<NotificationFilterDto> mFilterList;
    Activity myacActivity;
	private LayoutInflater inflater = null;
	int width, height;

	public NotificationFilterAdapter(Activity activity,
			List<NotificationFilterDto> filterList) {
		mFilterList = filterList;
		myacActivity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public static class ViewHolder {
		public TextView filterText;
		public CheckBox $Check;
	}

	public int getCount() {
		return mFilterList.size();
	}

	public Object getItem(int position) {
		return mFilterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Layout and text size are set only when a row is inflated; recycled rows keep them, so
		// only this branch depends on Constant's screen size.
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.notification_filter_adapter_layout, null);

			holder = new ViewHolder();
			holder.filterText = (TextView) convertView
					.findViewById(R.id.adap_noti_filter_txtview);
			holder.$Check = (CheckBox) convertView
					.findViewById(R.id.adap_noti_filter_checkBox);

			height = Constant.ScreenHeight;
			width = Constant.ScreenWidth;

			android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.width = (width * 80) / 100;
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.topMargin = (height * 1) / 100;
			layoutParams.bottomMargin = (height * 1) / 100;
			layoutParams.leftMargin = (width * 4) / 100;
			holder.filterText.setLayoutParams(layoutParams);
			holder.filterText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			android.widget.LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.height = (height * 9) / 100;
			layoutParams1.width = (width * 14) / 100;
			layoutParams1.gravity = Gravity.CENTER;
			layoutParams1.topMargin = (height * 1) / 100;
			layoutParams1.bottomMargin = (height * 1) / 100;
			layoutParams1.leftMargin = (width * 1) / 100;
			holder.$Check.setLayoutParams(layoutParams1);
			holder.$Check.setGravity(Gravity.CENTER);

			// Text size follows the screen width in pixels.
			if (width >= 600) {

				// Sizes are in sp: a width of 720 gives 16, 540 gives 15, 500 or 320 give 14, and
				// 240 gives 13; the four ranges cover every width.
				holder.filterText.setTextSize(16);
			} else if ((width > 500) && (width < 600)) {

				holder.filterText.setTextSize(15);
			} else if ((width > 260) && (width <= 500)) {

				holder.filterText.setTextSize(14);
			} else if (width <= 260) {
				holder.filterText.setTextSize(13);
			}

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		holder.filterText.setText(mFilterList.get(position).getFilterName()
				.toString().trim());

		// The listener is replaced on every call, because a recycled checkbox would otherwise keep
		// the position captured by its previous listener.
		final ViewHolder holder1 = holder;

		holder1.$Check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a new dto instead of editing the existing one; it carries only the
				// trimmed name and the new checked state.
				boolean $status = holder1.$Check.isChecked();
				NotificationFilterDto item = new NotificationFilterDto();
				item.setFilterName(mFilterList.get(position).getFilterName()
						.trim());
				item.setSelected($status);
				insertData(item, $status);

			}

		});

		// Runs after the listener is attached; setChecked does not fire an OnClickListener, so
		// restoring the state does not write back through insertData.
		holder1.$Check.setChecked(Constant.mNotificationFilterList
				.get(position).isSelected());

		return convertView;

	}

	/**
	 * Replaces every entry whose trimmed name equals the item's, ignoring case, so duplicates all
	 * receive the same object; with no match the list is left unchanged and nothing is added.
	 */
	public void insertData(NotificationFilterDto item, boolean checked) {
		for (int i = 0; i < Constant.mNotificationFilterList.size(); i++) {

			if (Constant.mNotificationFilterList.get(i).getFilterName().trim()
					.equalsIgnoreCase(item.getFilterName().trim())) {

				Constant.mNotificationFilterList.set(i, item);

			}
		}
	}

}
