package com.norvanor.bethune.common.constant;

/**
 * Event names for mobile statistics, grouped by screen or flow. name() is each constant's exact
 * spelling and ordinal() is its position, so renaming a constant changes one and inserting or
 * removing one shifts the ordinal of every constant after it. New events are safest appended at
 * the end.
 */
public enum MobileEvent {
	
	/**
	 * First constant, so its ordinal() is 0.
	 */
	ENTER_FIRST,
	
	// 注册阶段
	ENTER_REGISTER, // 注册总数
	ENTER_REGISTER_INPUT_PHONE, // 输入手机号
	/**
	 * The mixed case is part of the name. name() and valueOf use this exact spelling, so
	 * converting it to upper case would change the key.
	 */
	ENTER_SMS_Identify_PHONE,  // 输入验证码
	ENTER_LOGIN,  // 登录总数
	RESET_PASSWORD, // 重置密码
	REGISTER_ACCOUNT_SUCCESS, // 注册帐号
	REGISTER_GET_COMPANION_SUCCESS,
	
	GET_SMS_IDENTIFY_CODE, // 获取短信验证码
	GET_SMS_IDENTIFY_CODE_FAIL, // 获取验证码失败
	GET_SMS_IDENTIFY_CODE_SUCCESS, // 获取验证码成功

	MATCH_SMS_IDENTIFY_CODE, // 输入验证码点击登录
	MATCH_SMS_IDENTIFY_CODE_SUCCESS, // 验证码登录成功
	/**
	 * Ends in lower-case "Fail", unlike GET_SMS_IDENTIFY_CODE_FAIL above. valueOf with the
	 * all-upper-case spelling throws IllegalArgumentException.
	 */
	MATCH_SMS_IDENTIFY_CODE_Fail, // 验证码登录失败
	
	// Statistics of APP Share
	APP_SHARE_COUNT, // 分享app点击次数
	APP_RECOMMENDATION_COUNT, // 给app五星好评点击次数
	APP_TO_MARKET_COMMENT_COUNT, // APP推荐跳转至应用市场次数

	SHARE_STATS, // APP 分享页面

	SAVED_PREGNANT_HISTORY, // 保存疾病史点击次数

	DISEASE_HISTORY, // 跳转到疾病史

	
	ENTER_PRESENT_VIP, //进入会员引导送会员页面的次数
	INVITE_FRIEND_GIFT_COUNT, // 邀请好友送会员弹窗点击邀请好友获取邀请码的次数
	
	CONSULTATION_TO_PREGNANCYCHECK, // 咨询页面引导浏览产检页面
	

	//邀请好友 通过各个渠道点击分享
	INVITATION_CHANNEL_WECHAT_CIRCLE, // 邀请好友 微信朋友圈
	INVITATION_CHANNEL_QZONE, // 邀请好友 QQ空间
	INVITATION_CHANNEL_WECHAT, //邀请好友 微信
	INVITATION_CHANNEL_QQ, //邀请好友 QQ
	
	PROFILE_MEMBER_PAY_BEGIN,//我的 我要会员点击支付
	PROFILE_MEMBER_PAY_END,//我的 我要会员支付成功
	PROFILE_MEMBER_PAY_SELECT,//我的 我要会员选择包月或包年
	
	//健康档案 添加
	RECORD_PREGNANT_HISTORY_UPLOAD_BEGIN,//我要上传 帮TA上传
	RECORD_PREGNANT_HISTORY_UPLOAD_END,//我要上传 我来上传
	RECORD_PREGNANT_STATUS_UPLOAD_POP,//我要上传 孕期上传点击
	RECORD_PREGNANT_STATUS_UPLOAD_BEGIN,//我要上传 选择上传1胎 
	RECORD_PREGNANT_STATUS_UPLOAD_END,//我要上传 选择上传多胎
	PROFILE_BIND_PHONE, // 绑定手机号
	
