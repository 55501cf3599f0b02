/*
 * Runs HttpUtil.download off the main thread, then sends its result string as the code extra of a
 * local broadcast with the caller's action, so receivers registered for that action get it.
 */
package com.lanratra.ibraceletplus.jyring.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DownloadFile extends AsyncTask<String, String, String> {
    private Activity activity;
    private String url;
    private String filename;
    private String action;

    public DownloadFile(Activity context, String url, String filename, String action) {
        this.activity = context;
        this.url = url;
        this.filename = filename;
        this.action = action;
    }

    /**
     * The execute arguments are not read; url and filename come from the constructor.
     */
    @Override
    protected String doInBackground(String... strings) {
        String result = HttpUtil.download(url, filename);

        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        // broadcast the download result
        Intent sendIntent = new Intent(action);
        sendIntent.putExtra("code", result);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(sendIntent);
    }
}
