/*
 * Backs a list of selected articles with one freshly inflated row per item, showing a serial
 * number, the article type, the article number and the first extra field. The item id comes from
 * the article's type id rather than from its position, so two articles of the same type report the
 * same id.
 */
package com.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.info.dto.SelectedArticleDto;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class ArticleAdapter extends BaseAdapter {
	ArrayList<SelectedArticleDto> list = new ArrayList<SelectedArticleDto>();
	Context context;
	public ArticleAdapter( Context context,ArrayList<SelectedArticleDto> list) 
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return list.get(position).getArticleTypeid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no text from
		// another position can carry over.
		View articleRow = LayoutInflater.from(context).inflate(R.layout.article_list_item, null);
		TextView txtSno=(TextView) articleRow.findViewById(R.id.txtSno);
		TextView txtArticleType=(TextView) articleRow.findViewById(R.id.txtArticleType);
		TextView txtArticleNo=(TextView) articleRow.findViewById(R.id.txtArticleNo);
		TextView txtOtherDetial=(TextView) articleRow.findViewById(R.id.txtOtherDetial);
		
		// ATM and Mobile article numbers get a trailing comma
		if(list.get(position).getArticleTypeName().contains("ATM")||list.get(position).getArticleTypeName().contains("Mobile"))
	  	 { 
			Log.e("in adapter mobile or atm selected item","in adapter mobile or atm selected item");
			 // contains is case sensitive and matches anywhere in the name, so "Mobile Phone" gets
			 // the comma but "mobile" falls to the plain branch.
			 txtArticleNo.setText(list.get(position).getArticleNumber()+",");  
	  	 }
		else
		{
			 txtArticleNo.setText(list.get(position).getArticleNumber());
		}
		// The serial number is one-based: position 0 shows "1" and position 4 shows "5".
		txtSno.setText(""+(position+1));
		txtArticleType.setText(list.get(position).getArticleTypeName());
		txtOtherDetial.setText(list.get(position).getOtherField1());
		return articleRow;
	}

}
