/*
 * Declares the Retrofit REST contract the app uses to reach its backend. It covers login and
 * account binding, family archive profiles, pregnancy, vaccine and growth tracking, medical
 * records, community posts and search, chat messages and uploads, paid packages and feeding
 * records. A Retrofit adapter turns the interface into an implementation: each method maps to one
 * HTTP verb and path, and calling it returns an rx Observable that runs the request when
 * subscribed. Arguments fill query maps, path variables, headers, multipart parts or JSON bodies,
 * and each response is parsed into the model type named in its return type. Several paths are
 * bound by more than one method, differing in verb, arguments or the type the response is parsed
 * into.
 */
package com.norvanor.bethune.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.norvanor.bethune.data.model.ArchiveHomePageData;
import com.norvanor.bethune.data.model.ChildPageTypes;
import com.norvanor.bethune.data.model.Comment;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.Course;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.data.model.DiseaseTree;
import com.norvanor.bethune.data.model.GrowthRecord;
import com.norvanor.bethune.data.model.GrowthRecordDetail;
import com.norvanor.bethune.data.model.ImageModel;
import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.data.model.NavStatusNotification;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.data.model.PersonPicture;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.data.model.SelfTags;
import com.norvanor.bethune.data.model.SopItem;
import com.norvanor.bethune.data.model.Todo;
import com.norvanor.bethune.data.model.UrgentConfigModel;
import com.norvanor.bethune.data.model.UrgentTime;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.data.vo.PregnantHistory;
import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.data.vo.VIPPackage;
import com.norvanor.bethune.data.vo.Vaccine;
import com.norvanor.bethune.network.progress.VideoProgressRequestBody;
import com.norvanor.bethune.ucm.UcmDataModel;
import com.norvanor.bethune.ui.chat.NightServesTreatments;
import com.norvanor.bethune.ui.chat.NightSymptoms;
import com.norvanor.bethune.ui.chat.SelfDiagnose;
import com.norvanor.bethune.ui.chat.VideoData;
import com.norvanor.bethune.ui.discovery.MatchDiscoveryListModel;
import com.norvanor.bethune.ui.tools.FeedingTools.FeedHistoryRecord;
import com.norvanor.bethune.ui.tools.FeedingTools.FeedItemRecord;
import com.norvanor.bethune.ui.tools.FeedingTools.FeedingSuggestion;
import com.squareup.okhttp.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * Every method returns an Observable. All except getSelfTags wrap the payload in DataModel, so
 * callers unpack that common envelope before reading the typed data; getSelfTags parses the body
 * straight into SelfTags. Overloads share a Java name only where their argument lists differ, so
 * the compiler picks the request shape from the arguments passed.
 */
public interface RsAPI {
    /**
     * Login with phone number and verification code
     */
    @POST("/app/login")
    Observable<DataModel<User>> login(@QueryMap Map<String, String> map);

    /**
     * Every map entry is sent as a URL query parameter even though the verb is POST, so the values
     * appear in the request line rather than in a body. The overload below hits the same path with
     * a photo.
     */
    @POST("/app/initUserProfile")
    Observable<DataModel<User>> initUserProfile(
            @QueryMap Map<String, String> map);

    /**
     * The part name embeds a filename. The escaped quotes close the name attribute, so the
     * Content-Disposition header reads name="photoFile"; filename="image.png" and the server
     * receives the part as an uploaded file. Each remaining map entry travels as its own text
     * part.
     */
    @Multipart
    @POST("/app/initUserProfile")
    Observable<DataModel<User>> initUserProfile(
            @Part("photoFile\"; filename=\"image.png") RequestBody file,
            @PartMap Map<String, String> params);

    /**
     * The map values are Objects, so each one is turned into text with its string form before it
     * goes into the query string.
     */
    @POST("/app/initUserStatusTime")
    Observable<DataModel<User>> initUserStatusTime(@QueryMap Map<String, Object> map);

    /**
     * Unlike most POSTs here, this one is form-encoded: the map becomes an
     * application/x-www-form-urlencoded body rather than query parameters. The overload below
     * sends a photo to the same path as multipart.
     */
    @FormUrlEncoded
    @POST("/app/userProfile")
    Observable<DataModel<User>> updateUserInfo(@FieldMap Map<String, String> params);

