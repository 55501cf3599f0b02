/*
 * Uploads a list of fitness records to the server in chunks, one request per chunk, and records
 * the returned sync key. uploadFitness() first asks the server how many records it accepts per
 * request, then uploadFitness(type, maxCount) slices uploadParam's datalist, and uploadFitnessPart
 * sends one slice and, on success, recurses for the next. The listener is replaced before each
 * request, so only one request may be pending at a time. Each path that stops the chain calls
 * afterUpload with "100".
 */
package com.cyrovan.serverdataload.server;

import android.content.Context;

import com.cyrovan.serverdataload.model.Key;
import com.cyrovan.serverdataload.util.OrmUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerDataUpload {
	private ServerDataLoad sdl;
	private OnUploadListener onUploadListener;
	private JSONObject uploadParam;
	/**
	 * maxCount defaults to 1440 records per request; count is the index of the chunk being sent
	 * and length the size of datalist.
	 */
	private int maxCount = 24*60,count = 0,length = 0;
	private String server = "",order = "";

	public ServerDataUpload setOnUploadListener(OnUploadListener onUploadListener){
		this.onUploadListener = onUploadListener;
		return this;
	}
	
	public ServerDataUpload setUploadParam(JSONObject uploadParam){
		this.uploadParam = uploadParam;
		return this;
	}

	public ServerDataUpload setUploadParam(String server,String order,JSONObject uploadParam){
		this.server = server;
		this.order = order;
		this.uploadParam = uploadParam;
		return this;
	}

	public ServerDataUpload(Context context){
		sdl = new ServerDataLoad(context);
	}
	

	public ServerDataUpload setId(String tid,String vid,String mid){
		sdl.setId(tid,vid,mid);
		return this;
	}

	/* 上傳動身資料
	 */
	public void uploadFitness(){
		JSONObject param = new JSONObject();
		try {
			param.put("data_type","fitness");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sdl.setOnSendOrderListener(new ServerDataLoad.onSendOrderListener() {
			@Override
			public void onSendOrderSuccess(int errorCode, JSONObject orderData) throws Exception {
				if (errorCode == 200){
					// A zero or negative count from the server ends the upload without sending
					// anything.
					int maxCount = orderData.getInt("maxcount");
					if (maxCount > 0)
						uploadFitness("fitness", maxCount);
					else
						onUploadListener.afterUpload("100",0,new JSONObject());
				}else
					onUploadListener.afterUpload("100",0,new JSONObject());
			}
		});

		if (!sdl.sendOrderThread(sdl.SERVER_URL + sdl.IPSVR_URL_GPS, "get_max_upload_count", param))
			onUploadListener.afterUpload("100",0,new JSONObject());
	}

	/* 上傳動身資料
	 */
	public void uploadFitness(String type ,int maxCount){
		count = 0;
		// A non-positive argument keeps the previous chunk size rather than clearing it.
		this.maxCount = maxCount <= 0 ? this.maxCount : maxCount;
		if (uploadParam.has("datalist")){
			try {
				length = uploadParam.getJSONArray("datalist").length();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (length>0)
				uploadFitnessPart(type);
			else
				onUploadListener.afterUpload("100",0,new JSONObject());
		}else
			onUploadListener.afterUpload("100",0,new JSONObject());
	}

	/* 上傳動身資料
	 */
	private void uploadFitnessPart(final String type){
		final ArrayList<String> ids = new ArrayList<>();
		JSONObject tempParam = new JSONObject();
		// Decided before sending: with 50 records and a chunk size of 20, counts 0 and 1 give 20
		// and 40 (below 50), count 2 gives 60, so the third chunk, records 40 to 49, is the last.
		final boolean bFinish = (count + 1) * maxCount >= length;

		try {
			// Copying through toString lets the chunk replace datalist and data_type without
			// touching uploadParam's own keys.
			tempParam = new JSONObject(uploadParam.toString());
			JSONArray dataList = uploadParam.getJSONArray("datalist");
			JSONArray part = new JSONArray();

			for (int i = maxCount * count; i < maxCount * (count + 1) && i < length; i++) {
				JSONObject data = dataList.getJSONObject(i);

				if (data.has("id"))
					ids.add(data.getString("id"));
				else
					ids.add(String.valueOf(i));

				// This removes id from the record inside uploadParam, so a second pass over the
				// same list gets only index ids.
				data.remove("id");
				part.put(data);
			}

			tempParam.put("data_type", type);
			tempParam.put("datalist", part);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		sdl.setOnSendOrderListener(new ServerDataLoad.onSendOrderListener() {
			@Override
			public void onSendOrderSuccess(int errorCode, JSONObject orderData) throws Exception {

				if (errorCode == 200){
					String syncKey_json = orderData.getString("sync_key");
					Key comKey = new Key(syncKey_json);

					// The caller's onUpload result decides both whether the stored Key is updated
					// and whether the next chunk is sent.
					boolean bResult = onUploadListener.onUpload("100",ids,comKey);
					if (bResult){
						// Stores only the fitness part of the returned key, in the row for this
						// user's mid, creating that row if absent.
						Key key = OrmUtil.getKey(sdl.mid);
						key.fitness = comKey.fitness;
						OrmUtil.updateObject(key);
					}

					if (!bFinish && bResult){
						count++;
						uploadFitnessPart(type);
					}else
						onUploadListener.afterUpload("100",errorCode, orderData);
				}else
					onUploadListener.afterUpload("100",errorCode, orderData);
			}
		});

		// Empty server or order falls back to the GPS endpoint and the upload_fitness command.
		if (!sdl.sendOrderThread(server.equals("") ? sdl.SERVER_URL + sdl.IPSVR_URL_GPS : server,
				order.equals("") ? "upload_fitness" :order, tempParam))
			onUploadListener.afterUpload("100",0,new JSONObject());
	}

	public static interface OnUploadListener{
		boolean onUpload(String server,List<String> id,Key key);
		void afterUpload(String server,int errorCode,JSONObject orderData);
	}

}
