/*
 * Shows one stored checklist record as a text summary with two downsampled photo previews, and
 * lets the user go back, delete the record or send it to a server. onCreate reads the server host
 * from default preferences and calls tampilkanData, which loads the row from Dbase and fills
 * shared fields that the button handlers read later: kirim, the date parts, the photo paths and
 * their file names. Delete removes the row and both photo files. Upload posts the joined record on
 * a worker thread, then back on the UI thread starts the photo uploads and, when the reply matches
 * the success text, marks the row "uploaded". Both paths end in finishWithResult, which hands the
 * record id back to the caller.
 */
package com.solroro.simson;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class hal_record_detail extends Activity {
	private Uri fileUri;
	
	private static final String IMAGE_DIRECTORY_NAME = "SimSon camera";

	public static final int MEDIA_TYPE_IMAGE = 1;

	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	ListView ls;
	Dbase db;
	TextView TextView1_lihat;
	/**
	 * Record key taken from the "data_kirim" extra; it is used for the query, the delete and the
	 * status update, and is returned to the caller.
	 */
	String id_cek_dapat;
	/**
	 * Columns 2 to 42 of the row (41 values) joined with ";" in column order, posted as
	 * "data_kirim"; it is built before skoring is replaced by a label, so the raw score is what
	 * gets sent.
	 */
	String kirim;
	String ipss;
	String waktu;
	String th;
	String bln;
	String tgl;
	String bl;
	/**
	 * Full local photo paths from columns 5 and 6; the _copy fields hold only the part from "IMG"
	 * onward and are used as file names when deleting.
	 */
	String gambar;
	String gambar_copy;
	String gambar2;
	String gambar_copy2;
	String aa;
	ImageView image1;
	ImageView image2;
	String lokasi_gambar="";
	String lokasi_gambar2="";
	/**
	 * Server reply written by the worker thread and read on the UI thread; if the post throws, it
	 * keeps whatever value it held before.
	 */
	String res="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.record_detail);
        // The host from the "ipss" preference, with a fixed fallback, is used to build both server
        // URLs.
        ipss=PreferenceManager.getDefaultSharedPreferences(this).getString("ipss", "203.0.113.10");
        
        id_cek_dapat				=getIntent().getStringExtra("data_kirim");
        db							=new Dbase(this);
        TextView1_lihat				=(TextView) findViewById(R.id.textView2);
        image1						=(ImageView)	findViewById(R.id.imageView1);
        image2						=(ImageView)	findViewById(R.id.imageView2);
        // Must run after the views are bound, since it writes into them, and before any button is
        // used, because it sets kirim, gambar, gambar2 and the date parts that the handlers read.
        tampilkanData();
        
        Button kembali				=(Button) findViewById(R.id.button1);
        kembali.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
        	    // No result is set here, so the caller receives RESULT_CANCELED.
        	    finish();
        		}        	
        	});
        	
        Button hapus				=(Button) findViewById(R.id.button2);
        hapus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder kotakdialog=
				new AlertDialog.Builder(hal_record_detail.this);
				// Not cancelable, so the dialog closes only through "Ya" or "Tidak".
				kotakdialog.setCancelable(false);
				kotakdialog.setMessage("Anda akan menghapus data ini?");
				kotakdialog.setTitle("Konfirmasi");
				kotakdialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {	
					@Override
        	    public void onClick(DialogInterface dialog, int which) {

        	    	db.open();
        	    	db.deleteData_checklist(id_cek_dapat);
        	    	db.close();
        	    	
        	    	// The stored path's tail is used as the file name under the fixed directory;
        	    	// for example, "/a/IMG_7.jpg" gives "IMG_7.jpg". A missing file makes delete()
        	    	// return false without throwing, and the result is ignored.
        	    	File file = new File("/sdcard/Pictures/SimSon camera/",gambar_copy);
        			file.delete();
        			
        			File file2 = new File("/sdcard/Pictures/SimSon camera/",gambar_copy2);
        			file2.delete();
        	    	
        				// Returns the deleted id so the calling screen can react to the removal.
        				finishWithResult();

        	    }     	    
        	});

				kotakdialog.setNegativeButton("Tidak", new 
        		   DialogInterface.OnClickListener(){
        	    public void onClick(DialogInterface dialog, int arg1) {
        	       dialog.cancel();
        	     }
        	 });		
				kotakdialog.create().show();
        		}        	
        	});
        	
        Button upload				=(Button) findViewById(R.id.button3);
        upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String idkode ="upload2";	
				
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				
				nameValuePairs.add(new BasicNameValuePair("idkode", idkode));
				nameValuePairs.add(new BasicNameValuePair("data_kirim", kirim));
				// The date is sent reordered as day-month-year from the parts tampilkanData split
				// out.
				nameValuePairs.add(new BasicNameValuePair("waktu", tgl+"-"+bl+"-"+th));
				
		        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
		        permitAll().build();
		        StrictMode.setThreadPolicy(policy);
		        
		        // the record is posted off the screen's thread; the photos and the answer are handled back on it
		        arg0.setEnabled(false);
		        // The worker thread always reaches the runOnUiThread block below, whether the post
		        // succeeded or threw, so the button is re-enabled either way.
		        new Thread(new Runnable() { public void run() {
		        try {
		        	String URL= "http://"+ipss+"/simson/check.php";
		        	// The reply is trimmed so that surrounding whitespace or newlines do not break
		        	// the exact comparison with the success message.
		        	res = CustomHttpClient.executeHttpPost(URL, nameValuePairs).trim(); }
		        catch (Exception e) {
		        	// Toasts need the UI thread, so the failure message is posted there.
		        	runOnUiThread(new Runnable() { public void run() {
		        	Toast.makeText(getBaseContext(), "Gagal terhubung ke server: "+e.getMessage(), Toast.LENGTH_SHORT).show();
		        	}});
		        } 
		        
		        runOnUiThread(new Runnable() { public void run() {
		        arg0.setEnabled(true);
		       // A path longer than 3 characters counts as a stored photo; shorter values skip
		       // that upload.
		       if (gambar.length()>3) {
					try	{
			    	uploader upl= new uploader();
					// uploader gets the receiver URL, the full local path and aa. The "Sukses
					// upload." toast is shown before execute() is called, so it reports the start
					// of the upload, not its outcome.
					upl.setUrlAndFile("http://"+ipss+"/simson/receiver-upload.php",gambar, aa);
			    	Toast.makeText(getBaseContext(), "Sukses upload.", Toast.LENGTH_SHORT).show();
					upl.execute();
					}
		 catch (Exception e) { }	
		       }         
		       
		       if (gambar2.length()>3) {
		    		try	{
		    	    uploader upl2= new uploader();
		    		upl2.setUrlAndFile("http://"+ipss+"/simson/receiver-upload.php",gambar2, aa);
		    		upl2.execute();
		    			}
		    	 catch (Exception e) { }	
		       }        
		       
		       // Case-insensitive match against the exact success text; any other reply leaves the
		       // status unchanged and keeps the screen open, although the photo uploads above have
		       // already started.
		       if (res.equalsIgnoreCase("Data berhasil tersimpan di server.")) {
	        	   db.open();
	        	   // Marks the record as sent, so the caller can tell it apart from records not
	        	   // yet uploaded.
	        	   db.updateData_checlist(id_cek_dapat, "uploaded");
	        	   db.close();
	        	   
	        	  Toast.makeText(getBaseContext(),res,Toast.LENGTH_SHORT).show();
	        	  
	        	  finishWithResult();
	           }     
		        }});
		        }}).start();
	        
	        }        	
        	});
        
    } 
	
	   /**
	    * Packs the record id under "return_value1" with RESULT_OK before closing, for both the
	    * delete path and the successful upload path.
	    */
	   private void finishWithResult()
	    {
        Bundle conData = new Bundle();
        conData.putString("return_value1", id_cek_dapat);
        Intent intent = new Intent();
        intent.putExtras(conData);
	        setResult(RESULT_OK, intent);
	        super.finish();		        
	    }
	   
	   /**
	    * Queries the record by id and reads columns 1 to 42 into locals and fields. If the cursor
	    * held several rows, the last one would win for every shared field and for the displayed
	    * text. It then derives the photo file names and shows the previews.
	    */
	   public void tampilkanData() { 
		   String waktu_data="";	   
		   String nama_user="";
		   String nama_gi="";
		   String lokasi="";
		   String no_wp="";
		   String pengawas_pekerjaan="";
		   String pengawas_k3="";
		   String pengawas_manuver="";
		   String jml_personil="";
		   String kondisi_personil="";
		   String personil_sakit="";
		   String pekerjaan="";
		   String kondisi_lingkungan="";
		   String kondisi_tanah="";
		   String kondisi_system="";
		   String fbh="";   
		   String stick_grounding="";
		   String local_grounding="";
		   String helm="";
		   String kaca_mata="";
		   String masker="";
		   String lanyard="";
		   String sarung_tangan="";
		   String sepatu="";
		   String tangga="";
		   String kontak_jjg="";
		   String voltage="";
		   String warepack="";
		   String skoring="";
		   String jml_sakit="";
		   String nama_pekerjaan="";
		   String hok="";
		   String pullstrap="";
		   String ear_plug="";
		   String stick_isolasi="";
		   String tambang="";
		   String tagging="";
		   String pembatas_area="";
		   String ketinggian="";
		   String in_out="";
		   
		   db.open();
		   Cursor c_auth = db.getData_checlist_1(id_cek_dapat);	
		   
		   // A null cursor skips straight to db.close(), leaving gambar and gambar2 unset.
		   if (c_auth != null ) {
		   if (c_auth.moveToFirst()) {
		   do{
			   // Column 0 is read but not used.
			   c_auth.getString(0);
			   waktu_data = c_auth.getString(1);
			   nama_user = c_auth.getString(2);
			   nama_gi= c_auth.getString(3);
			   lokasi= c_auth.getString(4);
			   gambar= c_auth.getString(5);
			   gambar2 = c_auth.getString(6);
			   no_wp = c_auth.getString(7);
			   pengawas_pekerjaan= c_auth.getString(8);
			   pengawas_k3=c_auth.getString(9);
			   pengawas_manuver= c_auth.getString(10);
			   jml_personil=c_auth.getString(11);
			   kondisi_personil=c_auth.getString(12);
			   personil_sakit= c_auth.getString(13);
			   pekerjaan=c_auth.getString(14);
			   kondisi_lingkungan=c_auth.getString(15);
			   kondisi_tanah=c_auth.getString(16);
			   kondisi_system=c_auth.getString(17);
			   fbh=c_auth.getString(18);
			   stick_grounding= c_auth.getString(19);
			   local_grounding=c_auth.getString(20);
			   helm= c_auth.getString(21);
			   kaca_mata=c_auth.getString(22);
			   masker= c_auth.getString(23);
			   lanyard=c_auth.getString(24);
			   sarung_tangan=c_auth.getString(25);
			   sepatu=c_auth.getString(26);
			   tangga=c_auth.getString(27);
			   kontak_jjg=c_auth.getString(28);
			   voltage=c_auth.getString(29);
			   warepack=c_auth.getString(30);
			   skoring=c_auth.getString(31);
			   jml_sakit=c_auth.getString(32);
			   nama_pekerjaan=c_auth.getString(33);
			   hok= c_auth.getString(34);
			   pullstrap=c_auth.getString(35);
			   ear_plug=c_auth.getString(36);
			   stick_isolasi= c_auth.getString(37);
			   tambang=c_auth.getString(38);
			   tagging=c_auth.getString(39);
			   pembatas_area=c_auth.getString(40);
			   ketinggian = c_auth.getString(41);
			   in_out = c_auth.getString(42);
			   
			   waktu=waktu_data;
			   kirim=nama_user+";"+nama_gi+";"+lokasi+";"+gambar+";"+gambar2+";"+no_wp
					 +";"+pengawas_pekerjaan+";"+pengawas_k3+";"+pengawas_manuver+";"+jml_personil+";"+kondisi_personil+";"+personil_sakit
					 +";"+pekerjaan+";"+kondisi_lingkungan+";"+kondisi_tanah+";"+kondisi_system+";"+fbh+";"+stick_grounding
					 +";"+local_grounding+";"+helm+";"+kaca_mata+";"+masker+";"+lanyard+";"+sarung_tangan+";"+sepatu+";"+tangga+";"+kontak_jjg
					 +";"+voltage+";"+warepack+";"+skoring+";"+jml_sakit+";"+nama_pekerjaan+";"+hok+";"+pullstrap+";"+ear_plug+";"+stick_isolasi+";"
					 +tambang+";"+tagging+";"+pembatas_area+";"+ketinggian+";"+in_out;
			   				 
				   // A score below 75 becomes "TIDAK AMAN" and 75 or above becomes "AMAN"; for
				   // example, 74.5 gives "TIDAK AMAN" and 75 gives "AMAN". Only the displayed text
				   // uses the label.
				   Double skor_1 = Double.parseDouble(skoring);
				   if (skor_1 < 75) {
				   skoring="TIDAK AMAN";
			   }
			   else {
				   skoring="AMAN";
			   }				   
			   
			// split yyyy/MM/dd into year, month and day
				String tglblnth = waktu_data;
	           	// For a value shaped "aaaa/bb/cc", the text before the first slash, "aaaa",
	           	// becomes th.
	           	int sparato_start = tglblnth.indexOf("/");
					th =tglblnth.substring(0,sparato_start);
					tglblnth=waktu_data;
				
					// Dropping everything up to the first slash leaves "bb/cc", and the text
					// before the next slash gives bl = "bb".
					tglblnth=tglblnth.substring(tglblnth.indexOf("/")+1);
					sparato_start = tglblnth.indexOf("/");
					bl =tglblnth.substring(0,sparato_start);
					tglblnth=waktu_data;
				
					tglblnth=tglblnth.substring(tglblnth.indexOf("/")+1);
					// tgl takes everything after the second slash, so any text following the day,
					// such as a time, stays in tgl.
					tgl =tglblnth.substring(tglblnth.indexOf("/")+1);
					
					// Only two-digit, zero-padded months match, for example "05" gives "May"; a
					// value like "5" matches none and leaves bln at its previous value.
					if (bl.equalsIgnoreCase("01")) { bln="Jan"; }
					else if (bl.equalsIgnoreCase("02")) { bln="Feb"; }
					else if (bl.equalsIgnoreCase("03")) { bln="Mar"; }
					else if (bl.equalsIgnoreCase("04")) { bln="Apr"; }
					else if (bl.equalsIgnoreCase("05")) { bln="May"; }
					else if (bl.equalsIgnoreCase("06")) { bln="Jun"; }
					else if (bl.equalsIgnoreCase("07")) { bln="Jul"; }
					else if (bl.equalsIgnoreCase("08")) { bln="Aug"; }
					else if (bl.equalsIgnoreCase("09")) { bln="Sep"; }
					else if (bl.equalsIgnoreCase("10")) { bln="Okt"; }
					else if (bl.equalsIgnoreCase("11")) { bln="Nov"; }
					else if (bl.equalsIgnoreCase("12")) { bln="Des"; }
			   
				   TextView1_lihat.setText
				   ("Tanggal: "+tgl+" "+bln+" "+th+"\n"+
				   "Pelapor: "+nama_user+"\n"+
				   
				   "Pekerjaan: "+nama_pekerjaan+"\n"+
				   "Lokasi GI: "+nama_gi+"\n"+
				   lokasi+"\n"+
				   "No WP: "+no_wp+"\n"+
				   "Pengawas Pekerjaan: "+pengawas_pekerjaan+"\n"+
				   "Pengawas K3: "+pengawas_k3+"\n"+
				   "Pengawas Manuver: "+pengawas_manuver+"\n"+
				   "\n"+				   
				   "Jml personil: "+jml_personil+" Orang"+"\n"+
				   "Kondisi personil: "+kondisi_personil+"\n"+	
				   "Personil sakit: "+jml_sakit+" Orang"+"\n"+
				   "\n"+
				   "Personil sakit: "+personil_sakit+"\n"+
				   "\n"+
				   "Pekerjaan: "+pekerjaan+"\n"+
				   "Kondisi lingkungan: "+kondisi_lingkungan+"\n"+
				   "Kondisi tanah: "+kondisi_tanah+"\n"+
				   "Kondisi Sysem: "+kondisi_system+"\n"+
				   "\n"+
				   "Lokasi pekerjaan: "+ketinggian+"\n"+					   
				   "\n"+
				   "Ruang kerja: "+in_out+"\n"+					   				   				   
				   "\n"+	
				   "Kelengkapan APD"+"\n"+				   
				   "Full Body Harness: "+fbh+"\n"+
				   "Stick Ground: "+stick_grounding+"\n"+
				   "Local Grounding: "+local_grounding+"\n"+
				   "Safty Helm: "+helm+"\n"+
				   "Kaca mata: "+kaca_mata+"\n"+
				   "Masker: "+masker+"\n"+
				   "Lanyard: "+lanyard+"\n"+
				   "Sarung Tangan (elektrolit/glove): "+sarung_tangan+"\n"+
				   "Sepatu Tahan Benturan: "+sepatu+"\n"+
				   "Tangga/Skafolding: "+tangga+"\n"+				   
				   "Voltage Detector: "+voltage+"\n"+
				   "Warepack: "+warepack+"\n"+
				   "\n"+			   
				   "Hok/Stepsafe: "+hok+"\n"+			   				   
				   "Pullstrap: "+pullstrap+"\n"+
				   "Ear Plug: "+ear_plug+"\n"+
				   "Stick Isolasi: "+stick_isolasi+"\n"+
				   "Tambang: "+tambang+"\n"+
				   "Tagging: "+tagging+"\n"+
				   "Pembatas Area: "+pembatas_area+"\n"+
				   "\n"+
				   "Kondisi: "+skoring
				 
		   );	   

								
		   } while (c_auth.moveToNext());							
		   }
		   // The cursor is closed before the database, since it reads through the open connection.
		   c_auth.close();
		   }		   
		   db.close();
		   	
			gambar_copy=gambar;
			// Without "IMG" in the path, the whole stored path is kept as the name used for
			// deletion.
			int cari_img = gambar_copy.indexOf("IMG");
			if (cari_img >= 0) {
		    gambar_copy = gambar_copy.substring(cari_img);
			}
		    
		    gambar_copy2=gambar2;
			cari_img = gambar_copy2.indexOf("IMG");
			if (cari_img >= 0) {
		    gambar_copy2 = gambar_copy2.substring(cari_img);
			}
		   
		   	try
			{
				image1.setVisibility(View.VISIBLE);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at 1/8 of the width and height, so a 4000x3000 photo loads as 500x375,
				// which keeps preview memory small.
				options.inSampleSize = 8;
				// decodeFile returns null when the file cannot be decoded; the resulting
				// NullPointerException is caught below, leaving the view visible but without a
				// bitmap.
				Bitmap bitmap = BitmapFactory.decodeFile(gambar, options);
				
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bao);   
				
				image1.setImageBitmap(bitmap);
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		   	
		   	try
			{
				image2.setVisibility(View.VISIBLE);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 8;
				// The second preview follows the same steps and null handling for gambar2,
				// separately, so a missing first photo does not stop it.
				Bitmap bitmap = BitmapFactory.decodeFile(gambar2, options);
				
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bao);   
				
				image2.setImageBitmap(bitmap);
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
	}			

}
