package com.solroro.simson;

import android.os.AsyncTask;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Sends one file to the server as a multipart form, off the main thread. The answer is not read by
 * anyone; a failure is dropped.
 */
public class uploader extends AsyncTask<Void, Void, String> {
	String url, file;

	public void setUrlAndFile(String url, String file, String nama) {
		this.url = url;
		this.file = file;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return CustomHttpClient.executeHttpPost(url,
					MultipartEntityBuilder.create().addBinaryBody("uploaded_file", new File(file)).build());
		} catch (Exception e) {
			return null;
		}
	}
}
