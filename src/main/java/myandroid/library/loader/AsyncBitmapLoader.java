/*
 * Fetches an image over HTTP and passes the decoded Bitmap, with its ImageView, to an
 * ImageCallBack. loadBitmap wires a Handler into a new HttpConnection and requests a GET in bitmap
 * mode, so the image arrives only as a handler message.
 */
package myandroid.library.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

public class AsyncBitmapLoader {
	protected static final String TAG = "AsyncBitmapLoader";
	
	/**
	 * 加载图片地址 回调
	 */
    public static interface ImageCallBack{ 
    	public void imageLoad(ImageView imageView, Bitmap bitmap);
    } 
    
    /**
     * 加载图片地址，结果通过回调返回
     */
    public Bitmap loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {     
    	
    	// Built on the calling thread, so messages run there. On DID_ERROR only the stack trace is
    	// printed and imageCallBack is not called.
    	final Handler handler = new Handler()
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
	    			Exception e = (Exception) msg.obj;
	    			e.printStackTrace();
	    			break;
	    		case HttpConnection.DID_SUCCEED:
	    			Bitmap bitmap = (Bitmap) msg.obj;	    			
	    			imageCallBack.imageLoad(imageView, bitmap);
	    			break;
	    		}
	    	}
	    };
	    HttpConnection conn = new HttpConnection(handler);
	    conn.get(imageURL, true);
        
		// Always null; the Bitmap reaches the caller only through imageCallBack.
		return null;         
    }
       
}
