/*
 * Wraps the SQLite database from DBHelper with insert, query, update and delete calls for the
 * user, job-type and checklist tables. Callers must call open before any other method, because db
 * stays null until then, and call close when they are finished. Every method works on that one
 * shared handle. Inserts build a ContentValues keyed by Konstanta column names and return the new
 * row id or -1. Queries hand back a raw Cursor that the caller reads and closes, and updates and
 * deletes report whether any row matched.
 */
package com.solroro.simson;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class Dbase {
	/**
	 * Assigned only by open(), so calling any query or insert earlier dereferences null.
	 */
	private  SQLiteDatabase db;
	private final Context konteks;
	private final DBHelper dbhelper;
	
	public Dbase(Context k){
		this.konteks = k;
		dbhelper = new DBHelper(konteks,Konstanta.nama_db,null,Konstanta.versi_db);
	}
	
	public void open() throws SQLiteException{
		try{
			// If a writable handle cannot be obtained, the code falls back to getReadableDatabase
			// so that reads can still work.
			db = dbhelper.getWritableDatabase();
		}catch(SQLiteException ex){
			db = dbhelper.getReadableDatabase();
		}
	}
	
	public void close(){
		db.close();
	}
	
	/**
	 * Returns the new rowid, or -1 when insert fails or an SQLiteException is caught.
	 */
	public long insertdata_anggota(String  id_user, String  password, String  nama_user,String  id_gi){
		long berhasil = -1;
		try{
			ContentValues datasettingbaru = new ContentValues();
			datasettingbaru.put(Konstanta.id_user, id_user);
			datasettingbaru.put(Konstanta.password, password);
			datasettingbaru.put(Konstanta.nama_user, nama_user);
			datasettingbaru.put(Konstanta.id_gi, id_gi);
			berhasil = db.insert(Konstanta.tb_user, null, datasettingbaru);
		}catch(SQLiteException e){
			
		}
		return berhasil;
	}
	/**
	 * No filter and no ordering, so rows come back in storage order with columns 0 to 3 as listed
	 * here.
	 */
	public Cursor getData_anggota(){
		return db.query(Konstanta.tb_user,
				new String[]{Konstanta.id_user,Konstanta.password,Konstanta.nama_user,Konstanta.id_gi},
				null, null, null,null, null);
			
	}
	
	/**
	 * A null where clause removes every user row; the result is false only when the table was
	 * already empty.
	 */
	public boolean deleteData_anggota(){
		return db.delete(Konstanta.tb_user,null,null)>0;
	}
	
	/**
	 * Same pattern as insertdata_anggota for the single-column job-type table, returning the rowid
	 * or -1.
	 */
	public long insertdata_pekerjaan(String  jn_pekerjaan) {
		long berhasil = -1;
		try{
			ContentValues datasettingbaru = new ContentValues();
			datasettingbaru.put(Konstanta.jn_pekerjaan, jn_pekerjaan);
			berhasil = db.insert(Konstanta.tb_jenis_pekerjaan, null, datasettingbaru);
		}catch(SQLiteException e){
			
		}
		return berhasil;
	}
	public Cursor getData_pekerjaan(){
		return db.query(Konstanta.tb_jenis_pekerjaan,
				new String[]{Konstanta.jn_pekerjaan},
				null, null, null,null, null);
			
	}
	
	/**
	 * Clears the whole job-type table and returns true if at least one row was removed.
	 */
	public boolean deleteData_pekerjaan(){
		return db.delete(Konstanta.tb_jenis_pekerjaan,null,null)>0;
	}
	
	/**
	 * nama_user is written to the id_user column and nama_gi to lokasi. The parameters follow the
	 * table layout, with skoring and jml_sakit placed between apd13 and apd14.
	 */
	public long insertdata_checklist(String  waktu, String  nama_user, String  nama_gi,String  nama_pekerjaan,
			String  gps,String  foto1,String  foto2,String  no_wp,String  pekerjaan,
			String  k3,String  manuver,String  jml_pelaksana,String  kondisi_personil,
			String  nama_personil,String  klasifikasi,String  lingkungan,String  tanah,
			String  padam,String  apd1,String  apd2,String  apd3,String  apd4,
			String  apd5,String  apd6,String  apd7,String  apd8,String  apd9,
			String  apd10,String  apd11,String  apd12,String  apd13,String  skoring,
			String  jml_sakit,String  apd14,String  apd15,String  apd16,String  apd17,
			String  apd18,String  apd19,String  apd20,String  ketinggian,String  inout,
			String  status){
		long berhasil = -1;
		try{
			ContentValues datasettingbaru = new ContentValues();
			datasettingbaru.put(Konstanta.waktu, waktu);
			datasettingbaru.put(Konstanta.id_user, nama_user);
			datasettingbaru.put(Konstanta.lokasi, nama_gi);
			datasettingbaru.put(Konstanta.nama_pekerjaan, nama_pekerjaan);
			datasettingbaru.put(Konstanta.gps, gps);
			datasettingbaru.put(Konstanta.foto1, foto1);
			datasettingbaru.put(Konstanta.foto2, foto2);
			datasettingbaru.put(Konstanta.no_wp, no_wp);
			datasettingbaru.put(Konstanta.pekerjaan, pekerjaan);
			datasettingbaru.put(Konstanta.k3, k3);
			datasettingbaru.put(Konstanta.manuver, manuver);
			datasettingbaru.put(Konstanta.jml_pelaksana, jml_pelaksana);
			datasettingbaru.put(Konstanta.kondisi_personil, kondisi_personil);
			datasettingbaru.put(Konstanta.nama_personil, nama_personil);
			datasettingbaru.put(Konstanta.klasifikasi, klasifikasi);
			datasettingbaru.put(Konstanta.lingkungan, lingkungan);
			datasettingbaru.put(Konstanta.tanah, tanah);
			datasettingbaru.put(Konstanta.padam, padam);
			datasettingbaru.put(Konstanta.apd1, apd1);
			datasettingbaru.put(Konstanta.apd2, apd2);
			datasettingbaru.put(Konstanta.apd3, apd3);
			datasettingbaru.put(Konstanta.apd4, apd4);
			datasettingbaru.put(Konstanta.apd5, apd5);
			datasettingbaru.put(Konstanta.apd6, apd6);
			datasettingbaru.put(Konstanta.apd7, apd7);
			datasettingbaru.put(Konstanta.apd8, apd8);
			datasettingbaru.put(Konstanta.apd9, apd9);
			datasettingbaru.put(Konstanta.apd10, apd10);
			datasettingbaru.put(Konstanta.apd11, apd11);
			datasettingbaru.put(Konstanta.apd12, apd12);
			datasettingbaru.put(Konstanta.apd13, apd13);
			datasettingbaru.put(Konstanta.skoring, skoring);
			datasettingbaru.put(Konstanta.jml_sakit, jml_sakit);
			datasettingbaru.put(Konstanta.apd14, apd14);
			datasettingbaru.put(Konstanta.apd15, apd15);
			datasettingbaru.put(Konstanta.apd16, apd16);
			datasettingbaru.put(Konstanta.apd17, apd17);
			datasettingbaru.put(Konstanta.apd18, apd18);
			datasettingbaru.put(Konstanta.apd19, apd19);
			datasettingbaru.put(Konstanta.apd20, apd20);
			datasettingbaru.put(Konstanta.ketinggian, ketinggian);
			datasettingbaru.put(Konstanta.inout, inout);
			datasettingbaru.put(Konstanta.status, status);
			
			// id_check is left out of the values, so SQLite assigns the next autoincrement key and
			// insert returns it as the rowid.
			berhasil = db.insert(Konstanta.tb_checklist, null, datasettingbaru);
		}catch(SQLiteException e){
			
		}
		return berhasil;
	}
	/**
	 * Newest rows come first because of the id_check DESC ordering. The 44-column projection puts
	 * nama_pekerjaan at index 33, after jml_sakit, while the table holds it fifth. Callers reading
	 * columns by index must use this order, for example id_check at 0 and status at 43.
	 */
	public Cursor getData_checlist(){
		return db.query(Konstanta.tb_checklist,
				new String[]{Konstanta.id_check,
				Konstanta.waktu,Konstanta.id_user,Konstanta.lokasi,
				Konstanta.gps,Konstanta.foto1,Konstanta.foto2,
				Konstanta.no_wp,Konstanta.pekerjaan,Konstanta.k3,
				Konstanta.manuver,Konstanta.jml_pelaksana,Konstanta.kondisi_personil,
				Konstanta.nama_personil, Konstanta.klasifikasi,Konstanta.lingkungan,
				Konstanta.tanah,Konstanta.padam,Konstanta.apd1,
				Konstanta.apd2,Konstanta.apd3,Konstanta.apd4,
				Konstanta.apd5,Konstanta.apd6,Konstanta.apd7,
				Konstanta.apd8,Konstanta.apd9,Konstanta.apd10,
				Konstanta.apd11,Konstanta.apd12,Konstanta.apd13,Konstanta.skoring,
				Konstanta.jml_sakit,Konstanta.nama_pekerjaan,Konstanta.apd14,
				Konstanta.apd15,Konstanta.apd16,Konstanta.apd17,
				Konstanta.apd18,Konstanta.apd19,Konstanta.apd20,
				Konstanta.ketinggian,Konstanta.inout,Konstanta.status},
				null, null, null,null, Konstanta.id_check+" DESC");
			
	}
	/**
	 * Uses the same 44-column projection, filtered by a bound id. Because id_check is the primary
	 * key, the cursor holds zero or one row.
	 */
	public Cursor getData_checlist_1(String id){
		return db.query(Konstanta.tb_checklist,
				new String[]{Konstanta.id_check,Konstanta.waktu,Konstanta.id_user,Konstanta.lokasi,Konstanta.gps,Konstanta.foto1,Konstanta.foto2,
		Konstanta.no_wp,Konstanta.pekerjaan,Konstanta.k3,Konstanta.manuver,Konstanta.jml_pelaksana,Konstanta.kondisi_personil,Konstanta.nama_personil, 
		Konstanta.klasifikasi,Konstanta.lingkungan,Konstanta.tanah,Konstanta.padam,Konstanta.apd1,Konstanta.apd2,Konstanta.apd3,Konstanta.apd4,
		Konstanta.apd5,Konstanta.apd6,Konstanta.apd7,Konstanta.apd8,Konstanta.apd9,Konstanta.apd10,Konstanta.apd11,Konstanta.apd12,
		Konstanta.apd13,Konstanta.skoring,Konstanta.jml_sakit,Konstanta.nama_pekerjaan,Konstanta.apd14,
		Konstanta.apd15,Konstanta.apd16,Konstanta.apd17,Konstanta.apd18,Konstanta.apd19,Konstanta.apd20,Konstanta.ketinggian,Konstanta.inout,
		Konstanta.status},
				Konstanta.id_check+" = ?", new String[]{String.valueOf(id)}, null,null, null);
			
	}
	
	/**
	 * Only the status column is rewritten. The result is true when a row with that id_check
	 * exists.
	 */
	public boolean updateData_checlist(String id,String status) {
		ContentValues cv = new ContentValues();
		cv.put(Konstanta.status, status);
		return db.update(Konstanta.tb_checklist, cv, Konstanta.id_check+"=?", new String[]{String.valueOf(id)})>0;
	}

	/**
	 * Removes the one checklist row whose key equals id_cek and returns false if no such row
	 * exists.
	 */
	public boolean deleteData_checklist(String id_cek) {
		
		return db.delete(Konstanta.tb_checklist,Konstanta.id_check+"=?",new String[]{String.valueOf(id_cek)})>0;
	}
}
