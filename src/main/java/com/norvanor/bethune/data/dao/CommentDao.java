/*
 * Loads one page of comments, preferring the local table and falling back to the REST API when the
 * local page is short. Remote results are written into the local table and then passed on, and
 * results reach the subscriber on the main thread. deleteAll empties the whole comment table.
 */
package com.norvanor.bethune.data.dao;

import android.os.AsyncTask;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.j256.ormlite.table.TableUtils;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Comment;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.data.model.Page;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Singleton
public class CommentDao extends AndroidBaseDaoImpl<Comment, Long> {

  @Inject
  public CommentDao(RsSqliteOpenHelper helper) throws SQLException {
    super(helper.getConnectionSource(), Comment.class);
  }

  /**
   * A null page is replaced by a default Page whose size and offset come from that class.
   */
  public void loadComments(long recordId, BaseSubscriber<List<Comment>> subscriber, Page page) {
    if(page == null){
      page = new Page();
    }
    // try load data from local database first...
    try {
      // Takes pageSize rows starting at page.getStart(), newest create_time first. The local query
      // does not filter on recordId.
      final List<Comment> commentList = queryBuilder()
                                            .limit(page.getPageSize())
                                            .offset(page.getStart())
                                            .orderBy("create_time", false)
                                            .query();
      // A short page triggers the remote call. For example, with pageSize 10, four local rows
      // cause a fetch for pageNo, while ten local rows are returned directly.
      if (commentList.size() < page.getPageSize()) {
        // 本地数据没有或者数据较少，远程获取
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", page.getPageNo());
        params.put("pageSize", page.getPageSize());
        RestClientFactory.getRestClient().getComments((int) recordId, params).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).flatMap(new Func1<DataModel<List<Comment>>, Observable<DataModel<List<Comment>>>>() {
          @Override
          public Observable<DataModel<List<Comment>>> call(DataModel<List<Comment>> listDataModel) {
            // Each remote comment is stored with createOrUpdate, and an exception stops the rest
            // of the loop but not the emission. When the remote list is null or empty, the local
            // rows are emitted instead with status 200.
            if (listDataModel != null && !CollectionUtils.isEmpty(listDataModel.getData())) {
              try {
                for (Comment comment : listDataModel.getData()) {
                  createOrUpdate(comment);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              return Observable.just(listDataModel);
            } else {
              DataModel<List<Comment>> dataModel = new DataModel<>();
              dataModel.setData(commentList);
              dataModel.setStatus(200);
              return Observable.just(dataModel);
            }
          }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
      } else {
        // This branch calls the subscriber synchronously on the caller's thread, without
        // subscribeOn, observeOn or a status.
        DataModel<List<Comment>> dataModel = new DataModel<>();
        dataModel.setData(commentList);
        subscriber.onNext(dataModel);
        subscriber.onCompleted();
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }

  }

  public void deleteAll(){
    try {
      TableUtils.clearTable(getConnectionSource(), Comment.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
