/*
 * Performs one HTTP request per instance and reports progress as Handler messages. get, post, put
 * and delete call create, which stores the request and pushes this Runnable to ConnectionManager.
 * run sends DID_START, executes the request with a fresh DefaultHttpClient, and posts DID_SUCCEED
 * with a String or Bitmap, or DID_ERROR with the Exception. After a successful response, run
 * copies the Website cookie into the static mCookie, which every later request from any instance
 * may send.
 */
package myandroid.library.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpConnection implements Runnable
{	
	/**
	 * Values of Message.what. obj holds the body or Bitmap for DID_SUCCEED and the Exception for
	 * DID_ERROR.
	 */
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;
	
	/**
	 * Shared by all instances. An empty value means no Cookie header is added; one that names a
	 * domain is sent only to that domain and its subdomains. It is replaced from the Website cookie
	 * after each successful response.
	 */
	private static String mCookie = "";
	private DefaultHttpClient mHttpClient; 
	/**
	 * Filled from the client after a successful response and reapplied only if this same instance
	 * runs again; a new instance starts without one.
	 */
	private CookieStore mCookieStore;
	private HttpEntity mHttpEntity;
	private Enum.HttpMethod mHttpMethod;
	private String mRequestUrl;
	private Handler mHandler;
	private Boolean mIsGetBitmap;

	public HttpConnection()
	{
		// new Handler() binds to the constructing thread's Looper, so that thread must have one.
		this(new Handler());
	}

	public HttpConnection(Handler _handler)
	{
		mHandler = _handler;
	}
	
	public static void setCookie(String cookie) {
		mCookie = cookie;
	}

	public static String getCookie() {
		return mCookie;
	}

	/**
	 * Only records the request and hands this Runnable to ConnectionManager's shared instance;
	 * nothing is sent until run executes.
	 */
	public void create(String requestUrl, Enum.HttpMethod httpMethod, HttpEntity httpEntity, Boolean isGetBitmap)
	{				
		mRequestUrl = requestUrl;
		mHttpMethod = httpMethod;
		mHttpEntity = httpEntity;
		mIsGetBitmap = isGetBitmap;		
		ConnectionManager.getInstance().push(this);
	}
	
	public void get(String url, Boolean isGetBitmap){
		create(url, Enum.HttpMethod.get, null, isGetBitmap);
	}
	
	public void post(String url, HttpEntity httpEntity){
		create(url, Enum.HttpMethod.post, httpEntity, false);
	}
	
	public void put(String url, HttpEntity httpEntity){
		create(url, Enum.HttpMethod.put, httpEntity, false);
	}
	
	public void delete(String url){
		create(url, Enum.HttpMethod.delete, null, false);
	}

	@Override
	public void run()
	{
		mHandler.sendMessage(Message.obtain(mHandler, DID_START));
		mHttpClient = new DefaultHttpClient();
		if (mCookieStore != null) {
			mHttpClient.setCookieStore(mCookieStore);
		}

		// A 25000 ms socket read timeout; a longer silence throws and ends as DID_ERROR.
		HttpConnectionParams.setSoTimeout(mHttpClient.getParams(), 25000);
		try
		{		
			HttpResponse response = null;	
			boolean sendCookie = cookieMatchesHost();
						
			//保持cookie（必须在执行之前）	    		
			switch (mHttpMethod) {
	        case post:
	        	HttpPost httpPost = new HttpPost(mRequestUrl);
	        	httpPost.setEntity(mHttpEntity);
	        	if(sendCookie)
	        		httpPost.setHeader("Cookie", mCookie);
	        	response = mHttpClient.execute(httpPost);
	        	break;
			case get:
				HttpGet httpGet = new HttpGet(mRequestUrl);
				if(sendCookie)
					httpGet.setHeader("Cookie", mCookie);
				response = mHttpClient.execute(httpGet);
				break;
	        case put:
	        	HttpPut httpPut = new HttpPut(mRequestUrl);
	        	httpPut.setEntity(mHttpEntity);	
	        	if(sendCookie)
	        		httpPut.setHeader("Cookie", mCookie);
	        	response = mHttpClient.execute(httpPut);
	        	break;
	        case delete:
	        	HttpDelete httpDelete = new HttpDelete(mRequestUrl);
	        	// DELETE sends no Cookie header, even when sendCookie is true.
	        	response = mHttpClient.execute(httpDelete);
	        	break;	        
	        default:
			}		
			// An error status is reported as DID_ERROR, not as data.
			if (response.getStatusLine().getStatusCode() >= 400) {
				throw new HttpResponseException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
			}
			// Failures in processEntity jump to the catch below and skip cookie saving.
			// processBitmapEntity posts its own DID_ERROR, and run then goes on to save cookies.
			if (mIsGetBitmap) {
				processBitmapEntity(response.getEntity());
			}else{
				processEntity(response.getEntity());
			}
			mCookieStore = mHttpClient.getCookieStore();		
			
			List<Cookie> cookies = mCookieStore.getCookies();
			// Only a cookie named Website is kept, and the last match wins. Example: value abc
			// with domain .example.com becomes Website=abc; domain=.example.com.
			for (Cookie cookie : cookies) {
				if(cookie.getName().equals("Website")){
					mCookie = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();					
				}
			}
			Log.e("HttpConnection", "保存cookie");						
		}
		catch (Exception e)
		{
			mHandler.sendMessage(Message.obtain(mHandler, DID_ERROR, e));
		}
		// Runs after success and after a caught failure alike, closing the client's connections
		// before ConnectionManager is told the request is done.
		mHttpClient.getConnectionManager().shutdown();
		ConnectionManager.getInstance().didComplete(this);
		
	}
	
	/** True when a cookie is set and the request's host is the domain it names, or a subdomain of it. */
	private boolean cookieMatchesHost() {
		if (mCookie.equals(""))
			return false;
		int at = mCookie.indexOf("; domain=");
		// A cookie set through setCookie without a domain part is sent to every host.
		if (at < 0)
			return true;
		// Example: a domain part of .Example.com becomes example.com. Host api.example.com then
		// matches by the suffix .example.com, while myexample.com does not.
		String domain = mCookie.substring(at + "; domain=".length()).replaceFirst("^\\.", "").toLowerCase();
		String host = URI.create(mRequestUrl).getHost();
		return host != null && (host.toLowerCase().equals(domain) || host.toLowerCase().endsWith("." + domain));
	}

	private void processEntity(HttpEntity entity)
		throws IllegalStateException, IOException
	{			
		BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
		String data = "", s;
		// readLine drops line breaks, so a body of a, newline, b arrives as ab.
		while((s = br.readLine()) != null)
			data += s;			
	
		Message message = Message.obtain(mHandler, DID_SUCCEED, data);
		mHandler.sendMessage(message);
	}
	
	private void processBitmapEntity(HttpEntity entity) throws IOException {		
		try {
			// The whole body is buffered in memory before decoding. BitmapFactory returns null for
			// data it cannot decode, and that null is still posted as DID_SUCCEED.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			Bitmap bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());
			mHandler.sendMessage(Message.obtain(mHandler, DID_SUCCEED, bm));
		}catch (Exception e) {
			mHandler.sendMessage(Message.obtain(mHandler, DID_ERROR, e));
		}				
	}
}
