/*
 * ORMLite helper for the app's SQLite file: onCreate builds every table in TABLES, onUpgrade moves
 * conversation rows from older layouts into the conversation_v3 table, and clearBusinessData wipes
 * user data while keeping companions. The injector builds it as a singleton, and uniqueInstance
 * gives code outside injection a lazily made static copy. Both routines loop inside a single try,
 * so an SQLException stops the loop and is only logged.
 */
package com.norvanor.bethune.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.data.model.Comment;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.Conversation;
import com.norvanor.bethune.data.model.Course;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.data.model.GrowthRecord;
import com.norvanor.bethune.data.model.Image;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.data.model.Todo;
import com.norvanor.bethune.data.model.User;

import java.sql.SQLException;

import roboguice.util.Ln;

@Singleton
public class RsSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    public static final String NAME = "NORVANOR.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion on
     * the next open.
     */
    public static final int VERSION = 3;

    /**
     * Every business table, created in this order; clearBusinessData empties all but Companion.
     */
    private static final Class<?>[] TABLES = {Conversation.class, Image.class, Companion.class, RsMessage.class,
            Comment.class, Course.class, Todo.class, User.class, DiagnosisHistoryModel.class, GrowthRecord.class};

    /**
     * Set only by uniqueInstance; the synchronized method keeps two threads from each making one.
     */
    private static RsSqliteOpenHelper instance;

    @Inject
    public RsSqliteOpenHelper(Context context) {
        // The null cursor factory tells SQLite to use its default cursors.
        super(context, NAME, null, VERSION);
    }

    /**
     * The one helper of the application context, so screens and the injector share one connection.
     */
    public static synchronized RsSqliteOpenHelper uniqueInstance() {
        if (instance == null) {
            // Built on the application object rather than an activity, so the helper outlives any
            // screen.
            instance = new RsSqliteOpenHelper(NorvanorApplication.getInstance());
        }
        return instance;
    }

    /**
     * Empties every table but companions. Errors are logged, not thrown, so the tables cleared
     * before a failing one stay cleared.
     */
    public void clearBusinessData() {
        ConnectionSource connectionSource = getConnectionSource();
        try {
            for (Class<?> table : TABLES) {
                // Companion is the one entry in TABLES that is skipped, so the remaining nine
                // tables are emptied.
                if (table != Companion.class) {
                    TableUtils.clearTable(connectionSource, table);
                }
            }
        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // A failure here skips the remaining tables in TABLES, and the exception is only
                // logged, so the database can open with some tables missing.
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // From version 1 the rows come from the old conversation table: the old id fills both uuid
        // and id, and url is written as null.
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
            database.execSQL("replace into conversation_v3 (uuid,id,type,user_id,companion_id,content_type,content,viewed,url,type,time) " +
                    "select uuid,id,type,user_id,companion_id,content_type,content,viewed,url,type,time from conversation_v2");

        }

    }
}