	REGISTER_PHONE_INPUT,//register 注册
	REGISTER_CHOOSECOMPANION_BEGIN, // 开始调用选择器
	REGISTER_CHOOSECOMPANION_CHANGE, // 点击更改旧选择
	REGISTER_CHOOSECOMPANION_CHOOSE, // 点击选择第一个
	REGISTER_PICKDATE_BEGIN, // 注册时日期选择
	DISCOVERY_BLOG_FAV, // 博客收藏
	DISCOVERY_BLOG_SHARE_BEGIN, // 博客分享开始
	DISCOVERY_BLOG_SHARE_END, // 博客分享结束
	
	
	//首页统计项
	CONSULTATION_TO_VACCINE,
	CONSULTATION_TO_APPSTORE,
	CONSULTATION_TO_GROWTH,
	CONSULTATION_TO_USERDATA,
	CONSULTATION_SEND,// 主页免费咨询发送
	CONSULTATION_TO_INVITEFRIEND,// 主页免费咨询邀请好友入口
	
	RECORD_USERDATA_UPLOAD_BEGIN, // 健康档案页面宝宝信息图片上传开始
	RECORD_USERDATA_UPLOAD_END, // 健康档案页面宝宝信息图片上传结束
	REGISTER_PHONE_BEGIN,
	REGISTER_PROFILE_BEGIN, // 重新设计的注册页面
	REGISTER_PROFILE_END, // 完成设计页面提交
	CONSULTATION_RECIVE,
	
	RECORD_GROWTH_SELECT, // 点击标签选择
	RECORD_GROWTH_UNSELECT, // 点击标签取消
	
	/**
	 * The REG_ group counts registration steps separately from the earlier ENTER_ and REGISTER_
	 * constants. Both sets exist side by side as distinct values.
	 */
	REG_ENTER_FIRST_DEVICE,		//注册统计 第一次启动（设备级，设备通过后不再计数）
	REG_FIRST_ACTIVITY,			//注册统计 第一次开启
	REG_BUTTON_LOGIN,			//注册统计 开始页面点击登记
	REG_DIRECT_CONSULT_REGISTER, //注册统计 动画跳过进入注册
	REG_CHECK_IN_TOTAL,			//注册统计 输入手机号注册
	REG_BIND_ACCOUNT,			//注册统计 绑定帐号总量
	REG_BIND_SUCCESS,			//注册统计 绑定帐号成功
	REG_OTHER_ACCOUNT,			//注册统计 使用其他帐号登录
	REG_QUICK_REGISTER,			//注册统计 快速进入
	REG_EXISTING_ACCOUNT,		//注册统计 已有账号点击登录
	REG_ANONYMOUS_ENTER_CHOOSE_PREGNANT, //注册统计 匿名进入选择孕期页面
	REG_LOGIN_ENTER_CHOOSE_PREGNANT,		//注册统计 登录后进入选择孕期页面
	REG_CHOOSE_PREGNANT_STATUS,	//注册统计 备孕孕期选择
	REG_CHOOSE_TIME,				//注册统计 时间选择
	REG_CHOOSE_DOCTOR,			//注册统计 选择医生
	REG_CONSULT,					//注册统计 立即咨询

	RECORD_HTTP_MESSAGE_TIMESTATISTIC, // 网络统计 

	//饮食界面
	TOOLS_FOOD_SURFACE,//进入tools扩展页中的食物
	TOOLS_FOOD_KIND,//点击具体的食物种类
	TOOLS_FOOD_CHATWITHDOCTOR,//进入食物详细页面与医生聊天
	TOOLS_FOOD_SEARCH,//搜索食物

	//语音输入
	SPEECH_INPUT_BUTTON,//点击录音按钮
	SPEECH_INPUT_SEND,//点击发送按钮
	SPEECH_INPUT_MODIFIED,//点击修改按钮


