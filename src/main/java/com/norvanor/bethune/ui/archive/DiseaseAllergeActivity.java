/*
 * Shows and edits one person's allergy history. On creation it reads a person id from the intent,
 * fetches that person's disease tree from the API, and on success stores the tree and adds a
 * DiseaseAllergeFragment that shows its allergy ids, remark and two extra texts. The fragment
 * reports edits back through listener callbacks, which write into the shared diseaseTree field and
 * recompute the matching status code. Saving, from the menu item or from the back-press dialog,
 * sends every tree field to the API; a successful save shows a toast and closes the screen.
 */
package com.norvanor.bethune.ui.archive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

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

/**
 * Acts both as the fragment's change listener and as the view for DiseaseTreePresenter, whose
 * loadDiseaseTree is forwarded below.
 */
public class DiseaseAllergeActivity extends MVPBaseActivity implements DiseaseAllergeFragment.DiseaseInfoChangedListener, PersonalDiseaseTreeView{
    private static final String logTag = DiseaseHistoryActivity.class.getSimpleName();
    private static int retryCount = 0;
    /**
     * Static, so every instance shares it; onCreate overwrites it from the PERSON_ID extra, and 0
     * or less makes both requests fall back to the current person.
     */
    private static long personId = 0;
    private static String personIdExtraKey = "PERSON_ID";
    /**
     * Stays null until a fetch succeeds; the save menu item checks for null, but the edit
     * callbacks dereference it directly.
     */
    private DiseaseTree diseaseTree;
    /**
     * Set by the edit callbacks and read only by onBackPressed to decide whether to offer the save
     * dialog.
     */
    private boolean dataChanged;
    /**
     * The next three fields are filled in setDiseaseTree and handed to the fragment when it is
     * created.
     */
    String allergyDisplayStr = "";
    String allergyDescription ="";
    /**
     * Holds the drug-allergy text first and the other-allergy text second, in the order
     * setDiseaseTree appends them.
     */
    ArrayList<String> allergyItems = new ArrayList<>();

    @Override
    public void setDiseaseTreeFromObject(Object diseaseTree) {
        // Presenter results arrive as Object and are cast here; a value that is not a DiseaseTree
        // throws ClassCastException.
        setDiseaseTree((DiseaseTree) diseaseTree);
    }


