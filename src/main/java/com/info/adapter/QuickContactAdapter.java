/*
 * Lists SosDto contacts as rows of the quick_contact_holder layout, showing only each contact
 * number. getItemId uses the entry's own id, and each getView call inflates a new row.
 */
package com.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.SosDto;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class QuickContactAdapter extends BaseAdapter {
	Context context;
	/**
	 * The empty starting list is replaced by the list passed to the constructor.
	 */
	ArrayList<SosDto> list = new ArrayList<SosDto>();;
	
	public QuickContactAdapter(Context context,ArrayList<SosDto> list){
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
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView=LayoutInflater.from(context).inflate(R.layout.quick_contact_holder, null);
		TextView txtThanaName=(TextView) convertView.findViewById(R.id.txtThanaName);
		TextView txtThanaContactNo=(TextView) convertView.findViewById(R.id.txtThanaContactNo);
		ImageView imgCall=(ImageView) convertView.findViewById(R.id.imgCall);

		imgCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// The name view in this layout is hidden, so each row shows the number alone.
		txtThanaName.setVisibility(View.GONE);
		txtThanaContactNo.setText(list.get(position).getContactNo());
		// The number gets a fixed dark grey, the same on every row whatever the layout's own text
		// colour.
		txtThanaContactNo.setTextColor(Color.parseColor("#2e2e2e"));
		return convertView;
	}

}
