/*
 * Lists the current user's SOP cards page by page. loadData requests page number page, with
 * pageSize cards, for the cached user. Each non-empty response is copied into a new SopItemScroll
 * and appended to scrollItems, which the adapter shows in order. onLoadMore advances page before
 * loading, and a failed later page steps it back. An RxBus subscription removes a card from the
 * loaded pages when a SopRxBus event's getTimestamp value equals that card's id.
 */
package com.norvanor.bethune.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.SopRxBus;
import com.norvanor.bethune.data.model.SopItem;
import com.norvanor.bethune.data.model.SopItemScroll;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.discovery.SearchResultAdapter;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SopCardListActivity extends MVPBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SearchResultAdapter.Callback, OverScrollListView.OnLoadMoreListener
{
	@InjectView(R.id.rs_toolbar)
	Toolbar rsToolbar;
	@InjectView(R.id.lv_cardslist)
	OverScrollListView lvCardslist;
	@InjectView(R.id.main_container)
	MultiStateView mainContainer;

	private SopCardListAdapter adapter;
	private UserSummary user;
	/**
	 * Holds one entry per loaded page, in request order. Whether this list is empty tells whether
	 * a response is the first page.
	 */
	private List<SopItemScroll> scrollItems = new ArrayList<>();
	/**
	 * The 1-based page number of the last request. Only onLoadMore raises it, and only a failed
	 * load after the first lowers it.
	 */
	private int page = 1;
	/**
	 * A page of exactly this size keeps load-more enabled, and a shorter page ends paging.
	 */
	private int pageSize = 20;

	/**
	 * Starts the list from any context with no extras; onCreate takes the user from the cache.
	 */
	public static void start(Context context)
	{
		Intent starter = new Intent(context, SopCardListActivity.class);
		context.startActivity(starter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sopcard_list);
		ButterKnife.inject(this);
		setTitle("处理卡");
		// Read once. If no user is cached, or its id is 0, loadData sends no request at all.
		user = CacheUtils.uniqueInstance().get(UserSummary.class);
		adapter = new SopCardListAdapter(this);
		lvCardslist.setAdapter(adapter);
		loadData(false);

		// remove a deleted card from the loaded pages when the bus reports it
		subscriptions.add(RxBus.getInstance().getSubject().subscribe(new Action1<Object>()
		{
			@Override
			public void call(Object o)
			{
				if(o instanceof SopRxBus)
				{
					SopRxBus sopRxBus = (SopRxBus) o;
					if(sopRxBus!= null)
					{
						// The label lets the inner break leave both loops at the first matching
						// card. At most one card is removed, and removing by index inside the loop
						// causes no skipped element because the loop stops there.
						search:
						for(SopItemScroll scroll : scrollItems)
						{
							for(int i = 0; i < scroll.getSopItem().size();i++)
							{
								if(sopRxBus.getTimestamp() == scroll.getSopItem().get(i).getId())
								{
									scroll.getSopItem().remove(i);
									break search;
								}
							}
						}
						adapter.setSopScrolls(scrollItems);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}));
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
		if (user != null && user.getUserId() != 0)
		{
			RestClientFactory.getClient().getSopCardDataList(user.getUserId(), page, pageSize)
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<SopItem>>()
			{
				@Override
				public void onSuccess(List<SopItem> obj)
				{
					bindItems(obj);
				}

				@Override
				public void onError(Throwable throwable)
				{
					// state 1: error view, only when nothing is loaded yet
					if(scrollItems.isEmpty())
					{
						mainContainer.setViewState(1);
					}
					else
					{
						// Stepping back makes the next load-more ask for the same page again. If
						// page 3 fails, page returns to 2, and onLoadMore then requests 3 again.
						page--;
					}
					// Called in both branches so the list leaves its loading-more state after a
					// failure.
					lvCardslist.onLoadMoreComplete();
					super.onError(throwable);
				}

				@Override
				public void onFinally(Throwable e)
				{
					super.onFinally(e);
				}

				public void bindItems(List<SopItem> item)
				{
					// states: 0 content, 1 error, 2 empty
					super.onSuccess(item);
					// A null page shows the error view, and an empty first page shows the empty view.
					// Both stop further load-more.
					if(item == null)
					{
						mainContainer.setViewState(1);
						lvCardslist.setLoadMoreEnabled(false);
						lvCardslist.onLoadMoreComplete();
					}
					else if(item.size() == 0)
					{
						if(scrollItems.isEmpty())
						{
							mainContainer.setViewState(2);
						}
						lvCardslist.setLoadMoreEnabled(false);
						lvCardslist.onLoadMoreComplete();
					}
					else
					{
						// Each card is copied field by field into a new SopItem, and the page is
						// stored with the user id of its first card.
						List<SopItem> sopItems = new ArrayList<>();
						for(int i=0;i<item.size();i++)
						{
							SopItem sopItem = new SopItem();
							sopItem.setPersonId(item.get(i).getPersonId());
							sopItem.setContent(item.get(i).getContent());
							sopItem.setCreateTime(item.get(i).getCreateTime());
							sopItem.setId(item.get(i).getId());
							sopItem.setTitle(item.get(i).getTitle());
							sopItem.setUserId(item.get(i).getUserId());
							sopItem.setIsread(item.get(i).getIsread());
							sopItems.add(sopItem);
						}
						SopItemScroll sopItemScroll = new SopItemScroll();
						sopItemScroll.setSopItem(sopItems);
						sopItemScroll.setUserID(item.get(0).getUserId());
						scrollItems.add(sopItemScroll);
						// For example, 20 cards keep load-more on and 13 cards turn it off, since
						// a short page is taken as the last one.
						lvCardslist.setLoadMoreEnabled(item.size() == pageSize);
						mainContainer.setViewState(0);
						adapter.setSopScrolls(scrollItems);
						adapter.notifyDataSetChanged();
						lvCardslist.onLoadMoreComplete();
					}
				}
			});
		}
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void onLoadMore()
	{
		page++;
		loadData(false);
	}
}
