/*
 * An Android screen that collects a pre-work safety checklist from single-choice checkbox groups,
 * text fields, a GPS reading and two camera photos. When the user uploads, the handler checks that
 * every required answer is present. It then posts the hazard and equipment answers to a server on
 * a background thread and reads a score from the reply. Back on the UI thread it stores the whole
 * record through Dbase and opens hal_aman with the worker's identity extras. Job categories for
 * the spinner come from the local table; when that table is empty, a download service is started,
 * and its broadcast reply is split, inserted and reloaded into the spinner. The receiver listens
 * only between onResume and onPause, and the camera round trip relies on fileUri and tanda_capture
 * surviving recreation.
 */
package com.solroro.simson;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each answer is kept as a String field that a click handler fills and the upload handler reads;
 * an empty string means the question has not been answered yet.
 */
public class hal_checklist extends Activity {
	TextView kordinat,klasifikasi;
	 GpsService gps;
	 Dbase db;
	 Button upload,foto1,foto2;
	 ImageView image1,image2;
	 EditText gi2,jml_pel,manuver,k3,nama_pekerjaan,pekerjaan;
	 EditText pel1,pel2,pel3,pel4,pel5;
	 Spinner kategori;
	 /**
	  * Every group here except c17..c36 acts as a single-choice group: each handler checks its own
	  * box and clears the others in the group by hand, because these are plain CheckBoxes and not
	  * RadioButtons.
	  */
	 CheckBox inout1,inout2,tinggi1,tinggi2,c1,c2,c3,c4,c7,c8,c9,c10,c112,c122,c132,c142,c152,c162,c172,c182;
	 CheckBox c14,c15,c16,c161,c17,c18,c19,c20,c21,c22,c23,c24,c25,c26,c27,c28,c29,c30,c31,c32,c33,c34,c35,c36;
	 
	 
	 /**
	  * ipss is the server host read from preferences, res is the raw scoring reply, and res_kirim
	  * holds the broadcast payload, which is cut down as it is parsed.
	  */
	 String ipss,res,res_kirim;	
	 /**
	  * tanda_capture tells onActivityResult which photo is being taken: "" means the first and "1"
	  * the second. sakit holds jml_sakit as text for storage.
	  */
	 String sakit = "",tanda_capture = "",nama = "",nip = "",no_wp_dapat = "";
	 String nama_personil = "", gi3 = "";
	 String hasil = "", personil = "", resiko = "";
	 String cuaca = "",lingkungan = "", tanah = "", kategori_pek = "";
	 /**
	  * apd1..apd20 follow c17..c36 in order (checkbox number minus 16). Each holds "Ya" while its
	  * box is ticked and "" otherwise, and both values are sent and stored as they are.
	  */
	 String apd1 = "", apd2 = "", apd3 = "", apd4 = "", apd5 = "";
	 String apd6 = "", apd7 = "", apd8 = "", apd9 = "", apd10 = "";
	 String apd11 = "", apd12 = "", apd13 = "", apd14 = "", apd15 = "";
	 String apd16 = "", apd17 = "", apd18 = "", apd19 = "", apd20 = "";
	 String in_out="",ketinggian="";
     /**
      * Reset to zero at the start of each upload attempt, so repeated attempts do not add to
      * earlier counts.
      */
     int jml_sakit = 0;
     /**
      * Boxed Double, so nilai.toString() gives the text that is toasted and stored, e.g. 82.5
      * becomes "82.5".
      */
     Double nilai;
     
     /**
      * File paths of the two previews. Each is set only after its photo decodes, and upload
      * refuses to proceed while either is empty.
      */
     String lokasi_gambar = "",lokasi_gambar2 = "";
     
	 /**
	  * Binds every view, reads the identity extras, makes sure job categories exist locally, and
	  * attaches all listeners; no data is sent until the upload button is pressed.
	  */
	 protected void onCreate(Bundle savedInstanceState) {
		
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.checklist);
			// The filter is built here but used only in onResume, which always follows onCreate,
			// so it is ready before the receiver is registered.
			mIntentFilt = new IntentFilter();
			mIntentFilt.addAction(mBroadcastString);	

			// These extras are stored in the checklist record and forwarded to hal_aman; they are
			// null if the caller did not supply them.
			nama = getIntent().getStringExtra("nama");
			nip = getIntent().getStringExtra("nip");
			no_wp_dapat=getIntent().getStringExtra("no_wp");
					
			kordinat=(TextView)findViewById(R.id.kordinat);
			
			image1 = (ImageView)findViewById(R.id.imageView1);
			image2 = (ImageView)findViewById(R.id.imageView2);
			kategori = (Spinner)findViewById(R.id.spinner1);
			klasifikasi = (TextView)findViewById(R.id.klasifikasi);
			
			gi2 = (EditText)findViewById(R.id.name_gi);
			
				
			inout1 = (CheckBox)findViewById(R.id.inout1);
			inout2 = (CheckBox)findViewById(R.id.inout2);
			tinggi1 = (CheckBox)findViewById(R.id.tinggi1);
			tinggi2 = (CheckBox)findViewById(R.id.tinggi2);
			
			
			 c1 = (CheckBox)findViewById(R.id.person1);
			 c2 = (CheckBox)findViewById(R.id.person2);
		     c3 = (CheckBox)findViewById(R.id.risk1);		 
		     c4 = (CheckBox)findViewById(R.id.risk2);		  
				
		     c7 = (CheckBox)findViewById(R.id.cuaca1);
		     c8 = (CheckBox)findViewById(R.id.cuaca2);
		     c9 = (CheckBox)findViewById(R.id.cuaca3);
		     c10 = (CheckBox)findViewById(R.id.cuaca4);
		     
