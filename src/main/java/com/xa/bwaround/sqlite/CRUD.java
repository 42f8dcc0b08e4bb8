/*
 * Wraps a DBHelper database: it writes rows of a customers table using bound SQL arguments, and
 * reads the province, city and area tables into entity lists. The reads chain through the father
 * column: ids from findAllProvinces select rows in findAllCity, and those ids select rows in
 * findAllAreaByCityId, while findCityId maps a city name to such an id. Each read closes its
 * cursor, but the database handle is left open.
 */
package com.xa.bwaround.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xa.bwaround.entity.adress.Area;
import com.xa.bwaround.entity.adress.City;
import com.xa.bwaround.entity.adress.Provinces;

import java.util.ArrayList;
import java.util.List;

public class CRUD {

	DBHelper helper;

	public CRUD(Context ctx) {
		DBHelper.getInstance(ctx);
		helper = new DBHelper(ctx);
	}

	/**
	 * 增加客户信息的方法
	 * 
	 * @param name
	 * @param age
	 */
	public void insert(String name, String age) {

		String sql = "insert into customers(name,age) values(?,?)";
		SQLiteDatabase db = helper.getWritableDatabase();

		// Values go in as bound arguments, so quotes inside name or age need no escaping.
		db.execSQL(sql, new Object[] { name, age });

	}

	/**
	 * 修改客户信息的方法
	 * 
	 * @param name
	 * @param age
	 */
	public void update(String name, int age, int id) {

		String sql = "update customers set name = ? , age = ? where id = ?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, new Object[] { name, age, id });
	}

	/**
	 * 删除用户信息的方法
	 */
	public void delete(int id) {

		String sql = "delete from customers where id = ?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, new Object[] { id });
	}

	public List<City> findAllCity(String provinceId) {

		// Stays empty, not null, when no city has that father id.
		List<City> list = new ArrayList<City>();
		String sql = "select * from hat_city where father = ?";
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cur = db.rawQuery(sql, new String[] { provinceId });
		while (cur.moveToNext()) {
			City city = new City();
			// The integer id column is turned into a String, so 42 becomes "42" and can be passed
			// straight back as a query argument.
			city.setId(String.valueOf(cur.getInt(cur.getColumnIndex("cityID"))));
			city.setName(cur.getString(cur.getColumnIndex("city")));
			list.add(city);
		}
		cur.close();
		return list;

	}

	public List<Provinces> findAllProvinces() {

		List<Provinces> list = new ArrayList<Provinces>();
		String sql = "select * from hat_province";
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cur = db.rawQuery(sql, null);
		while (cur.moveToNext()) {
			Provinces pro = new Provinces();
			pro.setId(String.valueOf(cur.getInt(cur.getColumnIndex("provinceID"))));
			pro.setName(cur.getString(cur.getColumnIndex("province")));
			list.add(pro);
		}
		cur.close();
		return list;

	}

	public String findCityId(String cityName) {

		String cityId = null;
		// Matches any city whose name contains cityName. With several matches only the first row
		// the cursor returns is used, and null comes back when nothing matches.
		String sql = "select * from hat_city where city like ?";
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cur = db.rawQuery(sql, new String[] { "%" + cityName + "%" });
		if (cur.moveToFirst()) {
			cityId = String.valueOf(cur.getInt(cur.getColumnIndex("cityID")));
		}
		cur.close();
		return cityId;
	}

	public List<Area> findAllAreaByCityId(String cityId) {

		List<Area> list = new ArrayList<Area>();
		String sql = "select * from hat_area where father = ?";
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cur = db.rawQuery(sql, new String[] { cityId });
		while (cur.moveToNext()) {
			Area area = new Area();
			area.setId(String.valueOf(cur.getInt(cur.getColumnIndex("areaID"))));
			area.setName(cur.getString(cur.getColumnIndex("area")));
			list.add(area);
		}
		cur.close();
		return list;
	}
}
