/*
 * Grid adapter that pairs each title with a drawable resource and renders them as tiles with
 * square images sized from the screen width. Each getView call inflates a fresh tile and sets the
 * image's width and height to getDeviceSize, so tile size scales with the device.
 */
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
     * titles and imageIds are both indexed by position, and getCount uses the size of titles, so imageIds must
     * be at least as long.
     */
    private final ArrayList<String> titles;
	private final ArrayList<Integer> imageIds ;
	int gridItem;
	LayoutInflater inflater;
	Typeface typeNormal;

    public CustomGrid(Context mContext, ArrayList<String> titles,ArrayList<Integer> imageIds, int gridItem) {
        this.mContext=mContext;
        this.gridItem=gridItem;
        this.imageIds = imageIds;
        this.titles = titles;
        // The inflater is fetched once here and reused by every getView call.
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


	@Override
	public int getCount() {

			return titles.size();

	}

	@Override
	public Object getItem(int position) {
		return  titles.get(position);
	}



	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
  public View getView(int position, View convertView, ViewGroup parent) {
		View grid;

		// Passing the parent with attachToRoot false keeps the layout's own parameters while
		// leaving attachment to the grid.
		grid = inflater.inflate(R.layout.grid_item_large, parent,false);
		ViewHolder holder = new ViewHolder();
		holder.textView = (TextView) grid.findViewById(R.id.grid_text);
		holder.imageView = (ImageView) grid.findViewById(R.id.grid_image);
		ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		// Width and height get the same value, so the image is always square.
		params.height =params.width= getDeviceSize(mContext);
		holder.imageView.setLayoutParams(params);
		holder.imageView.setImageResource(imageIds.get(position));
		holder.textView.setText(titles.get(position));
		return grid;
	}
  // 65% of a third of the screen width
  public int getDeviceSize(Context context)
  {
	  int deviceSize=0;
	  DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
	  int	width	=	displaymetrics.widthPixels;
	  int	height = displaymetrics.heightPixels;
	  // Example with 1080 pixels of width: 1080 / 3 = 360, then 360 / 100 * 65 = 234 after
	  // truncation to int.
	  deviceSize	=	width	/3;
	  deviceSize = (int) (deviceSize  /100.0F *65.0F) ;


	  return deviceSize;
  }
	/**
	 * Holds the tile's two views for a single getView call; it is not stored on the tile as a tag.
	 */
	private static class ViewHolder
	{
		ImageView imageView;
		TextView textView;
	}
}