		     c112 = (CheckBox)findViewById(R.id.Lingkungan1);
		     c122 = (CheckBox)findViewById(R.id.Lingkungan2);
		     c132 = (CheckBox)findViewById(R.id.Lingkungan3);
		     c142 = (CheckBox)findViewById(R.id.Lingkungan4);
		     c152 = (CheckBox)findViewById(R.id.Lingkungan5);
		     c162 = (CheckBox)findViewById(R.id.Lingkungan6);
		     c172 = (CheckBox)findViewById(R.id.Lingkungan7);
		     c182 = (CheckBox)findViewById(R.id.Lingkungan8);
		     
		     c14 = (CheckBox)findViewById(R.id.miring1);
		     c15 = (CheckBox)findViewById(R.id.miring2);
		     c16 = (CheckBox)findViewById(R.id.miring3);
		     c161 = (CheckBox)findViewById(R.id.miring4);
		  
		     c17 = (CheckBox)findViewById(R.id.checkBox1);
		     c18 = (CheckBox)findViewById(R.id.checkBox2);
		     c19 = (CheckBox)findViewById(R.id.checkBox3);
		     c20 = (CheckBox)findViewById(R.id.checkBox4);
		     c21 = (CheckBox)findViewById(R.id.checkBox5);
		     c22 = (CheckBox)findViewById(R.id.checkBox6);
		     c23 = (CheckBox)findViewById(R.id.checkBox7);
		     c24 = (CheckBox)findViewById(R.id.checkBox8);
		     c25 = (CheckBox)findViewById(R.id.checkBox9);
		     c26 = (CheckBox)findViewById(R.id.checkBox10);
		     c27 = (CheckBox)findViewById(R.id.checkBox11);
		     c28 = (CheckBox)findViewById(R.id.checkBox12);
		     c29 = (CheckBox)findViewById(R.id.checkBox13);
		     c30 = (CheckBox)findViewById(R.id.checkBox14);
		     c31 = (CheckBox)findViewById(R.id.checkBox15);
		     c32 = (CheckBox)findViewById(R.id.checkBox16);
		     c33 = (CheckBox)findViewById(R.id.checkBox17);
		     c34 = (CheckBox)findViewById(R.id.checkBox18);
		     c35 = (CheckBox)findViewById(R.id.checkBox19);
		     c36 = (CheckBox)findViewById(R.id.checkBox20);		     
		     
		     // Server host comes from the default shared preferences under key "ipss", with the
		     // literal used when the key is absent.
		     ipss = PreferenceManager.getDefaultSharedPreferences(this).getString("ipss", "203.0.113.10");

		     nama_pekerjaan	= (EditText)findViewById(R.id.pekerjaan);	
		     pekerjaan	= (EditText)findViewById(R.id.editText1);	
		     k3	= (EditText)findViewById(R.id.editText2);
		     manuver	= (EditText)findViewById(R.id.editText3);
		     jml_pel	= (EditText)findViewById(R.id.editText4);
		     pel1	= (EditText)findViewById(R.id.editText5);
		     pel2	= (EditText)findViewById(R.id.editText6);
		     pel3	= (EditText)findViewById(R.id.editText7);
		     pel4	= (EditText)findViewById(R.id.editText8);
		     pel5	= (EditText)findViewById(R.id.editText9);		   
				     
		     upload = (Button)findViewById(R.id.button5);						
				
			// Dbase is opened and closed around each use, not held open for the life of the
			// screen.
			db = new Dbase(this);	
			
			// The loop leaves check_id holding the last row's first column, so it stays "" only
			// when the table has no rows or the cursor is null.
			String check_id = "";
			db.open();
			Cursor c = db.getData_pekerjaan();
			if(c!=null) 
			{
				if (c.moveToFirst()) {
		            do {
		            	 check_id = c.getString(0);
		            } while(c.moveToNext());
				
		    }	        
		    c.close();
		    }
			db.close();
			// no job types stored yet: fetch them in the background
			if(check_id.length()==0)
			{
				Intent intent = new Intent(hal_checklist.this,download_jenis_pekerjaan.class);
		        startService(intent);	        
			}
			// Fills the spinner from whatever is stored now; if a download was just started, the
			// receiver fills it again when the data arrives.
			tampil_pekerjaan();
			// The selected category goes into hasil, which upload requires. Only "Jaringan" (in
			// any case) shows the fixed classification text; every other category clears it.
			kategori.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
				hasil = kategori.getItemAtPosition(arg2).toString();
					
