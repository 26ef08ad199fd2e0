package com.dradevel.mobile.gamehall.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Anqu_HttpUtils {

	static final String TAG = Anqu_HttpUtils.class.getName();
	
	/**
	 * Created on first use and then shared by every request.
	 */
	private static AsyncHttpClient client = null;

	private static AsyncHttpClient getAsyncHttpClient() {
		if (client == null) {
			// The client keeps one HttpContext for all requests, and the connection that a
			// request stores in it is read back by the next interceptor; requests running at the
			// same time then use each other's connection. Each request gets its own context,
			// layered on the shared one (cookies stay shared).
			client = new AsyncHttpClient() {
				@Override
				protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
						HttpUriRequest request, String contentType, ResponseHandlerInterface handler,
						Context context) {
					return super.sendRequest(httpClient, new BasicHttpContext(httpContext), request,
							contentType, handler, context);
				}
			};
			// 3 core threads, up to 10, with extras ending after 5 s idle. Threads beyond 3 start
			// only once 10 requests are waiting. When 10 are running and 10 are waiting, a new
			// request discards the oldest waiting one; that request never runs and its listener is
			// never called.
			client.setThreadPool(new ThreadPoolExecutor(3, 10, 5L,
					TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10),
					new ThreadPoolExecutor.DiscardOldestPolicy()));
		}
		return client;
	}

	//Creates a new POST request to the specified URL. Additional post params can be passed.
	public static void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		// Every handler is wrapped so it stays reachable until its request finishes.
		getAsyncHttpClient().post(Anqu_HttpUtils.getUrl(urlString), params, new HeldHandler(res));
	}


	
	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		getAsyncHttpClient().get(Anqu_HttpUtils.getUrl(urlString), params, new HeldHandler(res));
	}


	/**
	 * URLs are used exactly as given, with no base prefix.
	 */
	private static String getUrl(String relativeUrl) {
		return relativeUrl;
	}

	/**
	 * The client hands each reply to its handler through a weak reference, so a handler that
	 * nothing else holds can be collected before its reply runs, and the reply is lost. This one
	 * is held until its request has finished, and passes every callback on to the caller's.
	 */
	private static class HeldHandler extends AsyncHttpResponseHandler {
		/**
		 * Static and synchronized because handlers are added on calling threads and removed from
		 * callbacks; entries leave only in onFinish.
		 */
		private static final Set<HeldHandler> held = Collections.synchronizedSet(new HashSet<HeldHandler>());
		private final AsyncHttpResponseHandler target;

		HeldHandler(AsyncHttpResponseHandler target) {
			this.target = target;
			// Held from construction, before the request is queued.
			held.add(this);
		}

		@Override
		public void onStart() {
			target.onStart();
		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			target.onProgress(bytesWritten, totalSize);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			target.onSuccess(statusCode, headers, responseBody);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			target.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onRetry() {
			target.onRetry();
		}

		@Override
		public void onFinish() {
			// The target is notified first; after removal nothing here keeps this handler alive.
			target.onFinish();
			held.remove(this);
		}
	}
}
