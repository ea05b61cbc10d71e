package com.solroro.simson;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form to the server and hands back the body of its answer. A network failure throws, as
 * the callers catch.
 */
public class CustomHttpClient {

	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		return executeHttpPost(url, new UrlEncodedFormEntity(postParameters, "UTF-8"));
	}

	/** Posts any body, a multipart form among them, as uploader does. */
	public static String executeHttpPost(String url, HttpEntity body) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost request = new HttpPost(url);
			request.setEntity(body);
			HttpResponse response = client.execute(request);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
