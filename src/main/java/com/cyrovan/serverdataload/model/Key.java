package com.cyrovan.serverdataload.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sync key the server last returned for a member's uploads.
 */
@DatabaseTable
public class Key {
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String mid;
	@DatabaseField
	public String fitness;

	public Key() {
	}

	/**
	 * Reads the server's sync_key object, e.g. {"fitness":"..."}.
	 */
	public Key(String json) throws JSONException {
		fitness = new JSONObject(json).optString("fitness");
	}
}