	//紧急问询
	URGENT_CARD_PAY_END, //紧急问询 流量支付
	URGENT_PAY_END, //紧急问询 支付
	
	
	//健康百宝箱点击tools扩展页中的健康百宝箱
	TOOLS_BOX,
	TOOLS_BOYORGIRL_SURFACE,//男孩或女孩
	TOOLS_BOYORGIRL_KIND,//男孩或女孩输入
	TOOLS_INFERTLITY_SURFACE,//不孕不育
	TOOLS_INFERTLITY_KIND,//不孕不育输入
	TOOLS_BTYPE_SURFACE,//血型
	TOOLS_BTYPE_KIND,//血型输入
	TOOLS_BABYCARD_CONSTUCT,//进入健康百宝箱中宝宝名牌构造屏
	TOOLS_BABYCARD,//放置宝宝名牌
	EMERGENCY_ENTER_POST_INFO,//跳转填写icard页面
	EMERGENCY_POST_INFO_SUCCESS,//填写信息成功
	//紧急问询
	URGENT_EXIT, //接诊超时被用户退出
	URGENT_DOCTOR_BUSY,//等待的是否恢复
	URGENT_GUIDE,//进入危机问询引导页面
	URGENT_STATE_ON,//进入危机问询引导页面的恢复
	URGENT_COUNT_DOWN,//点击危机转信息
	
	//教育界面
	DISCOVERY_ENTER,//进入教育界面
	DISCOVERY_SEARCH_COUNT,//搜索统计
	DISCOVERY_HOT_SEARCH,//热门搜索统计
	DISCOVERY_INDEX_VIEW_BLOG,//首页查看博客
	DISCOVERY_SEARCH_VIEW_BLOG,//搜索结果页查看博客
	DISCOVERY_SEARCH_CATEGORY,//搜索结果页查看栏目
	DISCOVERY_SEARCH_KIND,//搜索时选择栏目种类一、二级
	DISCOVERY_VOICE_SEARCH,//语音搜索
	DISCOVERY_COMMPNION_SURFACE,//切换孕期或备孕状态
	DISCOVERY_TOOLS_EAT,//点击孕期饮食
	DISCOVERY_SEARCH_MORE,//点击更多
	DISCOVERY_THIRDMENU_EXTEND,//点击三级标签中的扩展
	DISCOVERY_SECOND_KIND,//点击三级标签上的二级标签菜单
	DISCOVERY_BACK_ARROW,//点击顶部四级标签页面的返回
	DISCOVERY_CLEAR_SEARCHHISTORY,//清除历史
	DISCOVERY_SEARCH_EMPITY,//进入到搜索界面之后直接点击返回
	TOOLSEAT_IMAGE_EXTEND,//第二次进来点击详情页图片上排上下拉伸
	
	
	BABYDATACURVE_UPLOAD,//成长曲线 宝宝添加
	PREGNANTDATACURVE_UPLOAD,//孕期曲线 孕妈添加
	BABYPREG_DATACURVE,// 1on1 hide 曲线统计

	BABYGROWTH_COUNT,	//进入宝宝成长记录
	BABYGROWTH_DETAIL,//进入宝宝成长记录的详情
	BABYVACCINE_COUNT,//进入宝宝疫苗接种的页面
	BABYVACCINE_DETAIL,//进入宝宝疫苗接种页面的详情
	IMAGERECORD_COUNT,//进入图片记录
	DIAGNOSISHISTORY_COUNT,//进入疾病史
	PREGNNATDATA_COUNT,//进入孕产史
	ANTENATALCARELIST_COUNT,//进入产检清单
	CHECKUPDATE_COUNT,//进入检查日期 
	USERSETTING_COUNT,	//进入设置信息
	USEREMERGENCYCARD_COUNT,	//进入紧急卡片界面
	USERSTATUS_COUNT,	//进入备孕状态界面
	
	USERSTATUSUPSCORLL_COUNT, //上滑标签区域切换备孕状态
	
	TABLE_COMPANION,	//为产检人员设置表格，为人员提交一次
	TABLE_ARCHIVE,		//为用户提交一次
	TABLE_USERPROFILE, //为用户个人信息提交的一次
	
	BROWSEDISCOVERY_PAGE, //探索页面总量
	MEMBERSTATUS_UPTOVIP, // 联系客服页面点击升级vip
	
