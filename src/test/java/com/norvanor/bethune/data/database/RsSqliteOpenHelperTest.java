package com.norvanor.bethune.data.database;

import android.database.Cursor;

import com.norvanor.bethune.data.dao.CommentDao;
import com.norvanor.bethune.data.dao.CompanionDao;
import com.norvanor.bethune.data.dao.TodoDao;
import com.norvanor.bethune.data.model.Comment;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.Todo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RsSqliteOpenHelperTest {

    @Test
    public void clearBusinessDataEmptiesBusinessTablesAndKeepsCompanions() throws Exception {
        RsSqliteOpenHelper helper = RsSqliteOpenHelper.uniqueInstance();
        CompanionDao companionDao = new CompanionDao(helper);
        CommentDao commentDao = new CommentDao(helper);
        TodoDao todoDao = new TodoDao(helper);
        Companion doctor = new Companion();
        doctor.setId(7L);
        companionDao.addCompanion(doctor);
        Comment comment = new Comment();
        comment.setContent("thanks");
        commentDao.create(comment);
        Todo todo = new Todo();
        todoDao.create(todo);

        // Counts how many of the seven named tables exist in sqlite_master. A missing or renamed
        // table makes the count below fail before the clear runs.
        Cursor tables = helper.getReadableDatabase().rawQuery("select count(*) from sqlite_master where type = 'table'"
                + " and name in ('rs_msg', 'growth_record', 'diagnosis_history', 'conversation_v3', 'user', 'course', 'image')", null);
        tables.moveToFirst();
        assertEquals(7, tables.getInt(0));
        tables.close();

        helper.clearBusinessData();

        assertEquals(0, commentDao.countOf());
        assertEquals(0, todoDao.countOf());
        // The companion table survives the clear, so the one companion added above is still
        // counted.
        assertEquals(1, companionDao.countOf());
    }
}
