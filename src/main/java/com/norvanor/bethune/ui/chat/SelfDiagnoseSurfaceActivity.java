/*
 * Shows a quick self-diagnosis menu by fetching one SelfDiagnose response from the REST client,
 * turning its pediatrics and gynecology lists into adapter sections and showing them in the list.
 * The MultiStateView switches between loading, error, empty and content, and the retry control in
 * its error view runs the same fetch again. The one live request is held in diagnoseSubscription,
 * which each new fetch and onDestroy cancel. Tapping the close view finishes the activity.
 */
package com.norvanor.bethune.ui.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.SelfDiagnoseItem;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class SelfDiagnoseSurfaceActivity extends MVPBaseActivity implements View.OnClickListener
{
	@InjectView(R.id.title_tv)
	TextView titleTv;
	@InjectView(R.id.img_close)
	ImageView imgClose;
	@InjectView(R.id.listview_record)
	OverScrollListView listviewRecord;
	@InjectView(R.id.main_container)
	MultiStateView mainContainer;
	@InjectView(R.id.selefdiagnoseview)
	LinearLayout selefdiagnoseview;
	@InjectView(R.id.close_view)
	LinearLayout closeView;

	/**
	 * Created in onCreate; bindDiagnose replaces its whole section list on each successful fetch.
	 */
	public SelfDiagnoseSurfaceAdapter adapter;

	/**
	 * Holds the latest fetch so that a retry or onDestroy can cancel it; it is null until the
	 * first loadDiagnoses call.
	 */
	private Subscription diagnoseSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfdiagnosesurface);
		ButterKnife.inject(this);
		setTitle("快速自诊");
		adapter = new SelfDiagnoseSurfaceAdapter(this);
		listviewRecord.setAdapter(adapter);
		closeView.setOnClickListener(this);
		setupRetryButton();
		loadDiagnoses();
	}
	public void setupRetryButton()
	{
		// state 1: error view
		mainContainer.getViewForState(1).findViewById(R.id.retry_container).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadDiagnoses();
			}
		});
	}

	@Override
	public MVPPresenter createPresenter()
	{
		return new MVPBasePresenter();
	}

	@Override
	public void setData(Object viewModel)
	{

	}

	@Override
	public void loadData(boolean animate)
	{

	}

	public void loadDiagnoses()
	{
		// states: 0 content, 1 error, 2 empty, 3 loading
		mainContainer.setViewState(3);
		// Cancelling the earlier request keeps a slower response from binding after the current
		// one.
		if (diagnoseSubscription != null)
		{
			diagnoseSubscription.unsubscribe();
		}
		// The call runs on the AsyncTask thread pool and its callbacks run on the main thread, so
		// bindDiagnose and onError can touch views directly.
		diagnoseSubscription = RestClientFactory.getClient().getSelfDiagnoseServesTypes().subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
			.unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<SelfDiagnose>()
		{
			@Override
			public void onSuccess(SelfDiagnose obj)
			{
				bindDiagnose(obj);
			}

			@Override
			public void onError(Throwable throwable)
			{
				mainContainer.setViewState(1);
				super.onError(throwable);
			}

			@Override
			public void onFinally(Throwable e)
			{
				super.onFinally(e);
			}

			public void bindDiagnose(SelfDiagnose mList)
			{
				super.onSuccess(mList);
				// A null response, or one whose two lists are both null or empty, shows the empty
				// view. Otherwise each non-empty list becomes one section.
				if (mList == null)
				{
					mainContainer.setViewState(2);
				}
				else if ((mList.getPEDIATRICS() == null || mList.getPEDIATRICS().size() == 0)
					&& (mList.getGYNECOLOGY() == null || mList.getGYNECOLOGY().size() == 0))
				{
					mainContainer.setViewState(2);
				}
				else
				{
					// Sections keep a fixed order, pediatrics with type 0 before gynecology with
					// type 1, and the adapter picks the header from the type. For example, 4
					// pediatrics items and an empty gynecology list give one section of type 0
					// with 4 items.
					ArrayList<SelfDiagnoseAdpaterData> selfDiagnoseAdpaterDataList = new ArrayList<>();
					if(mList.getPEDIATRICS() != null && mList.getPEDIATRICS().size()>0)
					{
						SelfDiagnoseAdpaterData selfDiagnoseAdpaterData = new SelfDiagnoseAdpaterData();
						ArrayList<SelfDiagnoseItem> selfDiagnoseItems = new ArrayList<>();
						for (int i = 0; i < mList.getPEDIATRICS().size(); i++)
						{
							SelfDiagnoseItem selfDiagnoseItem = new SelfDiagnoseItem();
							selfDiagnoseItem = mList.getPEDIATRICS().get(i);
							selfDiagnoseItems.add(selfDiagnoseItem);
						}
						selfDiagnoseAdpaterData.setPediatricsGyn(selfDiagnoseItems);
						selfDiagnoseAdpaterData.setType(0);
						selfDiagnoseAdpaterDataList.add(selfDiagnoseAdpaterData);
					}
					if(mList.getGYNECOLOGY() != null && mList.getGYNECOLOGY().size()>0)
					{
						SelfDiagnoseAdpaterData selfDiagnoseAdpaterData = new SelfDiagnoseAdpaterData();
						ArrayList<SelfDiagnoseItem> selfDiagnoseItems = new ArrayList<>();
						for (int i = 0; i < mList.getGYNECOLOGY().size(); i++)
						{
							SelfDiagnoseItem selfDiagnoseItem = new SelfDiagnoseItem();
							selfDiagnoseItem = mList.getGYNECOLOGY().get(i);
							selfDiagnoseItems.add(selfDiagnoseItem);
						}
						selfDiagnoseAdpaterData.setPediatricsGyn(selfDiagnoseItems);
						selfDiagnoseAdpaterData.setType(1);
						selfDiagnoseAdpaterDataList.add(selfDiagnoseAdpaterData);
					}
					mainContainer.setViewState(0);
					// setItems only swaps the list reference, so notifyDataSetChanged is needed
					// for the list to redraw.
					adapter.setItems(selfDiagnoseAdpaterDataList);
					adapter.notifyDataSetChanged();
					mainContainer.setViewState(0);

				}
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		// Cancelling here keeps a response that arrives after destruction from touching released
		// views.
		if (diagnoseSubscription != null)
		{
			diagnoseSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.close_view:
				finish();
				break;
			default:
				break;
		}
	}
}