    /**
     * Uses the same part-name filename technique as the multipart initUserProfile; pick this
     * overload only when a new photo is included.
     */
    @Multipart
    @POST("/app/userProfile")
    Observable<DataModel<User>> updateUserInfo(
            @Part("photoFile\"; filename=\"image.png") RequestBody file,
            @PartMap Map<String, String> params);


    /**
     * Uses GET, so all params go into the query string. The response payload is left as an untyped
     * Object.
     */
    @GET("/app/s/confirmbox")
    Observable<DataModel<Object>> commitDoctorCallbackMessage(@QueryMap Map<String, String> params);


    /**
     * user logout
     */
    @POST("/app/user/logout")
    Observable<DataModel<Boolean>> loginOut(@QueryMap Map<String, String> map);


    /**
     * send sms code
     */
    @POST("/app/ns/service/verifyCode/send/sms")
    Observable<DataModel<Boolean>> requestSmsCode(@QueryMap Map<String, String> map);

    /**
     * Writes pregnancy history. The int ver is sent as a Version header, the map entries go out as
     * query parameters, and the reply is parsed as UserSummary. The GET overload on the same path
     * reads the data back as PregnantHistory.
     */
    @POST("/app/user/pregnant/history")
    Observable<DataModel<UserSummary>> pregnantHistory(@Header("Version") int ver, @QueryMap Map<String, Object> params);

    /**
     * POST counterpart of the GET diseaseTreeHistory. personId goes as an explicit query parameter
     * alongside the map entries, and the reply is a plain String rather than a DiseaseTree.
     */
    @POST("/app/user/history")
    Observable<DataModel<String>> diseaseTreeHistory(@Query("personId") long personId, @Header("Version") int ver, @QueryMap Map<String, Object> params);


    /**
     * 重置密码
     */
    @POST("/app/ns/service/resetPassword")
    Observable<DataModel<String>> resetPassword(@QueryMap Map<String, Object> params);

    /**
     * Shares its path with pregnantStatus near the end of the interface. This method parses the
     * reply as UserSummary and pregnantStatus parses it as MedicalPregnant, so the same body is
     * read through two types.
     */
    @GET("/app/user/summary")
    Observable<DataModel<UserSummary>> getUserSummary();

    /**
     * Takes ver before personId, the reverse of the POST diseaseTreeHistory order. Because each
     * argument is bound by its annotation, the order only matters to callers.
     */
    @GET("/app/user/pregnant/history")
    Observable<DataModel<PregnantHistory>> pregnantHistory(@Header("Version") int ver, @Query("personId") long personId);

    /**
     * GET counterpart that returns the parsed DiseaseTree for one person, sending the same Version
     * header as the POST form.
     */
    @GET("/app/user/history")
    Observable<DataModel<DiseaseTree>> diseaseTreeHistory(@Query("personId") long personId, @Header("Version") int ver);

    /**
     * The static Cache-Key header equals the path itself, so every request for current posts
     * carries the same key whatever the personId.
     */
    @GET("/app/blog/current")
    @Headers("Cache-Key: /app/blog/current")
    Observable<DataModel<List<Post>>> posts(@Query("personId") long personId);

    /**
     * Paging and filter values come from the map. The Cache-Key header is fixed, so its value is
     * the same for every page.
     */
    @GET("/app/blog/list")
    @Headers("Cache-Key: /app/blog/list")
    Observable<DataModel<List<Post>>> columnPosts(@QueryMap Map<String, Object> params);

    /**
     * The comment fields are passed as query parameters of a POST, and the Boolean payload carries
     * the server's result.
     */
    @POST("/app/comment")
    Observable<DataModel<Boolean>> postComment(@QueryMap Map<String, Object> params);

    /**
     * The Cache-Key is the path prefix without the post id. For example, comment lists for posts
     * 12 and 40 both send "/app/comment/list/", so the header value alone does not separate them.
     */
    @GET("/app/comment/list/{id}")
    @Headers("Cache-Key: /app/comment/list/")
    Observable<DataModel<List<Comment>>> getComments(@Path("id") int postId, @QueryMap Map<String, Object> params);

    /**
     * user's conversations
     */
    @GET("/app/conversation/list")
    Observable<DataModel<List<RsMessage>>> historyMessages(@QueryMap Map<String, Object> params);

