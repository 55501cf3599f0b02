/*
 * Runs ServerDataUpload against a local DataServer that takes two records per request. The tests
 * check how the records are split into requests, what the server stores, and that the upload ends
 * even when the server is down. setUp points the upload at the server through the
 * jyring.server.api system property and initialises OrmUtil; tearDown stops the server.
 */
package com.cyrovan.serverdataload.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrovan.serverdataload.model.Key;
import com.cyrovan.serverdataload.util.OrmUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerDataUploadTest {
    private DataServer server;

    @Before
    public void setUp() throws Exception {
        server = new DataServer(2);
        System.setProperty("jyring.server.api", server.url());
        OrmUtil.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Uploads n records of member "m1" in chunks of the server's maxcount; returns the ids reported per chunk. */
    private List<List<String>> upload(int n) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < n; i++) {
            list.put(new JSONObject().put("id", "r" + i).put("step", i));
        }
        final List<List<String>> chunks = new ArrayList<>();
        // A one-element array, so the anonymous listener can set the flag that the polling loop
        // reads.
        final boolean[] done = {false};
        new ServerDataUpload(RuntimeEnvironment.getApplication())
                .setId("", "v1", "m1")
                .setUploadParam(new JSONObject().put("datalist", list))
                .setOnUploadListener(new ServerDataUpload.OnUploadListener() {
                    @Override
                    public boolean onUpload(String s, List<String> ids, Key key) {
                        chunks.add(ids);
                        return true;
                    }

                    @Override
                    public void afterUpload(String s, int errorCode, JSONObject orderData) {
                        done[0] = true;
                    }
                })
                .uploadFitness();
        // Polls for up to 500 × 10 ms, about five seconds, idling the main looper each time so
        // that callbacks posted to it can run; the assert below fails if afterUpload never came.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done[0]);
        return chunks;
    }

    @Test
    public void uploadsInChunksAndKeepsTheSyncKey() throws Exception {
        List<List<String>> chunks = upload(5);

        // Five records at two per request give two full chunks and a last chunk of one record.
        assertEquals("[[r0, r1], [r2, r3], [r4]]", chunks.toString());
        assertEquals(3, server.uploads.size());
        assertEquals(1, server.uploads.get(2).getJSONArray("datalist").length());
        assertEquals(5, server.fitness.get("m1").length());
        // The key stored for m1 ends with fitness "5", the same as the number of records sent.
        assertEquals("5", OrmUtil.getKey("m1").fitness);
    }

    @Test
    public void aWholeNumberOfChunksSendsNoEmptyRequest() throws Exception {
        assertEquals(2, upload(4).size());
        assertEquals(2, server.uploads.size());
    }

    @Test
    public void anUnreachableServerStillEndsTheUpload() throws Exception {
        server.stop();

        // No chunk is reported, yet the assert inside upload shows that afterUpload still ran.
        assertEquals(0, upload(3).size());
    }
}
