/*
 * Turns complaint records into rows that show a shortened description, an optional picture and the
 * recorded date and time. Each call inflates a fresh row. An OutOfMemoryError while building the
 * row is logged, and whatever view had been reached by then is returned.
 */
package com.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.ImageDto;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class ComplaintAdapter extends BaseAdapter {
	ArrayList<ImageDto> list;
	Context context;
	
	public ComplaintAdapter( Context context,ArrayList<ImageDto> list) 
	{
		this.list=list;
		this.context=context;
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
		
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
				if(list.size()>0)
				{
					 convertView=LayoutInflater.from(context).inflate(R.layout.complaint_adapter, null);
					 TextView txtMsg=(TextView) convertView.findViewById(R.id.txtMsg);
					 ImageView imgNews=(ImageView) convertView.findViewById(R.id.imgNews);
					 TextView txtMsgDate=(TextView) convertView.findViewById(R.id.txtMsgDate);
					 String descrpition=list.get(position).getDescription();
					  
					 String msg;
					 // Descriptions longer than 30 characters keep their first 30 and get "...."
					 // appended. For example, a 45-character text shows 30 characters followed by
					 // four dots.
					 if (descrpition.length() > 30) {
					       msg=descrpition.substring(0, 30).toString()+"....";
					      } 
					 else 
						  {
					       msg=descrpition;
						  }
					      
					 txtMsg.setText(msg.trim());
					 // When there is no bitmap, the ImageView keeps whatever the layout gives it.
					 if(list.get(position).getImgBitMap()!=null)
					 imgNews.setImageBitmap(list.get(position).getImgBitMap());
					
					 // Date and time are each trimmed and then joined by a single space.
					 txtMsgDate.setText(list.get(position).getCorpDate().trim() + " " +list.get(position).getCorpTime().trim()); 
				
			}
		}catch (OutOfMemoryError e) {
			
			// If inflation itself runs out of memory, convertView is still the recycled view that
			// was passed in, and that may be null.
			Log.e("Out OF memory Excepiton",e.toString());
			
		}
		return convertView;
	}

}