    /**
     * user unread conversations
     */
    @GET("/app/conversation/unread")
    Observable<DataModel<List<RsMessage>>> unreadConversations(@QueryMap Map<String, String> params);

    /**
     * mark conversation as read
     */
    @POST("/app/conversation/read")
    Observable<DataModel<String>> markConversationAsRead(@QueryMap Map<String, Object> params);

    /**
     * 删除消息
     */
    @DELETE("/app/conversation/msg/{msgId}")
    Observable<DataModel<Object>> deleteMessage(@Path("msgId") long msgId);


    /**
     * get growth data by person
     */
    @GET("/app/user/baby/gesell/list")
    Observable<DataModel<JSONObject>> growths(@QueryMap Map<String, Object> map);

    /**
     * Convenience overload of growths for the case where personId is the only parameter. It yields
     * the same JSONObject payload as the map version.
     */
    @GET("/app/user/baby/gesell/list")
    Observable<DataModel<JSONObject>> growths(@Query("personId") long personId);

    /**
     * finish the growth which person did
     */
    @POST("/app/user/baby/gesell/finish")
    Observable<DataModel<Object>> finishGrowth(@QueryMap Map<String, Object> map);

    /**
     * get growth data by person
     */
    @GET("/app/user/data")
    Observable<DataModel<List<GrowthRecord>>> getGrowthRecords(@QueryMap Map<String, Object> params);

    /**
     * Same endpoint and arguments as getGrowthRecords, but the list elements are parsed as
     * GrowthRecordDetail. Callers choose between the two methods by the element type they need.
     */
    @GET("/app/user/data")
    Observable<DataModel<List<GrowthRecordDetail>>> getDataListByType(@QueryMap Map<String, Object> params);

    /**
     * delete a growth data item
     */
    @DELETE("/app/user/data/{id}")
    Observable<DataModel<Object>> deleteRecordItemById(@Path("id") int id);

    /**
     * Returns chart data as a map in which each key holds a list of integer rows. For example, one
     * key could map to [[1, 50], [2, 54]].
     */
    @GET("/app/user/data/charts")
    Observable<DataModel<Map<String, List<List<Integer>>>>> getNewGrowthRecords(@QueryMap Map<String, Object> params);

    /**
     * Lists the courses of one record, selected by the recordId query parameter.
     */
    @GET("/app/user/record/course/list")
    Observable<DataModel<List<Course>>> getCourseList(@Query("recordId") int recordId);

    /**
     * Sends a PUT with recordId in the path and the changed fields as query parameters. The reply
     * is parsed as a Course.
     */
    @PUT("/app/medicalRecords/userRecord/{recordId}")
    Observable<DataModel<Course>> modifyRecord(@Path("recordId") long recordId, @QueryMap Map<String, Object> params);

    @GET("/app/user/record/todo/list")
    Observable<DataModel<List<Todo>>> getTodoList(@Query("recordId") int recordId);

    @POST("/app/user/record/todo/changeStatus")
    Observable<DataModel<Todo>> changeTodoStatus(@Query("todoId") int todoId, @Query("status") int status);


    /**
     * send text message
     */
    @POST("/app/conversation/send")
    Observable<DataModel<RsMessage>> sendTextMessage(@QueryMap Map<String, Object> map);

    /**
     * Unlike the other image uploads, this part name forces no filename, so the
     * Content-Disposition carries only name="imageFile". Each Integer entry in the map becomes its
     * own text part.
     */
    @Multipart
    @POST("/app/conversation/sendImage")
    Observable<DataModel<JSONObject>> sendImage(@Part("imageFile") RequestBody file,
                                                @PartMap Map<String, Integer> map);


    /**
     * The part body is a VideoProgressRequestBody rather than a plain RequestBody. The forced
     * filename is 1.mp4 for every upload, and the map entries become text parts.
     */
    @Multipart
    @POST("/app/conversation/video")
    Observable<DataModel<VideoData>> uploadVideo(@Part("videoFile\"; filename=\"1.mp4") VideoProgressRequestBody file,
                                                 @PartMap Map<String, Object> map);


    /**
     * Registers the push token. The token and related fields come from the map as query
     * parameters, and the reply is a String.
     */
    @POST("/app/msg/token/push")
    Observable<DataModel<String>> uploadUserToken(@QueryMap Map<String, Object> params);


