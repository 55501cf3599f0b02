/*
 * Sends JSON commands to an HTTP server on a worker thread and hands each reply back to a
 * registered listener. sendOrderThread checks connectivity, then a new thread calls sendOrder,
 * which wraps the caller's body in an envelope with the command name, a timestamp sequence id, a
 * version and the stored ids, and POSTs it. The raw reply travels in a Message to
 * handlerOrderData, which parses it and calls the listener with the error code and, only for code
 * 200, the reply's body. The listener must be set before a send completes, since the handler calls
 * it unconditionally.
 */
package com.cyrovan.serverdataload.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServerDataLoad {
	/**
	 * Read from the system property jyring.server.api when present; callers append a path constant
	 * straight onto it, so the value needs a trailing slash.
	 */
	public final String SERVER_URL = System.getProperty("jyring.server.api", "http://api.server.example:8081/");
	private final String IPSVR_VERSION = "1.0";
	public final String IPSVR_URL = "ronaldo-ipsvr";
	public final String IPSVR_URL_MEMBER = "ronaldo-member";
	public final String IPSVR_URL_GEAR = "ronaldo-gearcenter";
	public final String IPSVR_URL_GPS = "ronaldo-dc";
	private Context context;
	/**
	 * Static, so setLog switches request and result logging for every instance at once.
	 */
	private static boolean bLog = true;
	private onSendOrderListener listener;
	private String TAG = "ServerDataLoad";
	/**
	 * An empty string means "not set": sendOrder leaves that key out of the body.
	 */
	public String tid="",vid="",mid="";
	
	public ServerDataLoad(Context context){
		this.context = context;
	}
	
	/**
	 * Copies the context and ids but not the listener, so the copy needs its own
	 * setOnSendOrderListener before sending.
	 */
	public ServerDataLoad(ServerDataLoad copy){
		this.context = copy.context;
		this.tid = copy.tid;
		this.vid = copy.vid;
		this.mid = copy.mid;
	}
	
	public void setOnSendOrderListener(onSendOrderListener listener){
		this.listener = listener;
	}
	
	
	/**
	 * 是否顯示 LOG
	 */
	public static void setLog(boolean bLog) {
		ServerDataLoad.bLog = bLog;
	}

	/**
	 * 判斷 Network 是否有連線狀態
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

			// Both checks must pass; a network that reports connected with any other state counts
			// as unavailable.
			if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}


	/*
	 * 在背景執行緒送出指令，結果交給 handlerOrderData
	 */
	public boolean sendOrderThread(String url, String order, JSONObject param){

		// On false no thread starts and the listener is never called, so the caller must report
		// this failure itself.
		if (!isNetworkAvailable(context))
			return false;

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking HTTP call runs here, off the calling thread.
				String result = sendOrder(url, order, param);

				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("order", order);
				Message msg = new Message();
				msg.setData(bundle);
				// The handler runs the result on the Looper thread this object was built on, not
				// on this worker thread.
				handlerOrderData.sendMessage(msg);
			}
		}).start();


		return true;
	}

	public void setId(String tid,String vid,String mid){
		this.tid = tid;
		this.vid = vid;
		this.mid = mid;
	}
	
	/*
	 * 送出指令
	 */
	private String sendOrder(String url, String order, JSONObject body){
		HttpPost httpPost = new HttpPost(url);
		JSONObject reqeust = new JSONObject();
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// These puts modify the caller's JSONObject itself, so the ids and did stay in it
			// after the call.
			if (!tid.equals(""))
				body.put("tid", tid);
			if (!vid.equals(""))
				body.put("vid", vid);
			if (!mid.equals("")) {
				body.put("mid", mid);
				// uid is filled from vid, and only when mid is set.
				body.put("uid", vid);
			}
			body.put("did", getPhoneId(context));
			reqeust.put("action_cmd",order);
			// Milliseconds since the epoch as a string, so two sends in the same millisecond share
			// a seq_id.
			reqeust.put("seq_id",String.valueOf(System.currentTimeMillis()));
			reqeust.put("version", IPSVR_VERSION);
			reqeust.put("body", body);
			if (bLog) {
				Log.w(TAG, "url " + url);
				Log.w(TAG, order + " request: " + reqeust.toString());
			}

			StringEntity requestParams = new StringEntity(reqeust.toString(), "UTF-8");
			httpPost.setEntity(requestParams);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String result = EntityUtils.toString(httpEntity);
            return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A fresh client is built per call and shut down here on every path, including after
			// the return above.
			httpClient.getConnectionManager().shutdown();
		}

		// Reached only after an exception; the empty string is turned into error code 0 by the
		// handler.
		return "";
	}
	
	/*
	 * 收到伺服器的資料
	 */
	private Handler handlerOrderData = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			String order = msg.getData().getString("order");
			if (bLog)
				Log.i(TAG, order + " result: " + result);
			try {
				// A send that failed leaves the result empty; it reaches the listener as error code 0, as when
				// nothing could be sent.
				JSONObject jobj = result.isEmpty() ? new JSONObject().put("error_code", 0) : new JSONObject(result);

				int errorCode = jobj.getInt("error_code");

				JSONObject newObj = new JSONObject();

				// Any other code, including 0 for a failed send, reaches the listener with an
				// empty object.
				if (errorCode == 200)
					newObj = jobj.getJSONObject("body");

				listener.onSendOrderSuccess(errorCode,newObj);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	});

	
	/*
	 * 產生手機ID碼
	 */
	
	 public static String getPhoneId(Context context){
		 
	      // Appends thirteen digits, each a field length mod 10, after "35"; a BRAND of "google"
	      // (6 chars) contributes "6", so the id is always 15 characters.
	      return "35"+Build.BOARD.length()%10+ Build.BRAND.length()%10 + 
	                        
	      Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10

	      + Build.DISPLAY.length()%10 + Build.HOST.length()%10

	      + Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + 

	      Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + 

	      Build.TAGS.length()%10 + Build.TYPE.length()%10+ Build.USER.length()%10;

	 }
	
	public interface onSendOrderListener{
		void onSendOrderSuccess(int errorCode ,JSONObject orderData) throws Exception;
	}

}
