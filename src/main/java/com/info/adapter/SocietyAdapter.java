/*
 * Renders SocietyDto entries in the society_holder layout with the title, a description cut to 30
 * characters, and the event date and time. The screen string decides whether the date and time
 * views are visible. getView inflates a new row on each call and returns convertView untouched
 * when the list is empty.
 */
package com.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.info.dto.SocietyDto;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

/**
 * screen selects the row style. It must be non-null, since getView calls equalsIgnoreCase on it.
 */
public class SocietyAdapter extends BaseAdapter {
	Context context;
	ArrayList<SocietyDto> list;
	String screen;
	
	public SocietyAdapter(Context context,ArrayList<SocietyDto> list, String screen){
		this.list=list;
		this.context=context;
		this.screen=screen;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.e("news list size at getview...", list.size()+"");
		if(list.size()>0){
		convertView=LayoutInflater.from(context).inflate(R.layout.society_holder, null);
		TextView txtTitle=(TextView) convertView.findViewById(R.id.txtTitle);
		TextView txtMsg=(TextView) convertView.findViewById(R.id.txtMsg);
		TextView txtDate=(TextView) convertView.findViewById(R.id.txtMsgDate);
		TextView txtTime=(TextView) convertView.findViewById(R.id.txtMsgTime);
		txtTitle.setText(list.get(position).getTitle().trim());
		String dicription="";
		// Descriptions over 30 characters become their first 30 plus "....", so a 40-character
		// description shows as 34 characters.
		if(list.get(position).getDescription().length() >30) {
			dicription = list.get(position).getDescription().substring(0,	30).toString() + "....";
		}else{
			dicription=list.get(position).getDescription();
		}

		txtMsg.setText(dicription.trim());
		// The match ignores case, so "Calendar" or "CALENDAR" also hides the date and time views,
		// and any other value shows them.
		if(screen.equalsIgnoreCase("calendar")){
			txtDate.setVisibility(View.GONE);
			txtTime.setVisibility(View.GONE);
		}else {
			txtDate.setText(list.get(position).getEventDate().trim());
			txtTime.setText(list.get(position).getEventTime().trim());
		}
		// These lines run after both branches, so getEventDate and getEventTime are trimmed even
		// on the calendar screen and must be non-null there too.
		txtDate.setText(list.get(position).getEventDate().trim());
		txtTime.setText(list.get(position).getEventTime().trim());
		}
		return convertView;
	}
	
	

}
