/*
 * Lists one person's records of a single data type, chosen by the DATATYPE intent extra, with a
 * load-more footer. onCreate wires the footer, adapter and retry button, then loadData asks the
 * REST client for records, and the subscriber refills the adapter on the main thread and switches
 * the multi-state view according to the result, an empty list or an error. Long-pressing a row
 * deletes it on the server and reloads. Tapping a row opens CollectUserDataActivity under request
 * code 2001, and an OK result from it clears the list and reloads.
 */
package com.norvanor.bethune.ui.archive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.GrowthRecordDetail;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.norvanor.bethune.widget.pulltorefreshlistview.PullToLoadMoreFooterView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看小孩儿的某类型的数据列表
 */
public class RecordListActivity extends MVPBaseActivity implements  OverScrollListView.OnLoadMoreListener {

	/**
	 * Also serves as the page name passed to the analytics start and end calls in onResume and
	 * onPause.
	 */
	public static final String TAG = RecordListActivity.class.getSimpleName();

	@InjectView(R.id.list_container)
	MultiStateView mListMultiStateView;

	@InjectView(R.id.lv_posts)
	OverScrollListView rvWeightList;

	private DataListAdapter adapter;
	/**
	 * Held per instance, so each screen starts again from the first page size.
	 */
	private int pageSize = 20;
	private PersonInfo personInfo;
	/**
	 * 所关注数据的类型
	 */
	private int dataType = 0;
	private int familyType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_weight_record_list);

		Intent intent = getIntent();
		// Missing extras default to 0.
		dataType = intent.getIntExtra("DATATYPE", 0);
		familyType = intent.getIntExtra("FAMILYTYPE", 0);

		// Looked up once here, so every row's status handling uses the person who was current when
		// the screen was created; the result may be null.
		personInfo = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId()) ;
		adapter = new DataListAdapter(this);
		PullToLoadMoreFooterView footerView = (PullToLoadMoreFooterView) getLayoutInflater()
				.inflate(R.layout.overscroll_list_footer, null);
		rvWeightList.setPullToLoadMoreFooterView(footerView);
		rvWeightList.setOnLoadMoreListener(this);
		rvWeightList.setAdapter(adapter);
		// Runs before loadData, so the retry button already works if the first request fails.
		initRetryView();
		setTitle("所有数据");

		loadData();
	}
	//加载网络失败时的页面
	public void initRetryView() {
		mListMultiStateView.setViewState(3);
		// The view for state 1 holds the retry container, and onError switches to state 1, so this
		// is the button shown after a failed request.
		mListMultiStateView.getViewForState(1)
				.findViewById(R.id.retry_container)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListMultiStateView.setViewState(3);
						loadData();
					}
				});

	}



	/**
	 * Every call asks for records from pageTime 0 with the current limit, so load-more fetches the
	 * whole list again with a larger limit, and the adapter is cleared and refilled rather than
	 * appended to.
	 */
	private void loadData() {
		Map<String, Object> map = new HashMap<>();
		map.put("pageTime", 0);
		map.put("limit", pageSize);
		map.put("type", dataType);
		map.put("personId", ArchiveUserGlobalInfo.getCurrentPersonId());

		// The request runs on the AsyncTask pool and results are delivered on the main thread, so
		// the adapter and views are only touched on the UI thread.
		RestClientFactory.getRestClient().getDataListByType(map)
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber() {
					@Override
					public void onSuccess(Object result) {
						// The subscriber is raw, so the result is cast without a check to a list
						// of GrowthRecordDetail.
						handleRecords((List<GrowthRecordDetail>) result);
					}

					public void handleRecords(List<GrowthRecordDetail> records) {
						super.onSuccess(records);
						// Both fields are nulled by ButterKnife.reset in onDestroy, so a response
						// that arrives after that is dropped.
						if (mListMultiStateView == null || rvWeightList == null) {
							return;
						}
						mListMultiStateView.setViewState(0);
						if (!CollectionUtils.isEmpty(records)) {

							adapter.clear();
							adapter.addAll(records);
							adapter.notifyDataSetChanged();

							// Example: with a limit of 20, a full 20 rows keeps load-more on and
							// raises the limit to 40; if the next request returns 35, that is
							// fewer than 40, so load-more is turned off.
							if (records.size() < pageSize) {
								rvWeightList.setLoadMoreEnabled(false);
							} else {
								rvWeightList.setLoadMoreEnabled(true);
								pageSize += pageSize;
							}
						} else {
							// An empty result keeps rows already shown and stops load-more; state
							// 2 is shown only when nothing has been loaded.
							if (!CollectionUtils.isEmpty(adapter.getItems())) {
								rvWeightList.setLoadMoreEnabled(false);
							}else{
								mListMultiStateView.setViewState(2);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (mListMultiStateView != null) {
							mListMultiStateView.setViewState(1);
						}
					}

					@Override
					public void onFinally(Throwable e) {
						super.onFinally(e);
						// Tells the list the load has ended, and is skipped once the views have
						// been reset.
						if (rvWeightList != null) {
							rvWeightList.onLoadMoreComplete();
						}
					}

				});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}


	@Override
	public void setRefreshing(boolean bRefresh) {

	}

	@Override
	public void onLoadMore() {
		// Repeats the full load, now with the limit raised by the last full page.
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2001 is the request code used when a row is tapped; the list is cleared before the
		// reload so rows from before the edit are not shown.
		if(resultCode == Activity.RESULT_OK && requestCode == 2001) {
			adapter.clear();
			adapter.notifyDataSetChanged();
			loadData();
		}
	}

	private class DataListAdapter extends RsBaseAdapter<GrowthRecordDetail> {
		private LayoutInflater inflater;

		public DataListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordDataHolder holder = new RecordDataHolder();

			if (convertView != null) {
				// A recycled row reuses the holder stored in its tag, so the new holder made above
				// is only kept for freshly inflated rows.
				holder = (RecordDataHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.item_recorddata_list, parent, false);
				holder.valueText = (TextView) convertView.findViewById(R.id.tv_record_data);

				holder.statusIcon = (ImageView) convertView.findViewById(R.id.imgview_record_status);
				holder.timeText = (TextView) convertView.findViewById(R.id.record_time);
				holder.directionIcon = (ImageView) convertView.findViewById(R.id.imgview_direction);
				holder.container = (LinearLayout) convertView.findViewById(R.id.item_container);

				convertView.setTag(holder);
			}

			final GrowthRecordDetail record = (GrowthRecordDetail) getItem(position);
			SimpleDateFormat sdf = new SimpleDateFormat("y-MM-dd");
			// Record times are in seconds, hence the multiplication by 1000 to get milliseconds.
			holder.timeText.setText(sdf.format(new Date(record.getRecordTime()* 1000l)));

			// Types 1 and 2 are stored in tenths of a centimetre and all other types in grams:
			// value 1235 with type 1 shows "123.5cm", value 12500 with type 0 shows "12.5kg".
			if(record.getType()==2){
				holder.valueText.setText(record.getValue() / 10.0f + "cm");
			}else if (record.getType()==1) {
				holder.valueText.setText(record.getValue() / 10.0f + "cm");
			} else {
				holder.valueText.setText(record.getValue() / 1000.0f + "kg");
			}


			//长按删除
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The dialog can't be cancelled, so it closes only through one of its two
					// buttons.
					final AlertDialog dialog = new AlertDialog.Builder(RecordListActivity.this,
							AlertDialog.THEME_HOLO_LIGHT)
							.setTitle("")
							.setMessage("删除该条记录么")
							.setPositiveButton("好的", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// record is captured per row, so the id deleted is the one
									// bound at this position when the view was last filled.
									deleteRecord(record.getId());
									dialog.dismiss();
								}
							})
							.setNegativeButton("取消", null)
							.setCancelable(false)
							.create();
					dialog.show();
					// Returning true consumes the long press, so it does not also count as a
					// click.
					return true;
				}
			});
			// 处理状态
			int status = record.getStatus();
			// When personInfo is null, the icon's visibility is left as the recycled row had it.
			if(personInfo!= null){
				if(personInfo.getLifeStage() == 2){
					Calendar calendar = Calendar.getInstance() ; 
					Calendar createCal = Calendar.getInstance() ;
					createCal.setTimeInMillis( personInfo.getBirth() * 1000L) ;
					// Only calendar years are compared, so a person born at any point in year Y
					// counts as three from January of year Y+3.
					if(calendar.get(Calendar.YEAR) >= (createCal.get(Calendar.YEAR)+3)){
                        holder.statusIcon.setVisibility(View.GONE) ;
					}else{
						if (status == 0) {
							// The drawable follows the sign of status (0 good, below 0 lower,
							// above 0 higher), but every branch for a known person ends with the
							// icon hidden.
							holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_good));
						} else {
							holder.statusIcon
									.setImageDrawable(getResources().getDrawable(
											status < 0 ? R.drawable.ic_lower
													: R.drawable.ic_higher));
						}
						holder.statusIcon.setVisibility(View.GONE) ;
					}
					
				}else if(personInfo.getStatus() == 1){
					if (status == 0) {
						holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_good));
					} else {
						holder.statusIcon
								.setImageDrawable(getResources().getDrawable(
										status < 0 ? R.drawable.ic_lower
												: R.drawable.ic_higher));
					}
					
					// 不显示状态图标
					holder.statusIcon.setVisibility(View.GONE) ;
				}else{
					holder.statusIcon.setVisibility(View.GONE) ;
				}
			}

			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RecordListActivity.this,CollectUserDataActivity.class) ;
					Bundle buddle=new Bundle(); 
                    // The record is passed as a Serializable under the key "GrowthRecordDetail".
                    buddle.putSerializable("GrowthRecordDetail", record); 
                    intent.putExtras(buddle); 
                    startActivityForResult(intent, 2001) ;
				}
			}) ;
			return convertView;
		}

		/**
		 * On success the adapter is emptied and loadData refills it; if the reload returns no
		 * rows, handleRecords shows state 2.
		 */
		private void deleteRecord(int id) {
			RestClientFactory.getRestClient().deleteRecordItemById(id)
					.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>(RecordListActivity.this) {
				@Override
				public void onSuccess(Object result) {
					super.onSuccess(result);
					// No notifyDataSetChanged here; the list redraws when handleRecords refills
					// the adapter.
					DataListAdapter.this.clear();
					loadData();
				}
			});
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		public class RecordDataHolder {

			TextView valueText;

			ImageView statusIcon;

			TextView timeText;

			ImageView directionIcon;

			LinearLayout container;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs the injector's reset, nulling the bound views that the pending callbacks check
		// before use.
		ButterKnife.reset(this);
	}

	@Override
	public MVPPresenter createPresenter() {
		// A plain base presenter, since this screen does its loading itself.
		return new MVPBasePresenter();
	}

	@Override
	public void onDataReceived(Object alarm) {

	}
}
