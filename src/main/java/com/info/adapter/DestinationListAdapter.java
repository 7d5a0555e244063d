/*
 * Lists places with a name, an address and a distance, and puts the same badge drawable, passed in
 * as id, behind every row. Addresses may contain HTML, so they are reduced to plain text and
 * shortened before display. Each call inflates a fresh row, and every item id is 0.
 */
package com.info.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.PlacesDto;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class DestinationListAdapter extends BaseAdapter {
	Context context;
	ArrayList<PlacesDto> list = new ArrayList<PlacesDto>();
	int id;
	LayoutInflater inflater;
	
	public DestinationListAdapter(Context context, ArrayList<PlacesDto> list,
			int id) {
		this.context = context;
		this.list = list;
		this.id = id;

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		inflater = LayoutInflater.from(context);
		vi = inflater.inflate(R.layout.destinationlistadapter, null);

		ViewHolder holder = new ViewHolder();
		holder.txtname = (TextView) vi.findViewById(R.id.txtname);
		holder.txtaddress = (TextView) vi.findViewById(R.id.txtaddress);
		holder.txtdistance = (TextView) vi.findViewById(R.id.txtdistance);
		holder.image = (ImageView) vi.findViewById(R.id.badge);

		holder.image.setBackgroundResource(id);
		holder.txtname.setText(list.get(position).getTitle());
		// Html.fromHtml removes markup, so the length check below counts the text that is actually
		// shown.
		String   str=Html.fromHtml(list.get(position).getAddresss()).toString();
		String   address;
		// Addresses longer than 100 characters keep their first 100 plus "....". For example, a
		// 130-character address shows 104 characters before trimming.
		if (str.length() > 100) {
			
			 address=str.substring(0, 100).toString()+"....";
		} else {
			 address=str;
		}
		holder.txtaddress.setText(address.trim());
		holder.txtdistance.setText(list.get(position).getDistancevalue());
		return vi;
	}

	/**
	 * Groups the row's views for one call; a new holder is created on each getView and is not kept
	 * on the row.
	 */
	class ViewHolder {
		TextView txtname;
		TextView txtaddress;
		TextView txtdistance;
		ImageView image;
	}
}
