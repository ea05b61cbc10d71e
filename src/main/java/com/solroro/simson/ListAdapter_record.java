/*
 * Feeds a ListView with one row per map in data, reading the keys param1 to param4. getView
 * formats the param1 date, sets the three text lines, picks a status icon from the param4 text,
 * and wires a button that opens hal_record_detail for that row. DownloadImage and getImage fetch a
 * bitmap over HTTP off the UI thread and show it in img_gambar. That path reads ip_server, which
 * only getView sets. Only the (Activity, ArrayList) constructor sets the activity, data and
 * inflater that getCount and getView use.
 */
package com.solroro.simson;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ListAdapter_record extends BaseAdapter {
	Button pilih;
	String content4,content3,content2,content1,bln,th,bl,tgl;
	ImageView img_gambar;
	String ip_server;
	
	private Context mcon;
	private String[] COUNTRIES_;
	private LayoutInflater mInflater;
	private Activity activity;
	private ArrayList<Map<String, String>> data;
	private LayoutInflater inflater=null;
	
	View vi;
	int posisi,imgSource;

	public ListAdapter_record(Context con,String[] countries){
		mcon=con;
		COUNTRIES_=countries;
		mInflater=LayoutInflater.from(con);
	}
	public ListAdapter_record(){
		
	}
	public ListAdapter_record(Activity a, ArrayList<Map<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.
                   getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
    }
	
	/**
	 * Uses data, so the adapter must have been built with the Activity and list constructor.
	 */
	public int getCount(){
		return data.size();
	}
	public Object getItem(int position){
		return position;
	}
	public long getItemId(int position){
		return position;
	}
	private static final int REQUEST_CODE = 1;
	public View getView(final int position, View convertView, ViewGroup parent){
		// A recycled convertView is reused as it is, and only a null one is inflated from the row
		// layout.
		vi = convertView;
		if(convertView == null)
			vi = inflater.inflate(R.layout.custom_list_item_record, null);
		
		// Reassigned on every getView call. DownloadImage reads this field, so it sees a value
		// only after at least one row has been drawn.
		ip_server = "203.0.113.11:88";
		
		pilih = (Button)vi.findViewById(R.id.button1);
		
		TextView text1 = (TextView)vi.findViewById(R.id.custom_list_item_text1);
		TextView text2 = (TextView)vi.findViewById(R.id.custom_list_item_text2);
		TextView text3 = (TextView)vi.findViewById(R.id.custom_list_item_text3);
		TextView text4 = (TextView)vi.findViewById(R.id.custom_list_item_text11);
		ImageView imgItem = (ImageView)vi.findViewById(R.id.custom_list_item_imgItem);
		
		img_gambar = (ImageView)vi.findViewById(R.id.imageView1_list);
		
		// Every row map needs these four keys. A missing param1 gives null, and the indexOf call
		// below then throws.
		content1 = data.get(position).get("param1");
		content2 = data.get(position).get("param2");
		content3 = data.get(position).get("param3");
		content4 = data.get(position).get("param4");
		
		posisi = position;
		
		// content1 holds year/month/day; split it into its parts
		String tglblnth = content1;
		int sparato_start = tglblnth.indexOf("/");
		// The year is the text before the first slash. If param1 has no slash, indexOf returns -1
		// and substring(0, -1) throws.
		th = tglblnth.substring(0, sparato_start);
		
		tglblnth=content1;
		// Dropping everything up to the first slash leaves month/day, so the next slash splits off
		// the month. Repeating the cut on a fresh copy and skipping past the second slash leaves
		// the day.
		tglblnth = tglblnth.substring(tglblnth.indexOf("/")+1);
		sparato_start = tglblnth.indexOf("/");
		bl = tglblnth.substring(0, sparato_start);
		
		tglblnth=content1;
		tglblnth = tglblnth.substring(tglblnth.indexOf("/")+1);
		tgl = tglblnth.substring(tglblnth.indexOf("/")+1);
		
		
		// Turns the two-digit month into a short label, for example "03" into "Mar". For months 10
		// and 12 the labels are "Okt" and "Des".
		if(bl.equalsIgnoreCase("01"))
			bln="Jan";
		else if(bl.equalsIgnoreCase("02"))
			bln="Feb";
		else if(bl.equalsIgnoreCase("03"))
			bln="Mar";
		else if(bl.equalsIgnoreCase("04"))
			bln="Apr";
		else if(bl.equalsIgnoreCase("05"))
			bln="May";
		else if(bl.equalsIgnoreCase("06"))
			bln="Jun";
		else if(bl.equalsIgnoreCase("07"))
			bln="Jul";
		else if(bl.equalsIgnoreCase("08"))
			bln="Aug";
		else if(bl.equalsIgnoreCase("09"))
			bln="Sep";
		else if(bl.equalsIgnoreCase("10"))
			bln="Okt";
		else if(bl.equalsIgnoreCase("11"))
			bln="Nov";
		else if(bl.equalsIgnoreCase("12"))
			bln="Des";
		
		
		// For a param1 of the form year/03/day this shows day, "Mar" and year. Each value passes
		// through Html.fromHtml, so markup in the data is rendered rather than shown literally.
		text1.setText(Html.fromHtml(tgl+" "+bln+" "+th));
		text2.setText(Html.fromHtml(content2));
		text3.setText(Html.fromHtml("Nilai: "+content3));
		text4.setText(Html.fromHtml(content4));
		
		// The icon is chosen by where "ate" appears in the shown text. In "Update" it sits at
		// index 3, which is above 1, so icon_c is used. If "ate" is absent (-1) or starts at index
		// 0 or 1, icon_u is used.
		if(text4.getText().toString().indexOf("ate")>1){
			imgSource = R.drawable.icon_c;
		}else{
			imgSource = R.drawable.icon_u;
		}
		
		
		// position is final, so each button's listener looks up its own row, even though fields
		// such as posisi are overwritten by later getView calls.
		pilih.setOnClickListener(new View.OnClickListener() {

		  @Override
		  public void onClick(View arg0) {
			  String cari = data.get(position).get("param2");
			  int cari_a = cari.indexOf(".");
			  
			  // Keeps the text before the first dot, so "12.jpg" becomes "12". param2 must contain
			  // a dot, because substring(0, -1) throws.
			  cari = cari.substring(0, cari_a);
			  
			  Intent inten =
					  new Intent(activity, hal_record_detail.class);
			  inten.putExtra("data_kirim", cari);
			  // Called on the Activity, so the result with request code 1 comes back to that
			  // Activity's onActivityResult.
			  activity.startActivityForResult(inten, REQUEST_CODE);
		  }

		  private void startActivityForResult(Intent inten, int requestCode) {
		  }
		});
		
		imgItem.setImageDrawable(activity.getResources().getDrawable(imgSource));
		
		return vi;
	}
	
/**
 * Runs getImage on a background thread and shows the result on the UI thread, because views can
 * only be touched there.
 */
public class DownloadImage extends AsyncTask<Void, Void, Bitmap> {
		
		private ProgressDialog pDialog;
		
		@Override
		protected void onPreExecute(){
		}
		
		@Override
		protected Bitmap doInBackground(Void... params) {
		    
			Bitmap image = null;
		        
		       try {
		    	   // Always requests the same image path on the host stored in ip_server.
		    	   image = getImage("http://"+ip_server+"/laskar/gambar_komplain/a.jpg");
		       } catch (IOException e) {
		    	   // a toast can only be made on the screen's thread
		    	   activity.runOnUiThread(new Runnable() { public void run() {
		    	   Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		    	   }});
		       }
		        
		       return image;
		}
		
		@Override
		protected void onPostExecute(Bitmap result){
			// A null result covers both an IOException and a response that BitmapFactory could not
			// decode.
			if(result!=null){
				img_gambar.setImageBitmap(result);
			}else{
				Toast.makeText(activity, "Error in retrieving image", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends a blocking GET request and decodes the response body into a Bitmap. It must run off
	 * the UI thread. BitmapFactory.decodeStream returns null when the bytes are not a decodable
	 * image.
	 */
	public Bitmap getImage(String url) throws IOException {
        DefaultHttpClient httpclient = new DefaultHttpClient();
     
        HttpGet httpget = new HttpGet(url); 
     
        try {
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent(); 
     
            BufferedInputStream bis = new BufferedInputStream(is);
     
            Bitmap bmp = BitmapFactory.decodeStream(bis);
            is.close(); 
            bis.close();
     
            return bmp;
     
        } catch (ClientProtocolException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            // Runs on success and on every failure, shutting down the client's connections. A new
            // client is built for each call.
            httpclient.getConnectionManager().shutdown();
        }
    }
}