    /**
     * get vaccines by person
     */
    @GET("/app/user/baby/vaccine/list")
    Observable<DataModel<Map<String, List<Vaccine>>>> vaccines(@Query("personId") long personId);


    @POST("/app/user/baby/vaccine/todo")
    Observable<DataModel<Object>> reactiveVaccine(@Query("personId") long personId, @Query("name") String name, @Query("serialNumber") int serialNumber);

    /**
     * finish the vaccine which person did
     */
    @POST("/app/user/baby/vaccine/finish")
    Observable<DataModel<Object>> finishVaccine(@Query("personId") long personId, @Query("name") String name, @Query("serialNumber") int serialNumber);

    /**
     * get nav status
     */
    @GET("/app/s/nav-status")
    Observable<DataModel<NavStatusNotification>> getNavStatusNotification();

    /**
     * send user deviceID
     */
    @POST("/app/user/app/info/updateDeviceId")
    Observable<DataModel<Object>> uploadDeviceId(@Query("deviceId") String deviceId);

    /**
     * get archive home page data.
     */
    @GET("/app/s/archives/")
    Observable<DataModel<ArchiveHomePageData>> getArchiveHomePageData(@Query("personId") long personId);

    /**
     * 获取配置数据
     */
    @GET("/app/ns/config")
    Observable<DataModel<UcmDataModel>> getUcmData();

    /**
     * 获取所有社区类型
     */
    @GET("/app/blog/types")
    @Headers("Cache-Key: /app/blog/types")
    Observable<DataModel<List<PageType>>> getBlogTypes();

    /**
     * 社区二级菜单接口
     */
    @GET("/app/blog/types")
    @Headers("Cache-Key: /app/blog/types")
    Observable<DataModel<List<ChildPageTypes>>> getBlogTypes(@Query("parentId") int parentId);

    /**
     * 社区帖子接口
     */
    @GET("/app/blog/type/{type}/{pageNo}/{pageSize}")
    @Headers("Cache-Key: /app/blog/type/")
    Observable<DataModel<List<Post>>> getPagesFromType(@Path("type") int type, @Path("pageNo") int pageNo, @Path("pageSize") int pageSize);

    /**
     * 社区搜索帖子接口
     */
    @Headers("Cache-Key: /app/discovery/search/")
    @POST("/app/discovery/search/{pageNo}/{pageSize}")
    Observable<DataModel<List<MatchDiscoveryListModel>>> getSearchPageData(@Path("pageNo") int pageNo, @Path("pageSize") int pageSize, @Query("qs") String key);

    /**
     * 社区搜索帖子更多接口
     */
    @Headers("Cache-Key: /app/discovery/search/type/")
    @POST("/app/discovery/search/type/{articleType}/{pageNo}/{pageSize}")
    Observable<DataModel<MatchDiscoveryListModel>> getPagesMoreFromType(@Path("articleType") int articleType, @Path("pageNo") int pageNo, @Path("pageSize") int pageSize, @Query("qs") String key);

    /**
     * 搜索热词接口
     */
    @GET("/app/discovery/search/hot")
    @Headers("Cache-Key: /app/discovery/search/hot")
    Observable<DataModel<List<String>>> getSearchHotData();

    /**
     * 搜索记录接口
     */
    @GET("/app/discovery/search/histories")
    Observable<DataModel<List<String>>> getSearchHistoryData();

    /**
     * 清除搜索记录接口
     */
    @DELETE("/app/discovery/search/histories")
    Observable<DataModel<Object>> clearSearchHistoryData();

    /**
     * 获取扩展帖子
     */
    @POST("/app/blog/extend")
    Observable<DataModel<List<Post>>> getCurveBlog(@Query("personId") long personId);

    /**
     * 获取所有顾问医生
     */
    @GET("/app/s/{medicalSubject}/companionList")
    Observable<DataModel<List<Companion>>> getAllCompanions(@Path("medicalSubject") int medicalSubject);

    /**
     * 获取所有顾问医生(无需登录)
     */
    @GET("/app/ns/{medicalSubject}/companionList")
    Observable<DataModel<List<Companion>>> getAllCompanionsWithoutCookie(@Path("medicalSubject") int medicalSubject);

    /**
     * 获取顾问医生详情
     */
    @GET("/app/companion/{companionId}")
    Observable<DataModel<Companion>> companionInfo(@Path("companionId") int companionId);

