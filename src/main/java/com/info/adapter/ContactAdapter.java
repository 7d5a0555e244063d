/*
 * Shows phone contacts as checkable rows and keeps a stored SMS contact set in step with the
 * checkboxes through ChangeCityStateFunction. When a row is built, its layout is marked checked if
 * that number is already stored. Later toggles of the checkbox add the contact, at most once, or
 * delete it. A new ChangeCityStateFunction is created for the lookup and for each toggle.
 */
package com.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.info.comman.CheckableRelativeLayout;
import com.info.dto.Contact_DTO;
import com.info.neighbourhoodfirst.ChangeCityStateFunction;
import com.info.neighbourhoodfirst.R;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * The list is static, so one list is shared by every ContactAdapter instance.
	 */
	public static ArrayList<String> mylist = new ArrayList<String>();
	Context context;
	ArrayList<Contact_DTO> contactDTOList;

	public ContactAdapter() {

	}

	public ContactAdapter(Context context , ArrayList<Contact_DTO> contactDTOList) {
		this.context = context;
		this.contactDTOList = contactDTOList;
	}

	public int getCount() {
		return contactDTOList.size();
	}

	public Object getItem(int i) {
		return contactDTOList.get(i);
	}

	public long getItemId(int i) {
		// The item id is simply the position.
		return i;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			inflater = LayoutInflater.from(context);
			vi = inflater.inflate(R.layout.contact_list, null);
			ChangeCityStateFunction changeCityStateFunction = new ChangeCityStateFunction(
					context);

			TextView txt_name = (TextView) vi.findViewById(R.id.txt_name);
			TextView txt_number = (TextView) vi.findViewById(R.id.txt_number);
			CheckableRelativeLayout mylayout = (CheckableRelativeLayout) vi
					.findViewById(R.id.checkableRelativeLayout);
			txt_name.setText(contactDTOList.get(position).getName());
			txt_number.setText(contactDTOList.get(position).getNumber());
			CheckBox checkBox = (CheckBox) vi.findViewById(R.id.myCheckBox);

			if (changeCityStateFunction.isContactAlreadyAdded(contactDTOList
					.get(position).getNumber())) {

				// This only ever sets checked. A number that is not stored leaves the layout in
				// its inflated default state.
				mylayout.setChecked(true);
			}

			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (buttonView.isChecked()) {
						ChangeCityStateFunction obj = new ChangeCityStateFunction(
								context);

						// The lookup stops a second copy from being stored when the same row is
						// checked again, for example after it is rebuilt while scrolling.
						if (!obj.isContactAlreadyAdded(contactDTOList.get(
								position).getNumber()))
							obj.AddContactForSMS(contactDTOList.get(position));
					} else {
						ChangeCityStateFunction obj = new ChangeCityStateFunction(
								context);
						// Unchecking deletes without a lookup, so the delete runs even for a
						// contact that was never stored.
						obj.deleteContactForSMS(contactDTOList.get(position));
					}

				}
			});

		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError, vi is returned as it stands: either convertView or a row that
			// has no listener yet.
			Log.e("out of memory issue", e.toString());
		}
		return vi;
	}
}
