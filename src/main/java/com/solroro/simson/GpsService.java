/*
 * Each instance reads the provider state and the last known location once, in the constructor, and
 * the other methods only read those fields, so a caller builds a new instance to see a later fix.
 * canGetLocation can be true while both coordinates read 0, when a provider is enabled but holds
 * no cached location.
 */
package com.solroro.simson;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known location from the GPS provider, or from the network one when GPS
 * has none. Without an enabled provider it offers the location settings instead.
 */
public class GpsService {
	private final Context konteks;
	private boolean bisa;
	private Location lokasi;

	public GpsService(Context k) {
		konteks = k;
		LocationManager lm = (LocationManager) k.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// The flag only says that some provider is on, not that a location was found.
		bisa = gps || network;
		if (gps)
			lokasi = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// Network is asked only as a fallback, when GPS is off or has no last fix; with both off
		// lokasi stays null.
		if (lokasi == null && network)
			lokasi = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public boolean canGetLocation() {
		return bisa;
	}

	public double getLatitude() {
		// 0 stands for no fix, so a real reading of exactly 0 looks the same as none.
		return lokasi == null ? 0 : lokasi.getLatitude();
	}

	public double getLongitude() {
		return lokasi == null ? 0 : lokasi.getLongitude();
	}

	public void showSettingAlert() {
		AlertDialog.Builder kotakdialog = new AlertDialog.Builder(konteks);
		kotakdialog.setTitle("GPS");
		kotakdialog.setMessage("GPS tidak aktif. Buka pengaturan lokasi?");
		kotakdialog.setPositiveButton("Pengaturan", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				konteks.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		kotakdialog.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		kotakdialog.show();
	}
}
