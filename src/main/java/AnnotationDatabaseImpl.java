/*
 * Supplies a fixed table of injection points for a Guice-style injector, so the injector does not
 * have to discover them. The tables record which classes have fields marked with the Guice Inject
 * annotation or the RoboGuice InjectView annotation, and which classes have injectable
 * constructors. They also record which classes hold any injection point at all, and which types
 * may be bound. Each fill method adds to a collection the caller owns and returns nothing. Field
 * and constructor tables share one shape: annotation name, then declaring class name, then a set
 * of member names or constructor signatures.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Every class and member is named by a string literal. Renaming or moving a listed class, or
 * adding or removing an injected member, leaves these tables out of step until the matching
 * literal is edited by hand.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {

    /**
     * Fills bindings[annotation][declaringClass] with field names. For example, after this call
     * bindings.get("com.google.inject.Inject").get("com.norvanor.bethune.ui.bootup.SplashActivity")
     * holds mLoginManager and mSettingStore.
     */
    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> bindings) {
        // Get-or-create keeps any classes the caller already registered under this annotation. The
        // puts below replace only the set for each class they name.
        Map<String, Set<String>> injectFields = bindings.get("com.google.inject.Inject");
        if ( injectFields == null ) {
            injectFields = new HashMap<String, Set<String>>();
            bindings.put("com.google.inject.Inject", injectFields);
        }

        // Each class gets its own new HashSet, so no two classes share a set. Add order carries no
        // meaning, and a name added twice is kept once.
        Set<String> splashActivityFieldSet = new HashSet<String>();
        splashActivityFieldSet.add("mLoginManager");
        splashActivityFieldSet.add("mSettingStore");
        injectFields.put("com.norvanor.bethune.ui.bootup.SplashActivity", splashActivityFieldSet);

        Set<String> httpRemoteApiFieldSet = new HashSet<String>();
        httpRemoteApiFieldSet.add("clientManager");
        httpRemoteApiFieldSet.add("application");
        injectFields.put("com.norvanor.bethune.net.HttpRemoteApi", httpRemoteApiFieldSet);

        Set<String> httpRemoteApiLoaderFieldSet = new HashSet<String>();
        httpRemoteApiLoaderFieldSet.add("clientManager");
        injectFields.put("com.norvanor.bethune.net.HttpRemoteApiLoader", httpRemoteApiLoaderFieldSet);

        Set<String> apiGetFieldSet = new HashSet<String>();
        apiGetFieldSet.add("application");
        injectFields.put("com.norvanor.bethune.net.ApiGet", apiGetFieldSet);

        // HttpClientProvider has the largest field set here, with eight injected fields.
        Set<String> httpClientProviderFieldSet = new HashSet<String>();
        httpClientProviderFieldSet.add("gzip");
        httpClientProviderFieldSet.add("logoutOnSessionExpire");
        httpClientProviderFieldSet.add("login");
        httpClientProviderFieldSet.add("log");
        httpClientProviderFieldSet.add("retry");
        httpClientProviderFieldSet.add("cookieStore");
        httpClientProviderFieldSet.add("application");
        httpClientProviderFieldSet.add("mLoginManager");
        injectFields.put("com.norvanor.bethune.net.HttpClientProvider", httpClientProviderFieldSet);

        Set<String> userPregnantActivityFieldSet = new HashSet<String>();
        userPregnantActivityFieldSet.add("userInfoStore");
        injectFields.put("com.norvanor.bethune.activity.UserPregnantActivity", userPregnantActivityFieldSet);

        Set<String> userBaseInfoActivityFieldSet = new HashSet<String>();
        userBaseInfoActivityFieldSet.add("sharedPreferencesUserStore");
        injectFields.put("com.norvanor.bethune.activity.UserBaseInfoActivity", userBaseInfoActivityFieldSet);

        Set<String> companionDetailFragmentFieldSet = new HashSet<String>();
        companionDetailFragmentFieldSet.add("userManager");
        companionDetailFragmentFieldSet.add("commentDao");
        injectFields.put("com.norvanor.bethune.ui.doctor.CompanionDetailFragment", companionDetailFragmentFieldSet);

        Set<String> archiveFragmentFieldSet = new HashSet<String>();
        archiveFragmentFieldSet.add("diagnosisHistoryDao");
        injectFields.put("com.norvanor.bethune.ui.archive.ArchiveFragment", archiveFragmentFieldSet);

        // A second top-level key handles view injection, so one class can appear under both
        // annotations. UserPregnantActivity, for instance, has userInfoStore under Inject and
        // seventeen view fields under InjectView.
        Map<String, Set<String>> injectViewFields = bindings.get("roboguice.inject.InjectView");
        if ( injectViewFields == null ) {
            injectViewFields = new HashMap<String, Set<String>>();
            bindings.put("roboguice.inject.InjectView", injectViewFields);
        }

        Set<String> userPregnantActivityViewSet = new HashSet<String>();
        userPregnantActivityViewSet.add("statusSpinner");
        userPregnantActivityViewSet.add("pregnantPanel");
        userPregnantActivityViewSet.add("dueDateText");
        userPregnantActivityViewSet.add("lastMenstruationText");
        userPregnantActivityViewSet.add("gestationWeekText");
        userPregnantActivityViewSet.add("toPregnantPanel");
        userPregnantActivityViewSet.add("periodDaysEdit");
        userPregnantActivityViewSet.add("regularitySpinner");
        userPregnantActivityViewSet.add("readyDateText");
        userPregnantActivityViewSet.add("hasBabyPanel");
        userPregnantActivityViewSet.add("babyBirthText");
        userPregnantActivityViewSet.add("babyAgeText");
        userPregnantActivityViewSet.add("babySexSpinner");
        userPregnantActivityViewSet.add("matureSpinner");
        userPregnantActivityViewSet.add("birthWeightEdit");
        userPregnantActivityViewSet.add("feedMethodSpinner");
        userPregnantActivityViewSet.add("submitButton");
        injectViewFields.put("com.norvanor.bethune.activity.UserPregnantActivity", userPregnantActivityViewSet);

        Set<String> userBaseInfoActivityViewSet = new HashSet<String>();
        userBaseInfoActivityViewSet.add("avatarView");
        userBaseInfoActivityViewSet.add("nameEdit");
        userBaseInfoActivityViewSet.add("phoneText");
        userBaseInfoActivityViewSet.add("birthRow");
        userBaseInfoActivityViewSet.add("birthText");
        userBaseInfoActivityViewSet.add("sexSpinner");
        userBaseInfoActivityViewSet.add("saveButton");
        injectViewFields.put("com.norvanor.bethune.activity.UserBaseInfoActivity", userBaseInfoActivityViewSet);

        // VerifySmsCodeActivity appears only in the view table and has no Inject fields.
        Set<String> verifySmsCodeActivityViewSet = new HashSet<String>();
        verifySmsCodeActivityViewSet.add("phoneText");
        verifySmsCodeActivityViewSet.add("codeInput");
        verifySmsCodeActivityViewSet.add("resendView");
        verifySmsCodeActivityViewSet.add("voiceButton");
        verifySmsCodeActivityViewSet.add("voiceHelpView");
        injectViewFields.put("com.norvanor.bethune.ui.VerifySmsCodeActivity", verifySmsCodeActivityViewSet);

        Set<String> companionDetailFragmentViewSet = new HashSet<String>();
        companionDetailFragmentViewSet.add("avatarView");
        companionDetailFragmentViewSet.add("nameView");
        companionDetailFragmentViewSet.add("majorView");
        companionDetailFragmentViewSet.add("teamView");
        companionDetailFragmentViewSet.add("detailView");
        companionDetailFragmentViewSet.add("chatButton");
        companionDetailFragmentViewSet.add("commentView");
        injectViewFields.put("com.norvanor.bethune.ui.doctor.CompanionDetailFragment", companionDetailFragmentViewSet);

        Set<String> archiveFragmentViewSet = new HashSet<String>();
        archiveFragmentViewSet.add("pregnantStatusView");
        archiveFragmentViewSet.add("diagnosisView");
        archiveFragmentViewSet.add("imageListView");
        archiveFragmentViewSet.add("personalHistoryView");
        archiveFragmentViewSet.add("familyHistoryView");
        archiveFragmentViewSet.add("allergyHistoryView");
        archiveFragmentViewSet.add("pregnantInfoLayout");
        archiveFragmentViewSet.add("babyInfoLayout");
        archiveFragmentViewSet.add("motherDataView");
        archiveFragmentViewSet.add("pregnancyDataView");
        archiveFragmentViewSet.add("babyDataView");
        archiveFragmentViewSet.add("extraDataView");
        archiveFragmentViewSet.add("pregnantHistoryView");
        injectViewFields.put("com.norvanor.bethune.ui.archive.ArchiveFragment", archiveFragmentViewSet);

        // The two archive editing activities appear only in the view table. The medical record one
        // has a single view field.
        Set<String> editMedicalRecordActivityViewSet = new HashSet<String>();
        editMedicalRecordActivityViewSet.add("detailInput");
        injectViewFields.put("com.norvanor.bethune.ui.archive.EditMedicalRecordActivity", editMedicalRecordActivityViewSet);

        Set<String> editPregnantHistoryActivityViewSet = new HashSet<String>();
        editPregnantHistoryActivityViewSet.add("typeSpinner");
        editPregnantHistoryActivityViewSet.add("dateText");
        editPregnantHistoryActivityViewSet.add("commentInput");
        injectViewFields.put("com.norvanor.bethune.ui.archive.EditPregnantHistoryActivity", editPregnantHistoryActivityViewSet);
    }

    /**
     * Adds nothing, so the caller's map comes back exactly as passed and no annotated methods are
     * registered.
     */
    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> bindings) {
    }

    /**
     * Leaf strings take the form "<init>:" followed by a fully qualified parameter type. Every
     * entry here names exactly one parameter, for example "<init>:android.content.Context".
     */
    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> bindings) {
        Map<String, Set<String>> bindingToInitMap = null;

        // This uses the same Inject key as the field table. If the caller passes one map to both
        // methods, the entries merge without clashing, because no class name appears in both
        // lists.
        bindingToInitMap = bindings.get("com.google.inject.Inject");

        if ( bindingToInitMap == null ) {
            bindingToInitMap = new HashMap<String, Set<String>>();
            bindings.put("com.google.inject.Inject", bindingToInitMap);
        }

        // Nine DAO classes follow, and each has a constructor taking RsSqliteOpenHelper.
        Set<String> userDaoInitSet = new HashSet<String>();
        userDaoInitSet.add("<init>:com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        bindingToInitMap.put("com.norvanor.bethune.data.dao.UserDao", userDaoInitSet);

        Set<String> conversationDaoInitSet = new HashSet<String>();
        conversationDaoInitSet.add("<init>:com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        bindingToInitMap.put("com.norvanor.bethune.data.dao.ConversationDao", conversationDaoInitSet);

        Set<String> todoDaoInitSet = new HashSet<String>();
        todoDaoInitSet.add("<init>:com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        bindingToInitMap.put("com.norvanor.bethune.data.dao.TodoDao", todoDaoInitSet);

        Set<String> imageDaoInitSet = new HashSet<String>();
        imageDaoInitSet.add("<init>:com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        bindingToInitMap.put("com.norvanor.bethune.data.dao.ImageDao", imageDaoInitSet);

        Set<String> commentDaoInitSet = new HashSet<String>();
        commentDaoInitSet.add("<init>:com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        bindingToInitMap.put("com.norvanor.bethune.data.dao.CommentDao", commentDaoInitSet);

        Set<String> companionDaoInitSet = new HashSet<String>();
        companionDaoInitSet.add("<init>:com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        bindingToInitMap.put("com.norvanor.bethune.data.dao.CompanionDao", companionDaoInitSet);

        Set<String> courseDaoInitSet = new HashSet<String>();
        courseDaoInitSet.add("<init>:com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        bindingToInitMap.put("com.norvanor.bethune.data.dao.CourseDao", courseDaoInitSet);

        Set<String> rsMessageDaoInitSet = new HashSet<String>();
        rsMessageDaoInitSet.add("<init>:com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        bindingToInitMap.put("com.norvanor.bethune.data.dao.RsMessageDao", rsMessageDaoInitSet);

        Set<String> diagnosisHistoryDaoInitSet = new HashSet<String>();
        diagnosisHistoryDaoInitSet.add("<init>:com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        bindingToInitMap.put("com.norvanor.bethune.data.dao.DiagnosisHistoryDao", diagnosisHistoryDaoInitSet);

        // The dependency chain continues here: each DAO needs RsSqliteOpenHelper, which in turn
        // needs an android Context. RsSqliteOpenHelper is also listed as bindable below.
        Set<String> rsSqliteOpenHelperInitSet = new HashSet<String>();
        rsSqliteOpenHelperInitSet.add("<init>:android.content.Context");
        bindingToInitMap.put("com.norvanor.bethune.data.database.RsSqliteOpenHelper", rsSqliteOpenHelperInitSet);

        // The parameter type SharedPreferences is one of the types fillBindableClasses registers.
        Set<String> sharedPreferencesCookieStoreInitSet = new HashSet<String>();
        sharedPreferencesCookieStoreInitSet.add("<init>:android.content.SharedPreferences");
        bindingToInitMap.put("com.norvanor.bethune.net.SharedPreferencesCookieStore", sharedPreferencesCookieStoreInitSet);
    }

    /**
     * The set holds 23 names. That is the 11 constructor classes plus the 12 classes with Inject
     * or InjectView fields, each listed once even where a class has both kinds.
     */
    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> classes) {
        // Must list the same DAO classes as fillAnnotationClassesAndConstructors, and the classes
        // with injected fields.
        classes.add("com.norvanor.bethune.data.dao.UserDao");
        classes.add("com.norvanor.bethune.data.dao.ConversationDao");
        classes.add("com.norvanor.bethune.data.dao.TodoDao");
        classes.add("com.norvanor.bethune.data.dao.ImageDao");
        classes.add("com.norvanor.bethune.data.dao.CommentDao");
        classes.add("com.norvanor.bethune.data.dao.CompanionDao");
        classes.add("com.norvanor.bethune.data.dao.CourseDao");
        classes.add("com.norvanor.bethune.data.dao.RsMessageDao");
        classes.add("com.norvanor.bethune.ui.bootup.SplashActivity");
        classes.add("com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        classes.add("com.norvanor.bethune.net.SharedPreferencesCookieStore");
        classes.add("com.norvanor.bethune.net.HttpRemoteApi");
        classes.add("com.norvanor.bethune.net.HttpRemoteApiLoader");
        classes.add("com.norvanor.bethune.net.ApiGet");
        classes.add("com.norvanor.bethune.net.HttpClientProvider");
        classes.add("com.norvanor.bethune.activity.UserPregnantActivity");
        classes.add("com.norvanor.bethune.activity.UserBaseInfoActivity");
        classes.add("com.norvanor.bethune.ui.VerifySmsCodeActivity");
        // This entry sits apart from the other DAOs, but a HashSet ignores insertion order, so its
        // position has no effect.
        classes.add("com.norvanor.bethune.data.dao.DiagnosisHistoryDao");
        classes.add("com.norvanor.bethune.ui.doctor.CompanionDetailFragment");
        classes.add("com.norvanor.bethune.ui.archive.ArchiveFragment");
        classes.add("com.norvanor.bethune.ui.archive.EditMedicalRecordActivity");
        classes.add("com.norvanor.bethune.ui.archive.EditPregnantHistoryActivity");
    }

    /**
     * Lists types the injector may bind: RsSqliteOpenHelper, SharedPreferences, Handler and
     * HttpClient, plus the fragment managers conditionally.
     */
    @Override
    public void fillBindableClasses(HashSet<String> bindableClasses) {
        bindableClasses.add("com.norvanor.bethune.data.database.RsSqliteOpenHelper");
        // Bound by the modules in config/ (RsSharedPreferencesModule, RsNetModule).
        bindableClasses.add("android.content.SharedPreferences");
        bindableClasses.add("android.os.Handler");
        bindableClasses.add("org.apache.http.client.HttpClient");
        // The FragmentManager types are added only when the matching FragmentUtil flag is true.
        // With both flags false, four names are added; with both true, six.
        if( FragmentUtil.hasNative )
            bindableClasses.add("android.app.FragmentManager");
        if( FragmentUtil.hasSupport )
            bindableClasses.add("android.support.v4.app.FragmentManager");
    }
}
