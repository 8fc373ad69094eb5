/*
 * Pairs each action name a page may invoke with the native class that handles it. PageViewActivity
 * hands NativeApi.values() to both its web view client and its chrome client, which get each
 * handler through getActionClass.
 */
package com.norvanor.bethune.ui.page;

import com.melvero.hybridge.JsAction;
import com.norvanor.bethune.ui.page.api.ActivityPage;
import com.norvanor.bethune.ui.page.api.BlogDetail;
import com.norvanor.bethune.ui.page.api.BlogList;
import com.norvanor.bethune.ui.page.api.Close;
import com.norvanor.bethune.ui.page.api.ConsultDoctor;
import com.norvanor.bethune.ui.page.api.ConsultNurse;
import com.norvanor.bethune.ui.page.api.DataExchange;
import com.norvanor.bethune.ui.page.api.GoBack;
import com.norvanor.bethune.ui.page.api.InitAction;
import com.norvanor.bethune.ui.page.api.KVStore;
import com.norvanor.bethune.ui.page.api.OnEvent;
import com.norvanor.bethune.ui.page.api.Route;
import com.norvanor.bethune.ui.page.api.ShareBlog;
import com.norvanor.bethune.ui.page.api.Toast;

/**
 * Native actions that pages can call through the hybridge bridge.
 */
public enum NativeApi implements JsAction {
	init(InitAction.class),
	toast(Toast.class), 
	dataExchange(DataExchange.class),
	kvstore(KVStore.class),
	route(Route.class),
	blogdetail(BlogDetail.class),
	shareblog(ShareBlog.class),
	bloglist(BlogList.class),
	goback(GoBack.class),
	activitypage(ActivityPage.class),
	onevent(OnEvent.class),
	close(Close.class),
	consultdoctor(ConsultDoctor.class),
	consultnurse(ConsultNurse.class),
;
	
	/**
	 * Handler class for this constant, first set from the constructor.
	 */
	private Class clazz;

	private NativeApi(Class clazz) {
		setClazz(clazz);
	}
	
	@Override
	public Class getActionClass() {
		return clazz;
	}
	
	/**
	 * This setter is public, so a constant's handler can be swapped at runtime. Enum constants are
	 * shared singletons, so such a change reaches every client holding NativeApi.values().
	 */
	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}
	

}
