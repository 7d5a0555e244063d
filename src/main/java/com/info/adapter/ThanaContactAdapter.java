/*
 * Shows ThanaContactDto entries in the thana_contact_holder layout: the name in upper case, the
 * contact number, and the designation with its first letter capitalised. Each getView call
 * inflates a new row, and every row reports id 0.
 */
package com.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.ThanaContactDto;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class ThanaContactAdapter extends BaseAdapter {
	Context context;
	ArrayList<ThanaContactDto> list = new ArrayList<ThanaContactDto>();;
	
	public ThanaContactAdapter(Context context,ArrayList<ThanaContactDto> list){
		this.list=list;
		this.context=context;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView=LayoutInflater.from(context).inflate(R.layout.thana_contact_holder, null);
		TextView txtThanaName=(TextView) convertView.findViewById(R.id.txtThanaName);
		TextView txtThanaContactNo=(TextView) convertView.findViewById(R.id.txtThanaContactNo);
		ImageView imgCall=(ImageView) convertView.findViewById(R.id.imgCall);
		TextView txtDesignation=(TextView) convertView.findViewById(R.id.txtDesignation);

		imgCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		String strDesignation = list.get(position).getDesignation().toString();

		// "inspector" becomes "Inspector". An empty designation makes substring(0, 1) throw; the
		// exception is caught and printed, and the empty text is kept as it was.
		try {
			strDesignation = strDesignation.substring(0, 1).toUpperCase()+ strDesignation.substring(1);
		}catch (Exception e){
			e.printStackTrace();
		}

		// toUpperCase uses the default locale, so the shown name can differ with the device
		// language, as with the Turkish dotted i.
		txtThanaName.setText(list.get(position).getName().toUpperCase());
		txtThanaContactNo.setText(list.get(position).getContactNo());
		txtDesignation.setText(strDesignation);
		return convertView;
	}

}
