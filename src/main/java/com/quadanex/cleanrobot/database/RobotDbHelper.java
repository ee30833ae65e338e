/*
 * Opens the single-version "robot.db" SQLite database, which holds one connect_info table. One
 * shared instance comes from getInstance. Creation and upgrades go through createTables, which
 * builds the table only when starting from version 0. A downgrade drops every table listed in
 * RobotProvider.TABLE_NAMES and then recreates them.
 */
package com.quadanex.cleanrobot.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RobotDbHelper extends SQLiteOpenHelper {
	
	private static RobotDbHelper instance;
	
    private RobotDbHelper(Context context) {
        super(context, "robot.db", null, 1);
        
    }
    
    /**
     * Synchronized so that concurrent callers share one helper; the context from the first call is
     * the one kept.
     */
    static synchronized RobotDbHelper getInstance(Context context) {

        if (instance == null) {

        	instance = new RobotDbHelper(context);

        }

        return instance;

    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db, 0, 1);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db, oldVersion, newVersion);
    }
    
    private void createTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A wrong version is only logged; the method still goes on to the create step.
        if (newVersion != 1) {
        	Log.i("RobotHelper", "Illegal update : Got " + newVersion + ", expected 1");
        } else if (oldVersion > newVersion) {
        	Log.i("RobotHelper", "Illegal update : can't downgrade from " + oldVersion + " to " + newVersion);
        }
        
        // True only for a fresh database (onCreate passes 0), so an upgrade from version 1 creates
        // nothing.
        if (oldVersion < 1) {
        	db.beginTransaction();
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS connect_info (uid TEXT,mfrs_id TEXT,devsn TEXT,robot_id TEXT,timesec TEXT,username TEXT,errstr TEXT,app_version TEXT,sys_version TEXT,model TEXT);");
		        db.setTransactionSuccessful();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			} 
			finally 
			{
				// If setTransactionSuccessful has not run, ending the transaction rolls back the
				// CREATE.
				db.endTransaction();
			}
        }
    }
    
    public void dropTables(SQLiteDatabase db) {
    	for (int i = 0; i < RobotProvider.TABLE_NAMES.length; i++) {
            db.execSQL("DROP TABLE IF EXISTS " + RobotProvider.TABLE_NAMES[i]);
        }
    }
}
