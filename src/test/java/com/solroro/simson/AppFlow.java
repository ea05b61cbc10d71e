package com.solroro.simson;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Drives the app as a person and the host would: the stand-in server, the camera, a location fix. */
class AppFlow extends ExternalResource {
	File data;
	HttpServer server;

	@Override
	protected void before() throws Exception {
		data = Files.createTempDirectory("stub").toFile();
		server = StubServer.start(0, data);
		pointAtServer();
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	void pointAtServer() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("ipss", "127.0.0.1:" + server.getAddress().getPort()).commit();
	}

	/**
	 * Points the app at a server whose check.php answers only once the test lets it go; the flag
	 * tells whether it was let go before the server gave up waiting, five seconds on.
	 */
	AtomicBoolean holdAnswers(CountDownLatch lepas, String jawab) throws IOException {
		AtomicBoolean dilepas = new AtomicBoolean();
		server.stop(0);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/simson/check.php", x -> {
			x.getRequestBody().readAllBytes();
			try {
				dilepas.set(lepas.await(5, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
			}
			StubServer.answer(x, jawab);
		});
		server.start();
		pointAtServer();
		return dilepas;
	}

	@Override
	protected void after() {
		stop();
	}

	/**
	 * The host's media provider, which the platform asks to scan a file:// camera output of an app
	 * that targets an SDK below 30: here the file keeps its own URI.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	void stop() {
		server.stop(0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, idling the main looper, until the condition holds (work done on other threads). */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static void type(Activity a, int id, String teks) {
		((EditText) a.findViewById(id)).setText(teks);
	}

	static void click(Activity a, int... ids) {
		for (int id : ids)
			a.findViewById(id).performClick();
		idle();
	}

	static void giveLocation(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Plays the camera: writes a JPEG where the app asked and answers with the given result. */
	static File takePhoto(Activity a, int resultCode) throws Exception {
		return takePhoto(a, shadowOf(a).getNextStartedActivityForResult().intent, resultCode);
	}

	/** The same, for a request that the given activity, or the one it was before it was recreated, made. */
	static File takePhoto(Activity a, Intent asked, int resultCode) throws Exception {
		Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNotNull(out);
		File file = new File(out.getPath());
		if (resultCode == Activity.RESULT_OK) {
			try (FileOutputStream os = new FileOutputStream(file)) {
				Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
			}
		}
		shadowOf(a).receiveResult(asked, resultCode, null);
		idle();
		return file;
	}

	/** Opens hal_checklist from the start page with nama, NIP and No WP filled in. */
	static hal_checklist openChecklist() {
		Activity start = Robolectric.buildActivity(hal_record.class).setup().get();
		type(start, R.id.nama, "Budi");
		type(start, R.id.nip, "8812");
		type(start, R.id.no_wp, "WP-7");
		click(start, R.id.button1);
		Intent next = shadowOf(start).getNextStartedActivity();
		return Robolectric.buildActivity(hal_checklist.class, next).setup().get();
	}

	/** Fills every required field of an open checklist, ticking the given APD boxes. */
	static void fill(hal_checklist a, int... apd) throws Exception {
		a.kategori.setSelection(0);
		type(a, R.id.pekerjaan, "Ganti isolator");
		type(a, R.id.name_gi, "GI Cawang");
		type(a, R.id.editText1, "Andi");
		type(a, R.id.editText2, "Rudi");
		type(a, R.id.editText3, "Sari");
		type(a, R.id.editText4, "4");
		click(a, R.id.inout2, R.id.tinggi1, R.id.person1, R.id.risk1, R.id.cuaca1, R.id.Lingkungan2, R.id.miring1);
		click(a, apd);
		giveLocation(-6.25, 106.87);
		click(a, R.id.button4);
		click(a, R.id.button2);
		takePhoto(a, Activity.RESULT_OK);
		// a person takes the second photo at least a second later, so its file gets its own name
		Thread.sleep(1001 - System.currentTimeMillis() % 1000);
		click(a, R.id.button3);
		takePhoto(a, Activity.RESULT_OK);
	}

	/** Saves one checklist through the form with job types already stored, and returns to the start. */
	static hal_checklist saveOne(int... apd) throws Exception {
		storeJobType();
		hal_checklist a = openChecklist();
		fill(a, apd);
		save(a);
		return a;
	}

	/** Presses save and waits until the app has said how it went. */
	static void save(hal_checklist a) throws InterruptedException {
		int sebelum = ShadowToast.shownToastCount();
		click(a, R.id.button5);
		await(() -> ShadowToast.shownToastCount() > sebelum);
	}

	/** Stores a checklist row with only the fields the record list shows. */
	static long insertRow(Dbase db, String waktu, String nama_pekerjaan, String skoring, String status) {
		return db.insertdata_checklist(waktu, "Budi", null, nama_pekerjaan, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, skoring,
				null, null, null, null, null, null, null, null, null, null, status);
	}

	static void storeJobType() {
		Dbase db = new Dbase(RuntimeEnvironment.getApplication());
		db.open();
		db.insertdata_pekerjaan("Jaringan");
		db.close();
	}

	static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