	RECORD_USER_HISTORY_UPLOAD, // 帮TA添加
	RECORD_FAMILY_HISTORY_UPLOAD, // 我来添加
	
	
	REG_LOGIN_TOTAL, //把所有的登录也统计上

	
	
	COMMON_IMAGE_UPLOAD_BEGIN,  //普通图片上传开始
	COMMON_IMAGE_UPLOAD_END,  //普通图片上传结束
	
	MESSAGE_IMAGE_COUNT, //消息页面从相册选择图片
	MESSAGE_TAKEPICTURE_COUNT,//消息拍摄图片
	MESSAGE_VIDEO_COUNT,//消息录视频

	/**
	 * Declared apart from the other TOOLS_FOOD_ events, so its ordinal follows its position here,
	 * not its group.
	 */
	TOOLS_FOOD_ENTER,//---饮食界面可不能卸
	//百宝箱
	APPOINTMENTFOLLOWUP_COUNT,//通知内预约随访
	APPOINTMENTFOLLOWUP_REJECT,	//拒绝预约
	APPOINTMENTFOLLOWUP_ACCEPT,//接受预约
	TOOLS_FEEDING_COUNT,//百宝箱---喂养记录
	TOOLS_FEEDING_DEFECATION,//喂养记录---大小便次数统计
	TOOLS_FEEDING_MILK,//喂养记录---喂奶次数统计
	TOOLS_FEEDING_BREASTMILK,//喂养记录---母乳喂养次数统计
	TOOLS_FEEDING_ANIMALMILK,//喂养记录---配方奶添加次数统计
	TOOLS_FEEDING_COMMIT,//喂养记录---点击添加
	TOOLS_FEEDING_HISTORY_COUNT,//进入喂养记录页面统计
	//跑马灯
	TOOLS_NIGHTDIAGNOSE_TYPE,//跑马灯的夜间诊疗入口
	
	USERECONSULT_NURSE,//1on1育儿统计3
	

	CURVE_ADD_RECORD_ACTION, // 想获取统计 孕期宝宝曲线添加数据： 次数 / 人数
	
	SWITCH_FOCUS_USER, // 切换焦点用户
	
	COMPLETE_PREGNANT_DATA, // 点击完善孕期 页面
	EDIT_SAVE_PERSONAL_INFO, // 编辑页面保存个人信息
	
	QUICK_SELFDIAGNOSE_FROMCHAT,//快速问诊起始
	QUICK_SELFDIAGNOSE_FLAGDETAIL,//快速问诊 结束
	
	TOOL_EDIBLE,//扩展页-可食性限制次数 统计
	TOOL_FEED,//扩展页-宝宝喂养指南限制次数 统计
	TOOL_DIETARY,//扩展页-孕期营养与膳食限制次数 统计
	TOOL_BABYCURVE,//扩展页-宝宝身心发育曲线限制次数 统计
	TOOL_VACCINE,//扩展页-宝宝疫苗接种 限制次数 统计
	TOOL_GROWTH,//扩展页-儿童生长发育轨迹 限制次数 统计
	TOOL_MOMCURVE,//扩展页-孕期体重曲线 统计 
	TOOL_EXAMINATION,//扩展页-孕期检查结果记录表格 统计

	RECORD_DIAGNOSIS_ADD,//健康档案首页 点击新增 爆款统计1
	RECORD_DIAGNOSIS_EDIT,//健康档案首页 编辑 爆款统计2
	RECORD_DIAGNOSIS_DELETE,//健康档案首页 删除 爆款统计3
	RECORD_DIAGNOSIS_SAVE,//健康档案首页 保存 爆款统计4
	RECORD_DIAGNOSIS_IMAGEFULL,//健康档案首页 图片说明 爆款统计5
	/**
	 * Last constant, with no trailing comma. An event appended after it needs a comma here first.
	 */
	RECORD_DIAGNOSIS_TODAY//健康档案首页 当天灰色置顶 爆款统计6
}
