/*
 * Adapts group availability records into rows that show the group name, the accepted member count
 * and the requested member count. Item ids come from each record's row id, and every call inflates
 * a new row instead of reusing convertView.
 */
package com.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.info.dto.CreateGroupAvailableDto;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class CheckGroupAvailableListAdapter extends BaseAdapter{
	
	ArrayList<CreateGroupAvailableDto> list;
	Context context;
	public CheckGroupAvailableListAdapter(Context context,ArrayList<CreateGroupAvailableDto>  list) 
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
		
		return list.get(position).getRowId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(list.size()>0)
		{
			// With a null root, the layout's root layout attributes are not applied when the row
			// is inflated.
			convertView=LayoutInflater.from(context).inflate(R.layout.group_item_layout, null);
			TextView txt_Groupname=(TextView) convertView.findViewById(R.id.txt_Groupname);
			TextView txt_NoOfAccepted=(TextView) convertView.findViewById(R.id.txt_NoOfAccepted);
			TextView txt_noOfRequest=(TextView) convertView.findViewById(R.id.txt_noOfRequest);
			// Each getter result is trimmed before display, so all three fields must be non-null
			// strings.
			txt_Groupname.setText(list.get(position).getGroupName().trim());
			txt_NoOfAccepted.setText(list.get(position).getAcceptMember().trim());
			txt_noOfRequest.setText(list.get(position).getNoOfMembers().trim());	
		}
		return convertView;
	}

}
