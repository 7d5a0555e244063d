/*
 * Loads the stored fence through parseFence, shows its corners as markers with a red polygon, and
 * appends every map tap to points, which drawFence redraws from scratch each time. Clear empties
 * the list. Save needs at least three corners, joins them into one string, deletes the stored rows
 * with deletAll and then adds the new one with id 1.
 */
package com.info.neighbourhoodfirst;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.info.dto.LatLong;
import com.info.service.FencingFunction;

import java.util.ArrayList;

/**
 * Grid tile 3: the user taps the corners of the e-Laxman Rekha fence on the map and saves them as
 * one geofencingtb row, "lat,lon;lat,lon;...", which LakshmanRekhaNeighbourhoodService watches.
 */
public class DrawGeoFencing extends AppCompatActivity implements GoogleMap.OnMapClickListener {
	GoogleMap map;
	/**
	 * Corners in tap order; the polygon joins them in this same order.
	 */
	ArrayList<LatLng> points = new ArrayList<LatLng>();
	FencingFunction fun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw_geo_fencing);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		map.setOnMapClickListener(this);
		fun = new FencingFunction(this);
		// A stored fence is loaded into points, so new taps extend it rather than starting over.
		for (LatLong p : parseFence(fun.getFencingToDraw())) {
			points.add(new LatLng(p.getLat(), p.getLon()));
		}
		if (points.size() > 0) {
			// Zoom 15, centred on the first corner, only when a fence was loaded; otherwise the
			// map keeps its default camera.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
		}
		drawFence();

		findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				points.clear();
				drawFence();
			}
		});
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fewer than three corners cannot enclose an area, so nothing is saved.
				if (points.size() < 3) {
					Toast.makeText(DrawGeoFencing.this, "Tap at least three points on the map", Toast.LENGTH_SHORT).show();
					return;
				}
				StringBuilder latlong = new StringBuilder();
				for (LatLng p : points) {
					// A ";" goes before every corner but the first, for example (12.5, 77.1) and
					// (12.6, 77.2) become "12.5,77.1;12.6,77.2".
					latlong.append(latlong.length() > 0 ? ";" : "").append(p.latitude).append(",").append(p.longitude);
				}
				LatLong fence = new LatLong();
				fence.setId(1);
				fence.setLatlong(latlong.toString());
				fun.deletAll();
				fun.addInfo(fence);
				Toast.makeText(DrawGeoFencing.this, "e-Laxman Rekha saved", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	@Override
	public void onMapClick(LatLng point) {
		points.add(point);
		drawFence();
	}

	private void drawFence() {
		// Clearing removes every marker and polygon, so each redraw starts from an empty map.
		map.clear();
		for (LatLng p : points) {
			map.addMarker(new MarkerOptions().position(p));
		}
		// A single point shows only its marker; with two points the polygon shows as a line.
		if (points.size() > 1) {
			// The fill is red at alpha 0x33, so the map stays visible underneath.
			map.addPolygon(new PolygonOptions().addAll(points).strokeColor(Color.RED).fillColor(0x33FF0000));
		}
	}

	/** The corners of a stored fence ("lat,lon;lat,lon;..."); none for "". */
	public static ArrayList<LatLong> parseFence(String latlong) {
		ArrayList<LatLong> list = new ArrayList<LatLong>();
		// Pieces without a comma are skipped, so "" yields an empty list; a piece whose parts are
		// not numbers throws NumberFormatException.
		for (String corner : latlong.split(";")) {
			if (corner.contains(",")) {
				LatLong p = new LatLong();
				p.setLat(Double.parseDouble(corner.split(",")[0]));
				p.setLon(Double.parseDouble(corner.split(",")[1]));
				list.add(p);
			}
		}
		return list;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			// Returning true keeps the Up press from going on to the superclass.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
