/*
 * RecyclerView adapter for the navigation drawer that binds each item's title, icon and an
 * optional on/off checkbox. onCreateViewHolder inflates a row, and the holder applies the app font
 * and looks up its views once. onBindViewHolder then fills those views for each position. delete
 * removes an entry from the shared list and notifies the RecyclerView so it can animate the
 * removal.
 */
package com.info.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.info.comman.FontHelper;
import com.info.dto.NavDrawerItem;
import com.info.neighbourhoodfirst.R;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    /**
     * The field starts as an immutable empty list until the constructor replaces it; delete needs
     * the passed list to support remove.
     */
    List<NavDrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void delete(int position) {
        // Removing first and then notifying keeps the adapter count and the RecyclerView in step.
        // An index out of range throws before any notification is sent.
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavDrawerItem current = data.get(position);
        holder.title.setText(current.getTitle());
        holder.icon.setImageResource(current.getIconId());

        // The checked state is set in both branches, so a recycled holder never keeps the previous
        // item's state, even when the box is hidden.
        if(current.isVisibility()){

            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(current.isOnOffSetting());
        }else{
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setChecked(current.isOnOffSetting());

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon, offBtn, onBtn;
        CheckBox checkBox;
        LinearLayout custom_row;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The font is applied to the whole row view before the child views are looked up.
            FontHelper.applyFont(context, itemView.findViewById(R.id.custom_row));

            // The title is looked up with the support library id android.support.v4.R.id.title, so
            // the row layout must use that id for its title view.
            title = (TextView) itemView.findViewById(android.support.v4.R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.listicon);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            custom_row = (LinearLayout) itemView.findViewById(R.id.custom_row);
        }
    }
}
