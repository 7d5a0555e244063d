/*
 * Binds a list of NewsDto items to list rows. getCount reports the list size, and getView inflates
 * the news_holder layout for one position and fills it from that item: the trimmed title, a
 * shortened subtitle, an optional bitmap and the trimmed time. getItemId takes each item's own id.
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

import com.info.dto.NewsDto;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
	Context context;
	/**
	 * Kept as the same list object the caller passed in, not a copy, so changes the caller makes
	 * to it show up through getCount and getView.
	 */
	ArrayList<NewsDto> list;
	
	
	public NewsAdapter(Context context,ArrayList<NewsDto> list){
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

		Log.e("news list size at getview...", list.size()+"");
		// With an empty list nothing is inflated, and convertView is returned exactly as it was
		// received.
		if(list.size()>0){
		convertView=LayoutInflater.from(context).inflate(R.layout.news_holder, null);
		TextView txtTitle=(TextView) convertView.findViewById(R.id.txtTitle);
		TextView txtMsg=(TextView) convertView.findViewById(R.id.txtMsg);
		ImageView imgNews=(ImageView) convertView.findViewById(R.id.imgNews);
		TextView txtDate=(TextView) convertView.findViewById(R.id.txtMsgDate);
		txtTitle.setText(list.get(position).getTitle().trim());
		String dicription="";
		// Subtitles longer than 30 characters are cut to their first 30 and given a trailing
		// "....". A 45-character subtitle shows as 34 characters, while one of exactly 30 is kept
		// whole.
		if(list.get(position).getSubtitle().length() >30) {
			dicription = list.get(position).getSubtitle().substring(0,	30).toString() + "....";
		}else{
			dicription=list.get(position).getSubtitle();
		}

		txtMsg.setText(dicription.trim());
		// Without a bitmap the image view is left showing whatever the layout gives it.
		if(list.get(position).getImgBitMap()!=null){
			imgNews.setImageBitmap(list.get(position).getImgBitMap());
		}
		txtDate.setText(list.get(position).getTime().trim());
		}
		return convertView;
	}
	
	

}
