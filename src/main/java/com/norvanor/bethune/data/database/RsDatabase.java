package com.norvanor.bethune.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.Conversation;
import com.norvanor.bethune.data.model.Image;

import java.sql.SQLException;

import roboguice.util.Ln;

@Singleton
public class RsDatabase extends OrmLiteSqliteOpenHelper {
    public static final String NAME = "NORVANOR.db";
    /**
     * Raising this runs onUpgrade, whose branches handle only old versions 1 and 2.
     */
    public static final int VERSION = 3;

    @Inject
    public RsDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Empties conversations and images but keeps companions. Errors are logged, not thrown, so if
     * the second clear fails the first stays cleared.
     */
    public void clearBusinessData() {
        ConnectionSource connectionSource = getConnectionSource();
        try {
            TableUtils.clearTable(connectionSource, Conversation.class);
            TableUtils.clearTable(connectionSource, Image.class);
        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A failure is only logged, and the tables after the failing one are not created.
        try {
            TableUtils.createTable(connectionSource, Conversation.class);
            TableUtils.createTable(connectionSource, Image.class);
            TableUtils.createTable(connectionSource, Companion.class);
        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Version 1 rows come from the old conversation table, which has a contentType column. id
        // is reused as uuid and url is left null.
        if (oldVersion == 1){
            try {
                TableUtils.createTable(connectionSource, Conversation.class);
            } catch (SQLException e) {
                Ln.e(e);
            }
            database.execSQL("insert into conversation_v3 (uuid,id,type,user_id,companion_id,content_type,content,viewed,url,type,time) " +
                    "select id,id,type,user_id,companion_id,contentType,content,viewed,null,0,time from conversation");
        }else if (oldVersion == 2){
            try {
                TableUtils.createTable(connectionSource, Conversation.class);
            } catch (SQLException e) {
                Ln.e(e);
            }
            // replace overwrites conflicting rows instead of aborting the copy.
            database.execSQL("replace into conversation_v3 (uuid,id,type,user_id,companion_id,content_type,content,viewed,url,type,time) " +
                    "select uuid,id,type,user_id,companion_id,content_type,content,viewed,url,type,time from conversation_v2");

        }

    }
}
