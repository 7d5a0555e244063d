/*
 * Shows PlacesDto entries as rows of the police_list_adapter layout. Each row has the title, a
 * plain-text address cut to 100 characters, the distance text and a badge image whose resource id
 * is fixed for the whole adapter at construction. Every getView call inflates a fresh row and
 * fills a ViewHolder that lives only for that call.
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

public class PoliceListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	ArrayList<PlacesDto> list = new ArrayList<PlacesDto>();
	 /**
	  * Drawable resource id applied as the background of the badge view on every row.
	  */
	 int id;

	public PoliceListAdapter(Context context, ArrayList<PlacesDto> list,int id) {
		this.context = context;
		this.list = list;
		this.id=id;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		inflater = LayoutInflater.from(context);
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.police_list_adapter, null);
		holder.txtname = (TextView) convertView.findViewById(R.id.txtname);
		holder.txtaddress = (TextView) convertView.findViewById(R.id.txtaddress);
		holder.txtdistance = (TextView) convertView.findViewById(R.id.txtdistance);
		holder.image = (ImageView) convertView.findViewById(R.id.badge);
		holder.image.setBackgroundResource(id);
		holder.txtname.setText(list.get(pos).getTitle());
		// Html.fromHtml turns the stored HTML address into plain text, so tags are dropped before
		// the length check counts characters.
		String address= Html.fromHtml(list.get(pos).getAddresss()).toString();
		String address_temp = "";
		// A 150-character address shows as its first 100 characters plus "....", while 100
		// characters or fewer stay whole.
		if (address.length() > 100) {
			address_temp = address.substring(0, 100).toString() + "....";
		} else {
			address_temp = address;
		}
		holder.txtaddress.setText(address_temp.trim());
		holder.txtdistance.setText(list.get(pos).getDistancevalue());
		return convertView;
	}

	class ViewHolder {

		TextView txtaddress,  txtname,txtdistance ;
		ImageView image;
	}

}
