/*
 * Shows one SOP card, whose id arrives as the SOP_ID intent extra and is fetched once from the
 * REST client. On success the title and detail views are filled and the content state is shown. On
 * failure the activity shows the error state, shows a toast and closes.
 */
package com.norvanor.bethune.ui.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.SopItem;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.MultiStateView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SopCardDetailActivity extends MVPBaseActivity
{
	@InjectView(R.id.sop_title)
	TextView sopTitle;
	@InjectView(R.id.sop_detail)
	TextView sopDetail;
	@InjectView(R.id.main_container)
	MultiStateView mainContainer;

	/**
	 * Defaults to 0 when the intent has no SOP_ID extra, and that 0 is still sent to the server.
	 */
	private long sopId = 0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sopdetail);
		ButterKnife.inject(this);
		sopId = getIntent().getLongExtra("SOP_ID",0);
		loadDetail(sopId);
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

	public void loadDetail(long id)
	{
		// The request runs on the AsyncTask pool and its callbacks run on the main thread, which
		// lets bindItem and onError update views and call finish directly.
		RestClientFactory.getClient().getSopCardDataDetail(id).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
			.unsubscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<SopItem>()
		{
			@Override
			public void onSuccess(SopItem obj)
			{
				bindItem(obj);
			}

			@Override
			public void onError(Throwable throwable)
			{
				// state 1: error view
				mainContainer.setViewState(1);
				super.onError(throwable);
				// Any failure, not only a deleted card, ends with this message and finish, so the
				// error view set above shows only briefly.
				UIUtils.showToast(SopCardDetailActivity.this,"处理卡已被删除");
				finish();
			}

			@Override
			public void onFinally(Throwable e)
			{
				super.onFinally(e);
			}

			public void bindItem(SopItem item)
			{
				super.onSuccess(item);
				sopTitle.setText(item.getTitle());
				sopDetail.setText(item.getContent());
				// state 0: content view
				mainContainer.setViewState(0);
			}
		});
	}

}
