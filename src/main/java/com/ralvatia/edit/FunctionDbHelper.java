/*
 * Opens a SQLite database at the path the caller gives, at schema version 1 with no cursor
 * factory, and logs that path. On first creation it makes tb_function and tb_type; onUpgrade does
 * nothing, so raising the version number would leave the old schema in place.
 */
package com.ralvatia.edit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvatia.tool.Logger;

public class FunctionDbHelper extends SQLiteOpenHelper {
	public FunctionDbHelper(Context context, String path) {
		super(context, path, null, 1);
		Logger.log("path --- " + path);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The _count column defaults to 0 and may not be null, so inserts can leave it out.
		db.execSQL("create table if not exists tb_function(_id integer primary key autoincrement not null unique,name text,type integer not null,declare text,returns text,funcName text,parameters text,code text,api text,_count integer not null default 0)");//$NON-NLS-1$
		db.execSQL("create table if not exists tb_type(_id integer primary key references tb_function(type) ,name text not null )");//$NON-NLS-1$

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
