package com.info.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class CustomGrid extends BaseAdapter{
    private Context mContext;
    /**
     * web and Imageid are both indexed by position, and getCount uses web's size, so Imageid must
     * be at least as long.
     */
    private final ArrayList<String> web;
	private final ArrayList<Integer> Imageid ;
	int gridItem;
	LayoutInflater inflater;
	Typeface typeNormal;

    public CustomGrid(Context mContext, ArrayList<String> web,ArrayList<Integer> Imageid, int gridItem) {
        this.mContext=mContext;
        this.gridItem=gridItem;
        this.Imageid = Imageid;
        this.web = web;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


	@Override
	public int getCount() {

			return web.size();

	}

	@Override
	public Object getItem(int position) {
		return  web.get(position);
	}



	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
  public View getView(int position, View convertView, ViewGroup parent) {
		View grid;

		// Inflating against the parent without attaching gives layout params from the parent, so
		// getLayoutParams below has params to size.
		grid = inflater.inflate(R.layout.grid_item_large, parent,false);
		ViewHolder holder = new ViewHolder();
		holder.textView = (TextView) grid.findViewById(R.id.grid_text);
		holder.imageView = (ImageView) grid.findViewById(R.id.grid_image);
		ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		// The image is square, sized from the screen width only.
		params.height =params.width= getDeviceSize(mContext);
		holder.imageView.setLayoutParams(params);
		holder.imageView.setImageResource(Imageid.get(position));
		holder.textView.setText(web.get(position));
		return grid;
	}
  // 65% of a third of the screen width
  public int getDeviceSize(Context context)
  {
	  int deviceSize=0;
	  DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
	  int	width	=	displaymetrics.widthPixels;
	  int	height = displaymetrics.heightPixels;
	  // Integer division comes first and the scaled value is truncated: 1080 px gives 360, then
	  // 234.
	  deviceSize	=	width	/3;
	  deviceSize = (int) (deviceSize  /100.0F *65.0F) ;


	  return deviceSize;
  }
	private static class ViewHolder
	{
		ImageView imageView;
		TextView textView;
	}
}
