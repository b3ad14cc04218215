/*
 * Keeps one SQLiteOpenHelper for the local database, schema version 3, and holds a single writable
 * handle for all queries. The constructor opens the database at once, which makes the framework
 * run onCreate or onUpgrade. It then adds any missing page-count columns to last_read. onCreate
 * builds the issue, last_read (through Document.createTable) and downloadservice tables. onUpgrade
 * migrates only the downloadservice table. The public methods pass straight through to that shared
 * handle.
 */
package com.android.viewerlib.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.viewerlib.serviceManager.DBDownloadService;

public class DBHandler extends SQLiteOpenHelper{

	/**
	 * Created on the first getdatabaseHelperInstance call and reused afterwards, so the Context
	 * given in later calls is ignored.
	 */
	private static DBHandler instance;
	private SQLiteDatabase db;
	/**
	 * Holds the database file's directory with a trailing slash; openDatabase appends the file
	 * name to it.
	 */
	private String databasePath="";
	
	private  DBHandler(Context context)
	{
	
		super(context,"ralvotor_v13.db" ,null,3);
		RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " DBHandler after Super");
		databasePath=context.getApplicationContext().getDatabasePath("ralvotor_v13.db").getParent() +"/";
		// Opening here runs onCreate or onUpgrade before the next line, so last_read already
		// exists when updateLastReadTable inspects it.
		db=DBHandler.this.getWritableDatabase();
		RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " DBHandler db "+db);
		updateLastReadTable();
	}
	
	private void createTable(SQLiteDatabase db,String table_name)
	{
		RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " createTable table_name "+table_name);
		DBDownloadService DBObj =null;
		// Only "downloadservice" is handled; any other name creates nothing.
		switch(table_name)
		{
			case "downloadservice":
				DBObj=new DBDownloadService();
				DBObj.createTableDownloadService(db);
				break;
		}
		
		
	}
	
	private void createIssueTable(SQLiteDatabase db) 
	{
		/* Create Issue Table*/	
		try {
        	 // A failure such as an existing table is logged and ignored, so onCreate still goes
        	 // on to the remaining tables.
        	 db.execSQL("CREATE TABLE issue (id INTEGER PRIMARY KEY AUTOINCREMENT,volume_id INTEGER,volume_name varchar(100),title_id INTEGER DEFAULT NULL,title_name varchar(100),publisher_id INTEGER DEFAULT NULL,publisher_name varchar(100),Type varchar(100) DEFAULT NULL,Language varchar(100) DEFAULT NULL,Category varchar(100) DEFAULT NULL,Date varchar(100) DEFAULT NULL,DirectoryPath varchar(100), TotalPages INTEGER,DownloadPages INTEGER,created_on varchar(100))");
        } catch (Exception ex) {
            RWViewerLog.e("Exception=", "" + ex);

        }
		
	}
	/*
	  Add column to existing table if column not exist
	*/
	private void updateLastReadTable(){
		
		RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " updateLastReadTable ");
		// Runs on every construction and adds only columns that are absent. For example, a
		// last_read without downloadPages gets "ALTER TABLE last_read ADD COLUMN downloadPages int
		// DEFAULT 0".
		if(!isTableColumnExists("last_read", "downloadPages")){
			addNewColumn("downloadPages", "int", "0");
		}
		if(!isTableColumnExists("last_read", "totalPages")){
			addNewColumn("totalPages", "int", "0");
		}
	}
	
	public static DBHandler getdatabaseHelperInstance(Context context)
	{
		RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " getdatabaseHelperInstance "+instance);
		if(instance==null)
		{
			instance=new DBHandler(context);
		}
		return instance;
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " onCreate db "+db);
		// Builds issue, then last_read, then downloadservice; each step catches or handles its own
		// errors.
		createIssueTable(db);
		Document.createTable(db);
		createTable(db,"downloadservice");
		RWViewerLog.d("com.android.viewerlib.utility.DBHelper", "onCreate ends");
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " onUpgrade db "+db+" oldVersion "+oldVersion+" newVersion "+newVersion);
		// Set when this upgrade creates downloadservice, so the version-3 column step is not
		// applied to a table made here.
		boolean isColumnCreated=false;
		DBDownloadService dbDownloadServiceObj=new DBDownloadService();
		// With oldVersion 1 and no downloadservice table, the table is created and the flag skips
		// addNewColumn1. With oldVersion 1 and an existing table, addNewColumn runs and then
		// addNewColumn1. With oldVersion 2, only addNewColumn1 runs.
		if(oldVersion<2)
		{
			RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " onUpgrade oldVersion < 2 ");
			if(!dbDownloadServiceObj.isTableExist(db))
			{
				RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " onUpgrade creating table ");
				createTable(db,"downloadservice");
				isColumnCreated=true;
			}
			else
			{
				RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " onUpgrade adding column");
				dbDownloadServiceObj.addNewColumn(db);
			}
			
		}
		if(oldVersion < 3){
			RWViewerLog.d("com.android.viewerlib.utility.DBHelper", " onUpgrade oldVersion < 3 adding column ");
			if(!isColumnCreated){
				dbDownloadServiceObj.addNewColumn1(db);
			}
		}
	}
	
	
	public boolean Productexists(int volumeID) {

		Cursor productCusror=null;

		try
		{
			// Returns true when at least one issue row has this volume_id.
			String query = "SELECT * FROM issue WHERE volume_id=" + volumeID;
			productCusror = db.rawQuery(query, null);
			
		}
		catch(Exception ex)
		{}
		
		boolean exists;
		
		if(productCusror.getCount() > 0){
			exists = true;
		}
		else
			exists = false;
		
		productCusror.close();
			
		return exists;
		
	}
   
	public boolean openDatabase()
    {
    	
		try
		{
    	String path=databasePath+"ralvotor_v13.db";
    	db = SQLiteDatabase.openDatabase(path, null , SQLiteDatabase.OPEN_READWRITE);
		
		}
		catch(Exception ex)
		{}
      	// If opening throws, db keeps its previous handle, so the result reflects whichever handle
      	// is held.
      	return (db!= null)?true:false;
      
    }
	
	/*
	  Add a new column to existing table.
	*/
	public void addNewColumn(String columnName , String type , String defaultVal){
		// Always alters last_read. A null defaultVal omits the DEFAULT clause.
		if(defaultVal != null){
			db.execSQL("ALTER TABLE last_read ADD COLUMN "+ columnName + " " + type + " DEFAULT " + defaultVal);
		}else{
			db.execSQL("ALTER TABLE last_read ADD COLUMN "+ columnName + " " + type );
		}
	}
	
	/*
	  Check if the column exists.
	  Returns true, if exist.
	  Returns false, if not exist.
	*/
	public boolean isTableColumnExists(String tableName, String columnName)	{
	   boolean isExists = true;
	   // Column presence comes from the cursor's column metadata, so the table needs no rows. If
	   // the cursor is null, the method returns true, and the caller adds nothing.
	   Cursor cursor = db.rawQuery("select * from '" + tableName  + "'", null);
	   if (cursor != null )   {
	      isExists = cursor.getColumnIndex(columnName) != -1;
	      cursor.close();
	   }
	    
	   return isExists;// if column exists return true otherwise returns false
	}
	
	public long insert(String tableName,String Null_Colum_Hack,ContentValues values) {
		
		// Returns the new row id, or -1 when SQLiteDatabase reports a failed insert.
		return db.insert(tableName, Null_Colum_Hack, values);
	}
	public int update(String table, ContentValues values, String whereArgs, String[] whereValues ){
		
		// Returns the number of rows changed; the where clause and its values go straight to
		// SQLiteDatabase.
		return db.update(table, values, whereArgs, whereValues);
	}

	public int delete(String table,String whereArgs,String[] whereValues)
	{
		return db.delete(table,whereArgs,whereValues);
	}
	public void deleteAll(String tableName){
		// Removes every row but keeps the table and its schema.
		db.execSQL("delete from " + tableName);
	}
	
	public boolean delete(String tableName ,int longId)
	{
		// Matches rows on the _id column and returns true when at least one row was removed.
		int i=db.delete(tableName,"_id ="+longId,null);
		return i>0;
	}
	
	public Cursor getAllProducts() {
		Cursor cur = null;
		try
		{	
			// created_on is a varchar column, so the newest-first order compares text, not dates.
			cur = db.rawQuery("SELECT * FROM issue ORDER BY created_on DESC", null);
			
		}
		catch(Exception e)
		{}
		// Null when the query throws; otherwise the caller owns the cursor and must close it.
		return cur;
	}
	
	public void updatePageno(String volumeId,int length)
	{
		try
		{
		ContentValues values = new ContentValues();
		values.put("DownloadPages", length);
		String whereargs="volume_id=?";
		// Sets DownloadPages on every issue row with this volume_id; errors are swallowed.
		db.update("issue", values, whereargs, new String[] { String.valueOf(volumeId) });
		}catch(Exception e){}
		
	}
	
	public Cursor execute(String query){
		Cursor cursor = null;
		try
		{	
			// Null when the query throws; otherwise the caller must close the returned cursor.
			cursor = db.rawQuery(query, null);
		}
		catch(Exception e){
			
		}
		return cursor;
		
	}


}
