/*
 * Stores the app's local data in one SQLite database holding two tables: Reminder, whose rows are
 * tied to a place through Placeid, and bucketlist, whose saved places are looked up and deleted by
 * placeid. Both tables are built together in onCreate. Each method opens the database itself
 * through getWritableDatabase or getReadableDatabase, so callers only need a constructed instance.
 * Reads answer either as a single value (a row id, or "YES"/"" for presence) or as Bucket objects
 * built from every bucketlist row.
 */
package com.raldera.travellerbucketlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

    public class DatabaseConnection extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION=1;
    private static final String DATABASE_NAME="travel_bucket";
    /**
     * The column names here must match the KEY_ constants below, because addReminder writes
     * through those constants while dataid and getremind use the literal names in their SQL.
     */
    String CREATE_TABLE_Reminder = "CREATE TABLE Reminder(id INTEGER PRIMARY KEY AUTOINCREMENT,DateRemind TEXT,TimeRemind TEXT,NoteRemind TEXT,Placeid TEXT)";
    private static final String TABLE_REMINDER = "Reminder";
    private static final String KEY_ID = "id";
    private static final String KEY_DATE_REMINDER = "DateRemind";
    private static final String KEY_TIME_REMINDER = "TimeRemind";
    private static final String KEY_NOTE_REMINDER = "NoteRemind";

    private static final String KEY_PLACE_ID = "Placeid";

        public DatabaseConnection(Context context) {
            // Uses the fixed name and version, so raising DATABASE_VERSION makes Android call
            // onUpgrade, not onCreate, on devices that already have the file.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        public DatabaseConnection(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
            super(context, name, factory, version, errorHandler);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs only when the database file does not exist yet, so edits to either
            // CREATE statement reach fresh installs only.
            db.execSQL(CREATE_TABLE_Reminder);
            // select_bucketlist reads columns by position, so this column order (id first, detail
            // last at index 9) must stay in step with it.
            db.execSQL("create table if not exists bucketlist(id INTEGER PRIMARY KEY AUTOINCREMENT, countryid TEXT, placeid TEXT,name TEXT,image TEXT,location TEXT,countryName TEXT,speciality TEXT,prefferedTime TEXT,detail TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
        /**
         * The row id comes from AUTOINCREMENT; dataid can find it again by matching all four
         * stored values.
         */
        public  void addReminder( String datetime, String timemilli,String note,String placeid){
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_DATE_REMINDER, datetime);
            values.put(KEY_TIME_REMINDER, timemilli);
            values.put(KEY_NOTE_REMINDER, note);
            values.put(KEY_PLACE_ID, placeid);

            db.insert(TABLE_REMINDER, null, values);
            db.close(); // Closing database connection
        }

        /**
         * Returns the id of the last Reminder row whose four columns all equal the arguments, or 0
         * when nothing matches; AUTOINCREMENT ids start at 1, so 0 never names a real row.
         */
        public int dataid( String datetime, String timemilli,String note,String placeid){
            SQLiteDatabase db = this.getReadableDatabase();
            // String.valueOf on a null String argument yields the text "null", so a null argument
            // matches that literal text, not a SQL NULL column.
            Cursor c=db.rawQuery("select id from Reminder where DateRemind=? and TimeRemind=? and NoteRemind=? and Placeid=?",new String[]{String.valueOf(datetime),String.valueOf(timemilli),String.valueOf(note),String.valueOf(placeid)});
            int x=0;
            while(c.moveToNext()){
                x= Integer.parseInt(c.getString(0));

                Log.e("data",c.getString(0));


            }
            c.close();



            return x;


        }




        /**
         * placeid has no uniqueness constraint, so calling this twice for one place stores two
         * rows; delete_bucketlist later removes both.
         */
        public void insert_bucketlist(String countryid,String placeid,String name, String image,String location,String countryName ,String speciality,String  prefferedTime,String detail){

        SQLiteDatabase sq = this.getWritableDatabase();

        sq.execSQL("insert into bucketlist(countryid,placeid,name,image,location,countryName,speciality,prefferedTime,detail) values(?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{countryid, placeid, name, image, location, countryName, speciality, prefferedTime, detail});

    }

        /**
         * The argument is compared with placeid, not the row id, so every bucketlist row saved for
         * that place is removed.
         */
        public void  delete_bucketlist(String id){

            SQLiteDatabase sq=this.getWritableDatabase();
            sq.execSQL("delete from bucketlist where placeid=?", new Object[]{id});
        }

        /**
         * Removes all reminders attached to the given place, matching on Placeid.
         */
        public void  delete_reminderlist(String id){

            SQLiteDatabase sq=this.getWritableDatabase();
            sq.execSQL("delete from Reminder where Placeid=?", new Object[]{id});
        }




        /**
         * Answers "YES" when at least one bucketlist row has this placeid and an empty string
         * otherwise, so callers test presence by comparing strings.
         */
        public String getBucketList(String id){
        SQLiteDatabase sq=this.getReadableDatabase();
        Cursor c=sq.rawQuery("select * from bucketlist where placeid=?",new String[]{String.valueOf(id)});
        String x="";
        while(c.moveToNext()){


             x="YES";
            Log.d("AAA",c.getString(0));

        }
        c.close();

        return x;
    }

        /**
         * Same presence test as getBucketList, run against the Reminder table's Placeid.
         */
        public String getremind(String id){
            SQLiteDatabase sq=this.getReadableDatabase();
            Cursor c=sq.rawQuery("select * from Reminder where Placeid=?",new String[]{String.valueOf(id)});
            String x="";
            while(c.moveToNext()){


                x="YES";
                Log.e("xxxxxxx",c.getString(0));

            }
            c.close();

            return x;
        }
    /**
     * Builds one Bucket for each bucketlist row, in the order the query returns them.
     */
    public ArrayList<Bucket> select_bucketlist() {
        ArrayList<Bucket> arrayList = new ArrayList<>();
        SQLiteDatabase sq = this.getWritableDatabase();
        Cursor cursor = sq.rawQuery("select * from bucketlist ", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Bucket bucket = new Bucket();
                    // The indexes rely on select * returning columns in CREATE order: 0 is id, 1
                    // countryid, and so on up to 9 for detail.
                    bucket.setId(cursor.getInt(0));
                    bucket.setCountryid(cursor.getString(1));
                    bucket.setPlaceid(cursor.getString(2));
                    bucket.setName(cursor.getString(3));
                    bucket.setImage(cursor.getString(4));
                    bucket.setLocation(cursor.getString(5));
                    bucket.setCountryName(cursor.getString(6));
                    bucket.setSpeciality(cursor.getString(7));
                    bucket.setPrefferedTime(cursor.getString(8));
                    bucket.setDetail(cursor.getString(9));
                    arrayList.add(bucket);
                } while (cursor.moveToNext());
                cursor.close();
                return arrayList;
            }
            cursor.close();
        }

        // An empty table gives null here, not an empty list, so callers must check for null before
        // iterating.
        return null;
    }
}
