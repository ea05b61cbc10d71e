package com.solroro.simson;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the server for the job types and broadcasts its answer to hal_checklist under the extra
 * "Data". When the request fails nothing is broadcast.
 */
public class download_jenis_pekerjaan extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String ipss = PreferenceManager.getDefaultSharedPreferences(this).getString("ipss", "203.0.113.10");
		new Thread(new Runnable() {
			public void run() {
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("idkode", "jenis_pekerjaan"));
				try {
					String response = CustomHttpClient.executeHttpPost("http://"+ipss+"/simson/check.php", postParameters);
					Intent kirim = new Intent(hal_checklist.mBroadcastString);
					kirim.putExtra("Data", response.trim());
					sendBroadcast(kirim);
				} catch (Exception e) {
				}
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
