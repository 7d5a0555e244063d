/*
 * Displays group members with nickname, address, location type, on/off location setting and
 * last-seen time, using one freshly inflated row per call. Item ids are member ids. The creation
 * timestamp is passed through convertInDateFormat before it is shown.
 */
package com.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.GroupMemberDto;
import com.info.neighbourhoodfirst.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GroupMemberListAdapter extends BaseAdapter {
	Context context;
	ArrayList<GroupMemberDto> list;

	public GroupMemberListAdapter(Context context,ArrayList<GroupMemberDto> list) 
	{
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getMemberId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(list.size()>0)
		{
			 convertView=LayoutInflater.from(context).inflate(R.layout.group_member_list_item, null);
			 TextView txtNickName=(TextView) convertView.findViewById(R.id.txtNickName);
			 TextView txtAddress=(TextView) convertView.findViewById(R.id.txtAddress);
			 TextView txtGPSLable=(TextView) convertView.findViewById(R.id.txtGPSLable);
			 TextView txtLocationStatus=(TextView) convertView.findViewById(R.id.txtLocationStatus);
			 ImageView imgNews=(ImageView) convertView.findViewById(R.id.imgNews);
			 // Expects the "yyyy-MM-dd HH:mm:ss.SSS" form and shows it as "MM/dd/yyyy HH:mm:ss"; other text is shown as it came.
			 String date=convertInDateFormat(list.get(position).getCreatedDate().trim());
			 TextView txtLastSeen=(TextView) convertView.findViewById(R.id.txtLastSeen);
			 // The setting and the nickname are trimmed, so both must be non-null; location type
			 // and address are set as they come.
			 txtLocationStatus.setText(list.get(position).getOnOffSetting().trim());
			 txtNickName.setText(list.get(position).getNickName().trim());
			 txtGPSLable.setText(list.get(position).getLocationType());
			 txtAddress.setText(list.get(position).getAddress());
			 txtLastSeen.setText(date);
		}
		
		 // Odd and even rows both get the fully transparent colour #00000000, so nothing is
		 // painted behind the row's content.
		 if(position % 2!=0)
		 {
				  convertView.setBackgroundColor(Color.parseColor("#00000000")); 
		 }
		 else
		 {
				 convertView.setBackgroundColor(Color.parseColor("#00000000")); 
		 }
		 return convertView;
	}

	/**
	 * Parses with the millisecond pattern and returns the input unchanged on any failure. Text
	 * shaped like the pattern becomes month/day/year plus time without milliseconds, while a date
	 * with no time part fails to parse and is returned exactly as given.
	 */
	public String convertInDateFormat(String inputDate)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Date convertedDate = null;

		try {
			// A parse failure is swallowed here and leaves convertedDate null, which selects the
			// fallback below.
			convertedDate = dateFormat.parse(inputDate);
		} catch (Exception e) {
			
		}

		// The output pattern drops the milliseconds that the input pattern requires.
		SimpleDateFormat sdfnewformat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		String finalDateString = convertedDate == null ? inputDate : sdfnewformat.format(convertedDate);
		Log.e("formated Date", finalDateString);
		return finalDateString;
	}
}
