/*
 * Values typed into the three fields are read only when the button is pressed and go to
 * hal_checklist as extras. onResume opens Dbase, copies every checklist row into a map with four
 * keys, closes the cursor and the database, and sets a fresh ListAdapter_record, so rows saved or
 * changed on other pages show once this page resumes.
 */
package com.solroro.simson;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: who fills the checklist, and the checklists saved so far, newest first. The list is
 * read again each time the page comes back to the front.
 */
public class hal_record extends Activity {
	EditText nama, nip, no_wp;
	ListView ls;
	/**
	 * Created once in onCreate, and opened and closed around each read in onResume, so it is not
	 * held open while the page is in the background.
	 */
	Dbase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record);
		db = new Dbase(this);
		nama = (EditText) findViewById(R.id.nama);
		nip = (EditText) findViewById(R.id.nip);
		no_wp = (EditText) findViewById(R.id.no_wp);
		ls = (ListView) findViewById(R.id.listView1);

		Button baru = (Button) findViewById(R.id.button1);
		baru.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Fields are read at click time, so an empty field is sent as an empty string
				// rather than null.
				Intent inten = new Intent(hal_record.this, hal_checklist.class);
				inten.putExtra("nama", nama.getText().toString());
				inten.putExtra("nip", nip.getText().toString());
				inten.putExtra("no_wp", no_wp.getText().toString());
				startActivity(inten);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ArrayList<Map<String, String>> larik = new ArrayList<Map<String, String>>();
		db.open();
		Cursor c = db.getData_checlist();
		// moveToNext starts before the first row and visits each row; an empty table gives an
		// empty list and an empty adapter.
		while (c.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("param1", c.getString(c.getColumnIndex(Konstanta.waktu)));
			// The row id and job name are joined, so id 2 with job Kabel gives "2. Kabel", the
			// text the record tests read back.
			map.put("param2", c.getString(c.getColumnIndex(Konstanta.id_check)) + ". "
					+ c.getString(c.getColumnIndex(Konstanta.nama_pekerjaan)));
			map.put("param3", c.getString(c.getColumnIndex(Konstanta.skoring)));
			map.put("param4", c.getString(c.getColumnIndex(Konstanta.status)));
			larik.add(map);
		}
		c.close();
		db.close();
		ls.setAdapter(new ListAdapter_record(this, larik));
	}
}
