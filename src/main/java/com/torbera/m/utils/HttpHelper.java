/*
 * Sends form-encoded or multipart HTTP POST requests, and plain GET requests, through Apache
 * HttpClient, either blocking the caller or on a new background thread per request. The blocking
 * methods build a fresh client, read the whole response into a string and shut the client down.
 * They return an "errorcode : " string for non-200 statuses and the empty string for failures.
 * Asynchronous calls run httpPostSync inside a RequestThread, which queues the caller's callback
 * in mCallbackLists and posts a message to mHandler; the handler then hands each message to the
 * oldest queued callback on the thread that built this helper. The named operations only assemble
 * a parameter list tagged with a mode value and pass it to one of these paths.
 */
package com.torbera.m.utils;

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
    /**
     * Callbacks waiting for a result, in the order their messages were posted. sendMessage appends
     * under this list's lock and the handler removes from the front, so the first result delivered
     * goes to the first callback added, whichever request was started first.
     */
    public ArrayList<OnResult>  mCallbackLists = new ArrayList<OnResult>();
    private Handler mHandler = null;
    /**
     * Marks a non-200 response and is followed by the status code, so a 404 becomes "errorcode :
     * 404", which isErrorString recognises.
     */
    static String   errorcode_prefix   = "errorcode : ";

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this helper must
     * be created on a thread that has one, and every callback later runs on that thread.
     */
    public HttpHelper(){
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                String recvData = "";

                Bundle bundle = msg.getData();
                // A message without data leaves recvData as the empty string, which is still
                // passed to the callback.
                if(bundle != null) {
                    recvData = bundle.getString("RecvData");
                    Log.i("HttpHelper", "handleMessage: " + recvData);
                 }
                // Locks the same list that sendMessage uses, so removing here cannot interleave
                // with a worker adding its callback; when the list is empty the message is dropped
                // without any callback.
                synchronized (mCallbackLists) {
                    if( !mCallbackLists.isEmpty() ) {
                        // The Success flag in the bundle is not read here, so a failed request
                        // reaches the callback only as an empty string.
                        mCallbackLists.get(0).onResult(recvData);
                        mCallbackLists.remove(0);
                    }
                }
            }
        };
    } // end constructor

    /**
     * Receives the response body, an errorcode string or the empty string, always on the handler's
     * thread.
     */
    public interface OnResult{
        void onResult(String sResult);
    }

    public interface OnResultArray{
        void onResult(ArrayList<String> mResult);
    }


    /**
     * True for strings produced by the request methods for non-200 responses; str must not be
     * null, since startsWith is called on it directly.
     */
    public static boolean isErrorString(String str) {
        boolean iXReturn;

        if( str.startsWith(errorcode_prefix) )
            iXReturn = true;
        else
            iXReturn = false;

        return iXReturn;
    }

    /**
     * Blocks until the response is fully read. It returns the body with each line ending in a
     * newline, the prefixed status for non-200 responses, or the empty string for a bad URI or any
     * exception, including network failures.
     */
    public static String httpGetSync(String targetUrl, boolean bUseSSL) {
        String   returnStr = "";
        HttpClient client = null;

        try{
            // Http getHttpClient()
            client =  ( bUseSSL ? getSSLHttpClient() : new DefaultHttpClient() );
            // Each request method in this class sets this same user agent on its own client.
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "monster");

            HttpGet httpGet = new HttpGet();
            try {
                // An unparsable URL returns the empty string at once, and the finally block still
                // shuts the client down.
                httpGet.setURI(new URI(targetUrl));
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return returnStr;
            }

            // Connection or read errors from here on land in the outer catch and leave returnStr
            // empty.
            HttpResponse httpResp = client.execute(httpGet);      // Http Server request (Sync)
            int errorStatus = httpResp.getStatusLine().getStatusCode();
            // Any status other than 200, including other 2xx codes such as 204, is reported as an
            // errorcode string and the body is not read.
            if(errorStatus != HttpStatus.SC_OK){
                returnStr = errorcode_prefix + Integer.toString(errorStatus);
                return returnStr;
            }
            else{
                // Http 요청 응답 후의 응답 처리 과정
                BufferedReader br =
                        new BufferedReader(new InputStreamReader(httpResp.getEntity().getContent()));

                StringBuffer sb = new
                        StringBuffer();
                // No charset is given to the InputStreamReader, so the body is decoded with the
                // platform default charset.
                String str;
                try {
                    // readLine strips \r\n or \n and each line gets \n appended, so a body of
                    // "a\r\nb" comes back as "a\nb\n"; an empty body gives the empty string, the
                    // same value a failure gives.
                    while((str = br.readLine()) != null){
                        sb.append(str).append("\n");
                    }
                } finally {
                    // Closing in finally releases the response stream even if reading fails
                    // partway.
                    br.close();
                }
                returnStr = sb.toString();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            if (client != null) {
                // Each call owns its client, so shutting its connection manager closes that
                // client's connections, and the client cannot be used after this.
                client.getConnectionManager().shutdown();
            }
        }

        return returnStr;

    }


    /**
     * Same flow and return values as httpGetSync, but params are sent as an
     * application/x-www-form-urlencoded POST body. The asynchronous requests also run through this
     * method on their worker threads.
     */
    public static String httpPostSync(String targetUrl, List<NameValuePair> params, boolean bUseSSL){
        String   returnStr = "";
        HttpClient client = null;

        try{
            // Http getHttpClient()
            client =  ( bUseSSL ? getSSLHttpClient() : new DefaultHttpClient() );
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "monster");

            HttpPost post = new HttpPost();
            try {
                post.setURI(new URI(targetUrl));
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return returnStr;
            }

            // Names and values are percent-encoded from their UTF-8 bytes.
            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse httpResp = client.execute(post);      // Http Server request (Sync)
            int errorStatus = httpResp.getStatusLine().getStatusCode();
            // As in the GET path, only 200 counts as success here.
            if(errorStatus != HttpStatus.SC_OK){
                returnStr = errorcode_prefix + Integer.toString(errorStatus);
                return returnStr;
            }
            else{
                // Http 요청 응답 후의 응답 처리 과정
                BufferedReader br =
                        new BufferedReader(new InputStreamReader(httpResp.getEntity().getContent()));

                StringBuffer sb = new
                        StringBuffer();
                String str;
                // Lines are joined as in the GET path, so every line, including the last, ends
                // with \n.
                while((str = br.readLine()) != null){
                    sb.append(str).append("\n");
                }
                br.close();
                returnStr = sb.toString();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return returnStr;

    }

    /**
     * Builds a client whose thread-safe connection manager serves http on port 80 with plain
     * sockets and https on port 443 with the default SSL socket factory, using HTTP/1.1 and UTF-8
     * as the content charset. Any exception during setup falls back to a plain DefaultHttpClient.
     */
    public static HttpClient getSSLHttpClient() {

        try {
            // --- use SSL ----------------------------------------------------------------
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // Only the client returned here uses this manager, and the blocking methods shut it
            // down after their one request.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // The fallback is built with default parameters, so the HTTP/1.1 and UTF-8 settings
            // above do not apply to it.
            return new DefaultHttpClient();
        }
    }

    // request for post
    public boolean Request(String targetUrl, List<NameValuePair> params, OnResult callback ){
        // Starts a new thread for each call and returns true before the request is even sent, so
        // the return value says nothing about success; the outcome arrives later through callback.
        // The SSL-configured client is used because mUseSSL defaults to true.
        Thread t = new Thread(new RequestThread(targetUrl, params, callback, mHandler));
        t.start();

        return true;
    }
	
    public boolean RequestNoSSL(String targetUrl, List<NameValuePair> params, OnResult callback ){
        // Like Request but with a plain DefaultHttpClient; useSSL must be called before start,
        // since run reads the flag.
        RequestThread requestThread = new RequestThread(targetUrl, params, callback, mHandler);
        requestThread.useSSL(false);
        Thread t = new Thread(requestThread);
        t.start();

        return true;
    }

    public String RequestSync(String target_url, List<NameValuePair> params) {
        // Blocking POST through the SSL-configured client; returns exactly what httpPostSync
        // returns.
        return httpPostSync( target_url, params, true );
    }

    public String RequestNoSSLSync(String target_url, List<NameValuePair> params){
        return httpPostSync( target_url, params, false );
    }

    /**
     * Blocking multipart POST that returns the same values as httpPostSync, except that exceptions
     * are logged with Log.e rather than printed. File parts are added first, then one UTF-8 text
     * part for each params entry.
     */
    public String RequestFileUpload( String target_url, List<NameValuePair> params, String[] file_path, boolean bUseSSL ){

        String   returnStr = "";
        HttpClient client = null;

        try{
            // Http getHttpClient()
            client =  ( bUseSSL ? getSSLHttpClient() : new DefaultHttpClient() );
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "monster");

            // setEntity
            HttpPost post = new HttpPost();
            try {
                post.setURI(new URI(target_url));
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return returnStr;
            }

            MultipartEntity multipartEntity = new MultipartEntity();

            // ************ [ File Add ] ************
            int file_cnt = 0;
            // A null file_path sends only the text parts.
            if( file_path != null ) {
                for (int idx = 0; idx < file_path.length; idx++) {
                    File file = new File(file_path[idx]);
                    FileBody fileBody = new FileBody(file);

                    // Part names count from 1, so two paths produce the parts uploadfile1 and
                    // uploadfile2.
                    file_cnt = idx + 1;
                    multipartEntity.addPart("uploadfile" + file_cnt, fileBody);
                }
                // ************ [ End File Add ] ************
            }

            // ************ [ String Add ] ************
            for(NameValuePair paring : params) {
                // params must not be null; iterating a null list throws, the catch logs it and the
                // method returns the empty string.
                multipartEntity.addPart(paring.getName(), new StringBody(paring.getValue(), Charset.forName(HTTP.UTF_8)));
            }
            // ************ [ End String Add ] ************

            post.setEntity(multipartEntity);
            HttpResponse httpResp = client.execute(post);      // Http Server request (Sync)
            int errorStatus = httpResp.getStatusLine().getStatusCode();
            // Non-200 statuses are reported with the same prefix as the other request methods.
            if(errorStatus != HttpStatus.SC_OK){
                returnStr = errorcode_prefix + Integer.toString(errorStatus);
                return returnStr;
            }
            else{
                // Http 요청 응답 후의 응답 처리 과정
                BufferedReader br =
                        new BufferedReader(new InputStreamReader(httpResp.getEntity().getContent()));

                StringBuffer sb = new
                        StringBuffer();
                String str;
                while((str = br.readLine()) != null){
                    sb.append(str).append("\n");
                }
                br.close();
                returnStr = sb.toString();
            }
        }
        catch(Exception e){
            Log.e("Debug", "error: " + e.getMessage(), e);
        }
        finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return returnStr;

    }
    // ------------------------------------------------------------------------------------
    // [ 계정 로그인 ]
    // ---------------- ( INFO )---------------------------------------
    // 파리미터 ( mode        : login ,
    //            userid      : sns 의 경우 , 자체계정의 경우
    //            userpw      : 유저 패스워드
    //          )
    // ----------------------------------------------------------------
    public boolean Login(String target_url, String UserId, String UserPass, OnResult callback) {
        // Fields go into the body in insertion order: mode, userid, userpw. The server's reply
        // arrives later through callback.
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "login"));
        params.add(new BasicNameValuePair("userid", UserId));
        params.add(new BasicNameValuePair("userpw", UserPass));

        return Request(target_url, params, callback);
    }

    /**
     * Blocking counterpart of Login that sends the same three fields.
     */
    public String LoginSync(String target_url, String UserId, String UserPass){
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "login"));
        params.add(new BasicNameValuePair("userid", UserId));
        params.add(new BasicNameValuePair("userpw", UserPass));

        return RequestSync(target_url, params);
    }

    // ------------------------------------------------------------------------------------
    // [ 전화번호부 보내기 ]
    // ---------------- ( INFO )---------------------------------------
    // 파리미터 ( mode   : sendaddr,
    //            userno : 유저번호
    //            token  : 토큰번호
    //            apptype: {guapp, slimsaver}
    //            addr   : [{"name": "홍길동",  "phno" : "010-0000-0000"},]
    //          )
    // ----------------------------------------------------------------
    public boolean SendContacts(String target_url, String user_no, String token , String apptype, String addr, OnResult callback) {
        // addr is sent unchanged as a single form field, so the caller must build its whole
        // content.
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "sendaddr"));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("addr", addr));

        return Request(target_url, params, callback);
    }

    public String SendContactsSync(String target_url, String user_no, String token , String apptype, String addr) {
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "sendaddr"));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("addr", addr));

        return RequestSync(target_url, params);
    }


    // ------------------------------------------------------------------------------------
    // [ 친구목록 ]
    // ---------------- ( INFO )---------------------------------------
    // 파리미터 ( mode   : flist,
    //            getflag: 목록 구분
    //            userno : 유저번호
    //            token  : 토큰번호
    //            apptype: {guapp, slimsaver}
    //          )
    // ----------------------------------------------------------------
    public boolean GetFriends(String target_url, String user_no, String token , String apptype, String getflag, OnResult callback){
        // getflag is sent before the user fields. The reply comes back through callback.
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "flist"));
        params.add(new BasicNameValuePair("getflag", getflag));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("apptype", apptype));

        return Request(target_url, params, callback);
    }

    public String GetFriendsSync(String target_url, String user_no, String token , String apptype, String getflag){
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "flist"));
        params.add(new BasicNameValuePair("getflag", getflag));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("apptype", apptype));

        // Returns the raw response string, or an errorcode or empty string, as RequestSync does.
        return RequestSync(target_url, params);
    }

    // ------------------------------------------------------------------------------------
    // [ 본인인증   : 전화번호 입력 후 => 인증번호 발송 ]
    // ---------------- ( INFO )---------------------------------------
    // 파리미터 ( mode   : sendsms,
    //            userno : 유저번호
    //            token  : 토큰번호
    //            apptype: {guapp, slimsaver}
    //            phno   : 전화번호
    //          )
    // ----------------------------------------------------------------
    public boolean RequestPhoneAuth(String target_url, String user_no, String token , String apptype, String phno, OnResult callback ) {
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "sendsms"));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("phno", phno));

        // Returns true once the thread starts; the server's answer comes through callback.
        return Request(target_url, params, callback);
    }

    public String RequestPhoneAuthSync(String target_url, String user_no, String token , String apptype, String phno) {
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "sendsms"));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("phno", phno));

        return RequestSync(target_url, params);
    }



    // ------------------------------------------------------------------------------------
    // [ 본인인증 저장    : 전화번호 입력 후 => 인증번호 발송 =>본인인증화면에서 저장 ]
    // ---------------- ( INFO )---------------------------------------
    // 파리미터 ( mode   : saveinfo,
    //            userno : 유저번호
    //            token  : 토큰번호
    //            apptype: {guapp, slimsaver}
    //            phno   : 전화번호
    //            deviceid : 단말기 아이디
    //          )
    // ----------------------------------------------------------------
    public boolean ResponsePhoneAuth(String target_url, String user_no, String token , String apptype, String phno, String device_id, OnResult callback ) {
        // Sends the same fields as RequestPhoneAuth plus deviceid, under the mode saveinfo.
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "saveinfo"));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("phno", phno));
        params.add(new BasicNameValuePair("deviceid", device_id));

        return Request(target_url, params, callback);
    }
    public String ResponsePhoneAuthSync(String target_url, String user_no, String token , String apptype, String phno, String device_id) {
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "saveinfo"));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("phno", phno));
        params.add(new BasicNameValuePair("deviceid", device_id));

        return RequestSync(target_url, params);
    }

    // ------------------------------------------------------------------------------------
    // [ 친구 가입,탈퇴 ]
    // ---------------- ( INFO )---------------------------------------
    // 파리미터 ( mode   : updatefriend,
    //            userno : 유저번호
    //            token  : 토큰번호
    //            apptype: {guapp, slimsaver}
    //            friendno : 전화번호
    //            action   : {1:star friend/ 2:delete friend/ 3:allow friend/ 4:block friend}
    //          )
    // ----------------------------------------------------------------
    public boolean ManageFriends(String target_url, String user_no, String token , String apptype, String action, String friendno, OnResult callback) {
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "updatefriend"));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("friendno", friendno));
        params.add(new BasicNameValuePair("action", action));

        return Request(target_url, params, callback);
    }
    /**
     * Blocking overload of ManageFriends; it differs from the asynchronous one only in having no
     * callback and returning the response string.
     */
    public String ManageFriends(String target_url, String user_no, String token , String apptype, String action, String friendno) {
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "updatefriend"));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("friendno", friendno));
        params.add(new BasicNameValuePair("action", action));

        return RequestSync(target_url, params);
    }

    // ------------------------------------------------------------------------------------
    // [ 친구 초대 ]
    // ---------------- ( INFO )---------------------------------------
    // 파리미터 ( mode   : invite,
    //            userno : 유저번호
    //            token  : 토큰번호
    //            apptype: {guapp, slimsaver}
    //            usernicknm : 유저별명,
    //            phonenumber: 보내는사람번호,
    //            addr   : 초대받을 전화번호 [{"5": "+821000000001"}, {"5": "+821000000002"}]
    //          )
    // ----------------------------------------------------------------
    public boolean SendSMS(String target_url, String user_no, String token , String apptype, String user_nickname, String phoneNumber, String addr, OnResult callback) {
        // usernicknm and phonenumber carry the sender's details alongside the shared userno, token
        // and apptype fields.
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "invite"));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("usernicknm", user_nickname));
        params.add(new BasicNameValuePair("phonenumber", phoneNumber));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("addr", addr));

        return Request(target_url, params, callback);
    }

    public String SendSMSSync(String target_url, String user_no, String token , String apptype, String user_nickname, String phoneNumber, String addr) {
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "invite"));
        params.add(new BasicNameValuePair("userno", user_no));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("usernicknm", user_nickname));
        params.add(new BasicNameValuePair("phonenumber", phoneNumber));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("addr", addr));

        return RequestSync(target_url, params);
    }


    // ------------------------------------------------------------------------------------
    // [ 버전체크 ]
    // ---------------- ( INFO )---------------------------------------
    // 파리미터 ( mode   : checkversion,
    //            ostype  : android,
    //            apptype: {guapp, slimsaver}
    //            version : 버전,
    //          )
    // ----------------------------------------------------------------
    public boolean CheckVersion(String target_url, String user_no, String token , String apptype, String version, String ostype, OnResult callback) {
        // The request carries mode, ostype fixed to the literal android, apptype and version.
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "checkversion"));
        params.add(new BasicNameValuePair("ostype", "android"));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("version", version));

        return Request(target_url, params, callback);
    }
    /**
     * Blocking overload of CheckVersion that sends the same four fields.
     */
    public String CheckVersion(String target_url, String user_no, String token , String apptype, String version, String ostype) {
        List <NameValuePair> params = new ArrayList <NameValuePair>();
        params.add(new BasicNameValuePair("mode", "checkversion"));
        params.add(new BasicNameValuePair("ostype", "android"));
        params.add(new BasicNameValuePair("apptype", apptype));
        params.add(new BasicNameValuePair("version", version));

        return RequestSync(target_url, params);
    }


    // ************************************
    // HttpHelper의 데이터를 전송하기 위한 Class
    // ************************************
    private class HelperBaseThread implements Runnable {
        /**
         * Target for result messages; it shadows the outer mHandler and is set only by the
         * one-argument constructor.
         */
        private Handler mHandler = null;
        /**
         * When true, posts go through getSSLHttpClient; when false, through a plain
         * DefaultHttpClient.
         */
        private boolean mUseSSL = true;

        public HelperBaseThread(){
            mHandler = null;
            mUseSSL = true;
        }

        public HelperBaseThread(Handler handler){
            mHandler = handler;
            mUseSSL = true;
        }

        public void useSSL ( boolean bUseSSL) {
            mUseSSL = bUseSSL;
        }

        /**
         * Does nothing here; RequestThread overrides it to perform the post.
         */
        public void run() {}

        /**
         * Runs the blocking POST on the current worker thread and forwards the result. An empty
         * result is sent with Success false and returns false; anything else, including an
         * errorcode string, counts as success.
         */
        protected boolean httpPost(String targetUrl, List <NameValuePair> dataList, OnResult callback){

            String sResult = httpPostSync( targetUrl, dataList, mUseSSL );

            if ( sResult.length() <= 0){
                sendMessage(false, "", callback);
                return false;
            }
            else{
                sendMessage(true, sResult, callback);
            }

            return true;
        }

        protected void sendMessage(boolean bResult, String sResult, OnResult callback){
            Bundle bundle = new Bundle();
            bundle.putBoolean("Success", bResult);
            bundle.putString("RecvData", sResult);

            // Obtaining the message with mHandler makes it the target, so a handler must have been
            // supplied through the one-argument constructor.
            Message message = Message.obtain(mHandler, 0);
            message.setData(bundle);

            // The callback is added and the message posted under one lock, which keeps the list
            // and the message queue in the same order that the handler relies on when it takes the
            // first callback.
            synchronized (mCallbackLists) {
                mCallbackLists.add(callback);
                mHandler.sendMessage(message);
            }
        }

    } // end class (HelperBaseThread)

    // ************************************
    // Request에서 사용되는 class
    // ************************************
    private class RequestThread extends HelperBaseThread {
        private String  mTargetUrl;
        private List <NameValuePair>  mParams;
        private OnResult mCallback;

        public RequestThread() {
            super();
        }

        /**
         * params is copied into a new list, so later changes to the caller's list do not alter
         * what this thread sends; a null params throws NullPointerException here, on the calling
         * thread.
         */
        public RequestThread(String targetUrl, List <NameValuePair> params, OnResult callback, Handler handler){
            super(handler);
            mTargetUrl = targetUrl;
            mParams = new ArrayList<NameValuePair>(params);
            mCallback = callback;
        }

        /**
         * Runs on the thread started by Request or RequestNoSSL; the boolean from httpPost is
         * discarded.
         */
        public void run() {
            httpPost( mTargetUrl, mParams, mCallback );
        }
    } // class RequestThread

}
