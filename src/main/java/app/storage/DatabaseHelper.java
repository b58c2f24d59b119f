/*
 * Keeps item lists and categories in a local SQLite database of five tables: Recent, Favorite,
 * Playlist and Download share file, type, description and title columns, and Category holds a name
 * and an image string. Writers replace a row by deleting rows with the same key before inserting,
 * since no table declares a unique key. Readers run a SELECT and turn each cursor row into a
 * PlaylistItem or Category. Each method gets the database through getWritableDatabase itself.
 * Write and delete methods catch and print exceptions, while read methods let them reach the
 * caller.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Category;
import app.model.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	public Context mContext;
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "PlayerLibrary";

	// Table names
	private static final String TABLE_RECENT = "Recent";
	/**
	 * Each name is used by CREATE, DROP and every query, so renaming one redirects all methods. An
	 * existing database keeps its old tables unless DATABASE_VERSION is raised so onUpgrade
	 * rebuilds them.
	 */
	private static final String TABLE_FAVORITE = "Favorite";
	private static final String TABLE_PLAYLIST = "Playlist";
	private static final String TABLE_CATEGORY = "Category";
	private static final String TABLE_DOWNLOAD = "Download";
	/**
	 * Read methods look columns up by these names, so the column order inside the CREATE
	 * statements does not affect them.
	 */
	private static final String KEY_MID = "file";
	private static final String KEY_MP3_NAME = "title";
	private static final String KEY_MP3_DESC = "description";
	private static final String KEY_MP3_TYPE = "type";

	private static final String KEY_CAT_NAME = "catname";
	private static final String KEY_CAT_IMG = "catimg";

	/**
	 * Every item table is built the same way, e.g. CREATE TABLE Playlist(file TEXT,type
	 * TEXT,description TEXT,title TEXT), with all columns as nullable TEXT.
	 */
	private static final String CREATE_TABLE_PLAYLIST = "CREATE TABLE "
			+ TABLE_PLAYLIST + "(" + KEY_MID + " TEXT," + KEY_MP3_TYPE
			+ " TEXT," + KEY_MP3_DESC + " TEXT," + KEY_MP3_NAME + " TEXT" + ")";
	private static final String CREATE_TABLE_CATEGORY = "CREATE TABLE "
			+ TABLE_CATEGORY + "(" + KEY_CAT_NAME + " TEXT," + KEY_CAT_IMG
			+ " TEXT" + ")";

	private static final String CREATE_TABLE_RECENT = "CREATE TABLE "
			+ TABLE_RECENT + "(" + KEY_MID + " TEXT," + KEY_MP3_TYPE + " TEXT,"
			+ KEY_MP3_DESC + " TEXT," + KEY_MP3_NAME + " TEXT" + ")";
	private static final String CREATE_TABLE_FAVORITE = "CREATE TABLE "
			+ TABLE_FAVORITE + "(" + KEY_MID + " TEXT," + KEY_MP3_TYPE + " TEXT,"
			+ KEY_MP3_DESC + " TEXT," + KEY_MP3_NAME + " TEXT" + ")";
	private static final String CREATE_TABLE_DOWNLOAD = "CREATE TABLE "
			+ TABLE_DOWNLOAD + "(" + KEY_MID + " TEXT," + KEY_MP3_TYPE + " TEXT,"
			+ KEY_MP3_DESC + " TEXT," + KEY_MP3_NAME + " TEXT" + ")";

	public DatabaseHelper(Context context) {
		// Nothing is opened here; the first getWritableDatabase call creates the file and runs
		// onCreate, and a later raise of DATABASE_VERSION makes it run onUpgrade instead.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	/*
	 * Stores a category, replacing any row with the same name
	 */
	public void AddtoCategory(Category item) {
		// Any exception, a null item included, is caught and printed, so the caller gets no sign
		// that nothing was stored.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// String.valueOf turns a null name into the text "null", which does not match a stored
			// SQL NULL, so rows with a null name are never replaced.
			db.delete(TABLE_CATEGORY, KEY_CAT_NAME + " = ?",
					new String[] { String.valueOf(item.getCatname()) });
			// Deleting first makes a re-add replace the old row: adding ("Jazz","a.png") then
			// ("Jazz","b.png") leaves one Jazz row whose catimg is b.png.
			ContentValues values = new ContentValues();
			values.put(KEY_CAT_NAME, item.getCatname());
			values.put(KEY_CAT_IMG, item.getCatimg());
			db.insert(TABLE_CATEGORY, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Stores a download, replacing any row with the same file
	 */
	public void AddtoDownload(PlaylistItem item) {
		// Same delete-then-insert as AddtoCategory, keyed on the item's file value, with title,
		// description and type stored as given.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_DOWNLOAD, KEY_MID + " = ?",
					new String[] { String.valueOf(item.getFile()) });
			ContentValues values = new ContentValues();
			values.put(KEY_MID, item.getFile());
			values.put(KEY_MP3_NAME, item.getTitle());
			values.put(KEY_MP3_DESC, item.getDescription());
			values.put(KEY_MP3_TYPE, item.getType());

			db.insert(TABLE_DOWNLOAD, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Stores a favorite, replacing any row with the same file
	 */
	public void AddtoFavorite(PlaylistItem item) {
		// Marking an item twice keeps one Favorite row carrying the newer title, description and
		// type.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_FAVORITE, KEY_MID + " = ?",
					new String[] { String.valueOf(item.getFile()) });
			ContentValues values = new ContentValues();
			values.put(KEY_MID, item.getFile());
			values.put(KEY_MP3_NAME, item.getTitle());
			values.put(KEY_MP3_DESC, item.getDescription());
			values.put(KEY_MP3_TYPE, item.getType());

			db.insert(TABLE_FAVORITE, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Stores a playlist entry, replacing any row with the same file
	 */
	public void AddtoPlaylist(PlaylistItem item) {
		// The description stored here is the column that getAllDataPlaylistType filters on.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_PLAYLIST, KEY_MID + " = ?",
					new String[] { String.valueOf(item.getFile()) });
			ContentValues values = new ContentValues();
			values.put(KEY_MID, item.getFile());
			values.put(KEY_MP3_NAME, item.getTitle());
			values.put(KEY_MP3_DESC, item.getDescription());
			values.put(KEY_MP3_TYPE, item.getType());

			db.insert(TABLE_PLAYLIST, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Stores a recent entry, replacing any row with the same file
	 */
	public void AddtoRecent(PlaylistItem item) {
		// A re-added item is deleted and inserted again, so its place in getAllData's unordered
		// result can change.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_RECENT, KEY_MID + " = ?",
					new String[] { String.valueOf(item.getFile()) });
			ContentValues values = new ContentValues();
			values.put(KEY_MID, item.getFile());
			values.put(KEY_MP3_NAME, item.getTitle());
			values.put(KEY_MP3_DESC, item.getDescription());
			values.put(KEY_MP3_TYPE, item.getType());

			db.insert(TABLE_RECENT, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empties only the Recent table; the table itself remains, so AddtoRecent keeps working
	 * afterward.
	 */
	public void deleteAllData() {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + TABLE_RECENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void deleteAllDataCategory() {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + TABLE_CATEGORY);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void deleteAllDataPlaylist() {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + TABLE_PLAYLIST);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads every Recent row; no ORDER BY is given, so row order is whatever SQLite returns.
	 */
	public List<PlaylistItem> getAllData() {

		SQLiteDatabase db = this.getWritableDatabase();
		List<PlaylistItem> DataList = new ArrayList<PlaylistItem>();
		String selectQuery = "SELECT  * FROM " + TABLE_RECENT;
		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst is false on an empty result, which skips the loop and returns an empty list
		// rather than null; moveToNext ends the loop after the last row.
		if (cursor.moveToFirst()) {
			do {
				// Each value is fetched by column name and handed to PlaylistItem in the order
				// file, title, description, type.
				DataList.add(new PlaylistItem(cursor.getString(cursor
						.getColumnIndex(KEY_MID)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_NAME)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_DESC)), cursor
						.getString(cursor.getColumnIndex(KEY_MP3_TYPE))));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return DataList;

	}

	/**
	 * Builds one Category per row from catname and catimg, with the same empty-result and ordering
	 * behavior as getAllData.
	 */
	public List<Category> getAllDataCategory() {

		SQLiteDatabase db = this.getWritableDatabase();
		List<Category> DataList = new ArrayList<Category>();
		String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				DataList.add(new Category(cursor.getString(cursor
						.getColumnIndex(KEY_CAT_NAME)), cursor
						.getString(cursor.getColumnIndex(KEY_CAT_IMG))));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return DataList;

	}

	public List<PlaylistItem> getAllDataDownload() {

		SQLiteDatabase db = this.getWritableDatabase();
		List<PlaylistItem> DataList = new ArrayList<PlaylistItem>();
		String selectQuery = "SELECT  * FROM " + TABLE_DOWNLOAD;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				DataList.add(new PlaylistItem(cursor.getString(cursor
						.getColumnIndex(KEY_MID)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_NAME)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_DESC)), cursor
						.getString(cursor.getColumnIndex(KEY_MP3_TYPE))));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return DataList;

	}

	public List<PlaylistItem> getAllDataFavorite() {

		SQLiteDatabase db = this.getWritableDatabase();
		List<PlaylistItem> DataList = new ArrayList<PlaylistItem>();
		String selectQuery = "SELECT  * FROM " + TABLE_FAVORITE;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				DataList.add(new PlaylistItem(cursor.getString(cursor
						.getColumnIndex(KEY_MID)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_NAME)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_DESC)), cursor
						.getString(cursor.getColumnIndex(KEY_MP3_TYPE))));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return DataList;

	}

	/**
	 * Lists the whole Playlist table; getAllDataPlaylistType runs the same query narrowed by a
	 * WHERE clause.
	 */
	public List<PlaylistItem> getAllDataPlaylist() {

		SQLiteDatabase db = this.getWritableDatabase();
		List<PlaylistItem> DataList = new ArrayList<PlaylistItem>();
		String selectQuery = "SELECT  * FROM " + TABLE_PLAYLIST;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				DataList.add(new PlaylistItem(cursor.getString(cursor
						.getColumnIndex(KEY_MID)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_NAME)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_DESC)), cursor
						.getString(cursor.getColumnIndex(KEY_MP3_TYPE))));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return DataList;

	}

	/**
	 * The filter compares Type with the description column: Type "live" returns only playlist rows
	 * whose description is exactly "live".
	 */
	public List<PlaylistItem> getAllDataPlaylistType(String Type) {

		SQLiteDatabase db = this.getWritableDatabase();
		List<PlaylistItem> DataList = new ArrayList<PlaylistItem>();
		String selectQuery = "SELECT  * FROM " + TABLE_PLAYLIST + " WHERE "
				+ KEY_MP3_DESC + "=?";
		// Type is bound as a parameter, not spliced into the SQL; String.valueOf makes a null Type
		// the text "null", which matches no SQL NULL.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Type) });
		if (cursor.moveToFirst()) {
			do {
				DataList.add(new PlaylistItem(cursor.getString(cursor
						.getColumnIndex(KEY_MID)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_NAME)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_DESC)), cursor
						.getString(cursor.getColumnIndex(KEY_MP3_TYPE))));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return DataList;

	}

	/**
	 * Matches Recent rows by file. When rows come only from AddtoRecent the list holds zero or one
	 * item, so an empty list means the file is not in Recent.
	 */
	public List<PlaylistItem> getRecentRow(String Id) {

		SQLiteDatabase db = this.getWritableDatabase();
		List<PlaylistItem> DataList = new ArrayList<PlaylistItem>();
		String selectQuery = "SELECT  * FROM " + TABLE_RECENT + " WHERE "
				+ KEY_MID + "=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (cursor.moveToFirst()) {
			do {
				DataList.add(new PlaylistItem(cursor.getString(cursor
						.getColumnIndex(KEY_MID)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_NAME)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_DESC)), cursor
						.getString(cursor.getColumnIndex(KEY_MP3_TYPE))));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return DataList;

	}

	/**
	 * Same lookup by file against Download; an empty list means no download row exists for Id.
	 */
	public List<PlaylistItem> getSingleDataDownload(String Id) {

		SQLiteDatabase db = this.getWritableDatabase();
		List<PlaylistItem> DataList = new ArrayList<PlaylistItem>();
		String selectQuery = "SELECT  * FROM " + TABLE_DOWNLOAD + " WHERE "
				+ KEY_MID + "=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (cursor.moveToFirst()) {
			do {
				DataList.add(new PlaylistItem(cursor.getString(cursor
						.getColumnIndex(KEY_MID)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_NAME)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_DESC)), cursor
						.getString(cursor.getColumnIndex(KEY_MP3_TYPE))));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return DataList;

	}

	/**
	 * Same file lookup against Favorite; a non-empty list means Id is stored there.
	 */
	public List<PlaylistItem> getSingleFavorite(String Id) {

		SQLiteDatabase db = this.getWritableDatabase();
		List<PlaylistItem> DataList = new ArrayList<PlaylistItem>();
		String selectQuery = "SELECT  * FROM " + TABLE_FAVORITE + " WHERE "
				+ KEY_MID + "=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		if (cursor.moveToFirst()) {
			do {
				DataList.add(new PlaylistItem(cursor.getString(cursor
						.getColumnIndex(KEY_MID)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_NAME)), cursor.getString(cursor
						.getColumnIndex(KEY_MP3_DESC)), cursor
						.getString(cursor.getColumnIndex(KEY_MP3_TYPE))));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return DataList;

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first created; an exception stops the remaining
		// CREATE statements and is only printed, so later tables would not exist.
		try {
			db.execSQL(CREATE_TABLE_CATEGORY);
			db.execSQL(CREATE_TABLE_PLAYLIST);
			db.execSQL(CREATE_TABLE_RECENT);
			db.execSQL(CREATE_TABLE_FAVORITE);
			db.execSQL(CREATE_TABLE_DOWNLOAD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Upgrade database
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop tables if they exist, then recreate them

		try {
			// Every table is dropped whatever oldVersion and newVersion are, so any version raise
			// discards all rows; IF EXISTS keeps a missing table from failing the drop.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
			// onCreate is called on this same handle because SQLiteOpenHelper already has the
			// database open for the upgrade.
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes every Download row whose file equals camp_id; a value with no match deletes nothing
	 * and raises nothing.
	 */
	public void removeDownload(String camp_id) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String table1 = TABLE_DOWNLOAD;

			String where = KEY_MID + " = ?";

			db.delete(table1, where, new String[] { camp_id });

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Favorite counterpart of removeDownload, taking the file value directly.
	 */
	public void removeFavorite(String camp_id) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String table1 = TABLE_FAVORITE;

			String where = KEY_MID + " = ?";

			db.delete(table1, where, new String[] { camp_id });

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes Recent rows for the item's file; a null item throws at getFile inside the try and is
	 * only printed.
	 */
	public void removeRecent(PlaylistItem item) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String table1 = TABLE_RECENT;

			String where = KEY_MID + " = ?";

			db.delete(table1, where,
					new String[] { String.valueOf(item.getFile()) });

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
