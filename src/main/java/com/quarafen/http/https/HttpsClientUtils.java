/*
 * Runs one HTTP POST at a time on a background AsyncTask through a single shared Apache
 * HttpClient, and hands the response body back to a ResultListener. getInstance creates the one
 * instance on its first call, and the constructor configures the client once. runHttpsConnection
 * checks that the device is connected, then starts CreateHttpsConnTask with the URL. The task
 * reads the body line by line in doInBackground, and onPostExecute posts a Runnable to the
 * caller's Handler that passes the success flag and the text to the listener. The client, the
 * context from the first getInstance call and the current task are shared by all callers.
 */
package com.quarafen.http.https;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.tools.Tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpsClientUtils {

	/**
	 * The single instance returned by getInstance; it is created lazily and never reset here.
	 */
	private  static HttpsClientUtils myHttpsUtils;
	
	/**
	 * Built once in the constructor and shared by every task, which lets its connection manager
	 * pool connections.
	 */
	private HttpClient mClient;
	
	/**
	 * Context from the first getInstance call, used for the connectivity check and the offline
	 * Toast.
	 */
	private Context mContext;
	
	/**
	 * The most recent task; its status decides whether runHttpsConnection may start another one.
	 */
	private CreateHttpsConnTask httpsTask;
	
	/**
	 * Later calls return the existing instance and ignore their Context argument.
	 */
	public static HttpsClientUtils getInstance(Context mContext){
		if(myHttpsUtils == null){
			myHttpsUtils = new HttpsClientUtils(mContext);  
		}
		return myHttpsUtils;
	}

	private HttpsClientUtils(Context mContext){
		this.mContext = mContext;
		
		mClient = getHttpsClient();
	}
	
	/**
	 * Public, so each call builds a fresh client with its own connection manager, while the
	 * instance keeps only the one made in the constructor.
	 */
	public HttpClient getHttpsClient() {
		
		// 30 seconds in milliseconds, used for both the connect timeout and the socket read
		// timeout.
		int timeOut = 30 * 1000;
		
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
		// Charset the client applies to request content; the response body is decoded separately
		// as UTF-8 in the task.
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");  		  
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpConnectionParams.setConnectionTimeout(params, timeOut);  
		HttpConnectionParams.setSoTimeout(params, timeOut);  
		HttpConnectionParams.setTcpNoDelay(params, true);  

		SchemeRegistry schReg = new SchemeRegistry();  
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
		// Registers plain and TLS sockets on ports 80 and 443; URLs with any other scheme cannot
		// be executed by this client.
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));  
	   
		// The thread-safe manager lets the shared client serve requests from background threads.
		ClientConnectionManager connMgr = new ThreadSafeClientConnManager(params, schReg);  
	   
		DefaultHttpClient client = new DefaultHttpClient(connMgr, params); 
		
		return client;  
		
	}
	
	/**
	 * The result arrives on the handler's thread. With no network the request is dropped and only
	 * a Toast is shown, so the listener is not called.
	 */
	public void runHttpsConnection(Handler handler,final String url,final ResultListener resultListener){
		
		// only one request runs at a time; calls made while a task is running are ignored
		boolean isTaskFinish = true;
		
		if(httpsTask != null){
			// A PENDING or RUNNING task keeps the new request from starting.
			isTaskFinish = (httpsTask.getStatus() == AsyncTask.Status.FINISHED);
		}
		
		if(isTaskFinish){
			if(Tools.isConnected(mContext)){
				httpsTask = new CreateHttpsConnTask(resultListener,handler);
				httpsTask.execute(url);
			}else{
				Toast.makeText(mContext, "请检查网络是否开启", Toast.LENGTH_LONG).show();	
			}
		}
				
	}
	
	private class CreateHttpsConnTask extends  AsyncTask<String, Void, Void> {
		
		/**
		 * Collects the response body with line breaks removed, so a body of "a\nb" arrives as
		 * "ab".
		 */
		private StringBuffer sBuffer;
		
		/**
		 * Set only after the whole body of a 200 response is read; it stays false on any other
		 * status or on an exception.
		 */
		private boolean isSucceed;
		
		private ResultListener resultListener;
		
		private Handler handler;
		
		public CreateHttpsConnTask(ResultListener resultListener,Handler handler) {
			sBuffer = new StringBuffer();
			this.resultListener = resultListener;
			this.handler = handler;
		}

		@Override
		protected Void doInBackground(String... params) {
			
				String url = params[0];
				
				// Sends a POST with no body to the URL passed as the first execute argument.
				HttpUriRequest request = new HttpPost(url);
				
				try {
					HttpResponse httpResponse = mClient.execute(request);
					
					if(httpResponse != null){
						StatusLine statusLine = httpResponse.getStatusLine();
						
						// Only status 200 counts as success; for example, the body of a 201 or a
						// 404 is discarded.
						if(statusLine != null && statusLine.getStatusCode() == HttpStatus.SC_OK){
							BufferedReader reader = null;
							try {
								
								reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(),"UTF-8"));
								String line = "";
									
								while((line = reader.readLine()) != null){
									sBuffer.append(line);
								}
								isSucceed = true;
							} catch (Exception e) {
								Log.e("https", e.getMessage());
								
							}finally{
								if(reader != null){reader.close();}
							}
						}else if(httpResponse.getEntity() != null){
							// Drains the body of a non-200 response so the connection can go back
							// to the pool.
							httpResponse.getEntity().consumeContent();
						}
					}
				} catch (Exception e) {
					Log.e("https", e.getMessage());
				}

				return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			// Delivery goes through the caller's Handler, so the listener runs on that handler's
			// thread.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					
					String requestResult = sBuffer.toString();
					// The first argument carries the outcome; on failure the text is empty, or
					// partial if reading stopped midway.
					resultListener.onResult(isSucceed, ResulCodeEnum.RESULT_CODE_SUCCEED, requestResult);
				}
			});
			
		}
	}
	
}
