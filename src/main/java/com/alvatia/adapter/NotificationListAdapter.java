/*
 * Shows push notifications with message text, an optional bold GeoCode line, a timestamp, a type
 * icon and a delete checkbox. The row count comes from the list passed in, but each row's content
 * and checkbox state are read from Constant.mPushDataListAdapter by position, so the two must line
 * up. Checkbox clicks replace the matching global entry by id through updateManagerList, and
 * checkAlreadyCheckedStatus reads that flag back when the row is bound again. The icon is chosen
 * from case-insensitive phrases found in the message text.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatia.model.PushNotificationDto;
import com.alvatia.utils.Constant;
import com.alvatia.utils.TypefaceUtil;
import com.alvatia.vamos.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationListAdapter extends BaseAdapter {

	ArrayList<PushNotificationDto> detailList;
	LayoutInflater l_Inflater;
	Activity myAct;

	/**
	 * The list must be an ArrayList, since it is cast rather than copied; any other List type
	 * throws ClassCastException here.
	 */
	public NotificationListAdapter(Activity notificatinfragent,
			List<PushNotificationDto> mList) {
		detailList = (ArrayList<PushNotificationDto>) mList;
		l_Inflater = LayoutInflater.from(notificatinfragent);
		myAct = notificatinfragent;
	}

	public int getCount() {
		return detailList.size();
	}

	public Object getItem(int position) {
		return detailList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is inflated; recycled rows reuse the holder from the
		// tag, so every field below must be set again on each call.
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.push_list_item, null);
			holder = new ViewHolder();
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.push_txt2);
			holder.txt_time = (TextView) convertView
					.findViewById(R.id.noti_time_txt);
			holder.mTypeImage = (ImageView) convertView
					.findViewById(R.id.noti_type_image);
			holder.txt_location = (TextView) convertView
					.findViewById(R.id.push_txt3);
			holder.mDeleteChkBox = (CheckBox) convertView
					.findViewById(R.id.ad_adap_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.d("msgcontent", ""
				+ Constant.mPushDataListAdapter.get(position).getMsgContent());
		// Text before "GeoCode:" becomes the main line: "Ignition on at gate GeoCode:12.9,80.2"
		// gives "Ignition on at gate " here and a bold "12.9,80.2" after "GeoCode:" in the
		// location line.
		String data = (Constant.mPushDataListAdapter.get(position)
				.getMsgContent().contains("GeoCode")) ? Constant.mPushDataListAdapter
				.get(position).getMsgContent().split("GeoCode:")[0]
				: Constant.mPushDataListAdapter.get(position).getMsgContent();

		if (!Constant.mPushDataListAdapter.get(position).getMsgContent()
				.contains("GeoCode")) {
			Log.d("geocodecontains", ""
					+ Constant.mPushDataListAdapter.get(position)
							.getMsgContent());
			// Hidden for messages without "GeoCode" and made visible again for those with it,
			// because a recycled row keeps its last visibility.
			holder.txt_location.setVisibility(View.GONE);
		} else if (Constant.mPushDataListAdapter.get(position).getMsgContent()
				.contains("GeoCode")) {
			holder.txt_location.setVisibility(View.VISIBLE);
			String[] data1 = Constant.mPushDataListAdapter.get(position)
					.getMsgContent().split("GeoCode:");
			// When "GeoCode:" ends the message or appears only as "GeoCode" without the colon,
			// split leaves no second element and the location is shown empty.
			String geo1 = data1.length > 1 ? data1[1] : "";
			Log.d("geocodecontains1", "" + geo1);
			String link1 = "<b>" + geo1 + "</b> ";
			final String data_val1 = link1;
			holder.txt_location.setText(Html.fromHtml("GeoCode:" + data_val1));
		}

		// The timestamp is parsed and formatted with the same pattern, so only valid stamps are
		// shown; on a parse error the raw timestamp is shown instead.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dateStr = format.parse(Constant.mPushDataListAdapter.get(
					position).getTimeStamp());
			String outformat = format.format(dateStr);
			holder.txt_time.setText(outformat);
		} catch (ParseException e) {
			e.printStackTrace();
			holder.txt_time.setText(Constant.mPushDataListAdapter.get(position)
					.getTimeStamp());
		}

		// Restored on every bind, since a recycled checkbox still shows the previous row's state.
		if (checkAlreadyCheckedStatus(Constant.mPushDataListAdapter
				.get(position).getId())) {
			holder.mDeleteChkBox.setChecked(true);
		} else
			holder.mDeleteChkBox.setChecked(false);

		final ViewHolder holder1 = holder;

		// A new listener per bind keeps the click tied to the current position rather than the one
		// a recycled row last showed.
		holder1.mDeleteChkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isChecked = holder1.mDeleteChkBox.isChecked();
				// The replacement dto carries only the selected flag, id, message and timestamp
				// copied from the global entry.
				PushNotificationDto dto1 = new PushNotificationDto();
				dto1.setAlreadySelected(isChecked);
				dto1.setId(Constant.mPushDataListAdapter.get(position).getId());
				dto1.setMsgContent(Constant.mPushDataListAdapter.get(position)
						.getMsgContent());
				dto1.setTimeStamp(Constant.mPushDataListAdapter.get(position)
						.getTimeStamp());

				updateManagerList(dto1);

			}

		});

		holder.txt_name.setText(data);
		holder.txt_name.setTypeface(TypefaceUtil.getMyFont(myAct));
		holder.txt_time.setTypeface(TypefaceUtil.getMyFont(myAct));
		holder.txt_location.setTypeface(TypefaceUtil.getMyFont(myAct));

		// Each phrase is quoted, so it matches literally as a substring ignoring case; "over
		// Speed" also matches "OVER SPEED".
		String powercutregex = "power cut off";
		String ignitionon = "ignition on";
		String ignitionoff = "ignition off";
		String locationalert = "location alert";
		String offline = "offline";
		String offline2online = "offline 2 online";
		String overspeed = "over Speed";
		String sitealert = "site alert";
		String siteexit = "site exit";

		java.util.regex.Pattern powercutoff = Pattern.compile(
				Pattern.quote(powercutregex), Pattern.CASE_INSENSITIVE);
		java.util.regex.Pattern on = Pattern.compile(
				Pattern.quote(ignitionon), Pattern.CASE_INSENSITIVE);
		java.util.regex.Pattern off = Pattern.compile(
				Pattern.quote(ignitionoff), Pattern.CASE_INSENSITIVE);
		java.util.regex.Pattern locationalert_compile = Pattern.compile(
				Pattern.quote(locationalert), Pattern.CASE_INSENSITIVE);
		java.util.regex.Pattern offline_compile = Pattern.compile(
				Pattern.quote(offline), Pattern.CASE_INSENSITIVE);
		java.util.regex.Pattern offline2online_compile = Pattern.compile(
				Pattern.quote(offline2online), Pattern.CASE_INSENSITIVE);
		java.util.regex.Pattern overspeed_compile = Pattern.compile(
				Pattern.quote(overspeed), Pattern.CASE_INSENSITIVE);
		java.util.regex.Pattern sitealert_complie = Pattern.compile(
				Pattern.quote(sitealert), Pattern.CASE_INSENSITIVE);
		java.util.regex.Pattern siteexit_complie = Pattern.compile(
				Pattern.quote(siteexit), Pattern.CASE_INSENSITIVE);

		Matcher powercutoff_Matcher = powercutoff.matcher(Constant.mPushDataListAdapter.get(position).getMsgContent());
		Matcher ignitionon_Matcher = on.matcher(Constant.mPushDataListAdapter.get(position).getMsgContent());
		Matcher ignitionoff_Matcher = off.matcher(Constant.mPushDataListAdapter.get(position).getMsgContent());
		Matcher locationalert_Matcher = locationalert_compile
				.matcher(Constant.mPushDataListAdapter.get(position)
						.getMsgContent());
		Matcher offlie_Matcher = offline_compile
				.matcher(Constant.mPushDataListAdapter.get(position)
						.getMsgContent());
		Matcher offlie2online_Matcher = offline2online_compile
				.matcher(Constant.mPushDataListAdapter.get(position)
						.getMsgContent());
		Matcher overspeed_Matcher = overspeed_compile
				.matcher(Constant.mPushDataListAdapter.get(position)
						.getMsgContent());
		Matcher sitealert_Matcher = sitealert_complie
				.matcher(Constant.mPushDataListAdapter.get(position)
						.getMsgContent());
		Matcher siteexit_Matcher = siteexit_complie
				.matcher(Constant.mPushDataListAdapter.get(position)
						.getMsgContent());

		boolean matchFound_powercutoff = powercutoff_Matcher.find();
		boolean matchFound_ignitionon = ignitionon_Matcher.find();
		boolean matchFound_ignitionoff = ignitionoff_Matcher.find();
		boolean matchFound_locationalert = locationalert_Matcher.find();
		boolean matchFound_offlie = offlie_Matcher.find();
		boolean matchFound_offlie2online = offlie2online_Matcher.find();
		boolean matchFound_overspeed = overspeed_Matcher.find();
		boolean matchFound_sitealert = sitealert_Matcher.find();
		boolean matchFound_siteexit = siteexit_Matcher.find();

		// The first match in this order picks the icon; if nothing matches, the icon is cleared.
		if (matchFound_powercutoff) {

			// Power cut is tested first, so a message that also mentions ignition still gets the
			// alarm icon.
			holder.mTypeImage.setImageDrawable(myAct.getResources()
					.getDrawable(R.drawable.alarm));
		} else if (matchFound_ignitionon) {

			holder.mTypeImage.setImageDrawable(myAct.getResources()
					.getDrawable(R.drawable.ignition_on));
		} else if (matchFound_ignitionoff) {
			holder.mTypeImage.setImageDrawable(myAct.getResources()
					.getDrawable(R.drawable.ignition_off));
		}

		else if (matchFound_locationalert) {
			holder.mTypeImage.setImageDrawable(myAct.getResources()
					.getDrawable(R.drawable.location));
		} else if (matchFound_offlie && !matchFound_offlie2online) {
			// "offline 2 online" contains "offline", so a message such as "Vehicle Offline 2
			// Online" matches both and falls through to the online icon; only plain offline
			// messages get this one.
			holder.mTypeImage.setImageDrawable(myAct.getResources()
					.getDrawable(R.drawable.offline));
		} else if (matchFound_offlie2online) {
			holder.mTypeImage.setImageDrawable(myAct.getResources()
					.getDrawable(R.drawable.online));
		} else if (matchFound_overspeed) {
			holder.mTypeImage.setImageDrawable(myAct.getResources()
					.getDrawable(R.drawable.overspeed));
		} else if (matchFound_sitealert) {
			holder.mTypeImage.setImageDrawable(myAct.getResources()
					.getDrawable(R.drawable.siteentry1));
		} else if (matchFound_siteexit) {
			holder.mTypeImage.setImageDrawable(myAct.getResources()
					.getDrawable(R.drawable.siteexit));
		} else {
			// Clearing matters on recycled rows, which would otherwise keep the previous row's
			// icon.
			holder.mTypeImage.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Returns true if any entry with the same id, both trimmed and compared ignoring case, is
	 * marked selected; with no such entry it returns false.
	 */
	public boolean checkAlreadyCheckedStatus(String id) {

		boolean status = false;
		for (int i = 0; i < Constant.mPushDataListAdapter.size(); i++) {

			if (Constant.mPushDataListAdapter.get(i).getId().trim()
					.equalsIgnoreCase(id.trim())) {

				if (Constant.mPushDataListAdapter.get(i)
						.isAlreadySelected()) {

					status = true;
				}
			}
		}

		return status;
	}

	/**
	 * Replaces every entry whose id matches the dto's trimmed id ignoring case; with no match the
	 * list is unchanged.
	 */
	public void updateManagerList(PushNotificationDto dto) {
		for (int i = 0; i < Constant.mPushDataListAdapter.size(); i++) {

			if (Constant.mPushDataListAdapter.get(i).getId()
					.equalsIgnoreCase(dto.getId().trim())) {

				Constant.mPushDataListAdapter.set(i, dto);

			}
		}
	}

	/**
	 * Views of one row, kept as the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView txt_name, txt_time, txt_location;
		CheckBox mDeleteChkBox;
		ImageView mTypeImage;
	}
}