    @Override
    public MVPPresenter createPresenter() {
        return createTreePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diseaseallerge);
        // A missing extra yields 0, which the fetch treats as "use the current person".
        personId = getIntent().getLongExtra(personIdExtraKey, 0);
        setTitle("过敏史");
        // false is passed through as verifyUser to dismissLoading and showError when the request
        // finishes.
        fetchDiseaseTree(false);
    }

    public DiseaseTreePresenter createTreePresenter() {
        return new DiseaseTreePresenter();
    }

    public void setDiseaseTree(DiseaseTree diseaseTree) {
        // A null result from the server is replaced by an empty tree tagged with the user id, so
        // the user can still fill in a new history.
        if (null == diseaseTree) {
            this.diseaseTree = new DiseaseTree();
            if (null == userManager) {
                UIUtils.showToast(DiseaseAllergeActivity.this, "未获取到用户信息");
                // Returns before the fragment is added, so the screen stays empty while
                // diseaseTree holds an empty tree with no user id.
                return;
            }
            this.diseaseTree.setUserId(userManager.getUserId());
        } else {
            this.diseaseTree = diseaseTree;
        }
        List<DiseaseTreekind> treekinds = new ArrayList<>();
        treekinds.addAll(Arrays.asList(DiseaseTreekind.ALLERGY));
        // The fragment receives a display string built from the stored id string rather than the
        // raw ids.
        allergyDisplayStr = this.diseaseTree.translateAllergyStrForView(this.diseaseTree.getAllergyIdStr());
        allergyDescription = this.diseaseTree.getAllergy();
        allergyItems.add(this.diseaseTree.getAllergyDrug());
        allergyItems.add(this.diseaseTree.getOtherAllergy());
        // commitAllowingStateLoss lets this run from the network callback even after the activity
        // state has been saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(R.id.main_disease_container, DiseaseAllergeFragment.newInstance(allergyDisplayStr, DiseaseTreekind.ALLERGY, allergyDescription, allergyItems)).commitAllowingStateLoss();
    }

    @Override
    public void loadDiseaseTree(boolean isVerifyUser) {
        ((DiseaseTreePresenter) getPresenter()).loadDiseaseTree(isVerifyUser);
    }


    /**
     * Only the verifyUser=false upload path is used, and nothing is sent while the tree has not
     * loaded.
     */
    private void saveCurrentTree() {
        if (null != diseaseTree) {
            uploadDiseaseTree(diseaseTree, false);
        }
    }


    @Override
    public void onDiseaseIdsChanged(String diseaseIdStr, DiseaseTreekind diseasekind) {
        // Any id change marks the screen as edited, even when the same ids are reported again.
        dataChanged = true;
        // Each kind stores its id string on the matching tree field and then recomputes that
        // kind's status; the status step depends on the setter having run first.
        switch (diseasekind) {
            case PRINCIPLE:
                diseaseTree.setPersonIdStr(diseaseIdStr);
                updatePersonStatus(diseaseIdStr);
                break;
            case ALLERGY:
                diseaseTree.setAllergyIdStr(diseaseIdStr);
                updateAllergyStatus(diseaseIdStr);
                break;
            case FATHER:
                diseaseTree.setFatherIdStr(diseaseIdStr);
                updateFatherStatus(diseaseIdStr);
                break;
            case MOTHER:
                diseaseTree.setMotherIdStr(diseaseIdStr);
                updateMotherStatus(diseaseIdStr);
                break;
            case SIBLING:
                diseaseTree.setBrotherIdStr(diseaseIdStr);
                updateSiblingStatus(diseaseIdStr);
                break;
            case DESCENDANT:
                diseaseTree.setChildIdStr(diseaseIdStr);
                updateChildStatus(diseaseIdStr);
                break;
        }
    }

    private void updateFatherStatus(String diseaseIdStr) {
        // Status 2 when the id string contains the fragment's first disease id as a substring, 0
        // when both the ids and the remark are empty, otherwise 1.
        if (diseaseIdStr != null && diseaseIdStr.contains(String.valueOf(DiseaseAllergeFragment.getFirstDiseaseId())))
            diseaseTree.setFatherStatus(2);
        else if (StringUtils.isEmpty(diseaseIdStr) &&
                StringUtils.isEmpty(diseaseTree.getFather()))
            diseaseTree.setFatherStatus(0);
        else
            diseaseTree.setFatherStatus(1);
    }

    private void updateSiblingStatus(String diseaseIdStr) {
        if (diseaseIdStr != null && diseaseIdStr.contains(String.valueOf(DiseaseAllergeFragment.getFirstDiseaseId())))
            diseaseTree.setBrotherStatus(2);
        else if (StringUtils.isEmpty(diseaseIdStr) &&
                StringUtils.isEmpty(diseaseTree.getBrother()))
            diseaseTree.setBrotherStatus(0);
        else
            diseaseTree.setBrotherStatus(1);
    }

    private void updateChildStatus(String diseaseIdStr) {
        if (diseaseIdStr != null && diseaseIdStr.contains(String.valueOf(DiseaseAllergeFragment.getFirstDiseaseId())))
            diseaseTree.setChildStatus(2);
        else if (StringUtils.isEmpty(diseaseIdStr) &&
                StringUtils.isEmpty(diseaseTree.getChild()))
            diseaseTree.setChildStatus(0);
        else
            diseaseTree.setChildStatus(1);
    }

    private void updateMotherStatus(String diseaseIdStr) {
        if (diseaseIdStr != null && diseaseIdStr.contains(String.valueOf(DiseaseAllergeFragment.getFirstDiseaseId())))
            diseaseTree.setMotherStatus(2);
        else if (StringUtils.isEmpty(diseaseIdStr) &&
                StringUtils.isEmpty(diseaseTree.getMother()))
            diseaseTree.setMotherStatus(0);
        else diseaseTree.setMotherStatus(1);
    }

    /**
     * Same rule as the other kinds, but keyed on getAllergyNoneId, and status 0 needs the ids,
     * remark, drug text and other text all empty; e.g. ids "" and remark "" but drug text
     * "penicillin" gives 1.
     */
    private void updateAllergyStatus(String diseaseIdStr) {
        if (diseaseIdStr != null && diseaseIdStr.contains(String.valueOf(DiseaseAllergeFragment.getAllergyNoneId())))
            diseaseTree.setAllergyStatus(2);
        else if (StringUtils.isEmpty(diseaseIdStr) &&
                StringUtils.isEmpty(diseaseTree.getAllergy()) &&
                StringUtils.isEmpty(diseaseTree.getAllergyDrug()) &&
                StringUtils.isEmpty(diseaseTree.getOtherAllergy()))
            diseaseTree.setAllergyStatus(0);
        else
            diseaseTree.setAllergyStatus(1);
    }

    private void updatePersonStatus(String diseaseIdStr) {
        if (diseaseIdStr != null && diseaseIdStr.contains(String.valueOf(DiseaseAllergeFragment.getFirstDiseaseId())))
            diseaseTree.setPersonStatus(2);
        else if (StringUtils.isEmpty(diseaseIdStr) &&
                StringUtils.isEmpty(diseaseTree.getPerson()))
            diseaseTree.setPersonStatus(0);
        else
            diseaseTree.setPersonStatus(1);
    }

    private void refreshPersonId() {
        // A kind already at 2 is re-checked with just the first id, so the contains test holds and
        // it stays 2; otherwise its stored ids are re-checked against the new remark.
        if (diseaseTree.getPersonStatus() != 2) {
            updatePersonStatus(diseaseTree.getPersonIdStr());
        } else {
            updatePersonStatus(String.valueOf(DiseaseAllergeFragment.getFirstDiseaseId()));
        }
    }

    @Override
    public void onDiseaseRemarkChanged(String diseaseRemark, DiseaseTreekind diseasekind) {
        dataChanged = true;
        switch (diseasekind) {
            case PRINCIPLE:
                diseaseTree.setPerson(diseaseRemark);
                refreshPersonId();
                break;
            case ALLERGY:
                diseaseTree.setAllergy(diseaseRemark);
                refreshAllergyId();
                break;
            case FATHER:
                diseaseTree.setFather(diseaseRemark);
                refreshFatherId();
                break;
            case MOTHER:
                diseaseTree.setMother(diseaseRemark);
                refreshMotherId();
                break;
            case SIBLING:
                diseaseTree.setBrother(diseaseRemark);
                refreshSiblingId();
                break;
            case DESCENDANT:
                diseaseTree.setChild(diseaseRemark);
                refreshChildId();
                break;
        }
    }


    private void refreshChildId() {
        if (diseaseTree.getChildStatus() != 2) {
            updateChildStatus(diseaseTree.getChildIdStr());
        } else {
            updateChildStatus(String.valueOf(DiseaseAllergeFragment.getFirstDiseaseId()));
        }
    }

    private void refreshFatherId() {
        if (diseaseTree.getFatherStatus() != 2) {
            updateFatherStatus(diseaseTree.getFatherIdStr());
        } else {
            updateFatherStatus(String.valueOf(DiseaseAllergeFragment.getFirstDiseaseId()));
        }
    }

    private void refreshSiblingId() {
        if (diseaseTree.getBrotherStatus() != 2) {
            updateSiblingStatus(diseaseTree.getBrotherIdStr());
        } else {
            updateSiblingStatus(String.valueOf(DiseaseAllergeFragment.getFirstDiseaseId()));
        }
    }

    private void refreshMotherId() {
        if (diseaseTree.getMotherStatus() != 2) {
            updateMotherStatus(diseaseTree.getMotherIdStr());
        } else {
            updateMotherStatus(String.valueOf(DiseaseAllergeFragment.getFirstDiseaseId()));
        }
    }

    private void refreshAllergyId() {
        // Keeps status 2 through text edits; otherwise re-evaluates the stored allergy ids with
        // the updated texts.
        if (diseaseTree.getAllergyStatus() != 2) {
            updateAllergyStatus(diseaseTree.getAllergyIdStr());
        } else {
            updateAllergyStatus(String.valueOf(DiseaseAllergeFragment.getAllergyNoneId()));
        }
    }

    @Override
    public void onDiseaseOtherChanged(String remark, DiseaseOtherKind kind) {
        // The rows also report the text they are filled with, so only a text that differs from
        // the tree counts as an edit.
        String stored = kind == DiseaseOtherKind.MEDICINE ? diseaseTree.getAllergyDrug() : diseaseTree.getOtherAllergy();
        if (!remark.equals(stored == null ? "" : stored)) {
            dataChanged = true;
        }
        // Kinds other than these two only trigger the status refresh below.
        switch (kind){
            case MEDICINE:
                diseaseTree.setAllergyDrug(remark);
                break;
            case ALLERGY_OTHER:
                diseaseTree.setOtherAllergy(remark);
                break;
        }
        // Runs after the setter so a row that was just cleared can move the allergy status to 0.
        refreshAllergyId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(R.string.menu_save);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The analytics event is logged on every tap, including taps made before the tree
                // has loaded.
                MobclickAgent.onEvent(DiseaseAllergeActivity.this, MobileEvent.RECORD_USER_HISTORY_UPLOAD.name());
                if (null == diseaseTree) {
                    return true;
                }
                //通知其他创建的
                DiseaseConfigIDS diseaseConfig = new DiseaseConfigIDS();
                diseaseConfig.setAllergyDiseaseAllergeStr(diseaseTree.getAllergyIdStr());
                // The allergy id string is broadcast on RxBus before the upload starts, so
                // subscribers see it whether or not the save succeeds.
                RxBus.getInstance().post(diseaseConfig);
                saveCurrentTree();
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
    @Override
    public void showMessage(String msg) {
        // Only the literal "success", as sent by the upload callback, counts as a saved result;
        // any other text shows the failure toast.
        if ("success".equals(msg)) {
            UIUtils.showToast(DiseaseAllergeActivity.this, "保存成功");
            MobclickAgent.onEvent(DiseaseAllergeActivity.this, MobileEvent.DISEASE_HISTORY.name());
            // Closing here is what ends the screen after a menu save; no other path on that route
            // calls finish.
            finish();
        } else {
            UIUtils.showToast(DiseaseAllergeActivity.this, "保存失败");
        }
    }

    @Override
    public void onBackPressed() {
        // After any edit, back opens the save dialog instead of leaving.
        if (isDataChanged()) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The id, remark and other-text callbacks set this flag, and it is never reset, so back press keeps
     * prompting after any such edit.
     */
    private boolean isDataChanged() {
        return dataChanged;
    }

    private void showSaveDialog() {
        AlertDialog.Builder builder;
        // Below Lollipop the app's own dialog style is applied; newer versions use the framework
        // holo light theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(DiseaseAllergeActivity.this, R.style.AlertDialog);
        } else {
            builder = new AlertDialog.Builder(DiseaseAllergeActivity.this,
                    AlertDialog.THEME_HOLO_LIGHT);
        }

        builder.setTitle("保存").setMessage("是否保存当前修改?")
                .setNegativeButton("放弃保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Calls the superclass directly to leave without the changed-data check
                        // that this class's override would repeat.
                        DiseaseAllergeActivity.super.onBackPressed();
                    }
                })
                .setPositiveButton("保存修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the asynchronous upload and then leaves at once, without waiting
                        // for its result.
                        saveCurrentTree();
                        DiseaseAllergeActivity.super.onBackPressed();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * SOURCE retention means the annotation is discarded at compile time and has no members to
     * carry data.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public static @interface DiseaseHistoryType {
    }

    public void fetchDiseaseTree(final boolean verifyUser) {
        // The existence check always uses the current person, even when personId names another
        // one. If that lookup returns null, no request is made, setDiseaseTree never runs and
        // diseaseTree stays null.
        PersonInfo personInfo = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
        // Uses the intent's person id when it is positive, otherwise the current person.
        long newPersonId = 0;
        if(personId <=0){
            newPersonId = ArchiveUserGlobalInfo.getCurrentPersonId();
        }else{
            newPersonId =personId;
        }
        if (personInfo != null) {
        // The request runs on the AsyncTask pool and delivers on the main thread, so
        // setDiseaseTree can add the fragment directly; the 3 is sent as given.
        RestClientFactory.getApiService().diseaseTreeHistory(newPersonId, 3).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
            @Override
            public void onSuccess(Object obj) {
                onTreeLoaded((DiseaseTree) obj);
            }

            public void onTreeLoaded(DiseaseTree diseaseTree){
                setDiseaseTree(diseaseTree);
            }

            @Override
            public void onFinally(Throwable e) {
                super.onFinally(e);
                // Both calls receive the same verifyUser flag as the fetch and the throwable
                // handed to onFinally.
                DiseaseAllergeActivity.this.dismissLoading(verifyUser);
                DiseaseAllergeActivity.this.showError(e, verifyUser);
            }
        });
        }
    }

    public void uploadDiseaseTree(DiseaseTree diseaseTree,final boolean verifyUser) {
        // Loading is shown before the current-person check, so it is shown even when that check
        // then skips the request.
        showLoading(verifyUser);
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("userId", diseaseTree.getUserId());
        params.put("personStatus", diseaseTree.getPersonStatus());
        params.put("allergyStatus", diseaseTree.getAllergyStatus());
        params.put("fatherStatus", diseaseTree.getFatherStatus());
        params.put("motherStatus", diseaseTree.getMotherStatus());
        params.put("brotherStatus", diseaseTree.getBrotherStatus());
        params.put("childStatus", diseaseTree.getChildStatus());
        params.put("person", diseaseTree.getPerson());
        params.put("allergy", diseaseTree.getAllergy());
        params.put("father", diseaseTree.getFather());
        params.put("mother", diseaseTree.getMother());
        params.put("brother", diseaseTree.getBrother());
        params.put("child", diseaseTree.getChild());
        params.put("personIdStr", diseaseTree.getPersonIdStr());
        params.put("allergyIdStr", diseaseTree.getAllergyIdStr());
        params.put("fatherIdStr", diseaseTree.getFatherIdStr());
        params.put("motherIdStr", diseaseTree.getMotherIdStr());
        params.put("brotherIdStr", diseaseTree.getBrotherIdStr());
        params.put("childIdStr", diseaseTree.getChildIdStr());
        params.put("otherAllergy",diseaseTree.getOtherAllergy());
        // The drug allergy text goes under the key "otherAllergyDrug", beside "otherAllergy" for
        // the other text.
        params.put("otherAllergyDrug",diseaseTree.getAllergyDrug());
        PersonInfo personInfo = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
        long newPersonId = 0;
        // Resolves the target person the same way as fetchDiseaseTree, so a load and a later save
        // go to the same person while personId is unchanged.
        if(personId <=0){
            newPersonId = ArchiveUserGlobalInfo.getCurrentPersonId();
        }else{
            newPersonId =personId;
        }
        if (personInfo != null) {
            // Sends the full parameter map with 4 in place of the 3 used for loading; the result
            // is cast to String before success is handled.
            RestClientFactory.getApiService().diseaseTreeHistory(newPersonId, 4, params).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber() {
                        @Override
                        public void onSuccess(Object result) {
                            onUploadSuccess((String) result);
                        }

                        public void onUploadSuccess(String result){
                            // The result text is not inspected; any successful response is
                            // reported as "success", which closes the screen.
                            showMessage("success");
                        }

                        @Override
                        public void onFinally(Throwable e) {
                            super.onFinally(e);
                            // Mirrors the fetch callback: loading is dismissed and showError is
                            // given the throwable with the same verifyUser flag.
                            DiseaseAllergeActivity.this.dismissLoading(verifyUser);
                            DiseaseAllergeActivity.this.showError(e, verifyUser);
                        }
                    });
        }
    }
}
