/*
 * Shows and edits a person's disease history as tabs over a pager of DiseaseFragment pages,
 * covering either the personal kinds (principal and allergy) or the four family kinds. onCreate
 * reads the history type, config type and person id from the intent and fetches the tree. The
 * result is stored in tree and handed to DiseaseViewPagerAdapter, which builds each page from it.
 * Fragment callbacks write ids and remarks back into tree and recompute that kind's status (0, 1
 * or 2). Saving, from the menu or the back-press dialog, checks the statuses the history type
 * requires, sends all statuses, remarks and id strings, and closes the screen on success.
 */
package com.norvanor.bethune.ui.archive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.DiseaseTreekind;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.DiseaseConfigIDS;
import com.norvanor.bethune.data.model.DiseaseTree;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.presenters.DiseaseTreePresenter;
import com.norvanor.bethune.ui.archive.views.PersonalDiseaseTreeView;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiseaseHistoryActivity extends MVPBaseActivity implements
		DiseaseFragment.DiseaseInfoChangedListener, PersonalDiseaseTreeView {
	private static final String TAG = DiseaseHistoryActivity.class
			.getSimpleName();

	/**
	 * Marks ints used as the history type. onCreate gives titles only for 1 and 2. Source
	 * retention means it is checked at compile time only.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@Target({ ElementType.FIELD, ElementType.PARAMETER })
	public @interface DiseaseHistoryType {
	}

	@InjectView(R.id.personal_disease_tab)
	TabLayout tabLayout;
	@InjectView(R.id.personal_disease_viewpager)
	ViewPager viewPager;

	/**
	 * 1 selects the personal kinds and personal validation. Any other value shows the family
	 * kinds, and 2 selects family validation on save.
	 */
	private int historyType;

	/**
	 * The record being edited. Callbacks mutate it in place and saveDiseaseTree sends it. It stays
	 * null until setDiseaseTree runs.
	 */
	private DiseaseTree tree;

	/**
	 * Static, so a value read from one launch's intent stays for later launches that omit the
	 * extra. A nonzero value makes every page an allergy page (see getItem).
	 */
	private static int configType = 0;

	private final String personIdKey = "PERSON_ID";
	/**
	 * Zero or less means no id was given, and onCreate then falls back to the current archive
	 * person.
	 */
	private long personId = 0l;
	/**
	 * Set by onTreekindChanged and onRemarkChanged, and read by onBackPressed to decide whether to
	 * offer saving.
	 */
	private boolean changed; // 数据是否已改变

	@Override
	public MVPPresenter createPresenter() {
		return createDiseaseTreePresenter();
	}

	/**
	 * Only the history type goes into the intent, so the person id falls back to the current
	 * archive person and configType keeps its last static value.
	 */
	public static void start(Context context,
			@DiseaseHistoryType int historyType) {
		Intent it = new Intent(context, DiseaseHistoryActivity.class);
		it.putExtra("key_disease_history", historyType);
		context.startActivity(it);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_personal_disease_history);

		if (getIntent().hasExtra("key_disease_configtype")) {
			configType = getIntent().getIntExtra("key_disease_configtype", 0);
		}
		// A value outside 1 and 2 is kept but sets no title. A missing extra defaults to 1.
		if (getIntent().hasExtra("key_disease_history")) {
			historyType = getIntent().getIntExtra("key_disease_history", 1);
			if (historyType == 1) {
				setTitle("个人史");
			} else if (historyType == 2) {
				setTitle("家族史");
			}
		} else {
			historyType = 1;
			setTitle("个人史");
		}
		if (getIntent().hasExtra(personIdKey)) {
			personId = getIntent().getLongExtra(personIdKey, 0l);
		}
		// This covers both a missing extra and an explicit zero or negative id.
		if (personId <= 0) {
			personId = ArchiveUserGlobalInfo.getCurrentPersonId();
		}

		// The pages are built only when the result arrives, and until then the pager has no
		// adapter.
		fetchDiseaseTree(false);// 拉取疾病史数据

	}

	@Override
	public void onTreeLoaded(Object data) {
		// The presenter path into the same setup as the direct fetch. The cast assumes the
		// presenter delivers a DiseaseTree.
		DiseaseTree treeData = (DiseaseTree) data;
		setDiseaseTree(treeData);
	}

	public DiseaseTreePresenter createDiseaseTreePresenter() {
		return new DiseaseTreePresenter();
	}

	/**
	 * With no data, an empty tree owned by the signed-in user is created so edits have somewhere
	 * to go. Without a userManager the pages are not built at all. The adapter receives the
	 * original data, so with null it shows empty pages while edits still land in the new tree.
	 * Each call replaces the pager's adapter, which rebuilds the pages.
	 */
	public void setDiseaseTree(DiseaseTree data) {
		if (data == null) {
			tree = new DiseaseTree();
			if (userManager == null) {
				UIUtils.showToast(this, "未获取到用户信息");
				return;
			}
			tree.setUserId(userManager.getUserId());
		} else {
			tree = data;
		}

		// Tab order follows this list: principal then allergy, or father, mother, sibling,
		// descendant.
		ArrayList<DiseaseTreekind> kinds = new ArrayList<DiseaseTreekind>();
		if (historyType == 1) {
			kinds.addAll(Arrays.asList(new DiseaseTreekind[] {
					DiseaseTreekind.PRINCIPLE, DiseaseTreekind.ALLERGY }));
		} else {
			kinds.addAll(Arrays.asList(new DiseaseTreekind[] {
					DiseaseTreekind.FATHER, DiseaseTreekind.MOTHER,
					DiseaseTreekind.SIBLING, DiseaseTreekind.DESCENDANT }));
		}
		DiseaseViewPagerAdapter diseaseViewPagerAdapter = new DiseaseViewPagerAdapter(
				getSupportFragmentManager(), data, kinds, configType);
		viewPager.setAdapter(diseaseViewPagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

	}

	@Override
	public void setLoading(boolean pullToRefresh) {
		fetchDiseaseTree(pullToRefresh);
	}

	/**
	 * Does nothing when no tree has been set, for example before the fetch returns.
	 */
	private void saveChanges() {
		if (tree != null) {
			saveDiseaseTree(tree, false);
		}
	}

	/**
	 * Stores the id string for the page's kind and recomputes that kind's status from it.
	 */
	@Override
	public void onTreekindChanged(String treeids, DiseaseTreekind kind) {
		changed = true;
		switch (kind) {
		case ALLERGY:
			tree.setAllergyIdStr(treeids);
			updateAllergyStatus(treeids);
			break;

		case PRINCIPLE:
			tree.setPersonIdStr(treeids);
			updatePersonStatus(treeids);
			break;

		case FATHER:
			tree.setFatherIdStr(treeids);
			updateFatherStatus(treeids);
			break;

		case MOTHER:
			tree.setMotherIdStr(treeids);
			updateMotherStatus(treeids);
			break;

		case SIBLING:
			tree.setBrotherIdStr(treeids);
			updateBrotherStatus(treeids);
			break;

		case DESCENDANT:
			tree.setChildIdStr(treeids);
			updateChildStatus(treeids);
			break;

		default:
			break;
		}

	}

	/**
	 * Status is 2 when the ids contain the no-disease id, 0 when both the ids and the remark are
	 * empty, and 1 otherwise. For example, empty ids with the remark "x" give 1, and ids holding
	 * the no-disease id give 2 even with a remark.
	 */
	private void updateFatherStatus(String fatherids) {
		if ((fatherids != null)
				&& (fatherids.contains(String
						.valueOf(DiseaseFragment.getNoneDiseaseId())))) {
			tree.setFatherStatus(2);
		} else if (StringUtils.isEmpty(fatherids)
				&& StringUtils.isEmpty(tree.getFather())) {
			tree.setFatherStatus(0);
		} else {
			tree.setFatherStatus(1);
		}

	}

	/**
	 * Same rule as updateFatherStatus, applied to the sibling fields.
	 */
	private void updateBrotherStatus(String brotherids) {
		if ((brotherids != null)
				&& (brotherids.contains(String
						.valueOf(DiseaseFragment.getNoneDiseaseId())))) {
			tree.setBrotherStatus(2);
		} else if (StringUtils.isEmpty(brotherids)
				&& StringUtils.isEmpty(tree.getBrother())) {
			tree.setBrotherStatus(0);
		} else {
			tree.setBrotherStatus(1);
		}
	}

	/**
	 * Same rule as updateFatherStatus, applied to the descendant fields.
	 */
	private void updateChildStatus(String childids) {
		if ((childids != null)
				&& (childids.contains(String
						.valueOf(DiseaseFragment.getNoneDiseaseId())))) {
			tree.setChildStatus(2);
		} else if (StringUtils.isEmpty(childids)
				&& StringUtils.isEmpty(tree.getChild())) {
			tree.setChildStatus(0);
		} else {
			tree.setChildStatus(1);
		}
	}

	/**
	 * Same rule as updateFatherStatus, applied to the mother fields.
	 */
	private void updateMotherStatus(String motherids) {
		if ((motherids != null)
				&& (motherids.contains(String
						.valueOf(DiseaseFragment.getNoneDiseaseId())))) {
			tree.setMotherStatus(2);
		} else if (StringUtils.isEmpty(motherids)
				&& StringUtils.isEmpty(tree.getMother())) {
			tree.setMotherStatus(0);
		} else {
			tree.setMotherStatus(1);
		}
	}

	/**
	 * Uses the no-allergy id instead. The status counts as empty only when the ids, remark,
	 * allergy drug and other allergy text are all empty, so filling any one of them gives 1.
	 */
	private void updateAllergyStatus(String allergyids) {
		if ((allergyids != null)
				&& (allergyids.contains(String.valueOf(DiseaseFragment
						.getNoneAllergyId())))) {
			tree.setAllergyStatus(2);
		} else if (StringUtils.isEmpty(allergyids)
				&& StringUtils.isEmpty(tree.getAllergy())
				&& StringUtils.isEmpty(tree.getAllergyDrug())
				&& StringUtils.isEmpty(tree.getOtherAllergy())) {
			tree.setAllergyStatus(0);
		} else {
			tree.setAllergyStatus(1);
		}
	}

	/**
	 * Same rule as updateFatherStatus, applied to the principal fields.
	 */
	private void updatePersonStatus(String personids) {
		if ((personids != null)
				&& (personids.contains(String
						.valueOf(DiseaseFragment.getNoneDiseaseId())))) {
			tree.setPersonStatus(2);
		} else if (StringUtils.isEmpty(personids)
				&& StringUtils.isEmpty(tree.getPerson())) {
			tree.setPersonStatus(0);
		} else {
			tree.setPersonStatus(1);
		}
	}

	/**
	 * Runs after a remark edit. A status already at 2 is kept by re-checking with the no-disease
	 * id, so editing the remark never lowers it. Otherwise the status is recomputed from the
	 * stored ids and the new remark. For example, status 1 with empty ids and a cleared remark
	 * gives 0.
	 */
	private void refreshPersonStatus() {
		if (tree.getPersonStatus() != 2) {
			updatePersonStatus(tree.getPersonIdStr());
		} else {
			updatePersonStatus(String.valueOf(DiseaseFragment
					.getNoneDiseaseId()));
		}
	}

	/**
	 * Stores the free-text remark for the kind, then refreshes its status so a 2 stays in place.
	 */
	@Override
	public void onRemarkChanged(String remark, DiseaseTreekind kind) {
		changed = true;
		switch (kind) {
		case ALLERGY:
			tree.setAllergy(remark);
			refreshAllergyStatus();
			break;

		case PRINCIPLE:
			tree.setPerson(remark);
			refreshPersonStatus();
			break;

		case FATHER:
			tree.setFather(remark);
			refreshFatherStatus();
			break;

		case MOTHER:
			tree.setMother(remark);
			refreshMotherStatus();
			break;

		case SIBLING:
			tree.setBrother(remark);
			refreshBrotherStatus();
			break;

		case DESCENDANT:
			tree.setChild(remark);
			refreshChildStatus();
			break;

		default:
			break;
		}
	}

	/**
	 * Same as refreshPersonStatus, for the descendant fields.
	 */
	private void refreshChildStatus() {
		if (tree.getChildStatus() != 2) {
			updateChildStatus(tree.getChildIdStr());
		} else {
			updateChildStatus(String.valueOf(DiseaseFragment
					.getNoneDiseaseId()));
		}
	}

	/**
	 * Same as refreshPersonStatus, for the father fields.
	 */
	private void refreshFatherStatus() {
		if (tree.getFatherStatus() != 2) {
			updateFatherStatus(tree.getFatherIdStr());
		} else {
			updateFatherStatus(String.valueOf(DiseaseFragment
					.getNoneDiseaseId()));
		}
	}

	/**
	 * Same as refreshPersonStatus, for the sibling fields.
	 */
	private void refreshBrotherStatus() {
		if (tree.getBrotherStatus() != 2) {
			updateBrotherStatus(tree.getBrotherIdStr());
		} else {
			updateBrotherStatus(String.valueOf(DiseaseFragment
					.getNoneDiseaseId()));
		}
	}

	/**
	 * Same as refreshPersonStatus, for the mother fields.
	 */
	private void refreshMotherStatus() {
		if (tree.getMotherStatus() != 2) {
			updateMotherStatus(tree.getMotherIdStr());
		} else {
			updateMotherStatus(String.valueOf(DiseaseFragment
					.getNoneDiseaseId()));
		}
	}

	/**
	 * Same as refreshPersonStatus, but uses the no-allergy id.
	 */
	private void refreshAllergyStatus() {
		if (tree.getAllergyStatus() != 2) {
			updateAllergyStatus(tree.getAllergyIdStr());
		} else {
			updateAllergyStatus(String.valueOf(DiseaseFragment
					.getNoneAllergyId()));
		}
	}

	/**
	 * Both other-kinds belong to the allergy record, so the allergy status is refreshed whichever
	 * one changed.
	 */
	@Override
	public void onOtherChanged(String text, DiseaseOtherKind kind) {
		switch (kind) {
		case ALLERGY_OTHER:
			tree.setOtherAllergy(text);
			break;

		case MEDICINE:
			tree.setAllergyDrug(text);
			break;
		default:
			break;
		}

		refreshAllergyStatus();
	}

	/**
	 * The save item is added in code. Its click posts the allergy id string on RxBus before
	 * saving, so subscribers receive it even if validation then stops the save.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem save = menu.add(R.string.menu_save);
		save.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		save.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Each branch logs a different upload event, and the personal branch also resets
				// the title.
				if (historyType == 2) {
					MobclickAgent.onEvent(DiseaseHistoryActivity.this,
							MobileEvent.RECORD_FAMILY_HISTORY_UPLOAD.name());
				} else {
					MobclickAgent.onEvent(DiseaseHistoryActivity.this,
							MobileEvent.RECORD_USER_HISTORY_UPLOAD.name());
					setTitle("个人史");
				}

				DiseaseConfigIDS ids = new DiseaseConfigIDS();
				ids.setAllergyDiseaseAllergeStr(tree.getAllergyIdStr());
				RxBus.getInstance().post(ids);
				saveChanges();
				return true;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The save subscriber calls this with "success". Any other message shows a failure toast and
	 * keeps the screen open.
	 */
	@Override
	public void showMessage(String message) {
		if ("success".equals(message)) {
			UIUtils.showToast(this, "保存成功");
			MobclickAgent.onEvent(this, MobileEvent.DISEASE_HISTORY.name());
			this.finish();
		} else {
			UIUtils.showToast(this, "保存失败");
		}
	}

	/**
	 * Builds one DiseaseFragment per kind from the tree given at construction.
	 * FragmentStatePagerAdapter can destroy and recreate pages, so getItem reads the tree each
	 * time. When data was not null it holds the same object the activity mutates, so recreated
	 * pages show the edits.
	 */
	public class DiseaseViewPagerAdapter extends FragmentStatePagerAdapter {
		private List<DiseaseTreekind> kinds = new ArrayList<DiseaseTreekind>();
		private DiseaseTree tree;
		private int configType = 0;

		public DiseaseViewPagerAdapter(FragmentManager fm, DiseaseTree data,
				List<DiseaseTreekind> kinds, int configType) {
			super(fm);
			this.tree = data;
			this.kinds.clear();
			// Copies the kinds, so later changes to the caller's list cannot change the page
			// count.
			this.kinds.addAll(kinds);
			this.configType = configType;
		}

		@Override
		public Fragment getItem(int position) {
			// These empty defaults are what every page gets when tree is null.
			String statusIdsStr = "";
			String remark = ""; // 其他备注
			ArrayList<String> list = new ArrayList<String>();
			if (tree != null) {
				switch (kinds.get(position)) {

				case ALLERGY:
					// Allergy ids are translated without a status, unlike the disease kinds below,
					// which pass theirs.
					statusIdsStr = tree.translateAllergyStrForView(tree
							.getAllergyIdStr());
					remark = tree.getAllergy();
					// Order matters here: drug text first, then other allergy text.
					list.add(tree.getAllergyDrug());
					list.add(tree.getOtherAllergy());
					break;

				case PRINCIPLE:
					statusIdsStr = tree.translateDiseaseStrForView(
							tree.getPersonStatus(), tree.getPersonIdStr());
					remark = tree.getPerson();
					break;

				case FATHER:
					statusIdsStr = tree.translateDiseaseStrForView(
							tree.getFatherStatus(), tree.getFatherIdStr());
					remark = tree.getFather();
					break;

				case MOTHER:
					statusIdsStr = tree.translateDiseaseStrForView(
							tree.getMotherStatus(), tree.getMotherIdStr());
					remark = tree.getMother();
					break;

				case SIBLING:
					statusIdsStr = tree.translateDiseaseStrForView(
							tree.getBrotherStatus(), tree.getBrotherIdStr());
					remark = tree.getBrother();
					break;

				case DESCENDANT:
					statusIdsStr = tree.translateDiseaseStrForView(
							tree.getChildStatus(), tree.getChildIdStr());
					remark = tree.getChild();
					break;

				default:
					break;
				}
			}

			// A nonzero configType builds every page as an allergy page whatever its tab kind,
			// while titles and count still come from kinds. With 0, each page gets its own kind.
			return (configType != 0) ? DiseaseFragment.newInstance(
					statusIdsStr, DiseaseTreekind.ALLERGY, remark, list,
					configType, personId) : DiseaseFragment.newInstance(
					statusIdsStr, kinds.get(position), remark, list,
					configType, personId);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return kinds.get(position).getTitle();
		}

		@Override
		public int getCount() {
			return kinds.size();
		}
	}

	/**
	 * Only the changed flag decides. The shown code never resets it, so after any edit every back
	 * press asks.
	 */
	@Override
	public void onBackPressed() {
		if (isChanged()) {
			showSaveDialog();
		} else {
			super.onBackPressed();
		}
	}

	private boolean isChanged() {
		return changed;
	}

	private void showSaveDialog() {
		AlertDialog.Builder builder;
		// Pre-Lollipop devices use the app's dialog style, and later ones the holo light theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(this, R.style.AlertDialog);
		} else {
			builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
		}
		builder.setTitle("保存")
				.setMessage("是否保存当前修改?")
				.setNegativeButton("放弃保存",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Calls the superclass directly, so the overridden check is
								// skipped and the dialog does not reopen.
								DiseaseHistoryActivity.super.onBackPressed();
							}
						})
				.setPositiveButton("保存修改",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The screen closes once the save succeeds (showMessage); a
								// failed check or request leaves it open with its message.
								saveChanges();
							}
						}).create();
		builder.show();
	}

	/**
	 * Runs only when the current archive person is found. That lookup always uses the current
	 * person, while the request uses personId when it is set. With no current person nothing is
	 * requested and the pager stays empty.
	 */
	public void fetchDiseaseTree(final boolean pullToRefresh) {
		PersonInfo info = ArchiveUserGlobalInfo
				.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
		long fetchId = 0;
		if (personId <= 0) {
			fetchId = ArchiveUserGlobalInfo.getCurrentPersonId();
		} else {
			fetchId = personId;
		}
		if (info != null) {
			// Subscribes on the AsyncTask pool and observes on the main thread, so setDiseaseTree
			// touches views on the UI thread.
			RestClientFactory.getApi()
					.diseaseTreeHistory(fetchId, 3)
					.subscribeOn(Schedulers
							.from(AsyncTask.THREAD_POOL_EXECUTOR))
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseSubscriber<DiseaseTree>() {
						@Override
						public void onSuccess(DiseaseTree result) {
							onTreeResult(result);
						}

						public void onTreeResult(DiseaseTree result) {
							setDiseaseTree(result);
						}

						// Runs after either outcome: it hides the loader for this refresh mode and
						// passes the throwable on to showError.
						@Override
						public void onFinally(Throwable throwable) {
							super.onFinally(throwable);
							hideLoading(pullToRefresh);
							showError(throwable, pullToRefresh);
						}
					});
		}
	}

	/**
	 * Shows the loader first, so each validation exit hides it again before returning. Family
	 * history needs nonzero father, mother, sibling and child statuses, checked in that order,
	 * with one toast for the first failure. Other types need nonzero principal and allergy
	 * statuses. The map then carries all six statuses, remarks and id strings whatever the type.
	 */
	public void saveDiseaseTree(DiseaseTree tree, final boolean pullToRefresh) {
		showLoading(pullToRefresh);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", tree.getUserId());
		if (historyType == 2) {
			if (tree.getFatherStatus() == 0) {
				UIUtils.showToast(this, "请填写父亲疾病史");
				hideLoading(pullToRefresh);
				return;
			} else if (tree.getMotherStatus() == 0) {
				UIUtils.showToast(this, "请填写母亲疾病史");
				hideLoading(pullToRefresh);
				return;
			} else if (tree.getBrotherStatus() == 0) {
				UIUtils.showToast(this, "请填写兄妹疾病史");
				hideLoading(pullToRefresh);
				return;
			} else if (tree.getChildStatus() == 0) {
				UIUtils.showToast(this, "请填写子女疾病史");
				hideLoading(pullToRefresh);
				return;
			}

		} else {
			if (tree.getPersonStatus() == 0) {
				UIUtils.showToast(this, "请填写疾病史");
				hideLoading(pullToRefresh);
				return;
			} else if (tree.getAllergyStatus() == 0) {
				UIUtils.showToast(this, "请填写过敏史");
				hideLoading(pullToRefresh);
				return;
			}

		}

		map.put("personStatus", tree.getPersonStatus());
		map.put("allergyStatus", tree.getAllergyStatus());
		map.put("fatherStatus", tree.getFatherStatus());
		map.put("motherStatus", tree.getMotherStatus());
		map.put("brotherStatus", tree.getBrotherStatus());
		map.put("childStatus", tree.getChildStatus());
		map.put("person", tree.getPerson());
		map.put("allergy", tree.getAllergy());
		map.put("father", tree.getFather());
		map.put("mother", tree.getMother());
		map.put("brother", tree.getBrother());
		map.put("child", tree.getChild());
		map.put("personIdStr", tree.getPersonIdStr());
		map.put("allergyIdStr", tree.getAllergyIdStr());
		map.put("fatherIdStr", tree.getFatherIdStr());
		map.put("motherIdStr", tree.getMotherIdStr());
		map.put("brotherIdStr", tree.getBrotherIdStr());
		map.put("childIdStr", tree.getChildIdStr());
		map.put("otherAllergy", tree.getOtherAllergy());
		map.put("otherAllergyDrug", tree.getAllergyDrug());
		// Same person resolution as fetchDiseaseTree, so the save is sent only when the current
		// person is found.
		PersonInfo info = ArchiveUserGlobalInfo
				.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
		long fetchId = 0;
		if (personId <= 0) {
			fetchId = ArchiveUserGlobalInfo.getCurrentPersonId();
		} else {
			fetchId = personId;
		}
		if (info != null) {
			RestClientFactory.getApi()
					.diseaseTreeHistory(fetchId, 4, map)
					.subscribeOn(Schedulers
							.from(AsyncTask.THREAD_POOL_EXECUTOR))
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseSubscriber<String>() {
						// Any returned string counts as success, since the result is never
						// inspected.
						@Override
						public void onSuccess(String result) {
							onSaveResult(result);
						}

						public void onSaveResult(String result) {
							showMessage("success");
						}

						@Override
						public void onFinally(Throwable throwable) {
							super.onFinally(throwable);
							hideLoading(pullToRefresh);
							showError(throwable, pullToRefresh);
						}
					});
		}
	}
}
