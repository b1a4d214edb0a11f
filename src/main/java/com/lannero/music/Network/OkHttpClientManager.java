/*
 * Wraps one shared OkHttpClient in blocking helpers that return a RequestResult and in
 * asynchronous helpers that answer through callback classes on the main thread. The blocking
 * httpGet and String-body httpPost helpers first run NetworkFilter. It refreshes the shared
 * isNetworkAvailable flag and shows a toast when offline; any later failure becomes a negative
 * code in RequestResult. The gson* and string* starters are synchronized on the class. They cancel
 * any call stored under the same tag, build a Request through HeaderBuilder, and pass it to
 * deliveryResult or deliveryGson. Those record the Call in runningAsyncCalls, enqueue it, and post
 * outcomes through a main-looper Handler. DF variants add the channel header pair, and NoEncode
 * variants hand form fields to FormBody without encoding them first.
 */
package com.lannero.music.Network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannero.music.app.AppContext;
import com.lannero.music.util.ConnectionDetector;
import com.lannero.music.util.common.StorageUtils;
import com.lannero.music.widget.MyToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import org.apache.http.conn.ConnectTimeoutException;

public final class OkHttpClientManager
{
    private static final String TAG = "OkHttpClientManager";
    /**
     * These codes are negative because callers receive HTTP statuses in the same code slot, for
     * example 404 from an unsuccessful response. A value below zero therefore marks a local
     * failure rather than a server answer.
     */
    public static final int SocketTimeoutCode = -101;
    public static final int ConnectTimeoutCode = -102;
    public static final int IOExceptionCode = -1;
    public static final int NetworkNoAvailableCode = -2;
    public static final int ConnectExceptionCode = -103;
    public static final int SocketExceptionCode = -104;
    /**
     * These fixed texts become the result only when the matching exception carries no message of
     * its own.
     */
    public static final String SERVERRESPONSETIMEOUT = "服务器响应超时";
    public static final String SERVERREQUESTTIMEOUT = "服务器请求超时";
    public static final String REQUESTTIMEOUT = "请求超时";
    /**
     * Used both as the offline toast text and as the result paired with NetworkNoAvailableCode.
     */
    public static final String msg = "无网络连接,请检查网络";

    

    /**
     * Values are in seconds and applied in the constructor, so a stalled read fails after 12 s
     * with a SocketTimeoutException.
     */
    public static final int WRITE_TIMEOUT = 12;
    public static final int READ_TIMEOUT = 12;
    public static final int CONNECT_TIMEOUT = 12;
    
    /**
     * Shared static state written by NetworkFilter.doFilter and read right after it by the same
     * caller. It is false until the first filter run, and concurrent callers can overwrite each
     * other's value.
     */
    public static volatile boolean isNetworkAvailable = false;//网络是否可用标志

    /**
     * One filter instance serves every filtered call; its own Handler posts the toast.
     */
    private static  NetworkFilter filterChain = new NetworkFilter();
    /**
     * Passed to HeaderBuilder(pairs), this becomes the header "channel: new_android"; URL encoding
     * leaves both strings unchanged.
     */
    private static  Entry<String, String> channelParam =
    		new AbstractMap.SimpleEntry<String,String>("channel","new_android");

    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private Gson mGson;

    /**
     * Maps a request tag to the latest asynchronous Call started with it. It is a
     * ConcurrentHashMap because OkHttp worker threads remove entries while starters add them. That
     * map rejects null keys, so tags used here must be non-null.
     */
    private ConcurrentHashMap<Object, Call> runningAsyncCalls = new ConcurrentHashMap<Object, Call>();

    private OkHttpClientManager()
    {
    
    	// The three timeouts apply to every request made through this client, synchronous and
    	// asynchronous alike.
    	OkHttpClient.Builder mOkHttpClientBulder = new OkHttpClient.Builder();
    	mOkHttpClientBulder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
    	mOkHttpClientBulder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
    	mOkHttpClientBulder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
    	mOkHttpClient = mOkHttpClientBulder.build();
    	
        // Every callback post goes through this main-looper Handler, so callback methods run on
        // the UI thread, except those in downloadFile, which never uses it.
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }
    
