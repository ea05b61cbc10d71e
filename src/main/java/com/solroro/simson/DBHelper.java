/*
 * Creates the app's local SQLite schema of three tables through Android's SQLiteOpenHelper. The
 * helper calls onCreate the first time the database file is opened and onUpgrade when the version
 * given to the constructor is higher than the stored one. Both paths run the same three create
 * statements. Dbase builds this helper with the file name and version from Konstanta.
 */
package com.solroro.simson;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Checklist table: id_check is an autoincrement integer key and every other column is text, so
	 * GPS values, counts and scores are all stored as strings. nama_pekerjaan is the fifth column
	 * here, but the Dbase checklist queries list it in a different position.
	 */
	private static final String buat_tb_checklist = "create table "+Konstanta.tb_checklist+
			" ("+Konstanta.id_check+" integer primary key autoincrement, "
			+Konstanta.waktu+" text, "
			+Konstanta.id_user+" text, "
			+Konstanta.lokasi+" text, "
			+Konstanta.nama_pekerjaan+" text, "
			+Konstanta.gps+" text, "
			+Konstanta.foto1+" text, "
			+Konstanta.foto2+" text, "
			+Konstanta.no_wp+" text, "
			+Konstanta.pekerjaan+" text, "
			+Konstanta.k3+" text, "
			+Konstanta.manuver+" text, "
			+Konstanta.jml_pelaksana+" text, "
			+Konstanta.kondisi_personil+" text, "
			+Konstanta.nama_personil+" text, "
			+Konstanta.klasifikasi+" text, "
			+Konstanta.lingkungan+" text, "
			+Konstanta.tanah+" text, "
			+Konstanta.padam+" text, "
			+Konstanta.apd1+" text, "
			+Konstanta.apd2+" text, "
			+Konstanta.apd3+" text, "
			+Konstanta.apd4+" text, "
			+Konstanta.apd5+" text, "
			+Konstanta.apd6+" text, "
			+Konstanta.apd7+" text, "
			+Konstanta.apd8+" text, "
			+Konstanta.apd9+" text, "
			+Konstanta.apd10+" text, "
			+Konstanta.apd11+" text, "
			+Konstanta.apd12+" text, "
			+Konstanta.apd13+" text, "
			+Konstanta.skoring+" text, "
			+Konstanta.jml_sakit+" text, "
			+Konstanta.apd14+" text, "
			+Konstanta.apd15+" text, "
			+Konstanta.apd16+" text, "
			+Konstanta.apd17+" text, "
			+Konstanta.apd18+" text, "
			+Konstanta.apd19+" text, "
			+Konstanta.apd20+" text, "
			+Konstanta.ketinggian+" text, "
			+Konstanta.inout+" text, "
			+Konstanta.status+" text" +
			");";
	
	/**
	 * The user table has no primary key, so inserting the same id_user twice stores two rows.
	 */
	private static final String buat_tb_user = "create table "+Konstanta.tb_user+
			" ("+Konstanta.id_user+" text, "
			+Konstanta.password+" text, "
			+Konstanta.nama_user+" text, "
			+Konstanta.id_gi+" text" +
			");";
	private static final String buat_tb_jn_pekerjaan = "create table "+Konstanta.tb_jenis_pekerjaan+
			" ("+Konstanta.jn_pekerjaan+" text" +
			");";
	public DBHelper(Context konteks, String nama, SQLiteDatabase.CursorFactory f, int versi) {
		super(konteks, nama, f, versi);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The statements run in order inside one try, so if one throws SQLiteException the later
		// ones are not executed and the exception ends here.
		try{
			db.execSQL(buat_tb_checklist);
			db.execSQL(buat_tb_user);
			db.execSQL(buat_tb_jn_pekerjaan);
		}catch(SQLiteException e){
			
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versilama, int versibaru) {
		// No table is dropped first, so the create statements meet tables that already exist and
		// their SQLiteException is caught in onCreate.
		onCreate(db);
	}


}
