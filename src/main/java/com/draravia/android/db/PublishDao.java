/*
 * SQLite store of draft recordings in publish.db, with the drafts table created on first open.
 * saveDraft reduces a DraftItem to one row by taking the first non-null alias of each value, tries
 * an update keyed on the image path, and inserts only when no row matched. Both saveDraft and
 * getDrafts end by calling fill, so every item leaving this class carries one value under all of
 * its aliases. The public methods are synchronized on the instance, so one save's update and
 * insert cannot interleave with another call.
 */
package com.draravia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draravia.android.model.DraftItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The draft box: one row a recording, keyed by its cover image path (each recording folder holds
 * one publish_jpg.jpg). A save writes the values it is given over the row and keeps the others.
 * DraftItem's readers use several names for one value, so a save also sets all of the item's
 * names from the one it was given (image: path, imagePath, thumbPath, cover, coverPath; text:
 * info, note, description; place: location, locationText, city, address; time: title,
 * publishTime, createTime, createdAt; owner: author, ownerId).
 */
public class PublishDao extends SQLiteOpenHelper {

	private static final String TABLE = "drafts";

	public PublishDao(Context context) {
		super(context, "publish.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is TEXT and image is the primary key, so the order that getDrafts sorts by
		// is string order.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (image TEXT PRIMARY KEY, video TEXT, source TEXT,"
				+ " text TEXT, place TEXT, has_location TEXT, time TEXT, owner TEXT, state TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addDraft(DraftItem item) {
		saveDraft(item);
	}

	/** Inserts the draft, or updates its row with the values it has. */
	public synchronized void saveDraft(DraftItem item) {
		// Alias order sets priority: with path null and imagePath set, imagePath becomes the key.
		// The text aliases are tried from description first and the time aliases from createTime
		// first.
		String image = first(item.path, item.imagePath, item.thumbPath, item.cover, item.coverPath);
		String text = first(item.description, item.info, item.note);
		String place = first(item.address, item.locationText, item.location, item.city);
		String time = first(item.createTime, item.createdAt, item.publishTime, item.title);
		ContentValues values = new ContentValues();
		// put skips nulls, so an update leaves a column as stored when the item lacks that value;
		// for example, a draft saved again without videoPath keeps its stored video.
		put(values, "video", item.videoPath);
		put(values, "source", item.sourcePath);
		put(values, "text", text);
		put(values, "place", place);
		put(values, "has_location", item.hasLocation);
		put(values, "time", time);
		put(values, "owner", first(item.ownerId, item.author));
		put(values, "state", item.publishState);
		SQLiteDatabase db = getWritableDatabase();
		// update returns the number of rows changed. 0 means no row has this image yet, and only
		// then is the key column added and a row inserted.
		if (db.update(TABLE, values, "image = ?", new String[] { image }) == 0) {
			values.put("image", image);
			db.insert(TABLE, null, values);
		}
		// fill overwrites every alias with the chosen value: with description "a" and info "b",
		// info is "a" after the save.
		fill(item, image, text, place, time);
	}

	/** All drafts, the newest first. */
	public synchronized List<DraftItem> getDrafts() {
		List<DraftItem> drafts = new ArrayList<DraftItem>();
		// Sorted as text, so newest-first holds only while time strings sort in time order; rows
		// with a null time come last.
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "time DESC");
		try {
			while (cursor.moveToNext()) {
				DraftItem item = new DraftItem();
				item.videoPath = cursor.getString(cursor.getColumnIndex("video"));
				item.sourcePath = cursor.getString(cursor.getColumnIndex("source"));
				item.hasLocation = cursor.getString(cursor.getColumnIndex("has_location"));
				item.ownerId = item.author = cursor.getString(cursor.getColumnIndex("owner"));
				item.publishState = cursor.getString(cursor.getColumnIndex("state"));
				fill(item, cursor.getString(cursor.getColumnIndex("image")),
						cursor.getString(cursor.getColumnIndex("text")),
						cursor.getString(cursor.getColumnIndex("place")),
						cursor.getString(cursor.getColumnIndex("time")));
				drafts.add(item);
			}
		} finally {
			// The cursor is closed even if a read throws.
			cursor.close();
		}
		return drafts;
	}

	/** Deletes the draft whose cover image is at path. */
	public void delete(String path) {
		// A path that matches no row deletes nothing.
		deleteByImagePath(path);
	}

	public synchronized void deleteByImagePath(String imagePath) {
		getWritableDatabase().delete(TABLE, "image = ?", new String[] { imagePath });
	}

	private static void fill(DraftItem item, String image, String text, String place, String time) {
		item.path = item.imagePath = item.thumbPath = item.cover = item.coverPath = image;
		item.info = item.note = item.description = text;
		item.location = item.locationText = item.city = item.address = place;
		item.title = item.publishTime = item.createTime = item.createdAt = time;
	}

	private static void put(ContentValues values, String column, String value) {
		if (value != null) {
			values.put(column, value);
		}
	}

	/**
	 * Returns the first non-null argument, or null when all are null or none are given.
	 */
	private static String first(String... values) {
		for (String value : values) {
			if (value != null) {
				return value;
			}
		}
		return null;
	}
}
