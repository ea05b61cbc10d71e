/*
 * Robolectric tests that drive the checklist form through the AppFlow rule, which starts a local
 * HTTP server for each test and points the app's server preference at it. Each test opens
 * hal_checklist from hal_record with the three extras filled, then checks what the form shows,
 * stores or starts. Work that runs on other threads, the job-type fetch and the score request, is
 * waited for with await, which idles the main looper between checks.
 */
package com.solroro.simson;

import static com.solroro.simson.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {
	@Rule
	public AppFlow flow = new AppFlow();

	@Test
	public void startOpensChecklistWithWhoFillsIt() {
		// The launcher entry must be hal_record, so the form is reached only through the start
		// page that supplies the three extras.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solroro.simson");
		assertEquals(hal_record.class.getName(), launch.getComponent().getClassName());
		hal_checklist a = openChecklist();
		assertEquals("Budi", a.nama);
		assertEquals("8812", a.nip);
		assertEquals("WP-7", a.no_wp_dapat);
	}

	@Test
	public void jobTypesAreFetchedIntoAnEmptyTableAndShown() throws Exception {
		hal_checklist a = openChecklist();
		// Opening the form starts download_jenis_pekerjaan, but Robolectric only records started
		// services, so the test builds and starts it itself to make the fetch happen.
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(download_jenis_pekerjaan.class.getName(), service.getComponent().getClassName());
		// 0 here because a fresh test database has no job types and the fetch has not run yet.
		assertEquals(0, a.kategori.getCount());
		Robolectric.buildService(download_jenis_pekerjaan.class, service).create().startCommand(0, 1);
		// The fetch runs on the service's own thread and its broadcast reaches the form through
		// the main looper, so the spinner is polled instead of read at once.
		await(() -> a.kategori.getCount() > 0);
		assertEquals(4, a.kategori.getCount());
		assertEquals("Jaringan", a.kategori.getItemAtPosition(0));
		assertEquals("Distribusi", a.kategori.getItemAtPosition(3));
		a.kategori.setSelection(0);
		idle();
		// The first job type fills klasifikasi with a three-line text; choosing the second clears
		// it to an empty string.
		assertEquals("SUTT\nSUTET\nPekerjaan Ketinggian > 3 meter", a.klasifikasi.getText().toString());
		a.kategori.setSelection(1);
		idle();
		assertEquals("", a.klasifikasi.getText().toString());
	}

	@Test
	public void serverDownStoresNoJobTypes() throws Exception {
		// With the server stopped the POST throws; the service drops the exception, broadcasts
		// nothing and still calls stopSelf, which is what the test waits for.
		flow.stop();
		hal_checklist a = openChecklist();
		download_jenis_pekerjaan s = Robolectric.buildService(download_jenis_pekerjaan.class,
				shadowOf(a).getNextStartedService()).create().startCommand(0, 1).get();
		await(() -> shadowOf(s).isStoppedBySelf());
		assertTrue(shadowOf(s).isStoppedBySelf());
		// Runs any queued main-thread work before checking the spinner is still empty.
		idle();
		assertEquals(0, a.kategori.getCount());
	}

	@Test
	public void singleChoiceBoxesAndSickNames() {
		hal_checklist a = openChecklist();
		assertFalse(shown(a.pel1));
		// person2 shows the sick-name fields pel1 to pel5 and sets personil; person1 then hides
		// them and unticks c2, so the boxes of one group act as a single choice.
		click(a, R.id.person2);
		assertTrue(shown(a.pel1) && shown(a.pel5));
		assertEquals("Sakit", a.personil);
		click(a, R.id.person1);
		assertFalse(shown(a.pel1) || shown(a.pel5) || a.c2.isChecked());
		// Ticking cuaca1 then cuaca3 leaves only c9 checked, with cuaca set to that box's label.
		click(a, R.id.cuaca1, R.id.cuaca3);
		assertFalse(a.c7.isChecked());
		assertTrue(a.c9.isChecked());
		assertEquals("Grimis", a.cuaca);
		click(a, R.id.Lingkungan1, R.id.Lingkungan8);
		assertFalse(a.c112.isChecked());
		assertEquals("Fisika dan Kimia", a.lingkungan);
		// An APD box toggles its field between "Ya" and an empty string.
		click(a, R.id.checkBox20);
		assertEquals("Ya", a.apd20);
		click(a, R.id.checkBox20);
		assertEquals("", a.apd20);
	}

	@Test
	public void locationFixOrSettingsOffer() {
		hal_checklist a = openChecklist();
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// With both providers off the button shows the settings alert and kordinat stays empty;
		// after giveLocation a second click builds a new GpsService and reads the fix, written as
		// Lat,Lon with the two values.
		click(a, R.id.button4);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		assertEquals("", a.kordinat.getText().toString());
		giveLocation(-6.25, 106.87);
		click(a, R.id.button4);
		assertEquals("Lat,Lon : -6.25 , 106.87", a.kordinat.getText().toString());
	}

	@Test
	public void photosShowAndCancelOrFailureSaySo() throws Exception {
		hal_checklist a = openChecklist();
		click(a, R.id.button2);
		File foto = takePhoto(a, Activity.RESULT_OK);
		// AppFlow writes a 16x16 JPEG at the path the form asked for, which lies in a SimSon
		// camera folder under Pictures with an IMG_ name.
		assertTrue(foto.getParent().endsWith("Pictures/SimSon camera"));
		assertTrue(foto.getName().startsWith("IMG_"));
		assertNotNull(((ImageView) a.findViewById(R.id.imageView1)).getDrawable());
		// foto1 marks a missing first photo and is hidden once it succeeds; a cancelled second
		// photo leaves foto2 shown.
		assertFalse(shown(a.foto1));
		assertEquals(foto.getPath(), a.lokasi_gambar);
		click(a, R.id.button3);
		takePhoto(a, Activity.RESULT_CANCELED);
		assertEquals("User membatalkan untuk mengambil hasil !", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a.foto2));
		click(a, R.id.button3);
		// A result code that is neither OK nor CANCELED, here 5, takes the failure branch with its
		// own toast.
		takePhoto(a, 5);
		assertEquals("Maaf gagal untuk mengambil hasil !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveNeedsEveryFieldThenStoresTheServersScore() throws Exception {
		storeJobType();
		hal_checklist empty = openChecklist();
		// The empty form is refused with a toast and stays open.
		click(empty, R.id.button5);
		assertEquals("Masih ada kolom yang kosong, silakan anda check lagi!", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		hal_checklist a = openChecklist();
		fill(a, R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox11);
		save(a);
		// Five ticked boxes of twenty give 100.0 * 5 / 20 = 25.0, and that string is what the
		// toast and the stored skoring column must show.
		String skor = String.valueOf(100.0 * 5 / 20);
		// Checked among all toasts shown, since the success toast comes after this one.
		assertTrue(ShadowToast.showedToast("Pekerjaan ada tidak safety\n" + skor));
		assertEquals("Data berhasil tersimpan", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		Intent aman = shadowOf(a).getNextStartedActivity();
		assertEquals(hal_aman.class.getName(), aman.getComponent().getClassName());
		assertEquals("WP-7", aman.getStringExtra("no_wp"));
		assertEquals("Budi", aman.getStringExtra("nama"));
		assertEquals("8812", aman.getStringExtra("nip"));

		Dbase db = new Dbase(a);
		db.open();
		Cursor c = db.getData_checlist();
		// Exactly one row, so the refused empty form stored nothing.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(skor, c.getString(c.getColumnIndex(Konstanta.skoring)));
		assertEquals("created", c.getString(c.getColumnIndex(Konstanta.status)));
		assertEquals("Ganti isolator", c.getString(c.getColumnIndex(Konstanta.nama_pekerjaan)));
		assertEquals("Jaringan", c.getString(c.getColumnIndex(Konstanta.klasifikasi)));
		assertEquals("Outdoor", c.getString(c.getColumnIndex(Konstanta.inout)));
		assertEquals("Lat,Lon : -6.25 , 106.87", c.getString(c.getColumnIndex(Konstanta.gps)));
		assertEquals("Ya", c.getString(c.getColumnIndex(Konstanta.apd11)));
		// An unticked APD box is stored as an empty string, not null.
		assertEquals("", c.getString(c.getColumnIndex(Konstanta.apd5)));
		c.close();
		db.close();
	}

	@Test
	public void saveWithoutTheServersScoreStoresNothing() throws Exception {
		// With the server down no score arrives, so nothing is stored and the form stays open.
		flow.stop();
		hal_checklist a = saveOne(R.id.checkBox1);
		assertEquals("Nilai dari server tidak didapat, checklist belum tersimpan", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		Dbase db = new Dbase(a);
		db.open();
		assertEquals(0, db.getData_checlist().getCount());
		db.close();
	}

	@Test
	public void scoringWaitsOffTheScreensThread() throws Exception {
		CountDownLatch lepas = new CountDownLatch(1);
		// check.php answers only after the latch is released, and the release comes after the
		// click returns; if the form waited for the score on the main thread, the release would
		// come only after the server's five-second wait and dilepas would be false.
		AtomicBoolean dilepas = flow.holdAnswers(lepas, "nilai:90.0^");
		storeJobType();
		hal_checklist a = openChecklist();
		fill(a, R.id.checkBox1);
		click(a, R.id.button5);
		lepas.countDown();
		await(a::isFinishing);
		assertTrue(dilepas.get());
		assertEquals("Data berhasil tersimpan", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoTakenWhileTheFormIsRecreatedStillCounts() throws Exception {
		ActivityController<hal_checklist> form = Robolectric.buildActivity(hal_checklist.class).setup();
		click(form.get(), R.id.button3);
		Intent kamera = shadowOf(form.get()).getNextStartedActivityForResult().intent;
		form.recreate();
		hal_checklist a = form.get();
		File foto = takePhoto(a, kamera, Activity.RESULT_OK);
		assertEquals(foto.getPath(), a.lokasi_gambar2);
		assertEquals("", a.lokasi_gambar);
		assertFalse(shown(a.foto2));
	}

	@Test
	public void leavingTheForm() {
		hal_checklist a = openChecklist();
		// Back asks first: the negative button keeps the form open, the positive one finishes it,
		// while button1 finishes without asking.
		a.onBackPressed();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		a.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		hal_checklist b = openChecklist();
		click(b, R.id.button1);
		assertTrue(b.isFinishing());
	}
}