    /**
     * 产检列表
     */
    @GET("/app/user/pregnant_care/list")
    Observable<DataModel<List<AntenatalCare>>> antenatalCareList(@Query("personId") long personId);

    /**
     * personId is a fixed query parameter, and the finishing details are added from the map. The
     * updated AntenatalCare is returned.
     */
    @POST("/app/user/pregnant_care/finish")
    Observable<DataModel<AntenatalCare>> finishAntenatalCare(@Query("personId") long personId, @QueryMap Map<String, Object> map);

    /**
     * Selects one care item by personId together with its serialNumber, both sent as query
     * parameters.
     */
    @GET("/app/user/pregnant_care/show")
    Observable<DataModel<AntenatalCare>> antenatalCareDetail(@Query("personId") long personId, @Query("serialNumber") int serialNumber);

    /**
     * 获取自我标签
     */
    @GET("/app/self/tags")
    Observable<SelfTags> getSelfTags(@Query("personId") long personId);

    /**
     * 获取档案中的就医记录
     */
    @GET("/app/medicalRecords/person/{personId}")
    Observable<DataModel<List<DiagnosisHistoryModel>>> getMedicalRecords(@Path("personId") long personId, @QueryMap Map<String, Object> map);

    /**
     * 就诊记录详情
     */
    @GET("/app/user/record/{recordId}")
    Observable<DataModel<DiagnosisHistoryModel>> getRecord(@Path("recordId") long recordId, @Query("personId") long personId);

    /**
     * 标记就医记录已读
     */
    @PUT("/app/medicalRecords/{recordId}/action/read")
    Observable<DataModel<Object>> readMedicalRecord(@Path("recordId") long recordId);

    /**
     * 获取就诊记录列表
     */
    @GET("/app/medicalRecords/user/{userId}")
    Observable<DataModel<List<DiagnosisHistoryModel>>> getAllMedicalRecords(@Path("userId") long userId);

    /**
     * 删除病历
     */
    @DELETE("/app/medicalRecords/{recordId}")
    Observable<DataModel<String>> deleteRecord(@Path("recordId") int recordId);

    /**
     * 新建档案中的就医记录
     */
    @POST("/app/medicalRecords/person/{personId}")
    Observable<DataModel<DiagnosisHistoryModel>> postNewArchiveRecord(@Path("personId") long personId, @QueryMap Map<String, Object> map);

    /**
     * 加星
     */
    @POST("/app/blog/collect/{blogSid}")
    Observable<DataModel<Object>> starPost(@Path("blogSid") String blogSid, @Query("personId") long personId);

    /**
     * 取消加星
     */
    @DELETE("/app/blog/collect/{blogSid}")
    Observable<DataModel<Object>> deleteStarredPost(@Path("blogSid") String blogSid, @Query("personId") long personId);

    /**
     * 获取加星的帖子
     */
    @GET("/app/blog/collect")
    Observable<DataModel<List<Post>>> starredPosts(@Query("personId") long personId);

    /**
     * 是否加星
     */
    @GET("/app/blog/collect/{blogSid}")
    Observable<DataModel<Boolean>> isPostStarred(@Path("blogSid") String blogSid, @Query("personId") long personId);

    /**
     * 获取所有档案
     */
    @GET("/app/s/persons/")
    Observable<DataModel<List<PersonInfo>>> getFamilyInfo();

    /**
     * 获取指定档案信息
     */
    @GET("/app/s/persons/{personId}")
    Observable<DataModel<PersonInfo>> getPersonInfoByPersonID(@Path("personId") long personId);

    /**
     * 设置关注的档案
     */
    @PUT("/app/s/persons/focused/{personId}")
    Observable<DataModel<Object>> updateFocusUser(@Path("personId") long personId);


    /**
     * 夜间问诊时间判断
     */
    @GET("/app/config/sysTime")
    Observable<DataModel<JSONObject>> getNightDiagnoseSystemTiem();

    /**
     * 获取夜间问诊症状
     */
    @GET("/app/nightserves/servestyps")
    Observable<DataModel<NightSymptoms>> getNightServesTyps();

    /**
     * 获取夜间自主问诊建议
     */
    @GET("/app/nightserves/selfServes")
    Observable<DataModel<SelfDiagnose>> getSelfDiagnoseServesTypes();