    public static OkHttpClientManager getInstance()
    {
        // The first check skips the lock once the instance exists; the second keeps two racing
        // threads from each building a client.
        if (mInstance == null)
        {
            synchronized (OkHttpClientManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }
  
    
    public static class NetworkFilter implements Filter
    {
    	private Handler mDelivery = new Handler(Looper.getMainLooper());
    	@Override
    	public void doFilter() 
    	{
    		// The connectivity check runs on the caller's thread. Only the toast is posted,
    		// because it has to be shown from the main thread.
    		isNetworkAvailable = ConnectionDetector.isNetworkAvailable(AppContext.getMyContext());
    		mDelivery.post(new Runnable() 
    		{
    			public void run()
    			{
    				if(!isNetworkAvailable)
    					MyToast.show(AppContext.getMyContext(), msg);
    			}
    		});
    		
    	}
    	
    }
    public interface Filter
    {
		public void doFilter();

    }

    /**
     * RequestResult封装http请求返回结果
     * @param url
     * @return
     */
	public static RequestResult httpGet(String url)
    {
		// Every call through this overload uses the class TAG string as its tag, so they all share
		// one tag.
		return httpGetWithTag(url,TAG);
		
    }
    
    /**
     * This is a blocking call: it must not run on the main thread. Like the other blocking calls
     * here it takes no class lock, so cancel() and the async request starters do not wait for
     * its network round trip.
     */
    public static RequestResult httpGetWithTag(String url,Object object)
    {
    	// The filter runs before any request. When it reports offline, the method returns
    	// NetworkNoAvailableCode without touching the network.
    	filterChain.doFilter();
    	if(isNetworkAvailable)
		{
	    	Response mResponse;
	    	RequestResult requestResult=new RequestResult();
			try
			{
				// The DF variant adds the channel header and tags the request with object.
				mResponse = getInstance().getDFOkHttpGetResponseWithTag(url,object);
				// A non-2xx status is not an error here: a 500, for example, comes back as code
				// 500 with the server's body as the result. string() reads the whole body and
				// closes it.
				requestResult.setCode(mResponse.code());
				requestResult.setResult(mResponse.body().string());	
			}
			catch (SocketTimeoutException e)
			{
				// With a message, the result is the exception class name, a colon and the message;
				// without one, it is the fixed timeout text. Catch order follows the subclass
				// rule: ConnectException is a SocketException, so it is caught first, and
				// IOException takes whatever remains.
				if(e.getMessage()!=null)
				{
					requestResult.setCode(SocketTimeoutCode);
					requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
				}
				else
				{
					requestResult.setCode(SocketTimeoutCode);
					requestResult.setResult(SERVERRESPONSETIMEOUT);
				}
			}
			catch (ConnectTimeoutException e)
			{
				if(e.getMessage()!=null)
				{
					requestResult.setCode(ConnectTimeoutCode);
					requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
				}
				else
				{
					requestResult.setCode(ConnectTimeoutCode);
					requestResult.setResult(SERVERREQUESTTIMEOUT);
				}
			}
			catch (ConnectException e)
			{
				if(e.getMessage()!=null)
				{
					requestResult.setCode(ConnectExceptionCode);
					requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
				}
				else
				{
					requestResult.setCode(ConnectExceptionCode);
					requestResult.setResult(REQUESTTIMEOUT);
				}
			}
			catch (SocketException e)
			{
				// Unlike the branches above, this one always uses the message, so a message-less
				// exception yields "java.net.SocketException:null".
				e.printStackTrace();
				requestResult.setCode(SocketExceptionCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				requestResult.setCode(IOExceptionCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
			return requestResult;
		}else{
			return  new RequestResult(NetworkNoAvailableCode, msg);

		}
    }
	    
    /**
     * @param url 
     * @param callback 异步回调
     */
    public static synchronized  void httpGet(String url, final OkCallback callback)
    {
		// Tagged with the URL so cancel(url) can find it. Nothing is cancelled first, so an
		// earlier call to the same URL keeps running while the map points only at the newer one.
		Request request = new HeaderBuilder().url(url).tag(url).build();
		getInstance().deliveryResult(callback, request);	    	
    }
    
    /**
     * dfgson请求
     * @param url 
     * @param callback 异步回调
     */
    public static synchronized  Call gsonDFGetRequest(String url, final Object object,GsonResultCallback<?> callback)
    {
    	// Cancelling first means a repeated request under the same tag supersedes the previous
    	// one, whose callback then stays silent. Because the method is synchronized on the class,
    	// the cancel and the new map entry cannot interleave with another starter.
    	cancel(object);
		Request request = new HeaderBuilder(channelParam).url(url).tag(object).build();
		// The Call is returned so a caller can also cancel it directly rather than by tag.
		return getInstance().deliveryGson(callback, request);	    	
    }

    /**
     * gson请求
     * @param url 
     * @param callback 异步回调
     */
    @Deprecated
    public static synchronized  Call gsonGetRequest(String url, final Object object,GsonResultCallback<?> callback)
    {
    	cancel(object);
		Request request = new HeaderBuilder().url(url).tag(object).build();
		return getInstance().deliveryGson(callback, request);	    	
    }
    
    /**
     * gson请求
     * @param url 
     * @param callback 异步回调
     */
    public static synchronized  Call gsonGetRequest(String url, final Object object,GsonResultCallback<?> callback,Entry<String,String>... pairs)
    {
    	cancel(object);
		// Each extra pair is sent as a request header, not as a query parameter.
		Request request = new HeaderBuilder(pairs).url(url).tag(object).build();
		return getInstance().deliveryGson(callback, request);	    	
    }
    
    public static synchronized  Call gsonDFPostRequest(String url,final Object object,Map<String,String> params, GsonResultCallback<?> callback)
	{
    	cancel(object);
		// Passes channelParam through the pairs overload, so the form also carries the channel
		// header.
		Request request = getInstance().buildPostRequestWithTag(url,object,params,channelParam);
		return getInstance().deliveryGson(callback, request);
	}
    
    public static synchronized  Call gsonPostRequest(String url, final Object object,Map<String,String> params, GsonResultCallback<?> callback)
    {
    	cancel(object);
		Request request = getInstance().buildPostRequestWithTag(url,object,params);
		return getInstance().deliveryGson(callback, request);	    	
    	
    }
    
    public static synchronized  Call gsonPostRequest(String url, final Object object,Map<String,String> params, GsonResultCallback<?> callback,Entry<String,String>... pairs)
    {
    	cancel(object);
		Request request = getInstance().buildPostRequestWithTag(url,object,params,pairs);
		return getInstance().deliveryGson(callback, request);	    	
    	
    }
    
    public static synchronized  Call gsonPostRequestNoEncode(String url, final Object object,Map<String,String> params, GsonResultCallback<?> callback)
    {
    	cancel(object);
		// Form fields reach FormBody unencoded; the NoEncode builder also adds the channel header.
		Request request = getInstance().buildPostRequestWithTagNoEncode(url,object,params);
		return getInstance().deliveryGson(callback, request);	    	
    	
    }
    
    
/**
 * String请求
 * @param url
 * @param object
 * @param callback
 */
    public static synchronized void stringGetRequest(String url, final Object object, final StringResultCallBack callback)
    {
    	cancel(object);
		Request request = new HeaderBuilder().url(url).tag(object).build();
		// On success the body text is read on the OkHttp thread and posted to onResponse on the
		// main thread.
		getInstance().deliveryResult(callback, request);	    	
    
    }
    
    public static synchronized void stringDFGetRequest(String url, final Object object, final StringResultCallBack callback)
    {
    	cancel(object);
		Request request = new HeaderBuilder(channelParam).url(url).tag(object).build();
		getInstance().deliveryResult(callback, request);	    	
    
    }
    
    public static synchronized void stringGetRequest(String url, final Object object, final StringResultCallBack callback,Entry<String,String>... pairs)
    {
    	cancel(object);
		Request request = new HeaderBuilder(pairs).url(url).tag(object).build();
		getInstance().deliveryResult(callback, request);	    	
    
    }
    /**
     * 
     * @param url
     * @param object
     * @param params
     * @param callback
     */
    public static synchronized void stringPostRequest(String url,final Object object,Map<String,String> params, StringResultCallBack callback)
    {
    	cancel(object);
		Request request = getInstance().buildPostRequestWithTag(url,object,params);
		getInstance().deliveryResult(callback, request);	    	
    	
    }
    
    public static synchronized void stringDFPostRequest(String url,final Object object,Map<String,String> params, StringResultCallBack callback)
    {
    	cancel(object);
		Request request = getInstance().buildPostRequestWithTag(url,object,params,channelParam);
		getInstance().deliveryResult(callback, request);	    	
    	
    }
    
    public static synchronized void stringPostRequest(String url,final Object object,Map<String,String> params, StringResultCallBack callback,Entry<String,String>... pairs)
    {
    	cancel(object);
		Request request = getInstance().buildPostRequestWithTag(url,object,params,pairs);
		getInstance().deliveryResult(callback, request);	    	
    	
    }
    
    public static synchronized void stringPostRequestNoEncode(String url,final Object object,Map<String,String> params, StringResultCallBack callback)
    {
    	cancel(object);
		Request request = getInstance().buildPostRequestWithTagNoEncode(url,object,params);
		getInstance().deliveryResult(callback, request);	    	
    	
    }
    
    public static synchronized void httpGetWithTag(String url, Object object, OkCallback callback)
    {
		// Unlike the string and gson starters, this one does not cancel an earlier call under the
		// same tag.
		Request request = new HeaderBuilder().url(url).tag(object).build();
		getInstance().deliveryResult(callback, request);
    }
    
    /**
     * 异步下载文件
     * @param url 文件的下载地址
     * @param dir 下载到缓存目录下的哪个文件夹
     * @param fileName 文件的名字
     * @param process 未使用
     * @param callBack 文件下载的回调
     */
    public static void downloadFile(final String url, final String dir, final String fileName,float process, final FileCallBack callBack)
    {
    	// The download runs on QueryTask.executorService. Every callback it makes, success
    	// included, fires on that worker thread rather than the main thread. The network filter is
    	// not consulted.
    	QueryTask.executorService.execute(new Runnable() { 
			 public void run() {
		Response response=null;
        try
        { 
            // The URL doubles as the tag, and the DF variant adds the channel header.
            response = getInstance().getDFOkHttpGetResponseWithTag(url,url);
            // An error status, such as 404, is reported with that status and writes no file.
            if (!response.isSuccessful()) {
                callBack.onError(null, new IOException(), response.code());
                return;
            }
			InputStream stream = response.body().byteStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);

			  // The file lands in a subfolder of the disk cache directory. When that lookup
			  // returns null, nothing is written and no callback fires; the finally block still
			  // closes the body.
			  File appDir = StorageUtils.getDiskCacheDir(AppContext.getMyContext(), dir);
		    if (appDir != null) 
		    {	
		        String absolutePath = appDir.getAbsolutePath();
		        byte[] buf = new byte[1024 * 4];
		   		
		   		final String path=absolutePath+File.separator+fileName;
                final File file = new File(path);
		    	// FileOutputStream truncates an existing file of the same name, so an earlier
		    	// download is overwritten.
		    	FileOutputStream fileOutputStream = new FileOutputStream(file);
		    	try
		    	{
			    	response.body().contentLength();
			    	int i = -1;
			    	// 文件超过5MB时停止下载
			    	while ((i = bufferedInputStream.read(buf)) != -1)
			    	{
			    		fileOutputStream.write(buf, 0, i);
	                    // The check follows each write of up to 4096 bytes, so the loop stops once
	                    // the file exceeds 5 × 1024 × 1024 = 5,242,880 bytes. The file can end up
	                    // as large as 5,246,976 bytes, and that cut-off file is still passed to
	                    // onResponse.
	                    if (file.length() > 1024 * 1024 * 5 )
	                        break;
			    	}
		    	}
		    	finally
		    	{
		    		// Closed on success and on a failure mid-stream alike.
		    		fileOutputStream.close();
		    	}
	    		callBack.onResponse(file);
		    }
        } catch (IOException e)
        {
            e.printStackTrace();
            // Covers failures while opening the file or streaming alike, reported with
            // IOExceptionCode.
            callBack.onError(null, e, IOExceptionCode);
        }
        finally
    	{
        	// The finally block also runs after the early return for an error status, so the body
        	// is closed on every path.
        	if(response!=null)
        		response.body().close();
    	}
			}
		});
    }

    /*************************OKHTTP同步请求**************************************************************************************************************/

    public Response getOkHttpGetResponse(String url) throws IOException
	{
		// Blocking, untagged and unfiltered. The caller owns the returned Response and must close
		// its body.
		Request request = new HeaderBuilder().url(url).build();
		Call call = mOkHttpClient.newCall(request);
		return call.execute();
	}
    
    public Response getDFOkHttpGetResponseWithTag(String url,Object object) throws IOException
   	{
   		Request request = new HeaderBuilder(channelParam).url(url).tag(object).build();
   		Call call = mOkHttpClient.newCall(request);
   		return call.execute();
   	}
    
    public Response getOkHttpGetResponseWithTag(String url,Object object) throws IOException
   	{
   		Request request = new HeaderBuilder().url(url).tag(object).build();
   		Call call = mOkHttpClient.newCall(request);
   		return call.execute();
   	}
    
    public Response getDFOkHttpHeadResponseWithTag(String url,Object object) throws IOException
   	{
   		// HEAD request with the channel header; useful for reading status and headers without a
   		// body.
   		Request request = new HeaderBuilder(channelParam).url(url).head().tag(object).build();
   		Call call = mOkHttpClient.newCall(request);
   		return call.execute();
   	}
    
    public Response getOkHttpHeadResponseWithTag(String url,Object object) throws IOException
   	{
   		Request request = new HeaderBuilder().url(url).head().tag(object).build();
   		Call call = mOkHttpClient.newCall(request);
   		return call.execute();
   	}
    
    public String getOkHttpGetString(String url) throws IOException
	{
		// string() consumes and closes the body, so the Response cannot be read again.
		return getOkHttpGetResponse(url).body().string();
	}
    /************************OKHTTP同步POST**********************************************************************/
    
	public static  RequestResult httpPost(String url,String params)
    {
    	// Same filter-then-request flow and error mapping as httpGetWithTag, but posts a
    	// pre-encoded string body.
    	filterChain.doFilter();
    	RequestResult requestResult=new RequestResult();
		if(isNetworkAvailable)
		{
	    	Response mResponse;
			try
			{
				mResponse = getInstance().getOkHttpPostResponse(url, params);
		    	requestResult.setCode(mResponse.code());
		    	requestResult.setResult(mResponse.body().string());	
			}
			catch (SocketTimeoutException e)
			{
				if(e.getMessage()!=null)
				{
					requestResult.setCode(SocketTimeoutCode);
					requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
				}
				else
				{
					requestResult.setCode(SocketTimeoutCode);
					requestResult.setResult(SERVERRESPONSETIMEOUT);
				}
			}
			catch (ConnectTimeoutException e)
			{
				if(e.getMessage()!=null)
				{
					requestResult.setCode(ConnectTimeoutCode);
					requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
				}
				else
				{
					requestResult.setCode(ConnectTimeoutCode);
					requestResult.setResult(SERVERREQUESTTIMEOUT);
				}
			}
			catch (ConnectException e)
			{
				if(e.getMessage()!=null)
				{
					requestResult.setCode(ConnectExceptionCode);
					requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
				}
				else
				{
					requestResult.setCode(ConnectExceptionCode);
					requestResult.setResult(REQUESTTIMEOUT);
				}
			}
			catch (SocketException e)
			{
				e.printStackTrace();
				requestResult.setCode(SocketExceptionCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				requestResult.setCode(IOExceptionCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
		}else{
			
			requestResult=new RequestResult(NetworkNoAvailableCode, msg);
		}
    	return requestResult;
    }
    
	public static  RequestResult httpPostWithTag(String url,Object object,String params)
    {
    	filterChain.doFilter();
    	RequestResult requestResult=new RequestResult();
		if(isNetworkAvailable)
		{
	    	Response mResponse;
			try
			{
				// The request is tagged with object, so async cancel() calls do not reach it; tags
				// matter only in runningAsyncCalls.
				mResponse = getInstance().getOkHttpPostResponseWithTag(url,object ,params);
		    	requestResult.setCode(mResponse.code());
		    	requestResult.setResult(mResponse.body().string());	
			}
			catch (SocketTimeoutException e)
			{
				if(e.getMessage()!=null)
				{
					requestResult.setCode(SocketTimeoutCode);
					requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
				}
				else
				{
					requestResult.setCode(SocketTimeoutCode);
					requestResult.setResult(SERVERRESPONSETIMEOUT);
				}
			}
			catch (ConnectTimeoutException e)
			{
				if(e.getMessage()!=null)
				{
					requestResult.setCode(ConnectTimeoutCode);
					requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
				}
				else
				{
					requestResult.setCode(ConnectTimeoutCode);
					requestResult.setResult(SERVERREQUESTTIMEOUT);
				}
			}
			catch (ConnectException e)
			{
				if(e.getMessage()!=null)
				{
					requestResult.setCode(ConnectExceptionCode);
					requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
				}
				else
				{
					requestResult.setCode(ConnectExceptionCode);
					requestResult.setResult(REQUESTTIMEOUT);
				}
			}
			catch (SocketException e)
			{
				e.printStackTrace();
				requestResult.setCode(SocketExceptionCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				requestResult.setCode(IOExceptionCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
		}else{
			
			requestResult=new RequestResult(NetworkNoAvailableCode, msg);
		}
    	return requestResult;
    }
    
	public static  RequestResult httpPost(String url,Map<String,String> params)
    {
    	// No filter runs here, so when offline the request goes out and fails with an exception
    	// code rather than NetworkNoAvailableCode.
    	RequestResult requestResult=new RequestResult();
    	Response mResponse;
		try
		{
			mResponse = getInstance().getOkHttpPostResponse(url, params);
	    	requestResult.setCode(mResponse.code());
	    	requestResult.setResult(mResponse.body().string());	
		}
		catch (SocketTimeoutException e)
		{
			if(e.getMessage()!=null)
			{
				requestResult.setCode(SocketTimeoutCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
			else
			{
				requestResult.setCode(SocketTimeoutCode);
				requestResult.setResult(SERVERRESPONSETIMEOUT);
			}
		}
		catch (ConnectTimeoutException e)
		{
			if(e.getMessage()!=null)
			{
				requestResult.setCode(ConnectTimeoutCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
			else
			{
				requestResult.setCode(ConnectTimeoutCode);
				requestResult.setResult(SERVERREQUESTTIMEOUT);
			}
		}
		catch (ConnectException e)
		{
			if(e.getMessage()!=null)
			{
				requestResult.setCode(ConnectExceptionCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
			else
			{
				requestResult.setCode(ConnectExceptionCode);
				requestResult.setResult(REQUESTTIMEOUT);
			}
		}
		catch (SocketException e)
		{
			e.printStackTrace();
			requestResult.setCode(SocketExceptionCode);
			requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			requestResult.setCode(IOExceptionCode);
			requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
		}
    	return requestResult;
    }

public static  RequestResult httpPostNoEncode(String url,Map<String,String> params)
{
	RequestResult requestResult=new RequestResult();
	Response mResponse;
	try
	{
		// Fields are sent through FormBody unencoded, together with the channel header.
		mResponse = getInstance().getOkHttpPostResponseNoEncode(url, params);
		requestResult.setCode(mResponse.code());
		requestResult.setResult(mResponse.body().string());	
	}
	catch (SocketTimeoutException e)
	{
		if(e.getMessage()!=null)
		{
			requestResult.setCode(SocketTimeoutCode);
			requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
		}
		else
		{
			requestResult.setCode(SocketTimeoutCode);
			requestResult.setResult(SERVERRESPONSETIMEOUT);
		}
	}
	catch (ConnectTimeoutException e)
	{
		if(e.getMessage()!=null)
		{
			requestResult.setCode(ConnectTimeoutCode);
			requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
		}
		else
		{
			requestResult.setCode(ConnectTimeoutCode);
			requestResult.setResult(SERVERREQUESTTIMEOUT);
		}
	}
	catch (ConnectException e)
	{
		if(e.getMessage()!=null)
		{
			requestResult.setCode(ConnectExceptionCode);
			requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
		}
		else
		{
			requestResult.setCode(ConnectExceptionCode);
			requestResult.setResult(REQUESTTIMEOUT);
		}
	}
	catch (SocketException e)
	{
		e.printStackTrace();
		requestResult.setCode(SocketExceptionCode);
		requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
	}
	catch (IOException e)
	{
		e.printStackTrace();
		requestResult.setCode(IOExceptionCode);
		requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
	}
	return requestResult;
}
    
	public static  RequestResult httpPostWithTag(String url,String object,Map<String,String> params)
    {
    	RequestResult requestResult=new RequestResult();
    	Response mResponse;
		try
		{
			// Delegates to the Map overload of getOkHttpPostResponseWithTag.
			mResponse = getInstance().getOkHttpPostResponseWithTag(url,object,params);
	    	requestResult.setCode(mResponse.code());
	    	requestResult.setResult(mResponse.body().string());	
		}
		catch (SocketTimeoutException e)
		{
			if(e.getMessage()!=null)
			{
				requestResult.setCode(SocketTimeoutCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
			else
			{
				requestResult.setCode(SocketTimeoutCode);
				requestResult.setResult(SERVERRESPONSETIMEOUT);
			}
		}
		catch (ConnectTimeoutException e)
		{
			if(e.getMessage()!=null)
			{
				requestResult.setCode(ConnectTimeoutCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
			else
			{
				requestResult.setCode(ConnectTimeoutCode);
				requestResult.setResult(SERVERREQUESTTIMEOUT);
			}
		}
		catch (ConnectException e)
		{
			if(e.getMessage()!=null)
			{
				requestResult.setCode(ConnectExceptionCode);
				requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
			else
			{
				requestResult.setCode(ConnectExceptionCode);
				requestResult.setResult(REQUESTTIMEOUT);
			}
		}
		catch (SocketException e)
		{
			e.printStackTrace();
			requestResult.setCode(SocketExceptionCode);
			requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			requestResult.setCode(IOExceptionCode);
			requestResult.setResult(e.getClass().getName()+":"+e.getMessage());
		}
    	return requestResult;
    }
    
	public static synchronized  void httpPostWithTag(String url,String object,String params,OkCallback callback)
	{
		// The string body must be non-empty, or buildPostRequestWithTag throws
		// IllegalStateException on the caller's thread before anything is enqueued.
		Request request = getInstance().buildPostRequestWithTag(url,object,params);
		getInstance().deliveryResult(callback, request);
	}
    
	public static synchronized  void httpPostWithTag(String url,String object,Map<String,String> params,OkCallback callback)
	{
		Request request = getInstance().buildPostRequestWithTag(url,object, params);
		getInstance().deliveryResult(callback, request);
	}
	
    public static synchronized   void httpPost(String url,String params, OkCallback callback)
	{
		// buildPostRequest tags with the manager itself, so every call started this way shares one
		// key in runningAsyncCalls and each replaces the previous entry.
		Request request = getInstance().buildPostRequest(url, params);
		getInstance().deliveryResult(callback, request);
	}
    
    public static synchronized  void httpPost(String url,Map<String,String> params , final OkCallback callback)
	{
		Request request = getInstance().buildPostRequest(url, params);
		getInstance().deliveryResult(callback, request);
	}
    
    
    public Response getOkHttpPostResponse(String url,String obj) throws IOException
	{
		// Blocking; the caller must close the returned Response.
		Request request = buildPostRequest(url, obj);
		Call call = mOkHttpClient.newCall(request);
		return call.execute();
	}
    
    public Response getOkHttpPostResponseWithTag(String url,Object object,String obj) throws IOException
	{
		Request request = buildPostRequestWithTag(url,object, obj);
		Call call = mOkHttpClient.newCall(request);
		return call.execute();
	}
	
	
    public Response getOkHttpPostResponse(String url,Map<String,String> params) throws IOException
	{
		Request request = buildPostRequest(url, params);
		Call call = mOkHttpClient.newCall(request);
		return call.execute();
	}

public Response getOkHttpPostResponseNoEncode(String url,Map<String,String> params) throws IOException
{
	// Tagged with the manager instance and sent with the channel header.
	Request request = buildPostRequestWithTagNoEncode(url,this,params);
	Call call = mOkHttpClient.newCall(request);
		return call.execute();
}

    
    public Response getOkHttpPostResponseWithTag(String url,Object object,Map<String,String> params) throws IOException
	{
		Request request = buildPostRequest(url, params);
		Call call = mOkHttpClient.newCall(request);
		return call.execute();
	}
    
    public String getOkHttpPostString(String url,String params) throws IOException
	{
		return getOkHttpPostResponse(url, params).body().string();
	}
    
    /***************异步请求结果分发**********************************************************************************/
    private void deliveryResult(final OkCallback callback, final Request request)
    {
    	// With a null callback or request nothing is enqueued and no map entry is made.
    	if(callback==null)
		{
			return ;
		}else if(request==null)
		{
			return ;
		}
    	
        final Call call=mOkHttpClient.newCall(request);
        // Async calls are keyed by request tag so cancel(tag) can find them. A second request with
        // the same tag replaces the map entry of the first; each call, when it ends, removes only its
        // own entry.
        this.runningAsyncCalls.put(request.tag(), call);
        call.enqueue(new Callback()
		{
            @Override
            public void onFailure(Call call, IOException e)
            {
            	int code=IOExceptionCode;
            	String codeM=e.getMessage();
            	if(e instanceof IOException)
            	{
            		code=IOExceptionCode;
            	}
            	else if(e instanceof SocketException)
            	{
            		code=SocketTimeoutCode;
            	}
            	else if(e instanceof ConnectException)
            	{
            		code=ConnectExceptionCode;
            		codeM=REQUESTTIMEOUT;
            	}
            	else if(e instanceof ConnectTimeoutException)
            	{
            		code=ConnectTimeoutCode;
            		codeM=SERVERREQUESTTIMEOUT;
            	}
            	else if(e instanceof SocketTimeoutException)
            	{
            		code=SocketTimeoutCode;
            		codeM=SERVERRESPONSETIMEOUT;
            	}
            	// A ResultCallback receives both onError and onRequestResult for the same failure.
            	// The RequestResult carries the same code and the exception message. A call that was
            	// cancelled, for example superseded by a newer one with its tag, reports nothing.
            	if (!call.isCanceled()) {
            		sendFailedOkCallback(call,e,callback,code);
            		RequestResult  result = new RequestResult(code,codeM);
            		if(callback instanceof ResultCallback)
            			sendRequestResultCallback(call,result,(ResultCallback)callback);
            	}
            	// remove(key, value) deletes the entry only while it still maps to this call, so a
            	// newer call under the same tag stays cancellable.
            	runningAsyncCalls.remove(request.tag(), call);
            }

            @Override
            public void onResponse(Call call, final Response response)
			{
                // For an error status, onError receives a fresh, message-less IOException and the
                // HTTP status as its code. A ResultCallback gets no onRequestResult in this case.
                if (!response.isSuccessful())
                {
                	sendFailedOkCallback(call, new IOException(), callback, response.code());
                	return;
                } else 
                {
                	// A ResultCallback receives the status and body as a RequestResult. A callback
                	// of any other OkCallback type, such as FileCallBack, gets nothing on success.
                	if(callback instanceof ResultCallback)
                		sendRequestResultCallback(call, getRequestResult(response), (ResultCallback)callback);
                	else if(callback instanceof ResponseCallback)
                	{
                		try {
                			// The body is read here on the OkHttp worker thread; the handler gets a
                			// copy held in memory, so reading it on the main thread does no I/O.
                			ResponseBody body = ResponseBody.create(response.body().contentType(), response.body().bytes());
                			sendSuccessResponseCallback(call, response.newBuilder().body(body).build(), (ResponseCallback)callback);
                		} catch (IOException e) {
                			sendFailedOkCallback(call, new IOException(), callback, response.code());
                			e.printStackTrace();
                		}
                	}
                	else if(callback instanceof StringResultCallBack)
                	{
                		try {
							// The body is read on the worker thread. If reading fails, onError
							// receives the response's successful status, for example 200, as its
							// code.
							sendSuccessStringCallback(call, response.body().string(), (StringResultCallBack)callback);
						} catch (IOException e) {
							sendFailedOkCallback(call, new IOException(), callback, response.code());
							e.printStackTrace();
						}
                	}
                }
                runningAsyncCalls.remove(request.tag(), call);
            }
        });
    }
    
    /**
     * The lock covers only the post; the callback itself runs later on the main thread, and the
     * null check runs there.
     */
    private synchronized void sendFailedOkCallback(final Call call, final Exception e, final OkCallback callback,final int code)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                    callback.onError(call, e, code);
                }
            }
        });
    }
    
    private synchronized void sendSuccessResponseCallback(final Call call, final Response response, final ResponseCallback callback)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                	callback.onResponse(call, response);
                }
            }
        });
    }

    private synchronized void sendSuccessStringCallback(final Call call, final String string, final StringResultCallBack callback)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                    callback.onResponse(call, string);
                }
            }
        });
    }

    private synchronized void sendRequestResultCallback(final Call call, final RequestResult result, final ResultCallback callback)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                    callback.onRequestResult(call, result);
                }
            }
        });
    }
   
      /**
     * RequestResult封装http请求返回结果
     * @param response
     * @return
     */
	public static final RequestResult getRequestResult(Response response)
	{
		// A null response yields the RequestResult as its no-argument constructor leaves it.
		// Reading the body consumes it, so this can be called once per response.
		RequestResult mRequestResult=new RequestResult();
		if (response!=null) {
			try {
				mRequestResult.setCode(response.code());
				mRequestResult.setResult(response.body().string());
			} catch (IOException e) {
				e.printStackTrace();
				mRequestResult.setCode(IOExceptionCode);
				mRequestResult.setResult(e.getClass().getName()+":"+e.getMessage());
			}
		}
		return mRequestResult;
	}
    
   /****************************回调接口*********************************************************/
    /**
     * 错误回调模板，StringResultCallBack,FileCallBack
     *
     */
    public abstract static class OkCallback
	{
    	/**
    	 * code is either a local code from this class, such as IOExceptionCode, or an HTTP status
    	 * like 404.
    	 */
    	public abstract void onError(Call call, Exception e,int code);
    }
    
    public abstract static class StringResultCallBack extends OkCallback
    {
    	public abstract void onResponse(Call call,String string);
    }

    public abstract static class GsonResultCallback<T>
    {
        /**
         * Computed once at construction and passed to Gson as the target type for every response.
         */
        Type mType;

        public GsonResultCallback()
        {
            // getClass() is the concrete subclass, so the callback must be created as an anonymous
            // class or a subclass that names a concrete type argument.
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass)
        {
            // For new GsonResultCallback<List<String>>(){}, the generic superclass is
            // GsonResultCallback<List<String>>, and its first argument, List<String>, becomes
            // mType. A subclass with no type argument has a plain Class here and triggers the
            // exception.
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class)
            {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // canonicalize turns the reflected type into Gson's own equivalent representation
            // before it is stored.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        public abstract void onError(Call call, Exception e,int code);

        public abstract void onResponse(Call call,T response);

    }


    /*************RequestResult回调模板*****************************/
    public static  abstract class ResultCallback extends OkCallback
    {
    	public abstract void onRequestResult(Call call,RequestResult response);
    }
    /*************Response回调模板*****************************/
    public static  abstract class ResponseCallback extends OkCallback
    { 
    	/**
    	 * The Response's body has already been read into memory on the network thread. The handler
    	 * runs on the main thread and reads it from there.
    	 */
    	public abstract void onResponse(Call call,Response response);
    }
    
    /** 文件下载回调 */
    public abstract static class FileCallBack extends OkCallback
    {
        /**
         * Called from the download worker thread, not the main thread.
         */
        public abstract void onResponse(File file);
        public abstract void inProgress(float process);
    }

    public static class HeaderBuilder extends Request.Builder
	{
		public HeaderBuilder()
		{
			super();
		    // Every request built through either constructor carries this User-agent value from
		    // QueryTask.httpHeader.
		    addHeader("User-agent",QueryTask.httpHeader);
		}
		
		public HeaderBuilder(final Entry<String, String>... pairs)
		{
			addHeader("User-agent",QueryTask.httpHeader);
			// Each extra pair is added once, URL-encoded, as a header on top of the User-agent.
			for (int i = 0; i < pairs.length; i++) 
			{
				try {
					// Keys and values are URL-encoded, so "new_android" passes unchanged while a
					// space would become "+". UTF-8 is a charset every Java platform must support,
					// so the catch is not expected to run.
					addHeader(URLEncoder.encode(pairs[i].getKey(),"UTF-8")
							, URLEncoder.encode(pairs[i].getValue(),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
    /****************************取消http异步请求*********************************************************/
    /**
     * 根据Tag取消请求
     *
     * @param tag
     * 异步请求时可以指定Tag
     */
    public static synchronized void cancel(Object tag)
    {
    	// getInstance creates the manager if needed, so cancelling before any request is harmless.
    	OkHttpClientManager mOkManager=getInstance();
    	ConcurrentHashMap<Object, Call> runningAsyncCalls = mOkManager.runningAsyncCalls;
        // An unknown tag finds nothing and does nothing. A null tag throws, because
        // ConcurrentHashMap.get rejects null keys.
        Call call=runningAsyncCalls.get(tag);
        if(call!=null&&!call.isCanceled())
        {
        	// The entry is removed before cancelling. OkHttp then reports the call through
        	// onFailure, where the isCanceled check keeps its callback silent.
        	runningAsyncCalls.remove(tag);
        	call.cancel();
        }
        
        
    }
    
    
    /**************************GSON 异步请求********************************************************************************/

    private Call deliveryGson(final GsonResultCallback callback, final Request request)
    {
    	final Call call = mOkHttpClient.newCall(request);
        // Registered the same way as in deliveryResult, so cancel(tag) reaches gson calls too.
        this.runningAsyncCalls.put(request.tag(), call);
        call.enqueue(new Callback()
		{
            @Override
            public void onFailure(Call call, IOException e)
            {
                Log.e(TAG, "onFailure: " + call.request().url() + " " + e.getMessage());
                int code=IOExceptionCode;
            	if(e instanceof IOException)
            	{
            		code=IOExceptionCode;
            	}
            	else if(e instanceof SocketException)
            	{
            		code=SocketTimeoutCode;
            	}
            	else if(e instanceof ConnectException)
            	{
            		code=ConnectExceptionCode;
            	}
            	else if(e instanceof ConnectTimeoutException)
            	{
            		code=ConnectTimeoutCode;
            	}
            	else if(e instanceof SocketTimeoutException)
            	{
            		code=SocketTimeoutCode;
            	}
                // A cancelled call is identified both by its "Canceled" message and by its flag,
                // and either one suppresses onError.
                if (!"Canceled".equals(e.getMessage())
                        &&!call.isCanceled())
                    sendFailedGsonCallback(call, e, callback,code);
                runningAsyncCalls.remove(request.tag(), call);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException
			{
                // An error status goes to onError with a fresh IOException and the HTTP status as
                // its code.
                if (!response.isSuccessful())
                {
                    Log.e(TAG, "onResponse: " +"response.code()" + response.code());
                    sendFailedGsonCallback(call, new IOException(), callback,response.code());
                    return;
                }

                RequestResult requestResult = getRequestResult(response);
                // Only exactly 200 is parsed. A 204 passes isSuccessful but lands in the else
                // branch as onError with code 204; a body-read failure lands there too, with code
                // -1.
                if (requestResult.getCode() == HttpURLConnection.HTTP_OK) {
                    try
                    {
                        // Gson returns null for an empty body, which is reported as a
                        // NullPointerException with the response status, for example 200.
                        Object o = mGson.fromJson(requestResult.getResult(), callback.mType);
                        if (o != null)
                            sendGsonCallback(call, o, callback);
                        else
                            sendFailedGsonCallback(call, new NullPointerException("无数据"), callback,response.code());
                    }
                    catch (JsonSyntaxException e)
                    {
                        // Malformed JSON is reported with the HTTP status, normally 200, along
                        // with the JsonSyntaxException.
                        e.printStackTrace();
                        sendFailedGsonCallback(call, e, callback,requestResult.getCode());
                    }
                }else{
                    Log.e(TAG, "onResponse: " +"2222");

                    sendFailedGsonCallback(call, new IOException(), callback,requestResult.getCode());
                }

                runningAsyncCalls.remove(request.tag(), call);
            }
        });
    	// This is the same Call stored in runningAsyncCalls, so cancelling it directly or by tag
    	// has the same effect.
    	return call;
    }
    private synchronized void sendFailedGsonCallback(final Call call, final Exception e, final GsonResultCallback callback,final int code)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                    callback.onError(call, e,code);
                }
            }
        });
    }

    private synchronized void sendGsonCallback(final Call call, final Object object, final GsonResultCallback callback)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                    callback.onResponse(call, object);
                }
            }
        });
    }
    
    /**
     * Exposes the shared client, so requests made through it use the same 12-second timeouts.
     */
    public OkHttpClient getOkHttpClient()
    {
        return mOkHttpClient;
    }
    private Request buildPostRequest(String url, Map<String, String> params)
    {
        // The tag is the manager itself, shared by every request built through this overload.
        return buildPostRequestWithTag(url, this,params);
    }
    
    private Request buildPostRequestWithTag(String url,Object tag, Map<String, String> params)

    {
        FormBody.Builder builder = new FormBody.Builder();
        try
        {
        	// A null map throws NullPointerException, while an empty map yields an empty form.
        	// FormBody.Builder.add percent-encodes its arguments as well, so these fields reach
        	// the server encoded twice: "a b" becomes "a+b" here and then "a%2Bb".
        	for (Entry<String, String> entry : params.entrySet()) 
        	{
                builder.add(
                		URLEncoder.encode(entry.getKey(), "UTF-8"),
                		URLEncoder.encode(entry.getValue(), "UTF-8")
                		);
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available, so this branch is treated as impossible rather than as a
			// request failure.
			throw new AssertionError(e);
		}
        FormBody body = builder.build();
        return new HeaderBuilder()
                .tag(tag)
                .url(url)
                .post(body)
                .build();
    }

    private Request buildPostRequestWithTag(String url,Object tag, Map<String, String> params,Entry<String,String>... pairs)

    {
        FormBody.Builder builder = new FormBody.Builder();
        try
        {
        	for (Entry<String, String> entry : params.entrySet()) 
        	{
                builder.add(
                		URLEncoder.encode(entry.getKey(), "UTF-8"),
                		URLEncoder.encode(entry.getValue(), "UTF-8")
                		);
			}
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
        FormBody body = builder.build();
        // The pairs become request headers on top of the User-agent.
        return new HeaderBuilder(pairs)
                .tag(tag)
                .url(url)
                .post(body)
                .build();
    }
    
    private Request buildPostRequestWithTagNoEncode(String url,Object tag, Map<String, String> params)
    {
    	FormBody.Builder builder = new FormBody.Builder();

        	// FormBody.Builder.add does the form encoding itself, so each field is encoded exactly
        	// once here.
        	for (Entry<String, String> entry : params.entrySet())
        	{
                builder.add(entry.getKey(),entry.getValue());
			}

        FormBody body = builder.build();
        // Unlike the other form builders, this one always adds the channel header.
        return new HeaderBuilder(channelParam)
        		.tag(tag)
                .url(url)
                .post(body)
                .build();
    }

    private Request buildPostRequest(String url, String  params)
    {
        return buildPostRequestWithTag(url, this,params);
    }
    
    private Request buildPostRequestWithTag(String url,Object tag, String  obj)
    {
    	// obj is sent verbatim, so the caller must supply an already encoded form string such as
    	// "a=1&b=2". An empty string is rejected here, and a null one throws NullPointerException.
    	if (obj.length() == 0) {
    	      throw new IllegalStateException("Form encoded body must have at least one part.");
    	    }

    	    // The string is sent as UTF-8 bytes; "a=1&b=2" becomes a 7-byte body.
    	    byte[] bytes = obj.toString().getBytes(Util.UTF_8);
    	String contentType="application/x-www-form-urlencoded";
    	RequestBody body=RequestBody.create(MediaType.parse(contentType), bytes);
       
        return new HeaderBuilder()
        		.tag(tag)
                .url(url)
                .post(body)
                .build();
    }
}
