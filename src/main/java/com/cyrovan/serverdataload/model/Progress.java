/*
 * Maps to an OrmLite table whose rows hold only a member id.
 */
package com.cyrovan.serverdataload.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A member's upload progress.
 */
@DatabaseTable
public class Progress {
	@DatabaseField
	public String mid;
}