    /**
     * 获取夜间问诊处理方式
     */
    @GET("/app/nightserves/treatments/{type}/{pageno}/{pagesize}")
    Observable<DataModel<NightServesTreatments>> getTreatMents(@Path("type") int type, @Path("pageno") int pageno,
                                                               @Path("pagesize") int pagesize);

    /**
     * 修改档案信息
     */
    @PUT("/app/s/persons")
    Observable<DataModel<PersonInfo>> updatePersonInfo(@Body JsonObject object);

    /**
     * 新建档案信息
     */
    @POST("/app/s/persons")
    Observable<DataModel<PersonInfo>> postPersonInfo(@Body JsonObject object);


    /**
     * 上传档案头像
     */
    @Multipart
    @POST("/app/s/persons/{personId}/avatars")
    Observable<DataModel<PersonPicture>> setUserPicture(@Path("personId") long personId,
                                                        @Part("avatar\"; filename=\"image.png") RequestBody photo);


    /**
     * 获取筛查任务列表
     */
    @GET("/app/dealcard/user/{userId}/{pageNo}/{pageSize}")
    Observable<DataModel<List<SopItem>>> getSopCardDataList(@Path("userId") long userId, @Path("pageNo") int pageno,
                                                            @Path("pageSize") int pagesize);


    /**
     * 获取筛查任务单个数据详情
     */
    @GET("/app/dealcard/{id}")
    Observable<DataModel<SopItem>> getSopCardDataDetail(@Path("id") long id);

    /**
     * 删除某条筛查任务
     */
    @DELETE("/app/dealcard/{id}")
    Observable<DataModel<Object>> delSopCardDataDetail(@Path("id") long id);

    /**
     * 新上传的用户图片
     */
    @POST("/app/image/add")
    @Multipart
    Observable<DataModel<ImageModelV2>> uploadBodyCheckImage(@Query("personId") long personId,
                                                             @Part("imageFile\"; filename=\"image.png") RequestBody photo,
                                                             @PartMap Map<String, Object> params);

    /**
     * The order fields travel as query parameters. The payload is untyped, so callers read it as
     * an Object.
     */
    @POST("/app/userPay/order")
    Observable<DataModel<Object>> postVIPOrder(@QueryMap Map<String, Object> params);


    /**
     * Submits an urgent request built from the map values, and the reply is parsed as UrgentTime.
     */
    @POST("/app/urgentRequest/add")
    Observable<DataModel<UrgentTime>> postUrgentInfo(@QueryMap Map<String, Object> params);


    /**
     * Sends no arguments, so nothing in the request itself names which urgent request is
     * cancelled.
     */
    @POST("/app/urgentRequest/cancel")
    Observable<DataModel<Object>> exitUrgent();

    /**
     * 加急包列表
     */
    @GET("/app/userPay/urgentPackage/list")
    Observable<DataModel<List<VIPPackage>>> urgentPackages();

    /**
     * 会员包列表
     */
    @GET("/app/userPay/package/list")
    Observable<DataModel<List<VIPPackage>>> vipPackages();


    /**
     * Fetches the urgent-request configuration as an UrgentConfigModel, with no parameters.
     */
    @GET("/app/urgentRequest/getConfig")
    Observable<DataModel<UrgentConfigModel>> getUrgentConfig();

    /**
     * 用户付费信息
     */
    @GET("/app/userPay")
    Observable<DataModel<UserPay>> userPayInfo();

    /**
     * 设备号登录
     */
    @POST("/app/ns/user/loginByDeviceId/{deviceId}/companion/{selectedCompanionId}")
    Observable<DataModel<User>> loginByDeviceId(@Path("deviceId") String deviceId,
                                                @Path("selectedCompanionId") Long selectedCompanionId,
                                                @QueryMap Map<String, Object> params);

    /**
     * Login with verification code
     */
    @POST("/app/ns/user/loginByVerifyCode")
    Observable<DataModel<User>> loginByVerifyCode(@QueryMap Map<String, Object> map);

    /**
     * Login with WeChat access token
     */
    @POST("/app/ns/user/loginByWeiAccessToken")
    Observable<DataModel<User>> loginByWx(@QueryMap Map<String, Object> map);

    /**
     * Login with QQ access token
     */
    @POST("/app/ns/user/loginByAccessToken")
    Observable<DataModel<User>> loginByQq(@QueryMap Map<String, Object> map);

