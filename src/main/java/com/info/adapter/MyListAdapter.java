/*
 * Shows one image per row for a list of help images, preferring the bitmap and falling back to a
 * drawable resource when the bitmap is null. Each call inflates a new row, and every item id is 0.
 */
package com.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.info.dto.ImgDto;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {
	
	ArrayList<ImgDto> list=new ArrayList<ImgDto>();
	int which=0;
	Context context;
	LayoutInflater inflater;
	public MyListAdapter(Context context,ArrayList<ImgDto> list)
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(R.layout.helpimage, null);		
        ImageView  imgHelp;
        
        imgHelp=(ImageView) convertView.findViewById(R.id.imgHelp);
        // A null bitmap selects the drawable id, so each item needs at least one of the two set.
        if(list.get(position).getImageBitMap()==null)
        imgHelp.setImageResource(list.get(position).getImagedrawable());
        else
        imgHelp.setImageBitmap(list.get(position).getImageBitMap());
        
		return convertView;
	}


}
