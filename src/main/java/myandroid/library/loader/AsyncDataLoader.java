/*
 * Runs an HTTP request through HttpConnection and delivers the response body as text to a
 * DataCallBack. getData and postData fix the method and hand off to loadData. loadData builds a
 * Handler for the result messages and starts one HttpConnection with the matching call. Success
 * and failure both end in dataLoad, so the callback is the only result channel.
 */
package myandroid.library.loader;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpEntity;

public class AsyncDataLoader {
	protected static final String TAG = "AsyncDataLoader";
	
	
	/**
	 * 加载数据 回调
	 */
    public static interface DataCallBack{ 
    	public void dataLoad(String hasDataStr);
    }
    
    /**
     * GET 获取数据
     */
    public void getData(String requestUrl, final DataCallBack dataCallBack) {      		
    	loadData(requestUrl, Enum.HttpMethod.get, null, dataCallBack);
    }
    
    /**
     * POST 获取数据
     */
    public void postData(String requestUrl, HttpEntity httpEntity, final DataCallBack dataCallBack) {  
    	loadData(requestUrl, Enum.HttpMethod.post, httpEntity, dataCallBack);
    }
    
    /**
     * 按指定请求方式加载数据，结果通过回调返回
     */
    public void loadData(String requestUrl, Enum.HttpMethod httpMethod, HttpEntity httpEntity, final DataCallBack dataCallBack) {      			
    	// Bound to the calling thread's Looper, so dataLoad runs on that thread; calling loadData
    	// from a thread without a Looper throws.
    	Handler handler = new Handler()    	
	    {
	    	@Override
	    	public void handleMessage(Message msg)
	    	{
	    		switch (msg.what)
	    		{
	    		case HttpConnection.DID_START:
	    			Log.i(TAG,"开始连接"); //一般 自定义Loading...
	    			break;
	    		case HttpConnection.DID_ERROR:
	    			// Any failure, including an HTTP status of 400 or more, reaches the callback
	    			// as this fixed single-quoted JSON-like text with an Errors key, so callers
	    			// must check for that key to tell it from a real body.
	    			String data = "{'Errors':'当前网络不可用 \n请在设置中打开Wi-Fi或蜂窝数据'}";
	    			dataCallBack.dataLoad(data);	    			
	    			break;
	    		case HttpConnection.DID_SUCCEED:
	    			String mData = (String) msg.obj;	  
	    			dataCallBack.dataLoad(mData);
	    			break;
	    		}
	    	}
	    };
	    // GET goes out with isGetBitmap false, so the body arrives as a String. POST and PUT carry
	    // httpEntity; DELETE sends no body.
	    switch (httpMethod) {
        case post:
        	new HttpConnection(handler).post(requestUrl, httpEntity);
        	break;
		case get:
			new HttpConnection(handler).get(requestUrl, false);
			break;
        case put:
        	new HttpConnection(handler).put(requestUrl, httpEntity);
        	break;
        case delete:
        	new HttpConnection(handler).delete(requestUrl);
        	break;	        
        default:
        	new HttpConnection(handler).get(requestUrl, false);
            break;
        }     
    }
       
}
