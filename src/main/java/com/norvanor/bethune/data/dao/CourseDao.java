/*
 * Stores courses and reads them back by record. Saving runs on a separate thread and gives no
 * completion signal, so a read started right after saveCourses may not see the new rows.
 * getAllCourses queries on AsyncTask's thread pool and delivers on the main thread.
 */
package com.norvanor.bethune.data.dao;

import android.os.AsyncTask;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Course;

import java.sql.SQLException;
import java.util.List;

import roboguice.util.Ln;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Singleton
public class CourseDao extends AndroidBaseDaoImpl<Course, Integer> {

  @Inject
  public CourseDao(RsSqliteOpenHelper helper) throws SQLException {
    super(helper.getConnectionSource(), Course.class);
  }

  public void saveCourses(final List<Course> courses) {
    if (courses != null && courses.size() > 0) {
      // A new thread is started on each call. Each course is saved on its own, and a failing
      // course is logged while the loop continues.
      new Thread() {
        @Override
        public void run() {
          super.run();
          for (Course course : courses) {
            try {
              createOrUpdate(course);
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }
        }
      }.start();
    }
  }

  public void getAllCourses(Subscriber<List<Course>> subscriber, final long recordId){
    Observable.create(new Observable.OnSubscribe<List<Course>>() {
      @Override
      public void call(Subscriber<? super List<Course>> subscriber) {
        try {
          // Matches the column named recordId. The list, even if empty, then completion go to the
          // subscriber on the main thread, or a SQLException goes to onError.
          List<Course> list = queryBuilder().where().eq("recordId",recordId).query();
          subscriber.onNext(list);
          subscriber.onCompleted();
        } catch (SQLException e) {
          Ln.e(e);
          subscriber.onError(e);
        }
      }
    }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
        .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber);

  }
}
