/*
 * Robolectric tests of the record list, hal_aman and the detail page with its delete and upload,
 * run against AppFlow's local server. Most tests save a real checklist through the form with
 * saveOne, then open it from the list as a person would. openSaved keeps the list's controller in
 * home, so backHome can hand the detail's result back and resume the list, which rereads the table
 * in onResume.
 */
package com.solroro.simson;

import static com.solroro.simson.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	@Rule
	public AppFlow flow = new AppFlow();
	ActivityController<hal_record> home;

	/**
	 * Reads the second text of each row, the id and job name, from a fresh view per position.
	 */
	static String[] rows(ListView ls) {
		String[] teks = new String[ls.getAdapter().getCount()];
		for (int i = 0; i < teks.length; i++)
			teks[i] = text(ls.getAdapter().getView(i, null, ls), R.id.custom_list_item_text2);
		return teks;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Saves one checklist and opens it from the record list, as a person would. */
	hal_record_detail openSaved() throws Exception {
		// Three ticked boxes give 15.0, below 75, so the detail reports TIDAK AMAN.
		saveOne(R.id.checkBox1, R.id.checkBox2, R.id.checkBox3);
		home = Robolectric.buildActivity(hal_record.class).setup();
		ListView ls = (ListView) home.get().findViewById(R.id.listView1);
		ls.getAdapter().getView(0, null, ls).findViewById(R.id.button1).performClick();
		Intent buka = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		// The list is paused and stopped so that restarting and resuming it later runs onResume
		// again.
		home.pause().stop();
		return Robolectric.buildActivity(hal_record_detail.class, buka).setup().get();
	}

	/** Hands the detail page's result back to the list and brings the list to the front. */
	ListView backHome(hal_record_detail detail) {
		// The list receives the result code and intent the detail set before finishing.
		shadowOf(home.get()).receiveResult(new Intent(home.get(), hal_record_detail.class),
				shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		home.restart().resume();
		return (ListView) home.get().findViewById(R.id.listView1);
	}

	static String today(String pola) {
		// Formats the current date in the default locale, to match dates the app formats while the
		// test runs.
		return new SimpleDateFormat(pola).format(new Date());
	}

	@Test
	public void amanShowsWhoAndTheNewestKondisi() throws Exception {
		// One ticked box gives 5.0, below 75, so TIDAK AMAN; further down all twenty give 100.0,
		// so AMAN.
		Intent aman = shadowOf(saveOne(R.id.checkBox1)).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(hal_aman.class, aman).setup().get();
		assertEquals("Nama: Budi\nNIP: 8812\nNo WP: WP-7\nKondisi: TIDAK AMAN", text(a.getWindow().getDecorView(), R.id.textView1));
		click(a, R.id.button1);
		assertTrue(a.isFinishing());

		int[] semua = new int[20];
		for (int i = 0; i < 20; i++)
			semua[i] = getId("checkBox" + (i + 1));
		aman = shadowOf(saveOne(semua)).getNextStartedActivity();
		a = Robolectric.buildActivity(hal_aman.class, aman).setup().get();
		assertTrue(text(a.getWindow().getDecorView(), R.id.textView1).endsWith("Kondisi: AMAN"));
	}

	/**
	 * Looks ids up by name, since the loop builds checkBox1 to checkBox20 from numbers.
	 */
	static int getId(String nama) {
		return org.robolectric.RuntimeEnvironment.getApplication().getResources().getIdentifier(nama, "id", "com.solroro.simson");
	}

	@Test
	public void recordRowsShowDateScoreStatusAndOpenTheirDetail() {
		Dbase db = new Dbase(org.robolectric.RuntimeEnvironment.getApplication());
		db.open();
		// The rows get ids 1 and 2, and the list shows id 2 first, so the first inserted row sits
		// at position 1.
		for (String[] r : new String[][] { { "2026/03/07", "Gardu", "80.0", "created" }, { "2025/10/21", "Kabel", "40.0", "uploaded" } })
			insertRow(db, r[0], r[1], r[2], r[3]);
		db.close();
		hal_record start = Robolectric.buildActivity(hal_record.class).setup().get();
		ListView ls = (ListView) start.findViewById(R.id.listView1);
		assertArrayEquals(new String[] { "2. Kabel", "1. Gardu" }, rows(ls));
		View baru = ls.getAdapter().getView(1, null, ls);
		// A date stored with slashes is shown as day, short month and year; the October row uses
		// the short name Okt.
		assertEquals("07 Mar 2026", text(baru, R.id.custom_list_item_text1));
		assertEquals("Nilai: 80.0", text(baru, R.id.custom_list_item_text3));
		assertEquals("created", text(baru, R.id.custom_list_item_text11));
		// The icon follows the status: icon_c for created, icon_u for uploaded.
		assertEquals(R.drawable.icon_c, shadowOf(((ImageView) baru.findViewById(R.id.custom_list_item_imgItem)).getDrawable()).getCreatedFromResId());
		View lama = ls.getAdapter().getView(0, null, ls);
		assertEquals("21 Okt 2025", text(lama, R.id.custom_list_item_text1));
		assertEquals(R.drawable.icon_u, shadowOf(((ImageView) lama.findViewById(R.id.custom_list_item_imgItem)).getDrawable()).getCreatedFromResId());
		baru.findViewById(R.id.button1).performClick();
		Intent buka = shadowOf(start).getNextStartedActivityForResult().intent;
		assertEquals(hal_record_detail.class.getName(), buka.getComponent().getClassName());
		// The detail is opened with the row id as the string extra data_kirim.
		assertEquals("1", buka.getStringExtra("data_kirim"));
	}

	@Test
	public void detailShowsTheWholeChecklist() throws Exception {
		hal_record_detail d = openSaved();
		String teks = text(d.getWindow().getDecorView(), R.id.textView2);
		String[] bulan = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Des" };
		// The expected month comes from a fixed array indexed by MM minus 1, so month 10 gives
		// Okt, matching the app's own short names.
		assertTrue(teks.startsWith("Tanggal: " + today("dd") + " " + bulan[Integer.parseInt(today("MM")) - 1] + " " + today("yyyy") + "\nPelapor: Budi\n"));
		assertTrue(teks.contains("Pekerjaan: Ganti isolator\nLokasi GI: GI Cawang\nLat,Lon : -6.25 , 106.87\nNo WP: WP-7\n"));
		assertTrue(teks.contains("Ruang kerja: Outdoor\n"));
		// Safty Helm is empty because only the first three boxes were ticked.
		assertTrue(teks.contains("Full Body Harness: Ya\nStick Ground: Ya\nLocal Grounding: Ya\nSafty Helm: \n"));
		assertTrue(teks.endsWith("Kondisi: TIDAK AMAN"));
		assertNotNull(((ImageView) d.findViewById(R.id.imageView1)).getDrawable());
		assertNotNull(((ImageView) d.findViewById(R.id.imageView2)).getDrawable());
		click(d, R.id.button1);
		assertTrue(d.isFinishing());
	}

	@Test
	public void deleteAsksThenRemovesTheRecordFromTheList() throws Exception {
		hal_record_detail d = openSaved();
		click(d, R.id.button2);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(d.isFinishing());
		click(d, R.id.button2);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(d.isFinishing());
		// Delete finishes with RESULT_OK and the deleted id in return_value1; once the list
		// resumes it is empty.
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals("1", shadowOf(d).getResultIntent().getStringExtra("return_value1"));
		assertEquals(0, backHome(d).getAdapter().getCount());
	}

	@Test
	public void uploadSendsRecordDateAndPhotosThenMarksItUploaded() throws Exception {
		hal_record_detail d = openSaved();
		// The server writes the two photos and upload2.txt into flow.data; the test waits until
		// both photo files have content, then compares their bytes with the originals.
		click(d, R.id.button3);
		File upload2 = new File(flow.data, "upload2.txt");
		File foto1 = new File(flow.data, new File(d.gambar).getName());
		File foto2 = new File(flow.data, new File(d.gambar2).getName());
		await(() -> foto1.length() > 0 && foto2.length() > 0);
		assertArrayEquals(Files.readAllBytes(new File(d.gambar).toPath()), Files.readAllBytes(foto1.toPath()));
		assertArrayEquals(Files.readAllBytes(new File(d.gambar2).toPath()), Files.readAllBytes(foto2.toPath()));
		String dikirim = Files.readString(upload2.toPath());
		// The record line starts with today's date as dd-MM-yyyy and a tab, then fields joined by
		// semicolons, the first photo path among them.
		assertTrue(dikirim, dikirim.startsWith(today("dd-MM-yyyy") + "\tBudi;GI Cawang;Lat,Lon : -6.25 , 106.87;" + d.gambar + ";"));
		assertEquals("Data berhasil tersimpan di server.", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isFinishing());
		View baris = backHome(d).getAdapter().getView(0, null, null);
		assertEquals("uploaded", text(baris, R.id.custom_list_item_text11));
	}

	@Test
	public void uploadWithTheServerDownKeepsTheRecordCreated() throws Exception {
		hal_record_detail d = openSaved();
		// The server is stopped after the record was saved, so only the upload fails; the wait is
		// for a toast past the ones the save showed.
		flow.stop();
		click(d, R.id.button3);
		await(() -> ShadowToast.shownToastCount() > 2);
		assertFalse(d.isFinishing());
		Dbase db = new Dbase(d);
		db.open();
		Cursor c = db.getData_checlist_1("1");
		c.moveToFirst();
		assertEquals("created", c.getString(c.getColumnIndex(Konstanta.status)));
		c.close();
		db.close();
	}

	@Test
	public void uploadWaitsOffTheScreensThread() throws Exception {
		// A new detail page is built after holdAnswers moves the server, so its upload goes to the
		// holding server.
		Intent buka = openSaved().getIntent();
		CountDownLatch lepas = new CountDownLatch(1);
		AtomicBoolean dilepas = flow.holdAnswers(lepas, "Data berhasil tersimpan di server.");
		hal_record_detail d = Robolectric.buildActivity(hal_record_detail.class, buka).setup().get();
		click(d, R.id.button3);
		// Released only after the click returns; if the upload waited on the main thread, dilepas
		// would be false after the five-second wait.
		lepas.countDown();
		await(d::isFinishing);
		assertTrue(dilepas.get());
	}

	@Test
	public void imageFetchFailureIsReported() throws Exception {
		ListAdapter_record adapter = new ListAdapter_record(Robolectric.buildActivity(hal_record.class).setup().get(),
				new ArrayList<Map<String, String>>());
		// The server is stopped before the adapter is given its port, so the image request fails
		// and the adapter shows its error toast.
		flow.stop();
		adapter.ip_server = "127.0.0.1:" + flow.server.getAddress().getPort();
		adapter.new DownloadImage().execute();
		await(() -> ShadowToast.shownToastCount() > 1);
		assertEquals("Error in retrieving image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageIsFetchedOverHttpAndDecoded() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 12x7 PNG served over HTTP lets width and height show that the bytes were decoded, not
		// only fetched.
		Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer gambar = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gambar.createContext("/a.png", x -> {
			x.sendResponseHeaders(200, png.size());
			x.getResponseBody().write(png.toByteArray());
			x.close();
		});
		gambar.start();
		try {
			Bitmap b = new ListAdapter_record().getImage("http://127.0.0.1:" + gambar.getAddress().getPort() + "/a.png");
			assertEquals(12, b.getWidth());
			assertEquals(7, b.getHeight());
		} finally {
			gambar.stop(0);
		}
	}
}
