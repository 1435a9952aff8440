/*
 * Stores received push notifications in a local SQLite table and reads them back for display. Each
 * row keeps the message fields as text, and the show column works as a read flag: GetNoti counts
 * rows whose show is "FALSE" to give the unread total. The readers return rows as lists of maps
 * keyed by column name, so callers look up "title", "des" and the rest by string. Raising
 * DB_VERSION drops and recreates the table, which discards every stored notification.
 */
package com.dornenix.travelzonedriverapp.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DbHandler extends SQLiteOpenHelper
{

    // initailize the database name constans
    private static final String DB_NAME = "notificationdetailsdb";
    private static final int DB_VERSION =1;
    /**
     * The table's column order is id, action, title, des, img_url, url, date, show. The readers
     * look columns up by name, so this order does not matter to them.
     */
    private static final String TABLE_Notifications = "notificationdetails";

    private static final String KEY_ID = "id";
    private static final String KEY_Action = "action";
    private static final String KEY_Title = "title";
    private static final String KEY_Des = "des";
    private static final String KEY_Img_url = "img_url";
    private static final String KEY_Url = "url";
    private static final String KEY_show = "show";
    private static final String KEY_Date = "date";

    public DbHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {

        // SQLite assigns id with AUTOINCREMENT, so the ids of deleted rows are not reused.
        String CREATE_NOTIFICATIONS_TABLE = "CREATE TABLE " + TABLE_Notifications + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_Action + " TEXT," + KEY_Title + " TEXT," +
                KEY_Des + " TEXT," + KEY_Img_url + " TEXT," +KEY_Url + " TEXT," +KEY_Date + " TEXT," +KEY_show + " TEXT)";
        db.execSQL(CREATE_NOTIFICATIONS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Notifications);

        // Create tables again
        onCreate(db);

    }


    // store a notification in the database
    void insertNotificationDetails(String act,String title,String des,String img_url,String url,String show,String date)
    {

        // The method has package access, so only code in this package can insert. The id is left
        // out of values so that SQLite assigns it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_Action, act);
        values.put(KEY_Title, title);
        values.put(KEY_Des, des);
        values.put(KEY_Img_url, img_url);
        values.put(KEY_Url, url);
        values.put(KEY_show, show);
        values.put(KEY_Date, date);

        // Inserting row in notification table
        db.insert(TABLE_Notifications, null, values);
        // Because the database is closed here, each insert opens it again through
        // getWritableDatabase.
        db.close(); // Closing database connection


    }


    // get all the notifications from the database
    public ArrayList<HashMap<String, String>>  GetNotifications()
    {
        // Rows come back in SQLite's storage order because there is no ORDER BY. An empty table
        // gives an empty list.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> notificationList;
        notificationList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM "+ TABLE_Notifications;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext())
        {
            HashMap<String, String> map = new HashMap<String, String>();
            // getString on the INTEGER id column returns its text form, so every map value is a
            // String, for example "7".
            map.put("id", cursor.getString(cursor.getColumnIndex(KEY_ID)));
            map.put("action", cursor.getString(cursor.getColumnIndex(KEY_Action)));
            map.put("title", cursor.getString(cursor.getColumnIndex(KEY_Title)));
            map.put("des", cursor.getString(cursor.getColumnIndex(KEY_Des)));
            map.put("img_url", cursor.getString(cursor.getColumnIndex(KEY_Img_url)));
            map.put("url", cursor.getString(cursor.getColumnIndex(KEY_Url)));
            map.put("show", cursor.getString(cursor.getColumnIndex(KEY_show)));
            map.put("date", cursor.getString(cursor.getColumnIndex(KEY_Date)));

            notificationList.add(map);

        }
        cursor.close();
        return notificationList;

    }
    public int GetNoti()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Counts unread rows. show is stored as text, so only an exact "FALSE" matches; a row
        // whose show is "false" or null is not counted.
        Cursor cursor = db.rawQuery("" +
                " select count(*) from notificationdetails " +
                "where show = ? ", new String[]{"FALSE"});
        cursor.moveToFirst();                     // even to check for count 0 we need to move to first.
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    // get a notification by id from the database
    public ArrayList<HashMap<String, String>>  GetNotificationById(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> notificationList;
        notificationList = new ArrayList<HashMap<String, String>>();
        // Selects the row whose id equals the given value. The result is a list of zero or one
        // map, empty when no row has that id.
        Cursor cursor = db.query(TABLE_Notifications, new String[]{ KEY_ID,
                KEY_Action, KEY_Title, KEY_Des, KEY_Img_url, KEY_Url, KEY_show, KEY_Date}, KEY_ID
                + "=?", new String[]{ String.valueOf( id) }, null, null, null, null);

        if (cursor.moveToNext())
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", cursor.getString(cursor.getColumnIndex(KEY_ID)));
            map.put("action", cursor.getString(cursor.getColumnIndex(KEY_Action)));
            map.put("title", cursor.getString(cursor.getColumnIndex(KEY_Title)));
            map.put("des", cursor.getString(cursor.getColumnIndex(KEY_Des)));
            map.put("img_url", cursor.getString(cursor.getColumnIndex(KEY_Img_url)));
            map.put("url", cursor.getString(cursor.getColumnIndex(KEY_Url)));
            map.put("show", cursor.getString(cursor.getColumnIndex(KEY_show)));
            map.put("date", cursor.getString(cursor.getColumnIndex(KEY_Date)));


            notificationList.add(map);

        }
        cursor.close();
        return notificationList;

    }


    // delete a notification from the database
    public void DeleteNotification(int id) {
        SQLiteDatabase db=this.getWritableDatabase();
        // Deleting an id that does not exist removes nothing and raises no error.
        db.delete(TABLE_Notifications,KEY_ID + " = ?", new String[] { String.valueOf(id)});
        db.close();
    }
    public void DeleteAll() {
        SQLiteDatabase db=this.getWritableDatabase();
        // Empties the table without resetting the AUTOINCREMENT counter, so new ids keep rising
        // after a clear.
        db.execSQL("delete from notificationdetails");

        db.close();
    }


    public int  UpdateNotificationDetails(String show, String des)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_show, show);

        // Rows are matched by description, not by id, so every row with the same des text changes
        // at once. Returns how many rows were updated, or 0 when none match.
        return db.update(TABLE_Notifications, values, KEY_Des + " = ?", new String[]{des});
    }


}
