/*
 * Renders lost-article search results, one fresh row each, with a serial number, article type,
 * article number and an optional other-detail row. Mobile articles relabel the number and detail
 * fields as IMEI and SIM numbers, while other types get a generic detail label. The detail row is
 * hidden, keeping its space, when the SIM or other value is empty. Item ids are article type ids.
 */
package com.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.info.dto.ArticleResponseDto;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class LostSearchArticleItemAdapter extends BaseAdapter{
	ArrayList<ArticleResponseDto> list=new ArrayList<ArticleResponseDto>();
	Context context;
	public LostSearchArticleItemAdapter(ArrayList<ArticleResponseDto> list,Context context) 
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
		return list.get(position).getArticleTypeId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View articleRow = LayoutInflater.from(context).inflate(R.layout.lost_article_search_item, null);
		TextView txtSno=(TextView) articleRow.findViewById(R.id.txtSno);
		
		TextView txtArticleNoLable=(TextView) articleRow.findViewById(R.id.txtArticleNoLable);
		TextView txtArticleNo=(TextView) articleRow.findViewById(R.id.txtArticleNo);
		 
		TextView txtOtherDetailLable=(TextView) articleRow.findViewById(R.id.txtOtherDetailLable);
		TextView txtOtherDetail=(TextView) articleRow.findViewById(R.id.txtOtherDetail);
		
		TextView txtArticleType=(TextView) articleRow.findViewById(R.id.txtArticleType);
		
		TableRow rowOtherDetail;
		rowOtherDetail = (TableRow)articleRow.findViewById (R.id.rowOtherDetail);
		// The row starts visible and is only hidden further down, so every row's visibility is set
		// explicitly.
		rowOtherDetail.setVisibility(View.VISIBLE);
		
		if(list.get(position).getArticleName().contains("ATM"))
	  	 { 
			 Log.e("in adapter mobile or atm selected item", "in adapter mobile or atm selected item");
	  	 }
		// This is a case-sensitive substring test: a name containing "Mobile" anywhere switches
		// both labels.
		if(list.get(position).getArticleName().contains("Mobile"))
		{
			txtArticleNoLable.setText("IMEI No.");
			txtOtherDetailLable.setText("SIM No." );
		}
		else {
			// Only the detail label changes here; the number label keeps the text set by the
			// layout.
			txtOtherDetailLable.setText("Other Detail:" );
		}
		
		txtSno.setText(""+(position+1));
		txtArticleNo.setText(list.get(position).getArticleNo().toString());
		txtArticleType.setText(list.get(position).getArticleName());
		String simNo_Other=list.get(position).getSimNo_Other();
		// equalsIgnoreCase("") matches only the empty string, so a value made of spaces is still
		// shown; the value must be non-null.
		if(!simNo_Other.equalsIgnoreCase(""))
			txtOtherDetail.setText(simNo_Other);
		else {
			// INVISIBLE keeps the row's space in the table, whereas GONE would collapse it.
			rowOtherDetail.setVisibility(View.INVISIBLE);
		}
		return articleRow;
	}

}