				if(hasil.equalsIgnoreCase("Jaringan"))
				{
					klasifikasi.setText("SUTT\nSUTET\nPekerjaan Ketinggian > 3 meter");
				}
				else
				{
					klasifikasi.setText("");
				}

				
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
				
			});

			 // This button finishes the screen at once, without the confirmation dialog that the
			 // system back key shows.
			 Button kembali= (Button) findViewById(R.id.button1);  
      		 kembali.setOnClickListener(new OnClickListener() 
		    	  { 
		    		  public void onClick(View v) 
		    		  { 
		    		
		    		finish();
		    		  }
		    	  });
      		 
      		 
     		 // Each handler forces its own box checked, even when the tap has just unticked it, so
     		 // the pair cannot end up with both boxes clear once one of them is chosen.
     		 inout1.setOnClickListener(new OnClickListener() 
   	    	  { 
   	    		  public void onClick(View v) 
   	    		  { 
   	    			in_out = "Indoor";
		    		inout1.setChecked(true);
		    		inout2.setChecked(false);
					   	    			  
   	    		  }
   	    	  });
     		 inout2.setOnClickListener(new OnClickListener() 
  	    	  { 
  	    		  public void onClick(View v) 
  	    		  { 
  	    			in_out = "Outdoor";
		    		inout2.setChecked(true);
	    			inout1.setChecked(false);
				
  	    		  }
  	    	  });		
  		 
  		// Same pattern for the height question; ketinggian gets one of the two fixed phrases.
  		tinggi1.setOnClickListener(new OnClickListener() 
  	    	  { 
  	    		  public void onClick(View v) 
  	    		  { 
  	    			  
	    			ketinggian="Pada ketinggian";
		    		tinggi1.setChecked(true);	
		    		tinggi2.setChecked(false);
		    		  
		    		   
  	    		  }
  	    	  });
  		tinggi2.setOnClickListener(new OnClickListener() 
  	    	  { 
  	    		  public void onClick(View v) 
  	    		  { 
	    			ketinggian="Tidak pada ketinggian";
		    		tinggi2.setChecked(true);
		    		tinggi1.setChecked(false);
  	    		  }
  	    	  });
  		
		     // Choosing "Sehat" hides the five name fields but does not clear them, so upload
		     // still counts any names typed there earlier.
		     c1.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			personil = "Sehat";
	    			
		    		   
		    		   c1.setChecked(true);
		    		   c2.setChecked(false);
		    		   pel1.setVisibility(View.GONE);
		    		   pel2.setVisibility(View.GONE);
		    		   pel3.setVisibility(View.GONE);
		    		   pel4.setVisibility(View.GONE);
		    		   pel5.setVisibility(View.GONE); 
	    		  }
	    	  });
		     
		     // Choosing "Sakit" shows the five name fields that upload reads to build
		     // nama_personil and the sick count.
		     c2.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			personil = "Sakit";
		    		   c1.setChecked(false);
		    		   c2.setChecked(true);
		    		   
		    		   pel1.setVisibility(View.VISIBLE);
		    		   pel2.setVisibility(View.VISIBLE);
		    		   pel3.setVisibility(View.VISIBLE);
		    		   pel4.setVisibility(View.VISIBLE);
		    		   pel5.setVisibility(View.VISIBLE);
		    		   
		    		   
	    		  }
	    	  });
		     
		     // Risk pair: resiko takes "Tidak Bertegangan" or "Bertegangan", and the other box is
		     // cleared.
		     c3.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  resiko = "Tidak Bertegangan";
		    		   
		    		   c3.setChecked(true);
		    		   c4.setChecked(false);
	    		  }
	    	  });
		     
		     c4.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  resiko = "Bertegangan";
		    		   
		    		   c4.setChecked(true);
		    		   c3.setChecked(false);
	    		  }
	    	  });
		     
		    // Weather group of four. Each handler checks its own box and clears the other three;
		    // for example, tapping c9 sets cuaca to "Grimis" and leaves only c9 ticked.
		    c7.setOnClickListener(new OnClickListener() 
		    	  { 
		    		  public void onClick(View v) 
		    		  { 
		    			  cuaca = "Cerah";
			    		   
			    		   c7.setChecked(true);
			    		   c8.setChecked(false);
			    		   c9.setChecked(false);
			    		   c10.setChecked(false);
		    		  }
		    	  });
		    c8.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  cuaca = "Mendung";
		    		   c8.setChecked(true);
		    		   c7.setChecked(false);
		    		   c9.setChecked(false);
		    		   c10.setChecked(false);
	    		  }
	    	  });
		    c9.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  cuaca = "Grimis";
		    		   c9.setChecked(true);
		    		   c8.setChecked(false);
		    		   c7.setChecked(false);
		    		   c10.setChecked(false);
		    		   
	    		  }
	    	  });
		    
		    c10.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  cuaca = "Hujan";
	    			  c10.setChecked(true);
	    			  c8.setChecked(false);
		    		  c9.setChecked(false);
		    		  c7.setChecked(false);
	    		  }
	    	  });
		    
		    // Environment group of eight. A new option would need its own handler, plus a clearing
		    // call added to every existing handler in this group.
		    c112.setOnClickListener(new OnClickListener() 
		    	  { 
		    		  public void onClick(View v) 
		    		  { 
		    			  lingkungan = "Normal";
		    			  c112.setChecked(true);
		    			  c122.setChecked(false);
		    			  c132.setChecked(false);
		    			  c142.setChecked(false);
		    			  c152.setChecked(false);
		    			  c162.setChecked(false);
		    			  c172.setChecked(false);
		    			  c182.setChecked(false);
		    		  }
		    	  });
		    c122.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  lingkungan = "Debu";
		    		   c112.setChecked(false);
		    		   c122.setChecked(true);
		    		   c132.setChecked(false);
		    			c142.setChecked(false);
		    			c152.setChecked(false);
		    			c162.setChecked(false);
		    			c172.setChecked(false);
		    			c182.setChecked(false);
	    		  }
	    	  });
		    c132.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  lingkungan = "Getaran";
		    		   c112.setChecked(false);
		    		   c122.setChecked(false);
		    		   c132.setChecked(true);
		    			c142.setChecked(false);
		    			c152.setChecked(false);
		    			c162.setChecked(false);
		    			c172.setChecked(false);
		    			c182.setChecked(false);
		    			   
	    		  }
	    	  });
		    
		    c142.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  lingkungan = "Kebisingan";
		    		   c112.setChecked(false);
		    		   c122.setChecked(false);
		    		   c132.setChecked(false);
		    			c142.setChecked(true);
		    			c152.setChecked(false);
		    			c162.setChecked(false);
		    			c172.setChecked(false);
		    			c182.setChecked(false);
	    		  }
	    	  });
		    
		    c152.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  lingkungan = "UV Berlebih";
		    		   c112.setChecked(false);
		    		   c122.setChecked(false);
		    		   c132.setChecked(false);
		    			c142.setChecked(false);
		    			c152.setChecked(true);
		    			c162.setChecked(false);
		    			c172.setChecked(false);
		    			c182.setChecked(false);
	    		  }
	    	  });
		    
		    c162.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			   lingkungan = "Paparan Fisika";
		    		   c112.setChecked(false);
		    		   c122.setChecked(false);
		    		   c132.setChecked(false);
		    			c142.setChecked(false);
		    			c152.setChecked(false);
		    			c162.setChecked(true);
		    			c172.setChecked(false);
		    			c182.setChecked(false);
	    		  }
	    	  });
		    
		    c172.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  lingkungan = "Paparan Kimia";
		    		   c112.setChecked(false);
		    		   c122.setChecked(false);
		    		   c132.setChecked(false);
		    			c142.setChecked(false);
		    			c152.setChecked(false);
		    			c162.setChecked(false);
		    			c172.setChecked(true);
		    			c182.setChecked(false);
	    		  }
	    	  });
		    
		    c182.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  lingkungan = "Fisika dan Kimia";
		    		   c112.setChecked(false);
		    		   c122.setChecked(false);
		    		   c132.setChecked(false);
		    		   c142.setChecked(false);
		    		    c152.setChecked(false);
		    			c162.setChecked(false);
		    			c172.setChecked(false);
		    			c182.setChecked(true);
	    		  }
	    	  });
		    
		    // Ground-condition group of four; tanah takes the chosen label, and the other three
		    // boxes are cleared.
		    c14.setOnClickListener(new OnClickListener() 
		    	  { 
		    		  public void onClick(View v) 
		    		  { 
		    			  tanah = "Normal";
			    		   c14.setChecked(true);
			    		   c15.setChecked(false);
			    		   c16.setChecked(false);
			    			c161.setChecked(false);
		    		  }
		    	  });
		    
		    c15.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  tanah = "Landai";
		    		   c15.setChecked(true);
		    		   c14.setChecked(false);
		    		   c16.setChecked(false);
		    			c161.setChecked(false);
	    		  }
	    	  });
		    
		    c16.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  tanah = "Curam";
		    		   c16.setChecked(true);
		    		   c15.setChecked(false);
		    		   c14.setChecked(false);
		    			c161.setChecked(false);
	    		  }
	    	  });
		    
		    c161.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  tanah = "Tergenang air";
		    		  c16.setChecked(false);
		    		   c15.setChecked(false);
		    		   c14.setChecked(false);
		    			c161.setChecked(true); 
	    		  }
	    	  });
		    // c17..c36 are independent toggles. Each reads its own state after the click, so
		    // ticking sets its apd value to "Ya" and unticking sets it back to "".
		    c17.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c17.isChecked()){apd1 = "Ya";}
		    		   else
		    		   {apd1 = "";}
	    		   
	    		  }
	    	  });
		    c18.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c18.isChecked()){apd2 = "Ya";}
		    		   else
		    		   {apd2 = "";}
	    		   
	    		  }
	    	  });
		    c19.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c19.isChecked()){apd3 = "Ya";}
		    		   else
		    		   {apd3 = "";}
	    		   
	    		  }
	    	  });
		    c20.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c20.isChecked()){apd4 = "Ya";}
		    		   else
		    		   {apd4 = "";}
	    		   
	    		  }
	    	  });
		    c21.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c21.isChecked()){apd5 = "Ya";}
		    		   else
		    		   {apd5 = "";}
	    		   
	    		  }
	    	  });
		    c22.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c22.isChecked()){apd6 = "Ya";}
		    		   else
		    		   {apd6 = "";}
	    		   
	    		  }
	    	  });
		    c23.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c23.isChecked()){apd7 = "Ya";}
		    		   else
		    		   {apd7 = "";}
	    		   
	    		  }
	    	  });
		    c24.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c24.isChecked()){apd8 = "Ya";}
		    		   else
		    		   {apd8 = "";}
	    		   
	    		  }
	    	  });
		    c25.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c25.isChecked()){apd9 = "Ya";}
		    		   else
		    		   {apd9 = "";}
	    		   
	    		  }
	    	  });
		    c26.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c26.isChecked()){apd10 = "Ya";}
		    		   else
		    		   {apd10 = "";}
	    		   
	    		  }
	    	  });
		    c27.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c27.isChecked()){apd11 = "Ya";}
		    		   else
		    		   {apd11 = "";}
	    		   
	    		  }
	    	  });
		    c28.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c28.isChecked()){apd12 = "Ya";}
		    		   else
		    		   {apd12 = "";}
	    		   
	    		  }
	    	  });
		    c29.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c29.isChecked()){apd13 = "Ya";}
		    		   else
		    		   {apd13 = "";}
	    		   
	    		  }
	    	  });
		    c30.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c30.isChecked()){apd14 = "Ya";}
		    		   else
		    		   {apd14 = "";}
	    		   
	    		  }
	    	  });
		    c31.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c31.isChecked()){apd15 = "Ya";}
		    		   else
		    		   {apd15 = "";}
	    		   
	    		  }
	    	  });
		    c32.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c32.isChecked()){apd16 = "Ya";}
		    		   else
		    		   {apd16 = "";}
	    		   
	    		  }
	    	  });
		    c33.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c33.isChecked()){apd17 = "Ya";}
		    		   else
		    		   {apd17 = "";}
	    		   
	    		  }
	    	  });
		    c34.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c34.isChecked()){apd18 = "Ya";}
		    		   else
		    		   {apd18 = "";}
	    		   
	    		  }
	    	  });
		    c35.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c35.isChecked()){apd19 = "Ya";}
		    		   else
		    		   {apd19 = "";}
	    		   
	    		  }
	    	  });
		    c36.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 	    		  
	    			   		  	    		   
		    		   if(c36.isChecked()){apd20 = "Ya";}
		    		   else
		    		   {apd20 = "";}
	    		   
	    		  }
	    	  });
					
		    // Upload: builds the sick-personnel summary, validates, scores the answers on the
		    // server, and only after a score arrives saves locally and moves on.
		    upload.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  
		    	// count the sick personnel afresh on every attempt
		    	nama_personil = "";
		    	jml_sakit = 0;
			    	
		    	// Each non-empty name field appends "name, " and adds one to the count. For
		    	// example, pel1="Ani" and pel3="Budi" give nama_personil "Ani, Budi, " and sakit
		    	// "2".
		    	if(pel1.getText().toString().length()>0)
		    	{
		    		nama_personil += pel1.getText().toString()+", ";
		    		jml_sakit++;
		    	}
		    	if(pel2.getText().toString().length()>0)
		    	{
		    		nama_personil += pel2.getText().toString()+", ";
		    	    jml_sakit++;
		    	}	    	
		    	if(pel3.getText().toString().length()>0)
		    	{
		    		nama_personil += pel3.getText().toString()+", ";
		    	    jml_sakit++;
		    	}	    	
		    	if(pel4.getText().toString().length()>0)
		    	{
		    		nama_personil += pel4.getText().toString()+", ";
		    		jml_sakit++;
		    	}	    	
		    	if(pel5.getText().toString().length()>0)
		    	{
		    		nama_personil += pel5.getText().toString()+", ";
		    		jml_sakit++;
		    	}
	    		
		    	sakit = Integer.toString(jml_sakit);	    		
	    		
	    		// Every listed field must be non-empty: text fields, the coordinate text set by
	    		// the location button, both photo paths, and each single-choice answer. The apd
	    		// values and the pel fields are not required.
	    		if (pekerjaan.getText().toString().length()==0 ||kordinat.getText().toString().length()==0 ||
	    				gi2.getText().toString().length()==0 || nama_pekerjaan.getText().toString().length()==0 ||
	    				lokasi_gambar.equalsIgnoreCase("") ||  lokasi_gambar2.equalsIgnoreCase("") ||
	    				k3.getText().toString().length()==0 || manuver.getText().toString().length()==0 || 
	    				jml_pel.getText().toString().length()==0 || personil.equalsIgnoreCase("") ||
	    				hasil.equalsIgnoreCase("") || lingkungan.equalsIgnoreCase("") || 
	    				ketinggian.equalsIgnoreCase("") || in_out.equalsIgnoreCase("") || 
	    				tanah.equalsIgnoreCase("") || resiko.equalsIgnoreCase("") || cuaca.equalsIgnoreCase("")
	    			)
	    		{
	    			Toast.makeText(getBaseContext(),"Masih ada kolom yang kosong, silakan anda check lagi!", 2000).show();
	    			
	    		}
	    		else
	    		{   
	    			
	    			
    			 // Start value for this attempt; a successful parse replaces it, and a failed
    			 // request returns before it is used.
    			 nilai = 100.00;
    			
    			 // Sent as the idkode parameter along with the answers to the same endpoint.
    			 String idkode = "scoring";
    			
    			
    			 // Only the category, ground, environment, weather, height, risk, in/out and the
    			 // twenty apd values go to the server; names, text fields and photos stay local.
    			 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    			 postParameters.add(new BasicNameValuePair("idkode", idkode));
    			 postParameters.add(new BasicNameValuePair("jenis_pekerjaan",hasil ));
      			 postParameters.add(new BasicNameValuePair("kondisi_tanah", tanah));
    			 postParameters.add(new BasicNameValuePair("lingkungan", lingkungan));
    			 postParameters.add(new BasicNameValuePair("cuaca", cuaca));
    			 postParameters.add(new BasicNameValuePair("ketinggian", ketinggian));
    			 postParameters.add(new BasicNameValuePair("resiko", resiko));
    			 postParameters.add(new BasicNameValuePair("in_out", in_out));
    			 
    			 postParameters.add(new BasicNameValuePair("apd1",apd1));
    			 postParameters.add(new BasicNameValuePair("apd2",apd2));
    			 postParameters.add(new BasicNameValuePair("apd3",apd3));
    			 postParameters.add(new BasicNameValuePair("apd4",apd4));
    			 postParameters.add(new BasicNameValuePair("apd5",apd5));
    			 postParameters.add(new BasicNameValuePair("apd6",apd6));
    			 postParameters.add(new BasicNameValuePair("apd7",apd7));
    			 postParameters.add(new BasicNameValuePair("apd8",apd8));
    			 postParameters.add(new BasicNameValuePair("apd9",apd9));
    			 postParameters.add(new BasicNameValuePair("apd10",apd10));
    			 postParameters.add(new BasicNameValuePair("apd11",apd11));
    			 postParameters.add(new BasicNameValuePair("apd12",apd12));
    			 postParameters.add(new BasicNameValuePair("apd13",apd13));
    			 postParameters.add(new BasicNameValuePair("apd14",apd14));
    			 postParameters.add(new BasicNameValuePair("apd15",apd15));
    			 postParameters.add(new BasicNameValuePair("apd16",apd16));
    			 postParameters.add(new BasicNameValuePair("apd17",apd17));
    			 postParameters.add(new BasicNameValuePair("apd18",apd18));
    			 postParameters.add(new BasicNameValuePair("apd19",apd19));
    			 postParameters.add(new BasicNameValuePair("apd20",apd20));
    			    			 
    			  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
    			    .permitAll().build();
    			  StrictMode.setThreadPolicy(policy);	
    			 // the server is asked off the screen's thread, and the form is saved back on it once it answers
    			 v.setEnabled(false);
    			 // The button is disabled before this thread starts, so a second tap cannot launch
    			 // another request while one is pending.
    			 new Thread(new Runnable() { public void run() {
    			 try {   				  	  				
    			 
    			 res = CustomHttpClient.executeHttpPost("http://"+ipss+"/simson/check.php",postParameters).trim();
    			 
    	         // score is sent as "nilai:<value>^"
    	         int mulai=res.indexOf("nilai:");
    	         // The score lies between the "nilai:" marker and the first "^". For example, "ok
    	         // nilai:82.5^" gives mulai 3, so parsing starts at 9, with akir 13, which yields
    	         // "82.5". A reply without "^" makes substring throw, which lands in the catch
    	         // below.
    	         int akir=res.indexOf("^");
    	         String nilai_dapat=res.substring(mulai+6, akir);
    	                   
    	          // Text that is not a number throws NumberFormatException, which also takes the
    	          // failure path, so nothing is saved.
    	          nilai=Double.parseDouble(nilai_dapat);    	               		  	  				
    			 }
    			 catch(Exception e)
    			 {
    				 // without the server's score nothing is saved; the form stays for another try
    				 runOnUiThread(new Runnable() { public void run() {
    				 // Runs on the UI thread because the button and the Toast belong to it;
    				 // re-enabling lets the user retry.
    				 v.setEnabled(true);
    				 Toast.makeText(getBaseContext(),"Nilai dari server tidak didapat, checklist belum tersimpan", 2000).show();
    				 }});
    				 // Ends the worker before the save runnable is posted, so a failed score never
    				 // produces a stored record.
    				 return;
    			 }
    			 
    			 // Saving, toasting and starting the next screen are posted to the UI thread
    			 // because they touch views and the activity.
    			 runOnUiThread(new Runnable() { public void run() {
    			 // A score below 75 only warns: the record is still saved and the flow continues.
    			 // A score of exactly 75 raises no warning.
    			 if(nilai<75)
    			 {
    				 Toast.makeText(getBaseContext(),"Pekerjaan ada tidak safety\n"+nilai.toString(), 2000).show();
    			 }
	    		
		    		// This local c1 hides the checkbox field of the same name inside this
		    		// runnable; it only supplies the current time for the yyyy/MM/dd date stamp.
		    		Calendar c1 = Calendar.getInstance();		    		
				
		    		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
		    		String strdate1 = sdf1.format(c1.getTime());
		    		
		    		db.open();

	    			// Arguments are positional, so their order must match insertdata_checklist.
	    			// The score and sick count sit between apd13 and apd14, cuaca is not passed,
	    			// and the record status starts as "created".
	    			db.insertdata_checklist(strdate1,
	    					nama,
	    					gi2.getText().toString(),	    					    					
	    					nama_pekerjaan.getText().toString(),
	    					kordinat.getText().toString(),
	    					lokasi_gambar,
	    					lokasi_gambar2,
	    					no_wp_dapat,
	    					pekerjaan.getText().toString(),
	    					k3.getText().toString(),
	    					manuver.getText().toString(),
	    					jml_pel.getText().toString(),
	    					personil,
	    					nama_personil,
	    					hasil,
	    					lingkungan,
	    					tanah,
	    					resiko,
	    					apd1,
	    					apd2,
	    					apd3,
	    					apd4,
	    					apd5,   					
	    					apd6,
	    					apd7,
	    					apd8,
	    					apd9,
	    					apd10,
	    					apd11,  
	    					apd12,
	    					apd13,   					
	    					nilai.toString(),	    					
	    					sakit,
	    					apd14,
	    					apd15,
	    					apd16,
	    					apd17,
	    					apd18,
	    					apd19,
	    					apd20,
	    					ketinggian,
	    					in_out,
	    					"created");

	    		db.close();
	    		Toast.makeText(getBaseContext(),"Data berhasil tersimpan", 2000).show();
	    		 // hal_aman receives the same identity extras, and finish removes this checklist
	    		 // from the back stack so it cannot be resubmitted by going back.
	    		 Intent inten =new Intent(v.getContext(),hal_aman.class);
	    		 inten.putExtra("no_wp", no_wp_dapat);
	    			inten.putExtra("nama", nama);
	    			inten.putExtra("nip", nip);	    			
	    			startActivity(inten);
	    			finish();
	    			 }});
	    			 }}).start();
	    				    		    
	    		}
	    		  }
	    	  });
		     	 
		     // Each tap creates a new GpsService. When a fix is available, kordinat becomes
		     // "Lat,Lon : <lat> , <lon>", which satisfies validation; otherwise the settings
		     // prompt appears and kordinat keeps its previous text.
		     Button location = (Button) findViewById(R.id.button4);  
		     location.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  gps = new GpsService(hal_checklist.this);
	  		       
	  		        

	  		        // check if GPS enabled     
	  		        if(gps.canGetLocation()){
	  		             
	  		            double latitude = gps.getLatitude();
	  		            double longitude = gps.getLongitude();
	  		             
	  		        kordinat.setText("Lat,Lon : " + String.valueOf(latitude) + " , "+String.valueOf(longitude));
	  		            		  		        
	  		        }else{
	  		            // can't get location
	  		            // GPS or Network is not enabled
	  		            // Ask user to enable GPS/network in settings
	  		            gps.showSettingAlert();
	  		        }

	    		  }
	    	  });
		     
		     // The flag is set before the camera starts because the result arrives later in
		     // onActivityResult, which uses it to choose which preview to fill.
		     foto1 = (Button) findViewById(R.id.button2);  
		     foto1.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  tanda_capture = "";
	    			  captureImage();
	    		  }
	    	  });
		     
		     // "1" routes the camera result to the second preview and second path.
		     foto2 = (Button) findViewById(R.id.button3);  
		     foto2.setOnClickListener(new OnClickListener() 
	    	  { 
	    		  public void onClick(View v) 
	    		  { 
	    			  tanda_capture = "1";
	    			  captureImage();
	    		  }
	    	  });
		     
	 }
	 /**
	  * Non-cancelable confirmation: the user must answer. "Ya" finishes and discards every answer,
	  * and "Tidak" only closes the dialog.
	  */
	 public void onBackPressed() {
     	
    	 AlertDialog.Builder kotakdialog = new AlertDialog.Builder(this); 
         kotakdialog.setCancelable(false); 
         kotakdialog.setMessage("Jika anda keluar, checklist tidak akan disimpan."
         		+ " Apakah anda akan melanjutkannya?"); 
         kotakdialog.setTitle("Konfirmasi");

         kotakdialog.setPositiveButton("Ya", new DialogInterface.OnClickListener(){
         public void onClick(DialogInterface dialog, int which) { 
         		finish(); 
         		
         } 
         }); 
         kotakdialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() 
         { 
        	 @Override 
             public void onClick(DialogInterface dialog, int which) { 
        		 
             	dialog.cancel(); 
             } 
         }); 

         AlertDialog alertDialog = kotakdialog.create(); 
         alertDialog.show(); 
         
     }

	 

	   //digunakan untuk kamera ***********************

	    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	    /**
	     * The only media type getOutputMediaFile accepts; any other value yields null.
	     */
	    public static final int MEDIA_TYPE_IMAGE = 1;

	    /**
	     * Photos are written into this folder under the public Pictures directory, and the folder
	     * is created on first use.
	     */
	    private static final String IMAGE_DIRECTORY_NAME = "SimSon camera";

	    /**
	     * Set by each captureImage call and read by both previews, so each preview decodes
	     * whichever file was requested last.
	     */
	    private Uri fileUri; // file url to store image

	    

	    /**
	     * EXTRA_OUTPUT tells the camera app to write the full image to fileUri, so the result
	     * Intent carries no image data. Request code 100 routes the result back to
	     * onActivityResult.
	     */
	    private void captureImage() {
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

	        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

	        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);


	        // start the image capture Intent
	        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	    }

	    /**
	     * Creating file uri to store image
	     */
	    public Uri getOutputMediaFileUri(int type) {
	        return Uri.fromFile(getOutputMediaFile(type));
	    }

	    /**
	     * returning image file, or null if none can be created
	     */
	    private static File getOutputMediaFile(int type) {

	        // External sdcard location
	        File mediaStorageDir = new File(
	                Environment
	                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
	                IMAGE_DIRECTORY_NAME);

	        // Create the storage directory if it does not exist
	        if (!mediaStorageDir.exists()) {
	            // If the folder cannot be created, the method logs and returns null instead of a
	            // file.
	            if (!mediaStorageDir.mkdirs()) {
	                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
	                        + IMAGE_DIRECTORY_NAME + " directory");
	                return null;
	            }
	        }

	        // Create a media file name
	        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
	                Locale.getDefault()).format(new Date());
	        // Named IMG_yyyyMMdd_HHmmss.jpg, so the name changes at most once per second.
	        File mediaFile;
	        if (type == MEDIA_TYPE_IMAGE) {
	            mediaFile = new File(mediaStorageDir.getPath() + File.separator
	                    + "IMG_" + timeStamp + ".jpg");
	        } else {
	            return null;
	        }

	        return mediaFile;
	    }

	    /*
	     * Display image from a path to ImageView
	     */
	    private void previewCapturedImage() {
	        // Decodes the saved photo at one eighth of each dimension (inSampleSize 8, e.g.
	        // 4000x3000 becomes 500x375), shows it, and records its path. A null bitmap throws
	        // NullPointerException before the path is set, so validation still blocks upload.
	        try {

	            image1.setVisibility(View.VISIBLE);

	            BitmapFactory.Options options = new BitmapFactory.Options();

	            // downsizing image as it throws OutOfMemory Exception for larger
	            // images
	            options.inSampleSize = 8;

	            final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(),
	                    options);
                
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao); 
                
	            image1.setImageBitmap(bitmap);
	            // Recorded only after the bitmap is shown, so a non-empty lokasi_gambar always
	            // means the preview succeeded.
	            lokasi_gambar = fileUri.getPath();
	            
	        } catch (NullPointerException e) {
	            e.printStackTrace();
	        }
	    }
	    
	    /**
	     * Same steps as previewCapturedImage but fills image2 and lokasi_gambar2; changes to one
	     * preview method should be mirrored in the other.
	     */
	    private void previewCapturedImage2() {
	        try {

	            image2.setVisibility(View.VISIBLE);

	            BitmapFactory.Options options = new BitmapFactory.Options();

	            // downsizing image as it throws OutOfMemory Exception for larger
	            // images
	            options.inSampleSize = 8;

	            final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(),
	                    options);
                
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao); 
                
	            image2.setImageBitmap(bitmap);
	            lokasi_gambar2 = fileUri.getPath();
	            
	        } catch (NullPointerException e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * Receiving activity result method will be called after closing the camera
	     * */
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // if the result is capturing Image
	        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
	            // On success the flag picks the preview, and that photo's button is hidden so each
	            // photo is taken once. A cancelled capture leaves the button visible for another
	            // try.
	            if (resultCode == RESULT_OK && tanda_capture.equalsIgnoreCase("") ) {
	                // successfully captured the first image
	                // display it in image view
	                previewCapturedImage();
	                foto1.setVisibility(View.GONE);
	            } else if (resultCode == RESULT_OK && tanda_capture.equalsIgnoreCase("1")) {
	                // successfully captured the second image
	                // display it in image view
	                previewCapturedImage2();
	                foto2.setVisibility(View.GONE);
	            }else if (resultCode == RESULT_CANCELED) {
	                // user cancelled Image capture
	                Toast.makeText(getApplicationContext(),
	                        "User membatalkan untuk mengambil hasil !", Toast.LENGTH_SHORT)
	                        .show();
	            } else {
	                // failed to capture image
	                Toast.makeText(getApplicationContext(),
	                        "Maaf gagal untuk mengambil hasil !", Toast.LENGTH_SHORT)
	                        .show();
	            }
	        }
	    }
	    
	    /**
	     * The camera may outlive this screen: a recreated form still needs the file it asked for and
	     * which of the two photos it was.
	     */
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        outState.putParcelable("file_uri", fileUri);
	        outState.putString("tanda_capture", tanda_capture);
	    }

	    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	        super.onRestoreInstanceState(savedInstanceState);
	        // Restored after onStart and before the pending camera result is delivered, so
	        // onActivityResult sees the file and flag it asked for.
	        fileUri = savedInstanceState.getParcelable("file_uri");
	        tanda_capture = savedInstanceState.getString("tanda_capture");
	    }
	    
	    /**
	     * Resolves a content Uri to a file path through the MediaStore DATA column and returns
	     * null when the query yields no row.
	     */
	    public String getRealPath(Uri contentUri){
	    	String path = null;
	    	String [] images_data = {MediaStore.Images.Media.DATA};
	    	Cursor cursor = getContentResolver().query(contentUri, images_data, null, null, null);
	    	if (cursor.moveToFirst())
	    	{
	    		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    		path = cursor.getString(column_index);
	    	}
	    	cursor.close();
	    	
	    	return path;
	    }
	    

	    //************************************

	 	public static final String mBroadcastString = "com.truiton.broadcast.string";
	 	/**
	 	 * Matches only the mBroadcastString action; it is built in onCreate and registered in
	 	 * onResume.
	 	 */
	 	private IntentFilter mIntentFilt; 

	 	/**
	 	 * Receives the job categories that the download service broadcasts in the "Data" extra,
	 	 * stores each one, and refreshes the spinner.
	 	 */
	 	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
	       // endpoint proses yang jalan di service
	 		
	       @Override
	       
	       public void onReceive(Context context, Intent intent) {          
	            // Compares the action first, so other intents that reach this receiver are
	            // ignored.
	            if(intent.getAction().equals(mBroadcastString)) {
	    
	                  res_kirim=intent.getStringExtra("Data");
	                  
	                  // job types arrive separated by "^"
	          while(res_kirim.length()>5)
	                  {
						// Each pass skips to the next "^", takes the text up to the following "^",
						// and keeps that closing "^" for the next pass. For example,
						// "^Trafo^Jaringan^" inserts "Trafo" and then "Jaringan", leaving "^". The
						// loop stops once 5 or fewer characters remain.
						int sparato_start = res_kirim.indexOf("^");
						res_kirim = res_kirim.substring(sparato_start+1);
						int sparato_end = res_kirim.indexOf("^");
		                String res2 = res_kirim.substring(0, sparato_end);
		                
		                res_kirim = res_kirim.substring(sparato_end);
						
						
	                    // The database is opened and closed for every inserted item.
	                    db.open();
	                    
	                    db.insertdata_pekerjaan(res2);
	                    
	                    db.close();
	                 }	                 
	                  
	                  // Reloads the spinner from the table so the newly inserted categories
	                  // appear.
	                  tampil_pekerjaan();
	            }
	       }
	    };

	    @Override
	    public void onResume() {
	            super.onResume();
	            // The receiver is registered only while the screen is in the foreground, so a
	            // broadcast sent while it is paused is not received here.
	            registerReceiver(mReceiver, mIntentFilt);
	    }

	    @Override
	    protected void onPause() {
	            // Unregisters before super.onPause to pair exactly with the registration in
	            // onResume.
	            unregisterReceiver(mReceiver);              
	            super.onPause();
	    }

	 	/**
	 	 * Rebuilds the spinner from the first column of every stored job row in cursor order. The
	 	 * new adapter resets the selection, and with no rows the spinner is empty and nothing sets
	 	 * hasil.
	 	 */
	 	void tampil_pekerjaan()
		{
    		
    		db.open();
    		Cursor c = db.getData_pekerjaan();	
    		ArrayList<String> larik = new ArrayList<String>();	
    		
    		if(c!=null) 
    		{
    			if (c.moveToFirst()) {
    	            do {
    	            	larik.add(c.getString(0));
    	            } while(c.moveToNext());
    			
    	    }	        
    	    c.close();
    	    }
	 	    
	 	   ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
	 	      android.R.layout.simple_spinner_item, larik);
	 	   
	 	   kategori.setAdapter(adapter);
	 	   
	 	    // The strings were copied into larik, so the adapter does not depend on the cursor or
	 	    // the database after this close.
	 	    db.close();
		}
}
