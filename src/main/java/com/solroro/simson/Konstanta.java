/*
 * Holds the database file name, schema version and the table and column names shared by DBHelper,
 * Dbase and their callers. Because of this, a name used in a create statement is the same string
 * used in inserts and queries. Changing a value here changes every statement but not the tables
 * already in an existing database file, which keep the names they were created with.
 */
package com.solroro.simson;

public class Konstanta {
	public static final String nama_db = "security.db";
	/**
	 * Passed to DBHelper. Raising it makes the helper call onUpgrade the next time the database is
	 * opened.
	 */
	public static final int versi_db = 1;
	public static final String tb_checklist = "tb_checklist";
	public static final String tb_user = "tb_user";
	public static final String tb_pekerjaan = "tb_pekerjaan";
	public static final String tb_jenis_pekerjaan = "tb_jenis_pekerjaan";
	
	/**
	 * id_check is the checklist key column. apd1 through apd20 are twenty separate text columns,
	 * each written and read individually in Dbase.
	 */
	public static final String id_check = "id_check";
	public static final String waktu = "waktu";
	/**
	 * id_user is a column in both tb_user and tb_checklist.
	 */
	public static final String id_user = "id_user";
	public static final String lokasi = "lokasi";
	public static final String gps = "gps";
	public static final String foto1 = "foto1";
	public static final String foto2 = "foto2";
	public static final String no_wp = "no_wp";
	public static final String pekerjaan = "pekerjaan";
	public static final String k3 = "k3";
	public static final String manuver = "manuver";
	public static final String jml_pelaksana ="jml_pelaksana";
	public static final String kondisi_personil = "kondisi_personil";
	public static final String nama_personil = "nama_personil";
	public static final String klasifikasi = "klasifikasi";
	public static final String lingkungan = "lingkungan";
	public static final String tanah = "tanah";
	public static final String padam = "padam";
	public static final String apd1 = "apd1";
	public static final String apd2 = "apd2";
	public static final String apd3 = "apd3";
	public static final String apd4 = "apd4";
	public static final String apd5 = "apd5";
	public static final String apd6 = "apd6";
	public static final String apd7 = "apd7";
	public static final String apd8 = "apd8";
	public static final String apd9 = "apd9";
	public static final String apd10 = "apd10";
	public static final String apd11 = "apd11";
	public static final String apd12 = "apd12";
	public static final String apd13 = "apd13";
	public static final String apd14 = "apd14";
	public static final String apd15 = "apd15";
	public static final String apd16 = "apd16";
	public static final String apd17 = "apd17";
	public static final String apd18 = "apd18";
	public static final String apd19 = "apd19";
	public static final String apd20 = "apd20";
	public static final String skoring = "skoring";
	public static final String jml_sakit ="jml_sakit";
	public static final String nama_pekerjaan = "nama_pekerjaan";
	
	public static final String ketinggian = "ketinggian";
	public static final String inout = "inout";
	public static final String status = "status";
	
	public static final String id_gi = "id_gi";
	
	public static final String nama_user = "nama_user";
	public static final String password = "password";
	
	public static final String cuaca = "cuaca";
	public static final String biner = "biner";
	
	public static final String jn_pekerjaan = "jn_pekerjaan";
	
	/**
	 * The kond_ constants hold the same strings as cuaca, lingkungan, tanah and pekerjaan, so
	 * either constant names the same column text.
	 */
	public static final String kond_cuaca = "cuaca";
	public static final String kond_lingkungan = "lingkungan";
	public static final String kond_tanah = "tanah";
	public static final String kond_pekerjaan = "pekerjaan";
}
