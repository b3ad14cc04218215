/*
 * Models a reading item and keeps its reading progress in the last_read table through the shared
 * handle ViewerClass.pdh. markRead and markepubRead upsert by vid: checkIfExists decides between
 * inserting a full row and updating page, time and price. setDownloadPagesCount and
 * setTotalPagesCount change only rows that already exist. getAllDocuments turns every row back
 * into an object, most recently modified first. createTable defines the table schema and is called
 * from DBHandler.onCreate.
 */
package com.android.viewerlib.utility;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Document implements Serializable {
	private static final long serialVersionUID = 1L;
	private  String vid;
	private  String name;
	private  String desc;
	private  String titleId;
	private  String titleName;
	private  String type;
	private  String thumbURL;
	private  String price;
	/**
	 * Filled only by getAllDocuments, from the stored modifiedDate milliseconds.
	 */
	private Date lastReadTime;
	private int pageno;
	private String contentType; // Content type of the id
	/**
	 * downloadPages and totalPages are read from the row in getAllDocuments; the update methods
	 * write the database, not these fields.
	 */
	private int downloadPages;
	private int totalPages;
	
	/**
	 * Starts pageno at 1 and lower-cases a non-null type. For example, type "PDF" is stored as
	 * "pdf". Last-read time, content type and page counts stay unset.
	 */
	public static Document createObject( String id,String name,String desc,String thumb_url,String type,String titleId,String titleName,String price)
	{
		Document mObj=null;
		mObj=new Document();
		mObj.set_VID(id);
		mObj.set_name(name);
		mObj.set_desc(desc);
		mObj.set_pageno(1);
		mObj.set_thumbURL(thumb_url);
		if(type!=null)
			mObj.set_type(type.toLowerCase());
		else
			mObj.set_type(type);
		mObj.set_titleid(titleId);
		mObj.set_titlename(titleName);
		mObj.set_price(price);
		return mObj;
	}
	public static void createTable(SQLiteDatabase db)
	{
		// content_type defaults to pdf, so rows from insertRecord read back as "pdf". modifiedDate
		// stores epoch milliseconds, which getAllDocuments sorts on. downloadPages and totalPages
		// start at 0.
		String query = "CREATE TABLE last_read (id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "vid String, "
					+ "name varchar(255), "
					+ "desc varchar(1000), "
					+ "type varchar(100), "
					+ "pageno int(4), "
					+ "thumbURL varchar(255), "
					+ "modifiedDate int(20) DEFAULT NULL, "
					+ "content_type varchar(100) DEFAULT pdf, "
					+ "titleid String, "
					+ "titlename varchar(1000),"
					+ "price varchar(250) DEFAULT NULL, "
					+ "downloadPages int(11) DEFAULT 0, "
					+ "totalPages int(11) DEFAULT 0"
					+ ")";
		
		RWViewerLog.v("Document", "createTable "+query);
		try{
			// If the table already exists, the exception is logged and swallowed, so the caller's
			// onCreate continues.
			db.execSQL(query);
		}
		catch(Exception ex)
		{
			RWViewerLog.e("Document : createTable :: Exception>>> " , ""+ex);
		}
		RWViewerLog.v("Document", "createTable end");
		
	}
	/**
	 * Differs from insertRecord in two ways: it writes content_type "epub" explicitly and stores
	 * no price. Page counts keep their column defaults.
	 */
	private long insertEpubRecord( int pageNum )
	{
		RWViewerLog.v("Document", "insertRecord start");
		ContentValues values = new ContentValues();
		values.put("vid", get_VID());
		values.put("name", get_name());
		values.put("desc", get_desc());
		values.put("type", get_type());
		values.put("titleid", get_titleid());
		values.put("titlename", get_titlename());
		values.put("pageno", pageNum);
		values.put("thumbURL", get_thumbURL());
		Date value=new Date();
		values.put("modifiedDate", value.getTime());
		values.put("content_type", "epub");
		long id = ViewerClass.pdh.insert("last_read", null, values);
		RWViewerLog.v("Document", "insertRecord end with id = " + id);
		return id;
	}
	/**
	 * Leaves content_type to its pdf default and stores the price. The returned id is whatever
	 * ViewerClass.pdh.insert returns.
	 */
	private long insertRecord( int pageNum )
	{
		RWViewerLog.v("Document", "insertRecord start");
		ContentValues values = new ContentValues();
		values.put("vid", get_VID());
		values.put("name", get_name());
		values.put("desc", get_desc());
		values.put("type", get_type());
		values.put("titleid", get_titleid());
		values.put("titlename", get_titlename());
		values.put("pageno", pageNum);
		values.put("thumbURL", get_thumbURL());
		Date value=new Date();
		values.put("modifiedDate", value.getTime());
		values.put("price", get_price());
		long id = ViewerClass.pdh.insert("last_read", null, values);
		RWViewerLog.v("Document", "insertRecord end with id = " + id);
		return id;
	}
	private boolean checkIfExists(String id)
	{
		RWViewerLog.v("Document", "checkIfExists start");
		Cursor cur = null;
		try
		{	
			// The id is quoted and escaped, so a value like it's becomes 'it''s'. A null id
			// becomes the text 'null'.
			String query = "SELECT * FROM last_read WHERE vid=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)); 
			RWViewerLog.v("Document", " : checkIfExists ::  query " + query);
			cur = ViewerClass.pdh.execute(query);
		}
		catch(Exception e)
		{
			RWViewerLog.e("Document : checkIfExists :: Exception= " , ""+e);
		}
		boolean result = false;
		// A null cursor, from a failed query, counts as "not found". This makes markRead insert.
		if(cur != null)
		{
			if(cur.getCount() > 0)
				result = true;
			cur.close();
		}
		RWViewerLog.v("Document", "checkIfExists end with status = " + result);
		return result;
	}
	/**
	 * Matches the vid passed in rather than this object's vid, so it can update another item's
	 * row.
	 */
	private int updateDownloadPagesCount(String vid,int downloadPages)
	{
		RWViewerLog.v("Document", "updateDownloadPagesCount start"+ downloadPages);
		int rowsAffected = 0;
		try
		{
			ContentValues values = new ContentValues();
			values.put("downloadPages", downloadPages);
			
			String condition = "vid=?";
			
			RWViewerLog.v("Document", "updateDownloadPagesCount  condition " + condition);
			
			rowsAffected = ViewerClass.pdh.update("last_read", values, condition, new String[] { String.valueOf(vid) });
			
			RWViewerLog.v("Document", "updateDownloadPagesCount rowsAffected = " + rowsAffected);
		}
		catch(Exception e)
		{
			RWViewerLog.e("Document : updateDownloadPagesCount :: Exception " , " = " + e);
		}
		RWViewerLog.v("Document", "updateDownloadPagesCount end");
		return rowsAffected;
		
	}
	public static void deleteDataFromTable(String id)
	{
		RWViewerLog.v("Document", "delete start");
		try
		{	
			// The argument is used as a table name, so every row of that table is removed.
			String query = "DELETE FROM " + id; 
			RWViewerLog.v("Document", " : checkIfExists ::  query " + query);
			Cursor cur = ViewerClass.pdh.execute(query);
			// the statement only runs once the cursor is stepped
			if(cur != null)
			{
				cur.getCount();
				cur.close();
			}
		}
		catch(Exception e)
		{
			RWViewerLog.e("Document : checkIfExists :: Exception= " , ""+e);
		}
		RWViewerLog.v("Document", "delete end");
		
	}
	/**
	 * Refreshes the page, modification time and price, and leaves content_type as it is, so an
	 * epub row stays epub after markRead.
	 */
	private int updateRecord(int pageNum)
	{
		RWViewerLog.v("Document", "updateRecord start");
		int rowsAffected = 0;
		try
		{
			ContentValues values = new ContentValues();
			values.put("pageno", pageNum);
			values.put("modifiedDate", new Date().getTime());
			values.put("price", get_price());
			
			String condition = "vid=?";
			
			RWViewerLog.v("Document", "updateRecord  condition " + condition);
			
			// Zero rows affected means no row has this vid. The exception path also returns 0.
			rowsAffected = ViewerClass.pdh.update("last_read", values, condition, new String[] { String.valueOf(get_VID()) });
			
			RWViewerLog.v("Document", "updateRecord rowsAffected = " + rowsAffected);
		}
		catch(Exception e)
		{
			RWViewerLog.e("Document : updateRecord :: Exception " , " = " + e);
		}
		RWViewerLog.v("Document", "updateRecord end");
		return rowsAffected;
		
	}
	
	private int updateTotalPagesCount(int totalPages){
		RWViewerLog.v("Document", "updateTotalPagesCount start  " + totalPages);
		int rowsAffected = 0;
		try
		{
			ContentValues values = new ContentValues();
			values.put("totalPages", totalPages);
			
			String condition = "vid=?";
			
			RWViewerLog.v("Document", "updateTotalPagesCount  condition " + condition);
			
			// Matches this object's vid.
			rowsAffected = ViewerClass.pdh.update("last_read", values, condition, new String[] { String.valueOf(get_VID()) });
			
			RWViewerLog.v("Document", "updateTotalPagesCount rowsAffected = " + rowsAffected);
		}
		catch(Exception e)
		{
			RWViewerLog.e("Document : updateTotalPagesCount :: Exception " , " = " + e);
		}
		RWViewerLog.v("Document", "updateTotalPagesCount end");
		return rowsAffected;
	}
	public void delete()
	{
		RWViewerLog.v("Document", "delete start");
		String condition = "vid=?";
		
		// Removes every last_read row whose vid equals this object's vid; the count is only
		// logged.
		int rows = ViewerClass.pdh.delete("last_read", condition, new String[] { String.valueOf(get_VID()) });
		
		RWViewerLog.v("Document", "delete condition = " + condition);
		RWViewerLog.v("Document", "delete rows = " + rows);
		RWViewerLog.v("Document", "delete end");
		
	}
	/**
	 * The static form deletes by a given vid without needing a Document instance.
	 */
	public static void delete(String vid){
		
		String condition = "vid=?";
		ViewerClass.pdh.delete("last_read", condition, new String[] { String.valueOf(vid) });
		
	}
	public int getLastReadPage()
	{
		int lastReadPage = 0;
		Cursor cursor = null;
		try
		{
			// If no row exists, moveToFirst fails and 0 is returned.
			String query = "SELECT pageno FROM last_read WHERE vid=" + DatabaseUtils.sqlEscapeString(String.valueOf(vid)); 
			cursor = ViewerClass.pdh.execute(query);
			if(cursor != null)
			{
				if(cursor.moveToFirst())
					lastReadPage = cursor.getInt(cursor.getColumnIndex("pageno"));
				cursor.close();
			}
			RWViewerLog.d("Document : getLastReadPage :: pageno= " , ""+lastReadPage);
		}
		catch(Exception e)
		{
			RWViewerLog.e("Document : getLastReadPage :: Exception= " , ""+e);
		}
		return lastReadPage;
	}
	public static ArrayList<Document> getAllDocuments()
	{
		RWViewerLog.v("Document", "getAllDocuments start");
		Cursor cursor = null;
		try
		{
			String query = "SELECT * FROM last_read ORDER BY modifiedDate DESC";
			RWViewerLog.v("Document", " : getAllDocuments ::  query " + query);
			cursor = ViewerClass.pdh.execute(query);
		}
		catch(Exception e)
		{
			RWViewerLog.e("Document : getAllDocuments :: Exception " , " = "+e);
		}
		ArrayList<Document> items = new ArrayList<Document>();
		if(cursor != null)
		{
			// An empty table or a null cursor yields an empty list.
			if(cursor.moveToFirst())
			{
				do
				{
					// createObject sets pageno to 1 and lower-cases type. The lines below then
					// replace pageno with the stored value and add the time, content type and page
					// counts.
					Document recentItemObj=createObject(cursor.getString(cursor.getColumnIndex("vid")),cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("desc")),cursor.getString(cursor.getColumnIndex("thumbURL")),cursor.getString(cursor.getColumnIndex("type")),cursor.getString(cursor.getColumnIndex("titleid")),cursor.getString(cursor.getColumnIndex("titlename")),cursor.getString(cursor.getColumnIndex("price")));
					// Rebuilds the Date from the epoch milliseconds saved by the insert and update
					// methods.
					long lt = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
					recentItemObj.set_lastReadTime(new Date(lt));
					recentItemObj.set_pageno(cursor.getInt(cursor.getColumnIndex("pageno")));
					recentItemObj.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));// get type
					recentItemObj.set_downloadPages( cursor.getInt(cursor.getColumnIndex("downloadPages")) );
					recentItemObj.set_totalPages(cursor.getInt(cursor.getColumnIndex("totalPages")));
					items.add(recentItemObj);
					RWViewerLog.d("Document", "getAllDocuments name  = " + recentItemObj.get_name());
					RWViewerLog.d("Document", "getAllDocuments lastread time = " + recentItemObj.get_lastReadTime());
					RWViewerLog.d("Document", "getAllDocuments downloadPages>>>>> "+recentItemObj.get_downloadPages());
					RWViewerLog.d("Document", "getAllDocuments totalPages>>>>> "+recentItemObj.get_totalPages());
				}while(cursor.moveToNext());
			}	
			cursor.close();
		}
		RWViewerLog.v("Document", "getAllDocuments end");
		return items;
	}

	public void markRead(int pageNum)
	{
		// Upsert by vid. For example, the first markRead(5) inserts a row with pageno 5, and a
		// later markRead(9) only updates that row to 9 and refreshes modifiedDate.
		boolean exists = checkIfExists(vid);
		if(!exists)
			insertRecord(pageNum);
		else
			updateRecord(pageNum);
	}
	public void markepubRead(int pageNum)
	{
		// Same upsert, but a new row is marked epub. An existing row is updated without changing
		// its content type.
		boolean exists = checkIfExists(vid);
		if(!exists)
			insertEpubRecord(pageNum);
		else
			updateRecord(pageNum);
	}
	public void setDownloadPagesCount(String vid,int dipc)
	{
		// Does nothing when no row has the given vid, so counts are never stored for unread items.
		if(checkIfExists(vid))
		{
			updateDownloadPagesCount(vid,dipc);
		}		
	}
	
	public void setTotalPagesCount(int totalPages){
		// Checks and updates using this object's vid; does nothing when no row exists yet.
		if(checkIfExists(vid)){
			updateTotalPagesCount(totalPages);
		}
	}
	
	public String get_VID() 
	{
		return vid;
	}
	public void set_VID(String key_vid) 
	{
		this.vid = key_vid;
	}
	public int get_downloadPages() 
	{
		return downloadPages;
	}
	public void set_downloadPages(int downloadPages) 
	{
		this.downloadPages = downloadPages;
	}
	public int get_totalPages() {
		return totalPages;
	}
	public void set_totalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public String get_name() {
		return name;
	}
	public void set_name(String name) {
		this.name = name;
	}
	public String get_desc() {
		return desc;
	}
	public void set_desc(String desc) {
		this.desc = desc;
	}
	public String get_titleid() {
		return titleId;
	}
	public void set_titleid(String titleId) {
		this.titleId = titleId;
	}
	public String get_titlename() {
		return titleName;
	}
	public void set_titlename(String titleName) {
		this.titleName = titleName;
	}
	
	public String get_type() {
		return type;
	}
	public void set_type(String type) {
		this.type = type;
	}
	public String get_price() {
		return price;
	}
	public void set_price(String price) {
		this.price = price;
	}
	public String get_thumbURL() {
		return thumbURL;
	}
	public void set_thumbURL(String thumbURL) {
		this.thumbURL = thumbURL;
	}
	public Date get_lastReadTime() {
		return lastReadTime;
	}
	public void set_lastReadTime(Date lastReadTime) {
		this.lastReadTime = lastReadTime;
	}
	public int get_pageno() {
		return pageno;
	}
	public void set_pageno(int pageno) {
		this.pageno = pageno;
	}
	public String get_Contenttype(){
		return contentType;
	}
	public void setContentType(String contentType){
		this.contentType = contentType;
	}
}
