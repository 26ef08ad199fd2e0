package com.dradevel.mobile.gamehall.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Anqu_HttpUtils {

	static final String TAG = Anqu_HttpUtils.class.getName();
	
	private static AsyncHttpClient client = null;

	private static AsyncHttpClient getAsyncHttpClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setThreadPool(new ThreadPoolExecutor(3, 10, 5L,
					TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10),
					new ThreadPoolExecutor.DiscardOldestPolicy()));
		}
		return client;
	}

	//Creates a new POST request to the specified URL. Additional post params can be passed.
	public static void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		getAsyncHttpClient().post(Anqu_HttpUtils.getUrl(urlString), params, res);
	}


	
	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		getAsyncHttpClient().get(Anqu_HttpUtils.getUrl(urlString), params, res);
	}


	private static String getUrl(String relativeUrl) {
		return relativeUrl;
	}
}
