/*
 * Wraps Apache HttpClient to send GET requests, form-encoded POSTs and multipart uploads, and
 * returns each reply as text. It also has wrappers that build fixed form-field lists for one
 * server API. Every synchronous call builds its own client and sets a fixed user-agent. It returns
 * the body with a newline after each line on status 200, the error prefix plus the status code on
 * any other status, and an empty string on a bad URI or an exception. Asynchronous POSTs run
 * httpPostSync on a new thread, then post a message to this instance's Handler while queuing the
 * callback in mCallbackLists; handleMessage pops callbacks in the same order, so each result
 * reaches its own callback on the Handler's thread. httpGetAsync instead starts one thread per URL
 * and calls its callback once, from a worker thread, when every slot is filled.
 */
package com.evronor.httphelper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpHelper {
	//서버 비동기 콜백
	public interface OnResult {
		/**
		 * Called on the Looper thread the helper was built on, with the reply text, an
		 * error-prefixed status string, or an empty string when sendMessage reported failure.
		 */
		void onResult (String result);
	}
	
	/**
	 * Matches only when data begins with errorcode_prefix exactly; for example "errorcode : 404"
	 * returns true. A string shorter than the prefix returns false before substring is reached,
	 * and a normal body that happens to start with the same text also matches.
	 */
	public static boolean isErrorString(String data) {
		if(data.length() < errorcode_prefix.length())
			return false;
		String sub = data.substring(0, errorcode_prefix.length());
		if(sub.compareTo(errorcode_prefix) == 0)
			return true;
		return false;
	}
	
	/**
	 * GETs targetUrl and reads the whole body. The result is "" on a malformed URI or any
	 * exception, or "errorcode : " plus the code for a non-200 status (for example "errorcode :
	 * 500"). Otherwise it is the body with "\n" after every line, so a one-line reply "ok" comes
	 * back as "ok\n"; a 200 reply with no body also yields "".
	 */
	public static String httpGetSync(String targetUrl, boolean useSSL){
		String returnStr = "";
		HttpClient httpClient = null;
		try {
			if(useSSL) {
				httpClient = getSSLHttpClient();
			} else {
				httpClient = new DefaultHttpClient();
			}
			// Fixed user-agent header sent with every request this helper makes.
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "monster");
			
			HttpGet httpGet = new HttpGet();
			
			
			URI uri = null;
			try {
				uri = new URI(targetUrl);
				httpGet.setURI(uri);
			} catch (URISyntaxException e) {
				e.printStackTrace();
				// Returning here still runs the finally block, so the client's connection manager
				// is shut down.
				return "";
			}
			
			HttpResponse response = null;
			response = httpClient.execute(httpGet);
			int responsecode = response.getStatusLine().getStatusCode();
			
			StringBuffer sb = new StringBuffer();
			
			if(responsecode != HttpStatus.SC_OK){
				sb.append(errorcode_prefix);
				sb.append(Integer.toString(responsecode));
			} else {
				// InputStreamReader without a charset decodes with the platform default, not a
				// charset named by the response.
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line;
				
				while((line = br.readLine()) != null){
					sb.append(line).append("\n");
				}
				br.close();
			}
			returnStr = sb.toString();
		} catch (Exception e) { 
			e.printStackTrace();
			returnStr = "";
		} finally {
			// Each call owns a fresh client, so shutting its manager frees its connections; none
			// are reused across calls.
			if(httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return returnStr;
	}
	
	/**
	 * Fills a result list in URL order. Since httpGetSync never returns null, null slots mark
	 * unfinished requests. With an empty URL list no thread starts and the callback is never
	 * called.
	 */
	public static void httpGetAsync(final ArrayList<String> targetUrl, final boolean useSSL, final OnResultArray callback) {
		// Pre-filled with nulls so each thread can set its own index whatever order the requests
		// finish in.
		final ArrayList<String> results = new ArrayList<String>();
		for(int i=0;i<targetUrl.size();i++)
			results.add(null);
		
		for(int i=0;i<targetUrl.size();i++){
			final String url = targetUrl.get(i);
			final int index = i;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String result = httpGetSync(url, useSSL);
					// Setting the slot and scanning for nulls under one lock means only the thread
					// whose set removes the last null sees a full list, so the callback fires
					// once.
					synchronized (results) {
						results.set(index,  result);

						//모두 완료 된 경우 
						for(int i=0;i<results.size();i++) {
							if(results.get(i) == null)
								return;
						}
					}
					
					// Runs outside the lock on the finishing worker thread, not through the
					// Handler, and receives the shared list itself.
					if(callback != null)
						callback.onResult(results);
				}
			});
			thread.start();
		}
	}
	
	/**
	 * Receives results in the same order as the URLs passed to httpGetAsync.
	 */
	public interface OnResultArray{
		void onResult(ArrayList<String> results);
	}
	
	/**
	 * Same flow and the same three kinds of result as httpGetSync, but POSTs parameters as a
	 * form-encoded body.
	 */
	public static String httpPostSync(String targetUrl, List<NameValuePair> parameters, boolean useSSL){
		String returnStr = "";
		HttpClient httpClient = null;
		try {
			if(useSSL) {
				httpClient = getSSLHttpClient();
			} else {
				httpClient = new DefaultHttpClient();
			}
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "monster");
			
			HttpPost httpPost = new HttpPost();
			
			
			URI uri = null;
			try {
				uri = new URI(targetUrl);
				httpPost.setURI(uri);
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return "";
			}
			
			// Values are percent-encoded as UTF-8 bytes.
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			
			HttpResponse response = null;
			response = httpClient.execute(httpPost);
			int responsecode = response.getStatusLine().getStatusCode();
			
			StringBuffer sb = new StringBuffer();
			
			if(responsecode != HttpStatus.SC_OK){
				sb.append(errorcode_prefix);
				sb.append(Integer.toString(responsecode));
			} else {
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line;
				
				while((line = br.readLine()) != null){
					sb.append(line).append("\n");
				}
				br.close();
			}
			returnStr = sb.toString();
		} catch (Exception e) { 
			e.printStackTrace();
			returnStr = "";
		} finally {
			if(httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return returnStr;
	}
	
	/**
	 * Marker put before the numeric status for non-200 replies; isErrorString tests for it, so
	 * changing it changes what callers detect as an HTTP error.
	 */
	static String errorcode_prefix = "errorcode : ";

	// 연결 실패한 경우 리턴해서 연결 실패시 처리를 할수 있도록 한다.
	// 연결 실패 : 네트워킹 불가, 에러 코드 리턴
	
	private Handler mHandler = null;
	
	/**
	 * FIFO of callbacks for async POSTs in flight. sendMessage appends one per posted message and
	 * handleMessage removes the head, so the list order must stay in step with the Handler's
	 * message queue.
	 */
	public ArrayList<OnResult> mCallbackLists = new ArrayList<OnResult>();
	
	// web site의 request 에 대한 쓰레드
	private class HelperBaseThread implements Runnable {
		private Handler mHandler;
		/**
		 * Async requests use getSSLHttpClient unless useSSL(false) is called before the thread
		 * starts, as RequestNoSSL does.
		 */
		private boolean mUseSSL = true;
		
		
		public void useSSL(boolean useSSL) {
			mUseSSL = useSSL;
		}
		public HelperBaseThread(){
			this.mHandler = null;
		}
		
		public HelperBaseThread(Handler handler){
			this.mHandler = handler;
		}
		
		/**
		 * Empty base body; RequestThread overrides it to perform the POST.
		 */
		public void run() {
		}
		
		/**
		 * Runs the blocking POST on the current worker thread and reports through sendMessage. An
		 * empty result (exception, bad URI, or a 200 reply with no body) counts as failure. An
		 * error-prefixed status string counts as success and is delivered as is.
		 */
		protected boolean httpPost(String targetUrl, List<NameValuePair> parameters, OnResult callback){
			String httpResult = httpPostSync(targetUrl, parameters, mUseSSL);
			
			if(httpResult.length() <= 0) {
				sendMessage(false, "", callback);
				return false;
			}
			
			sendMessage(true, httpResult, callback);
			return true;
		}
		
		/**
		 * Packs the outcome into a Bundle under "Success" and "RecvData"; handleMessage reads only
		 * RecvData.
		 */
		protected void sendMessage(boolean success, String data, OnResult callback) {
			Bundle data1 = new Bundle();
			data1.putBoolean("Success", success);
			data1.putString("RecvData", data);

			Message msg = Message.obtain(mHandler, 0);
			msg.setData(data1);
			
			//콜백저장
			synchronized (mCallbackLists) {
				// The callback is appended and the message sent under the same lock, so the list
				// order matches the queue order even when several worker threads report at once.
				// Sending outside the lock could let a message reach the queue ahead of its
				// callback.
				mCallbackLists.add(callback);
				
				mHandler.sendMessage(msg);
			}
		}
	}
	
	private class RequestThread extends HelperBaseThread {
		private String mTargetUrl;
		private List<NameValuePair> mParams;
		private OnResult mCallback;
		
		public RequestThread(){
			super();
		}
		
		public RequestThread(String targetUrl, List<NameValuePair> params, OnResult callback, Handler Handler){
			super(Handler);
			this.mTargetUrl = targetUrl;
			// Copies the caller's list so later changes by the caller do not race with the worker
			// thread.
			this.mParams = new ArrayList<NameValuePair>(params);
			this.mCallback = callback;
		}
		
		@Override
		public void run() {
			httpPost(mTargetUrl, mParams, mCallback);
		}
	}
	
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the helper must be built on
	 * a thread that has one, such as the main thread; all async POST callbacks then run there.
	 */
	public HttpHelper() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				String recv = "";
				if(data != null) {
					recv = data.getString("RecvData");
					// Logs every received payload at info level.
					Log.i("HttpHelper", "handleMessage: " + recv);
				}

				// The head of the list belongs to this message because of the ordering kept in
				// sendMessage; with an empty list the message is dropped.
				synchronized (mCallbackLists) {
					if(!mCallbackLists.isEmpty()) {
						// The callback runs while the lock is held, so a callback that blocks also
						// delays worker threads waiting in sendMessage.
						mCallbackLists.get(0).onResult(recv);
						mCallbackLists.remove(0);
					}
				}
			}
		};
	}
	
	/**
	 * Builds a client with HTTP/1.1, a UTF-8 content charset, plain sockets on port 80 and the
	 * default SSL socket factory on 443, behind a thread-safe connection manager. If any step
	 * throws, it falls back to a plain DefaultHttpClient.
	 */
	public static HttpClient getSSLHttpClient() {
		try {
			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sslSocketFactory, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			
			return new DefaultHttpClient(ccm, params);		
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}
	
	public boolean Request(String targetUrl, List<NameValuePair> parameters, OnResult callback) {
		// Returns true as soon as the thread starts; the outcome arrives only through the
		// callback.
		Thread thread = new Thread(new RequestThread(targetUrl, parameters, callback, mHandler));
		thread.start();
		return true;
	}
	
	public boolean RequestNoSSL(String targetUrl, List<NameValuePair> parameters, OnResult callback) {
		// Differs from Request only in switching the worker to a plain DefaultHttpClient before
		// the thread starts.
		RequestThread request = new RequestThread(targetUrl, parameters, callback, mHandler);
		request.useSSL(false);
		Thread thread = new Thread(request);
		thread.start();

		return true;
	}

	
	/**
	 * Blocks until the reply arrives; Android normally rejects network calls on the main thread,
	 * so call this from a worker thread.
	 */
	public String RequestSync(String targetUrl, List<NameValuePair> parameters){
		return httpPostSync(targetUrl, parameters, true);
	}
	
	public String RequestNoSSLSync(String targetUrl, List<NameValuePair> parameters){
		return httpPostSync(targetUrl, parameters, false);
	}
	
	/**
	 * Sends files as parts named uploadfile1, uploadfile2 and so on in array order, then one UTF-8
	 * text part per parameter. A null filePaths sends only the text parts. Results follow the same
	 * three cases as httpPostSync, with exceptions logged through Log.e.
	 */
	public String RequestFileUpload(String targetUrl, List<NameValuePair> parameters, String[] filePaths, boolean useSSL){

		String returnStr = "";
		HttpClient httpClient = null;
		try {
			if(useSSL) {
				httpClient = getSSLHttpClient();
			} else {
				httpClient = new DefaultHttpClient();
			}
			
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "monster");
				
			HttpPost httpPost = new HttpPost();
			
			
			URI uri = null;
			try {
				uri = new URI(targetUrl);
				httpPost.setURI(uri);
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return "";
			}
			
			MultipartEntity entity = new MultipartEntity();
			if(filePaths != null) {
				for(int i=0;i<filePaths.length;i++) {
					// No existence check is made here; any error while the parts are built or sent
					// is caught below and gives an empty result.
					File f = new File(filePaths[i]);
					FileBody fileBody = new FileBody(f);
					entity.addPart("uploadfile" + Integer.toString(i+1), fileBody);
				}
			}
			for(NameValuePair item : parameters) {
				entity.addPart(item.getName(), new StringBody(item.getValue(), Charset.forName("UTF-8")));
			}
			httpPost.setEntity(entity);
				
			HttpResponse response = null;
			response = httpClient.execute(httpPost);
			int responsecode = response.getStatusLine().getStatusCode();
			
			StringBuffer sb = new StringBuffer();
			
			if(responsecode != HttpStatus.SC_OK){
				sb.append(errorcode_prefix);
				sb.append(Integer.toString(responsecode));
			} else {
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line;
				
				while((line = br.readLine()) != null){
					sb.append(line).append("\n");
				}
				br.close();
			}
			returnStr = sb.toString();
		} catch (Exception e) { 
			Log.e("Debug", "error: " + e.getMessage(), e);
			returnStr = "";
		} finally {
			if(httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return returnStr;
	}
	
	// API매니져
	public boolean Login(String targetUrl, String userId, String userPw, OnResult callback){
		// Form fields are mode=login, userid and userpw. The async and sync variants build
		// identical lists, and both go through getSSLHttpClient.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "login"));
		parameters.add(new BasicNameValuePair("userid", userId));
		parameters.add(new BasicNameValuePair("userpw", userPw));
		
		return Request(targetUrl, parameters, callback);
	}
	
	public String LoginSync(String targetUrl, String userId, String userPw){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "login"));
		parameters.add(new BasicNameValuePair("userid", userId));
		parameters.add(new BasicNameValuePair("userpw", userPw));
		
		return RequestSync(targetUrl, parameters);
	}
	
	// API매니져
	public boolean SendContacts(String targetUrl, String userNo, String token, String apptype, String addr, OnResult callback){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// mode=sendaddr carries addr alongside userno, token and apptype, the same three fields
		// most wrappers below send.
		parameters.add(new BasicNameValuePair("mode", "sendaddr"));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("addr", addr));
		
		return Request(targetUrl, parameters, callback);
	}
	
	public String SendContactsSync(String targetUrl, String userNo, String token, String apptype, String addr){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "sendaddr"));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("addr", addr));
		
		return RequestSync(targetUrl, parameters);
	}

	public boolean GetFriends(String targetUrl, String userNo, String token, String apptype, String flag, OnResult callback){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// flag is sent under the field name getflag.
		parameters.add(new BasicNameValuePair("mode", "flist"));
		parameters.add(new BasicNameValuePair("getflag", flag));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		
		return Request(targetUrl, parameters, callback);
	}
	
	public String GetFriendsSync(String targetUrl, String userNo, String token, String apptype, String flag){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "flist"));
		parameters.add(new BasicNameValuePair("getflag", flag));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		
		return RequestSync(targetUrl, parameters);
	}
	
	public boolean RequestPhoneAuth(String targetUrl, String userNo, String token, String apptype, String phoneNumber, OnResult callback){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// mode=sendsms sends the phone number under phno.
		parameters.add(new BasicNameValuePair("mode", "sendsms"));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("phno", phoneNumber));
		
		return Request(targetUrl, parameters, callback);
	}
	
	public String RequestPhoneAuthSync(String targetUrl, String userNo, String token, String apptype, String phoneNumber){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "sendsms"));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("phno", phoneNumber));
		
		return RequestSync(targetUrl, parameters);
	}
	
	public boolean ResponsePhoneAuth(String targetUrl, String userNo, String token, String apptype, String phoneNumber, String deviceId, OnResult callback){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// mode=saveinfo sends the sendsms fields plus deviceid.
		parameters.add(new BasicNameValuePair("mode", "saveinfo"));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("phno", phoneNumber));
		parameters.add(new BasicNameValuePair("deviceid", deviceId));
		
		return Request(targetUrl, parameters, callback);
	}
	
	public String ResponsePhoneAuthSync(String targetUrl, String userNo, String token, String apptype, String phoneNumber, String deviceId){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "saveinfo"));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("phno", phoneNumber));
		parameters.add(new BasicNameValuePair("deviceid", deviceId));
		
		return RequestSync(targetUrl, parameters);
	}
	
	/**
	 * The boolean overload is async; the String overload with the same name is blocking. Which one
	 * runs depends only on whether a callback is passed.
	 */
	public boolean ManageFriends(String targetUrl, String userNo, String token, String apptype, String flag, String friendNo, OnResult callback){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "updatefriend"));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("friendno", friendNo));
		// flag is sent under the field name action.
		parameters.add(new BasicNameValuePair("action", flag));
		
		return Request(targetUrl, parameters, callback);
	}
	
	public String ManageFriends(String targetUrl, String userNo, String token, String apptype, String flag, String friendNo){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "updatefriend"));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("friendno", friendNo));
		parameters.add(new BasicNameValuePair("action", flag));
		
		return RequestSync(targetUrl, parameters);
	}
	
	public boolean SendSMS(String targetUrl, String userNo, String token, String apptype, String smscontent, String targetPhoneNumber, String addr, OnResult callback){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "invite"));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		// smscontent is sent under the field name usernicknm.
		parameters.add(new BasicNameValuePair("usernicknm", smscontent));
		parameters.add(new BasicNameValuePair("phonenumber", targetPhoneNumber));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("addr", addr));
		
		return Request(targetUrl, parameters, callback);
	}
	
	public String SendSMSSync(String targetUrl, String userNo, String token, String apptype, String smscontent, String targetPhoneNumber, String addr){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "invite"));
		parameters.add(new BasicNameValuePair("userno", userNo));
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("usernicknm", smscontent));
		parameters.add(new BasicNameValuePair("phonenumber", targetPhoneNumber));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("addr", addr));
		
		return RequestSync(targetUrl, parameters);
	}
	
	/**
	 * Sends only mode, a fixed ostype of android, apptype and version.
	 */
	public boolean CheckVersion(String targetUrl, String userNo, String token, String apptype, String version, String udid, OnResult callback){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "checkversion"));
		parameters.add(new BasicNameValuePair("ostype", "android"));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("version", version));
		
		return Request(targetUrl, parameters, callback);
	}
	
	/**
	 * Blocking overload of CheckVersion that builds the same four fields.
	 */
	public String CheckVersion(String targetUrl, String userNo, String token, String apptype, String version, String udid){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mode", "checkversion"));
		parameters.add(new BasicNameValuePair("ostype", "android"));
		parameters.add(new BasicNameValuePair("apptype", apptype));
		parameters.add(new BasicNameValuePair("version", version));
		
		return RequestSync(targetUrl, parameters);
	}
}
