package com.solroro.simson;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown after a save: who filled the checklist, its No WP, and whether the newest checklist is
 * safe (a score of 75 or more), as hal_record_detail rules it.
 */
public class hal_aman extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aman);

		String kondisi = "";
		Dbase db = new Dbase(this);
		db.open();
		Cursor c = db.getData_checlist();
		if (c.moveToFirst())
			kondisi = Double.parseDouble(c.getString(c.getColumnIndex(Konstanta.skoring))) < 75 ? "TIDAK AMAN" : "AMAN";
		c.close();
		db.close();

		TextView teks = (TextView) findViewById(R.id.textView1);
		teks.setText("Nama: " + getIntent().getStringExtra("nama") + "\n"
				+ "NIP: " + getIntent().getStringExtra("nip") + "\n"
				+ "No WP: " + getIntent().getStringExtra("no_wp") + "\n"
				+ "Kondisi: " + kondisi);

		Button kembali = (Button) findViewById(R.id.button1);
		kembali.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