    /**
     * 绑定手机号
     */
    @POST("/app/user/account/phone")
    Observable<DataModel<Object>> bindPhone(@QueryMap Map<String, Object> params);

    /**
     * 选择医生
     */
    @POST("/app/companion/association")
    Observable<DataModel<User>> chooseDoctor(@Query("selectedCompanionId") Long selectedCompanionId);

    /**
     * 同步医生信息
     */
    @POST("/app/companion/association")
    Observable<DataModel<User>> syncDoctorInfo();

    /**
     * All registration data goes through the query map. On success the new User comes back in the
     * same envelope the login calls use.
     */
    @POST("/app/ns/account/register")
    Observable<DataModel<User>> register(@QueryMap Map<String,Object> params);

    /**
     *  匿名账号 QQ登录
     */
    @POST("/app/ns/user/transformAnonymousByQQ")
    Observable<DataModel<User>> anonymousLoginByQq(@QueryMap Map<String,Object> params);

    /**
     * 匿名账号 短信登录
     */
    @POST("/app/ns/user/transformAnonymousBySms")
    Observable<DataModel<User>> anonymousLoginByVerifyCode(@QueryMap Map<String,Object> params);

    /**
     * 匿名账号 微信登录
     */
    @POST("/app/ns/user/transformAnonymousByWx")
    Observable<DataModel<User>> anonymousLoginByWx(@QueryMap Map<String,Object> params);


    /**
     * Voice counterpart of requestSmsCode: it takes the same Map<String,String> query shape but
     * posts to a different path.
     */
    @POST("/app/ns/service/verifyCode/send/voice")
    Observable<DataModel<Boolean>> requestSmsCodeByVoice(@QueryMap Map<String,String> params);


    /**
     * Follows the same Version header pattern as pregnantHistory, with filter and paging values
     * taken from the map.
     */
    @GET("/app/images")
    Observable<DataModel<List<ImageModel>>> images(@Header("Version") int ver, @QueryMap Map<String, Object> params);


    /**
     * 喂养记录
     */
    @POST("/app/feedrecord/feedRecord")
    Observable<DataModel<Object>> PostFeedRecord(@QueryMap Map<String, Object> params);

    /**
     * The long fills the {data} segment as decimal text; for example, 1500 produces
     * /app/feedrecord/somedayRecord/1500.
     */
    @GET("/app/feedrecord/somedayRecord/{data}")
    Observable<DataModel<List<FeedItemRecord>>> GetCurrentDayFeedRecord(@Path("data")long data);

    /**
     * page and size fill the two path segments in that order, so swapping the arguments swaps the
     * segments.
     */
    @GET("/app/feedrecord/history/{page}/{size}")
    Observable<DataModel<List<FeedHistoryRecord>>> GetFeedHistoryRecord(@Path("page")int page,@Path("size")int size);

    /**
     * Deletes one feed record, identified by the int id in the path.
     */
    @DELETE("/app/feedrecord/feedRecord/{id}")
    Observable<DataModel<Object>> deleteFeedItem(@Path("id")int id);

    /**
     * The Java parameter is named id but fills the {date} path segment, and type fills the last
     * segment.
     */
    @GET("/app/feedrecord/suggestion/{date}/{type}")
    Observable<DataModel<FeedingSuggestion>> GetFeedRecordSuggestion(@Path("date")long id,@Path("type")int type);

    /**
     * 动态量表
     */
    @Headers("Content-type: application/json")
    @POST("/webapp/dynamicForm/submitResult")
    Observable<DataModel<Object>> postAssessmentResult(@Body JsonObject jsonObject);

    /**
     * The whole list is the request body, serialized by the adapter's configured converter, so the
     * batch goes up in one request.
     */
    @POST("/app/user/data/batch")
    Observable<DataModel<Object>> upLoadCurveData(@Body List<GrowthRecordDetail> growthRecordDetails);

    /**
     * The pregnancy status part of the user summary (old archive tab).
     */
    @GET("/app/user/summary")
    Observable<DataModel<com.norvanor.bethune.data.vo.MedicalPregnant>> pregnantStatus();

    /**
     * Saves one free-text history: "type" 1 personal, 2 family, 3 allergy; "history" the text.
     */
    @POST("/app/user/medical/history")
    Observable<DataModel<Object>> saveMedicalRecords(@QueryMap Map<String, Object> params);
}
