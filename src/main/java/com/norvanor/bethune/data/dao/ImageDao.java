/*
 * A Guice singleton DAO for Image rows keyed by Long, built on an AndroidConnectionSource that
 * wraps the app's SQLite open helper.
 */
package com.norvanor.bethune.data.dao;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Image;

import java.sql.SQLException;

@Singleton
public class ImageDao extends AndroidBaseDaoImpl<Image, Long>{

	@Inject
	public ImageDao(RsSqliteOpenHelper sqLiteOpenHelper) throws SQLException {
		super(new AndroidConnectionSource(sqLiteOpenHelper), Image.class);
	}

}
