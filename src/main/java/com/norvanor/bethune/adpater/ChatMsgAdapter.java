/*
 * Renders a chat conversation as list rows, one RsMessage per row, choosing the drawing from
 * whether the message was received or sent and from its numeric type. Every row reuses one
 * inflated layout whose views sit in a Holder. Each bind first resets sections through showViews
 * (left side) or resetItemViews (right side), then fills and wires only the sections it needs,
 * which clears whatever a recycled row showed for its earlier message. Received rows cover text,
 * posts, reminders that open other screens, forms, deal cards, video and assessment
 * questionnaires; sent rows cover text, images and video with their send status. Assessment
 * answers, fold state and submitted pages live in one AssessmentAllResults shared by all rows and
 * kept in CacheUtils, while upload progress is pushed in from outside through the two public
 * update methods.
 */
package com.norvanor.bethune.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.makeramen.RoundedImageView;
import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.ImageSupportFrom;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.converter.MillisToDateConverter;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.Content;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.data.model.Questions;
import com.norvanor.bethune.data.model.RsContentPayload;
import com.norvanor.bethune.data.model.RsImagePayload;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.data.model.RsPagePayload;
import com.norvanor.bethune.data.model.RsPostPayload;
import com.norvanor.bethune.data.model.RsReminderPayload;
import com.norvanor.bethune.data.model.RsRole;
import com.norvanor.bethune.data.model.RsSopAssessmentPayload;
import com.norvanor.bethune.data.model.RsTodoPayload;
import com.norvanor.bethune.data.model.SopItem;
import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.ShowSingleLargeImageActivity;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.BabyDataActivity;
import com.norvanor.bethune.ui.archive.DiagnosisDetailActivity;
import com.norvanor.bethune.ui.archive.DiagnosisHistoryActivity;
import com.norvanor.bethune.ui.archive.DiseaseHistoryActivity;
import com.norvanor.bethune.ui.archive.MotherDataActivity;
import com.norvanor.bethune.ui.archive.PregnantCheckStatusActivity;
import com.norvanor.bethune.ui.archive.antenatal.AntenatalCareDetailActivity;
import com.norvanor.bethune.ui.archive.growth.GrowthListActivity;
import com.norvanor.bethune.ui.archive.vaccine.VaccineListActivity;
import com.norvanor.bethune.ui.browser.WebViewActivity;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.ui.chat.ChatDoctorFragment;
import com.norvanor.bethune.ui.chat.ChatFragment;
import com.norvanor.bethune.ui.chat.SopCardDetailActivity;
import com.norvanor.bethune.ui.discovery.BlogDetailWebActivity;
import com.norvanor.bethune.ui.discovery.BlogUrl;
import com.norvanor.bethune.ui.doctor.CommentListNewActivity;
import com.norvanor.bethune.ui.doctor.DoctorSnsTimeLineActivity;
import com.norvanor.bethune.ui.nurse.NurseInfoActivity;
import com.norvanor.bethune.ui.page.PageViewActivity;
import com.norvanor.bethune.ui.payment.VipPrivilegeActivity;
import com.norvanor.bethune.ui.pregnancy.PregnantHistoryActivity;
import com.norvanor.bethune.ui.register.PersonBasicInfoConfigActivity;
import com.norvanor.bethune.ui.tools.NotProguard;
import com.norvanor.bethune.ui.user.MemberActivity;
import com.norvanor.bethune.ui.user.UserBasicInfoActivity;
import com.norvanor.bethune.ui.payment.UserPayActivity;
import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.PrefUtils;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.utils.ViewUtils;
import com.norvanor.bethune.widget.GroupedRadioButton;
import com.norvanor.bethune.widget.MutualCheckedBox;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * List adapter over RsBaseAdapter whose items are read with getItem; getView dispatches each row
 * to one private bind method, and the private helpers below share the Holder views and the
 * assessment state fields.
 */
public class ChatMsgAdapter extends RsBaseAdapter<RsMessage> {

    public static final String TAG = ChatMsgAdapter.class.getSimpleName();

    /**
     * The initial value is replaced in the constructor by the app's blue color resource.
     */
    private int blueColor = Color.BLUE;
    /**
     * Bundle key under which bindMemberReminder passes the value 2 to MemberActivity.
     */
    private String clickDataTypeKey = "CLICKDATATYPE";
    private int position = 0;
    /**
     * Avatar lookup by user id used by loadAvatar; ids missing from it fall back to the avatar of
     * the user's assigned companion.
     */
    private Map<Long, Companion> companionMap;
    /**
     * Target of resend requests from failed sent rows; may be null, which the click handlers
     * check, and the video path casts it to ChatDoctorFragment.
     */
    private ChatFragment chatFragment;
    private Context context;
    /**
     * Results of the assessment page most recently prepared or touched. One field serves every
     * assessment row, so restoreCheckedState and saveAnswers reload it from assessmentResults
     * whenever the page id they receive differs from the one it holds.
     */
    @NotProguard
    private AssessmentResult pageResults;
    /**
     * Question type codes: only questions of these two types get a results slot and rendered
     * options, with "0" drawn as GroupedRadioButton options and "1" as MutualCheckedBox options.
     */
    private final String radioType = "0";
    private final String checkboxType = "1";
    /**
     * Intent extra key carrying the person id parsed from a reminder payload to the archive and
     * record screens.
     */
    private final String personIdKey = "PERSON_ID";
    /**
     * Per-page answers, fold state and submitted flags for every assessment card; loaded from
     * CacheUtils in the constructor and written back after a successful submit.
     */
    AssessmentAllResults assessmentResults;

    /**
     * Restores cached assessment state so answers and submitted pages outlive the adapter. When
     * the cache holds nothing a new empty container is used, which keeps assessmentResults
     * non-null for the methods that dereference it directly, such as the submit callback and the
     * header toggle.
     */
    public ChatMsgAdapter(Context context, ChatFragment chatFragment, Map<Long, Companion> companionMap) {
        super();

        this.companionMap = companionMap;
        this.chatFragment = chatFragment;
        this.context = context;
        blueColor = context.getResources().getColor(R.color.blue);
        assessmentResults = CacheUtils.uniqueInstance().get(AssessmentAllResults.class);
        if (assessmentResults == null) {
            assessmentResults = new AssessmentAllResults();
        }
    }

    @SuppressWarnings("Convert2Diamond")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // On first use the row layout is inflated once and every sub-view is looked up into a
        // Holder stored as the view's tag; a recycled view reads its Holder back, so the binders
        // only switch visibility, text, images and listeners.
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chatting_item_msg_text, null);
            holder = new Holder();
            holder.sendTimeText = (TextView) convertView.findViewById(R.id.tv_sendtime);
            holder.systemText = (TextView) convertView.findViewById(R.id.tv_system_text_msg);
            holder.leftContainer = convertView.findViewById(R.id.container_of_left_content);
            holder.textContainer = convertView.findViewById(R.id.container_of_text);
            holder.leftFromText = (TextView) convertView.findViewById(R.id.tv_left_from);
            holder.doctorAvatar = (ImageView) convertView.findViewById(R.id.img_chat_doctor);
            holder.postContainer = convertView.findViewById(R.id.container_of_pushed_post);
            holder.postTitleText = (TextView) convertView.findViewById(R.id.tv_post_title);
            holder.postDoctorAvatar = (ImageView) convertView.findViewById(R.id.img_chat_doctor_post);
            holder.postTagText = (TextView) convertView.findViewById(R.id.tv_post_tag);
            holder.postTitleImage = (ImageView) convertView.findViewById(R.id.iv_post_title_image);
            holder.navContainer = convertView.findViewById(R.id.container_of_nav_msg);
            holder.navText = (TextView) convertView.findViewById(R.id.tv_nav_msg);
            holder.quickArrow= (ImageView) convertView.findViewById(R.id.quick_right_arrow);
            holder.progressText = (TextView) convertView.findViewById(R.id.progress);
            holder.quickMessageLayout = (LinearLayout) convertView.findViewById(R.id.ll_quick_message);
            holder.rightContainer = convertView.findViewById(R.id.container_of_right_content);
            holder.rightText = (TextView) convertView.findViewById(R.id.tv_right_to);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.iv_right_to);
            holder.failedIcon = (ImageView) convertView.findViewById(R.id.iv_failed);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.progressLabel = (TextView) convertView.findViewById(R.id.progress_text);
            holder.uploadingBar = (ProgressBar) convertView.findViewById(R.id.bar_uploading_image);

            holder.videoProgressText = (TextView) convertView.findViewById(R.id.video_progress_text);
            holder.videoUploadText = (TextView) convertView.findViewById(R.id.tx_video_upload);
            holder.videoFailedIcon = (ImageView) convertView.findViewById(R.id.iv_video_failed);
            holder.videoContainer = convertView.findViewById(R.id.container_of_video);
            holder.userAvatar = (ImageView)convertView.findViewById(R.id.img_user_avatar);


            holder.assessmentContainer = (LinearLayout)convertView.findViewById(R.id.container_of_assessment);
            holder.assessmentTitleText = (TextView)convertView.findViewById(R.id.assessment_title);
            holder.assessmentItemLayout = (LinearLayout)convertView.findViewById(R.id.assessment_item_layout);
            holder.foldIcon = (ImageView)convertView.findViewById(R.id.icon_hide_show);
            // The fold icon is tagged true once at inflation; the fold state that drives its image
            // is kept per page in assessmentResults, not on the view.
            holder.foldIcon.setTag(true);
            holder.submitButton = (Button)convertView.findViewById(R.id.btn_submit);
            holder.assessmentHeader = (LinearLayout)convertView.findViewById(R.id.ll_assessment_header);
            // Lets the sent image keep its aspect ratio when the view resizes to fit it.
            holder.rightImage.setAdjustViewBounds(true);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final RsMessage message = getItem(i);
        // The percentage label is hidden on every bind and only updateUploadProgress shows it
        // again, so a recycled row does not carry another message's percentage.
        holder.progressLabel.setVisibility(View.GONE);
        // Runs before either branch because it compares this message's time with the previous
        // item's time, whatever the direction.
        bindSendTime(i, message, holder);
        // Received messages are drawn on the left; each binder below starts with showViews or
        // hideContainers, which decide which left sections are visible before content is set.
        if (message.isInboxMsg()) {
            //来自外部的消息
            switch (message.getType()) {
                case 1: {
                    bindTextMessage(message, holder);
                    break;
                }
                case 2: {
                    bindPostMessage(message, holder);
                    break;
                }
                case 3: {
                    bindReminderMessage(message, holder);
                    break;
                }
                case 4:{
                    bindTodoMessage(message, holder);
                    break;
                }
                // Received type 5 rows collapse completely, time header included, through
                // hideContainers.
                case 5: {
                    hideContainers(holder);
                    break;
                }
                case 6:
                    bindPageMessage(message, holder);
                    break;

                case 9:
                    bindVideoMessage(message, holder);
                    break;
                case 10:
                    // 不展示，隐藏视图
                    hideContainers(holder);
                    break;
                case 11:
                    bindAssessmentMessage(message, holder);
                    break;
                case 12:
                    bindDealCard(message, holder);
                    break;
                // Unknown received types show the upgrade notice as plain left text without an
                // avatar update.
                default: {
                    showViews(holder, holder.textContainer, holder.leftFromText);
                    holder.leftFromText.setText("您当前的版本不支持此类消息,为了获得更好的使用体验,请及时升级,下载地址:http://download.example/webapp/d/Android");
                }
            }

            // A long press on the left side posts the message object on the RxBus for any
            // subscriber; returning false reports the long press as not handled to the view
            // system.
            holder.leftContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RxBus.getInstance().post((message));
                    return false;
                }
            });

        } else {
            //i am sender
            resetItemViews(holder);
            // Sent rows are switched to the right side first: resetItemViews hides the spinner and
            // failed icon, which bindSendStatus then re-shows as the status requires, so this
            // order matters.
            bindSendStatus(message, holder);
            switch(message.getType()) {
                case 1: {
                    bindContentMessage(message, holder);
                    break;
                }
                case 5: {
                    bindImageMessage(message, holder);
                    break;
                }
                case 9:
                    bindVideoMessage(message, holder);
                    break;
                // Unsupported sent types hide the time header and show the upgrade notice as
                // right-side text.
                default:
                    holder.sendTimeText.setVisibility(View.GONE);
                    holder.rightText.setVisibility(View.VISIBLE);
                    holder.rightText.setText("您当前的版本不支持此类消息,为了获得更好的使用体验,请及时升级,下载地址:http://download.example/webapp/d/Android");
                    break;
            }
        }

        return convertView;
    }

    /**
     * Collapses a row by hiding both sides and the time header; used for received type 5 and 10
     * messages and tipsType 48 reminders that stay in the list without being shown.
     */
    private void hideContainers(Holder holder) {
        holder.rightContainer.setVisibility(View.GONE);
        holder.leftContainer.setVisibility(View.GONE);
        holder.sendTimeText.setVisibility(View.GONE);
    }


    /**
     * 展示处理卡消息
     */
    private void bindDealCard(RsMessage message, Holder holder){
        // The payload is parsed as raw JSON with fastjson and its "dealCard" object read directly;
        // a non-empty title draws the card row, otherwise the parse-failure text is shown.
        String payloadStr = message.getPayload();
        JSONObject jsonObject = JSON.parseObject(payloadStr);
        final JSONObject dealCard = jsonObject.getJSONObject("dealCard");
        if(!StringUtils.isEmpty(dealCard.getString("title"))){
            showViews(holder, holder.navContainer);
            // Styled like bindReminderBase (icon, forward arrow, no progress text, divider) but
            // filled from the raw JSON title instead of a reminder payload.
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_notice_baby));
            holder.quickArrow.setImageResource(R.drawable.ic_general_forward_small);
            holder.quickArrow.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.GONE);
            holder.quickMessageLayout.setDividerDrawable(context.getResources().getDrawable(R.drawable.linear_vertical_divider));
            holder.navText.setText(dealCard.getString("title").toString());
            holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap first clears the unread deal-card flag in the app's private
                    // preferences, then requests the card detail by id on the AsyncTask pool and
                    // handles the reply on the main thread.
                    context.getSharedPreferences("com.norvanor.bethune.config", Context.MODE_PRIVATE).edit().putBoolean("KEY_UNREAD_SOPMESSAGE_COUNT",false).apply();
                    RestClientFactory.getApiService().getSopCardDataDetail(dealCard.getLongValue("id"))
                            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber(){
                                @Override
                                public void onSuccess(Object o) {
                                    handleSop((SopItem) o);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);

                                }

                                @Override
                                public void onFinally(Throwable e) {
                                    super.onFinally(e);
                                }
                                // The detail screen opens only when the server returns a card, and
                                // receives the id taken from the chat payload; a null body shows a
                                // deletion toast instead.
                                public void handleSop(SopItem sopItem){
                                    super.onSuccess(sopItem);
                                    if(sopItem != null) {
                                        Intent intent = new Intent(context, SopCardDetailActivity.class);
                                        intent.putExtra("SOP_ID", dealCard.getLongValue("id"));
                                        context.startActivity(intent);
                                    }else{
                                        UIUtils.showToast(context,"处理卡已被删除");
                                    }
                                }
                            });


                }
            });
        }else{
            showErrorText("解析消息失败", holder);
        }

    }
    /**
     * Shows a sent text on the right and hides the image slot a recycled image row may have left
     * visible. A long press posts the message on the RxBus, and a missing payload shows the
     * parse-failure text in the bubble.
     */
    private void bindContentMessage(final RsMessage message, Holder holder) {
        holder.rightImage.setVisibility(View.GONE);
        holder.rightText.setVisibility(View.VISIBLE);
        holder.rightText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RxBus.getInstance().post((message));
                return false;
            }
        });
        RsContentPayload payload = (RsContentPayload) message.getPayloadObj();
        if (payload == null) {
            holder.rightText.setText("解析消息失败");
        } else {
            holder.rightText.setText(payload.getContent());
        }
    }

    /**
     * Status 1 shows the failed icon and status 2 a spinner; type 5 images use the bar over the
     * image, other types the bar beside the bubble. Example: an image at status 2 shows
     * uploadingBar, while resetItemViews has already hidden progressBar. Tapping the failed icon
     * asks the fragment to mark the message as sending again.
     */
    private void bindSendStatus(final RsMessage message, Holder holder) {
        int sendStatus = message.getSendStatus();
        holder.failedIcon.setVisibility(sendStatus == 1 ? View.VISIBLE : View.GONE);
        if (message.getType() == 5) {
            holder.uploadingBar.setVisibility(sendStatus == 2 ? View.VISIBLE : View.GONE);
        } else {
            holder.uploadingBar.setVisibility(View.GONE);
            holder.progressBar.setVisibility(sendStatus == 2 ? View.VISIBLE : View.GONE);
        }
        holder.failedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if(chatFragment != null) chatFragment.markMessageSending(message);
            }
        });
    }

    /**
     * A time header appears on the first row and wherever more than three minutes (3 * 60 * 1000 =
     * 180,000 ms) separate a message from the item above it. Example: previous createTime
     * 1,000,000 and current 1,200,000 give a gap of 200,000, so the header shows; a current of
     * 1,150,000 gives 150,000 and hides it. A gap of exactly 180,000, or a negative gap, also
     * hides it.
     */
    private void bindSendTime(int position, RsMessage message, Holder holder) {
        long lastCreateTime;
        long currentCreateTime;
        if (position == 0) {
            holder.sendTimeText.setVisibility(View.VISIBLE);
            holder.sendTimeText.setText(DateUtils.formatChatTime(message.getCreateTime()));
        } else {
            currentCreateTime = message.getCreateTime();
            lastCreateTime = getItem(position - 1).getCreateTime();
            if (currentCreateTime - lastCreateTime > (3 * 60 * 1000)) {
                holder.sendTimeText.setVisibility(View.VISIBLE);
                holder.sendTimeText.setText(DateUtils.formatChatTime(message.getCreateTime()));
            } else {
                holder.sendTimeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clearing the bitmap and setting a fully transparent filter first removes the previous row's
     * picture and any dimming applied by updateUploadProgress before the new URL loads.
     */
    private void bindImageMessage(final RsMessage message, Holder holder) {
        holder.rightImage.setVisibility(View.VISIBLE);
        holder.rightText.setVisibility(View.GONE);
        holder.progressLabel.setVisibility(View.GONE);
        holder.rightImage.setImageBitmap(null);
        holder.rightImage.setColorFilter(Color.parseColor("#00000000"));
        holder.rightImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RxBus.getInstance().post((message));
                return false;
            }
        });
        RsImagePayload payload = (RsImagePayload) message.getPayloadObj();
        // With no payload or an empty URL only a toast is raised; the image view stays visible but
        // empty.
        if (payload == null || StringUtils.isEmpty(payload.getUrl())) {
            UIUtils.showToast(context, "解析图片失败");
        } else {
            final String url = payload.getUrl();
            ImageUtils.displayImage(holder.rightImage, url, ImageSupportFrom.fromUrl(url));
            holder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowSingleLargeImageActivity.launchImageOnly(context, url);
                }
            });
        }
    }

    /**
     * The receive analytics event fires on every bind of a received text row. The text is laid out
     * by sender role through bindSenderText, and the row click is cleared so a recycled reminder
     * row's action does not stay attached.
     */
    private void bindTextMessage(final RsMessage message, Holder holder) {
        MobclickAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent.CONSULTATION_RECIVE.name());
        RsContentPayload payload = (RsContentPayload) message.getPayloadObj();
        if (payload == null) {
            showErrorText("解析文本失败", holder);
        } else {
            bindSenderText(message.getSenderObj(), payload.getContent(), holder);
        }
        holder.leftContainer.setOnClickListener(null);
    }

    /**
     * Tapping the nav row opens the diagnosis detail for the payload's record id; a missing
     * payload shows the parse-failure text instead.
     */
    private void bindTodoMessage(RsMessage message, Holder holder) {
        final RsTodoPayload payload = (RsTodoPayload) message.getPayloadObj();
        if (payload == null) {
            showErrorText("解析待办事项失败", holder);
        } else {
            showViews(holder, holder.navContainer);
            holder.navText.setText(payload.getContent());
            holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiagnosisDetailActivity.startWithId(context, payload.getRecordId());
                }
            });
        }
    }

    /**
     * post.sendFrom starts as the sender role and is then refined: role 1 stays 1, role 3 becomes
     * 2 when pushType is 2 and 3 otherwise, any other role keeps its role value. BlogUrl builds
     * the detail URL from this post at click time. Example: role 3 with pushType 2 gives sendFrom
     * 2 and shows the VIP tag.
     */
    private void bindPostMessage(RsMessage message, Holder holder) {
        RsPostPayload payload = (RsPostPayload) message.getPayloadObj();
        if (payload == null) {
            showErrorText("文章解析失败", holder);
            return;
        }
        final Post post = payload.getBlogAvo();
        if (post != null) {
            post.setSendFrom(message.getSenderObj().getRole());
            if (post.getPushType() == 2) {
                showViews(holder, holder.postContainer, holder.postTagText);
                holder.postTagText.setText("此内容为VIP专享服务");
            } else {
                showViews(holder, holder.postContainer);
            }
            holder.postTitleText.setText(post.getTitle());
            // An empty title image clears the slot so a recycled row does not keep the previous
            // cover.
            if (!StringUtils.isEmpty(post.getTitleImage())) {
                ImageUtils.displayImageDefault(holder.postTitleImage, post.getTitleImage());
            } else {
                holder.postTitleImage.setImageDrawable(null);
            }
            switch (message.getSenderObj().getRole()) {
                case 1: {
                    post.setSendFrom(1);
                    break;
                }
                case 3: {
                    if (post.getPushType() == 2) {
                        post.setSendFrom(2);
                    } else {
                        post.setSendFrom(3);
                    }
                    break;
                }
            }
            holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlogDetailWebActivity.start(context, new BlogUrl().buildUrl(post));
                }
            });
            // The avatar follows the sender's user id, and tapping it opens that user's timeline.
            loadAvatar(message.getSenderObj().getUserId(), holder.postDoctorAvatar);
        } else {
            showErrorText("文章解析失败", holder);
        }
    }

    /**
     * Used for received and sent type 9 alike and always drawn on the right, hiding the left side
     * and its sections. Status 0 shows the success text, 2 the uploading text, and 1 or any other
     * value the failure text; only status 1 shows the retry icon, whose click asks the fragment to
     * resend the message.
     */
    private void bindVideoMessage(RsMessage message, Holder holder) {
        holder.leftContainer.setVisibility(View.GONE);
        holder.rightContainer.setVisibility(View.VISIBLE);
        holder.textContainer.setVisibility(View.GONE);
        holder.leftFromText.setVisibility(View.GONE);
        holder.postContainer.setVisibility(View.GONE);
        holder.postTagText.setVisibility(View.GONE);
        holder.navContainer.setVisibility(View.GONE);
        holder.failedIcon.setVisibility(View.GONE);
        holder.systemText.setVisibility(View.GONE);
        holder.videoContainer.setVisibility(View.VISIBLE);
        holder.videoFailedIcon.setVisibility(message.getSendStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.videoProgressText.setVisibility(View.GONE);
        switch (message.getSendStatus()) {
            case 0:
                holder.videoUploadText.setText("视频上传成功");
                break;
            case 1:
                holder.videoUploadText.setText("视频上传失败");
                break;
            case 2:
                holder.videoUploadText.setText("视频上传中");
                break;
            default:
                holder.videoUploadText.setText("视频上传失败");
                break;
        }

        holder.videoFailedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragment != null)
                    ((ChatDoctorFragment)chatFragment).resendImageMessage(message);
            }
        });
    }

    /**
     * Base for every left-side binder: shows the left container, hides the right container and
     * every optional left section, then reveals only the views passed in. Binders call it before
     * setting content, since it would otherwise hide what they just filled.
     */
    private void showViews(Holder holder, View... views) {
        holder.leftContainer.setVisibility(View.VISIBLE);
        holder.rightContainer.setVisibility(View.GONE);
        holder.textContainer.setVisibility(View.GONE);
        holder.leftFromText.setVisibility(View.GONE);
        holder.postContainer.setVisibility(View.GONE);
        holder.postTagText.setVisibility(View.GONE);
        holder.navContainer.setVisibility(View.GONE);
        holder.systemText.setVisibility(View.GONE);
        holder.videoContainer.setVisibility(View.GONE);
        holder.assessmentContainer.setVisibility(View.GONE);
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefers the avatar of the companion stored for this user id, else that of the user's
     * assigned companion. An empty URL shows the bundled help avatar with square corners and no
     * border, which requires img to be a RoundedImageView. The tap opens the timeline for the
     * given user id even when the fallback avatar was drawn.
     */
    private void loadAvatar(final long userId, ImageView img) {

        String url = null;
        if (companionMap.get(userId) != null) {
            url = companionMap.get(userId).getAvatar();
        } else {
            url = UserManager.getInstance().getCompanion2().getAvatar();
        }
        if (!StringUtils.isEmpty(url)) {
            ImageUtils.displayImage(img, url, ImageSupportFrom.fromUrl(url));
        } else {
            img.setImageResource(R.drawable.avatar_chat_help);
            ((RoundedImageView) img).setCornerRadius(0f);
            ((RoundedImageView) img).setBorderWidth(0f);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoctorSnsTimeLineActivity.start(context, userId);
            }
        });
    }

    /**
     * Right-side counterpart of showViews: shows the right container, hides the left one and every
     * right-side part, loads the user's own avatar, then reveals any views passed in.
     */
    private void resetItemViews(Holder holder, View... views) {
        holder.rightContainer.setVisibility(View.VISIBLE);
        holder.leftContainer.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.failedIcon.setVisibility(View.GONE);
        holder.rightText.setVisibility(View.GONE);
        holder.rightImage.setVisibility(View.GONE);
        holder.videoContainer.setVisibility(View.GONE);
        loadSelfAvatar(holder.userAvatar);
        for (View v : views){
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the signed-in user's avatar and makes it open the basic-info screen; with an empty URL
     * neither the image nor its click action is changed.
     */
    private void loadSelfAvatar(ImageView imageView){
        //显示用户头像
        String url = UserManager.getInstance().getUser().getAvatar();
        if(!StringUtils.isEmpty(url)) {
            ImageUtils.displayImage(imageView, url, ImageSupportFrom.fromUrl(url));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBasicInfoActivity.start(context);
                }
            });
        }
    }

    /**
     * Role 3 is drawn as system text, role 4 as a left bubble with the fixed nurse avatar, role 1
     * as a left bubble with the avatar for its user id; any other role gets the bubble without the
     * avatar being updated.
     */
    private void bindSenderText(RsRole role, String text, Holder holder) {
        switch (role.getRole()) {
            case 3:
                showViews(holder, holder.systemText);
                holder.systemText.setText(text);
                break;
            case 4:
                showViews(holder, holder.textContainer, holder.leftFromText);
                holder.leftFromText.setText(text);
                showNurseAvatar(holder.doctorAvatar);
                break;
            case 1:
                showViews(holder, holder.textContainer, holder.leftFromText);
                holder.leftFromText.setText(text);
                loadAvatar(role.getUserId(), holder.doctorAvatar);
                break;
            default:
                showViews(holder, holder.textContainer, holder.leftFromText);
                holder.leftFromText.setText(text);
                break;
        }
    }

    /**
     * Uses the bundled help image with square corners and no border and opens the nurse info
     * screen on tap; imageView must be a RoundedImageView.
     */
    private void showNurseAvatar(ImageView imageView){
        imageView.setImageResource(R.drawable.avatar_chat_help);
        ((RoundedImageView) imageView).setCornerRadius(0f);
        ((RoundedImageView) imageView).setBorderWidth(0f);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NurseInfoActivity.start(context);
            }
        });
    }

    /**
     * Form progress is read from preferences keyed by the form URL, stored as JSON with a
     * "progress" field; an unset key, malformed JSON or a missing field all leave progress as the
     * empty string.
     */
    private void bindPageMessage(RsMessage message, Holder holder) {
        final RsPagePayload payload = (RsPagePayload)message.getPayloadObj();
        if (payload == null) {
            showErrorText("解析表单失败", holder);
            return;
        }
        showViews(holder, holder.navContainer);
        String progress = "";
        if (!TextUtils.isEmpty(PrefUtils.get(payload.getUrl(), "").toString())) {
            String progressJson = PrefUtils.get(payload.getUrl(), "{}").toString();

            try {
                progress = JSONObjectInstrumentation.init(progressJson).getString("progress");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Example: a stored progress of "45" shows "45%", hides the arrow and drops the divider;
        // "100" hides the text, shows the completed icon and makes the tap open diagnosis history;
        // no stored value shows the forward arrow and the divider.
        final boolean completed = isProgressComplete(progress);
        if (!TextUtils.isEmpty(progress)) {
            holder.progressText.setVisibility(completed ? View.GONE : View.VISIBLE);
            holder.progressText.setText(progress + "%");
            if (completed) {
                holder.quickArrow.setImageResource(R.drawable.ic_chat_form_completed);
            }
            holder.quickArrow.setVisibility(completed ? View.VISIBLE : View.GONE);
            holder.quickMessageLayout.setDividerDrawable(null);
        } else {
            holder.progressText.setVisibility(View.GONE);
            holder.quickArrow.setImageResource(R.drawable.ic_general_forward_small);
            holder.quickArrow.setVisibility(View.VISIBLE);
            holder.quickMessageLayout.setDividerDrawable(context.getResources().getDrawable(R.drawable.linear_vertical_divider));
        }
        holder.iconView.setImageResource(R.drawable.ic_chat_form);
        holder.navText.setText(payload.getText());
        holder.leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completed) {
                    //跳转至问诊记录
                    DiagnosisHistoryActivity.launch(context);
                } else {
                    // Unfinished forms open in the page viewer: URLs containing "dynamic/form" use
                    // the cached variant, every other URL opens with the "Form" source tag.
                    if (payload.getUrl().contains("dynamic/form")) {

                        PageViewActivity.startWithCache(context, payload.getUrl(), payload.getTitle(), false);
                    } else {
                        PageViewActivity.startWithFrom(context, payload.getUrl(), payload.getTitle(), "Form");
                    }
                }
            }
        });

    }

    /**
     * Completion is a substring test on the stored text: "100" counts as complete, while "45" and
     * the empty string do not.
     */
    private boolean isProgressComplete(String progress) {
        return progress.contains("100");
    }

    /**
     * 处理提醒
     */
    private void bindReminderMessage(final RsMessage message, final Holder holder) {
        // tipsType chooses the icon and click target: most cases draw through bindReminderBase and
        // then set a leftContainer listener, while tipsType 1 shows plain sender text with no
        // click. A missing payload or an unlisted tipsType shows the upgrade notice.
        final RsReminderPayload payload = (RsReminderPayload) message.getPayloadObj();
        if (payload == null) {
            showErrorText("您当前的版本不支持此类消息,为了获得更好的使用体验,请及时升级,下载地址:http://download.example/webapp/d/Android", holder);
        } else {
            switch (payload.getTipsType()) {
                case 1: {
                    bindSenderText(message.getSenderObj(), payload.getTips(), holder);
                    holder.leftContainer.setOnClickListener(null);
                    break;
                }
                case 2:
                    bindMemberReminder(holder, payload);
                    break;
                case 3: {
                    bindReminderBase(holder, payload, R.drawable.ic_chat_body);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openArchiveDetail(message);
                        }
                    });
                    break;
                }
                case 4: {
                    bindReminderBase(holder, payload, R.drawable.ic_chat_body);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The care record is read at click time; without one a toast is shown
                            // instead of opening the detail.
                            AntenatalCare antenatalCare = payload.getPregnantCare();
                            if(antenatalCare != null){
                                //跳转到产检详情
                                AntenatalCareDetailActivity.start(context, antenatalCare.getSerialNumber());
                                MobclickAgent.onEvent(context,MobileEvent.CONSULTATION_TO_PREGNANCYCHECK.name());
                            }else{
                                UIUtils.showToast(context,"解析产检提醒失败");
                            }
                        }
                    });
                    break;
                }
                case 5: {
                    MobclickAgent.onEvent(NorvanorApplication.getInstance(),MobileEvent.CONSULTATION_TO_VACCINE.name());
                    bindReminderBase(holder, payload, R.drawable.ic_chat_vaccine);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //打开疫苗列表
                            Intent intent = new Intent(context, VaccineListActivity.class);
                            // As in the other archive reminders, the screen opens only when the
                            // raw payload string is non-empty; the person id is parsed from it and
                            // passed under personIdKey.
                            if(!StringUtils.isEmpty(message.getPayload())) {
                                intent.putExtra(personIdKey, message.getPersonID(message.getPayload()));
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;
                }
                case 6: {
                    MobclickAgent.onEvent(NorvanorApplication.getInstance(),MobileEvent.CONSULTATION_TO_GROWTH.name());
                    bindReminderBase(holder, payload, R.drawable.ic_chat_body);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    //打开生长记录列表
                                                                    Intent intent = new Intent(context, GrowthListActivity.class);
                                                                    if(!StringUtils.isEmpty(message.getPayload())) {
                                                                        intent.putExtra(personIdKey, message.getPersonID(message.getPayload()));
                                                                        context.startActivity(intent);
                                                                    }
                                                                }
                                                            }
                    );
                    break;
                }
                case 11: {
                    MobclickAgent.onEvent(NorvanorApplication.getInstance(),MobileEvent.CONSULTATION_TO_USERDATA.name());
                    bindReminderBase(holder, payload, R.drawable.ic_chat_body);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openArchiveDetail(message);
                        }
                    });
                    break;
                }
                case 12 : {
                    bindReminderBase(holder,payload,R.drawable.ic_chat_archive);

                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DiagnosisHistoryActivity.launch(context);
                        }
                    });
                    break;
                }
                case 13: {
                    bindReminderBase(holder, payload, R.drawable.ic_chat_baby);

                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //打开孕检状态页面
                            Intent intent = new Intent(context, PregnantCheckStatusActivity.class);
                            if(!StringUtils.isEmpty(message.getPayload())) {
                                intent.putExtra(personIdKey, message.getPersonID(message.getPayload()));
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;
                }
                case 14: {
                    bindReminderBase(holder, payload, R.drawable.ic_chat_pregnant_history);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //打开孕产历史
                            Intent intent  =  new Intent(context, PregnantHistoryActivity.class);
                            if(!StringUtils.isEmpty(message.getPayload())) {
                                intent.putExtra(personIdKey, message.getPersonID(message.getPayload()));
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;
                }
                case 15 : {
                    bindReminderBase(holder,payload,R.drawable.ic_chat_illness);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DiseaseHistoryActivity.class);
                            if(!StringUtils.isEmpty(message.getPayload())) {
                                intent.putExtra(personIdKey, message.getPersonID(message.getPayload()));
                                // DiseaseHistoryActivity receives key_disease_history as 1 from
                                // tipsType 15 and 2 from tipsType 16; both pass the person id the
                                // same way.
                                intent.putExtra("key_disease_history", 1);
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;
                }
                case 16:{
                    bindReminderBase(holder, payload,R.drawable.ic_chat_family);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DiseaseHistoryActivity.class);
                            if(!StringUtils.isEmpty(message.getPayload())) {
                                intent.putExtra(personIdKey, message.getPersonID(message.getPayload()));
                                intent.putExtra("key_disease_history", 2);
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;
                }
                case 17:{
                    bindReminderBase(holder, payload,R.drawable.ic_chat_basic_info);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PersonBasicInfoConfigActivity.class);
                            if(!StringUtils.isEmpty(message.getPayload())) {
                                intent.putExtra(personIdKey, message.getPersonID(message.getPayload()));
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;
                }
                case 18: {
                    bindMemberReminder(holder, payload);
                    break;
                }
                case 20: {
                    MobclickAgent.onEvent(NorvanorApplication.getInstance(),MobileEvent.CONSULTATION_TO_APPSTORE.name());
                    bindReminderBase(holder, payload, R.drawable.ic_chat_upgrade);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openAppStore(context);
                        }
                    });
                    break;
                }
                //点赞提醒
                case 21:{
                    bindReminderBase(holder, payload,R.drawable.ic_chat_favor);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the comment list for the sender's user id.
                            CommentListNewActivity.start(context, message.getSenderObj().getUserId());
                        }
                    });
                    break;
                }
                case 22 : {
                    bindReminderBase(holder, payload,R.drawable.ic_chat_help);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the chat screen with the fixed id 1.
                            ChatActivity.start(1,context);
                        }
                    });
                    break;
                }
                case 23:{
                    // The companion id is looked up when the row binds, not when tapped. Only a
                    // positive id gets a click that opens chat with that id narrowed to int;
                    // otherwise a toast appears during the bind and no listener is set.
                    long id = -1;
                    if(UserManager.getInstance() != null) {
                        Companion companion = UserManager.getInstance().getCompanion2();
                        if(companion != null) id = companion.getId();
                    }
                    bindReminderBase(holder,payload,R.drawable.ic_chat_help);
                    if(id>0) {
                        final int finalId = (int) id;
                        holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatActivity.start(finalId, context);
                            }
                        });
                    }else {
                        UIUtils.showToast(context, "医生信息解析失败");
                    }
                    break;
                }
                case 24:{
                    MobclickAgent.onEvent(NorvanorApplication.getInstance(),MobileEvent.CONSULTATION_TO_INVITEFRIEND.name());
                    bindReminderBase(holder,payload,R.drawable.ic_chat_invite);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a cached UserPay the pay status passed to the invite screen
                            // defaults to 0.
                            int payStatus = 0;
                            UserPay userPay = CacheUtils.uniqueInstance().get(UserPay.class);
                            if(userPay != null) payStatus = userPay.getPayStatus().intValue();
                            AppUtils.openInviteFriends(context, payStatus, true);
                        }
                    });
                    break;
                }
                case 25:{
                    bindReminderBase(holder, payload, R.drawable.ic_chat_favor);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> tracker = new HashMap<String, String>();
                            tracker.put("path", "ChatGuide");
                            AppUtils.openMarketComment(context, tracker);
                        }
                    });
                    break;
                }
                case 19: {
                    bindReminderBase(holder, payload,R.drawable.ic_chat_problem);
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The FAQ page URL is the configured base URL followed by the faq_url
                            // string resource.
                            WebViewActivity.start(context, AppConfig.baseUrl + context.getString(R.string.faq_url), "常见问题");
                        }
                    });
                    break;
                }
                case 45: {
                    bindReminderBase(holder, payload, R.drawable.ic_chat_vip);

                    // The click target depends on pay info fetched each time the row binds: status
                    // 1 opens UserPayActivity and any other status VipPrivilegeActivity, both
                    // logging the same event. The listener is installed only when the reply
                    // arrives on the main thread.
                    RestClientFactory.getApiServiceWithConverter(MillisToDateConverter.getGsonConverter()).userPayInfo()
                            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber(){
                                @Override
                                public void onSuccess(Object o) {
                                    handlePay((UserPay) o);
                                }

                                public void handlePay(UserPay userPay){
                                    if(userPay.getPayStatus().intValue() == 1){
                                        holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                UserPayActivity.start(context);
                                                MobclickAgent.onEvent(context,MobileEvent.ENTER_PRESENT_VIP.name());
                                            }
                                        });
                                    }else{
                                        holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                VipPrivilegeActivity.start(context);
                                                MobclickAgent.onEvent(context,MobileEvent.ENTER_PRESENT_VIP.name());
                                            }

                                        });
                                    }
                                }

                                @Override
                                public void onFinally(Throwable throwable) {
                                    super.onFinally(throwable);
                                }
                            });
                    break;
                }
                case 47: {
                    bindMemberReminder(holder, payload);
                    break;
                }
                case 48 : {
                    // tipsType 48 reminders are kept in the list but hidden.
                    hideContainers(holder);
                    break;
                }
                default:
                    showErrorText("您当前的版本不支持此类消息,为了获得更好的使用体验,请及时升级,下载地址:http://download.example/webapp/d/Android", holder);
            }
        }
    }

    /**
     * Questionnaire card: the payload is parsed with fastjson, a results slot is ensured for its
     * page, the header toggles the stored fold state, and submit checks that every supported
     * question has at least one answer before posting.
     */
    private void bindAssessmentMessage(RsMessage message, final Holder holder){
        showViews(holder, holder.assessmentContainer);
        final RsSopAssessmentPayload payload = JSON.parseObject(message.getPayload(), RsSopAssessmentPayload.class);
         prepareAssessmentResults(payload);
        View.OnClickListener headerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fold state is read from and written to assessmentResults keyed by page id, so it
                // survives row recycling and is shared by every row showing that page.
                boolean content_state = assessmentResults.getPageContentVisible(payload.getPageId());
                updateAssessmentFold(holder, payload.getPageId(), !content_state);
                assessmentResults.setPageContentVisible(payload.getPageId(), !content_state);
            }
        };
        holder.assessmentHeader.setOnClickListener(headerListener);
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssessmentResult result = assessmentResults.getPageResults(payload.getPageId());
                if(!isAllAnswered(result)) {
                    UIUtils.showToast(context, "请完成所有项再提交");
                    return;
                }else{
                    submitAssessment(holder, result);
                }
            }
        });

        ((TextView)holder.assessmentHeader.findViewById(R.id.assessment_title)).setText(payload.getFormTitle());
        // Fold and item rendering run after prepareAssessmentResults, since the restore step
        // posted during rendering reads pageResults.
        updateAssessmentFold(holder, payload.getPageId(), assessmentResults.getPageContentVisible(payload.getPageId()));
        renderAssessmentItems(holder.assessmentItemLayout, payload);
        // Submit is visible only when the items are expanded and the page has not been submitted.
        holder.submitButton.setVisibility(holder.assessmentItemLayout.getVisibility() == View.VISIBLE && isPageEditable(payload.getPageId())? View.VISIBLE:View.GONE);
        holder.leftContainer.setOnClickListener(null);
    }

    /**
     * Expanded shows the items, the hide icon and the half-round bordered header, plus submit if
     * the page is still editable; collapsed hides items and submit and uses the round blue header.
     */
    private void updateAssessmentFold(Holder holder, int pageId, boolean visible){
        holder.foldIcon.setImageResource(!visible? R.drawable.icon_show:R.drawable.icon_hide);
        holder.assessmentHeader.setBackgroundResource(!visible? R.drawable.round_blue_button: R.drawable.half_round_blue_border);
        holder.submitButton.setVisibility((visible&&isPageEditable(pageId))? View.VISIBLE: View.GONE);
        holder.assessmentItemLayout.setVisibility(visible ? View.VISIBLE:View.GONE);
    }

    /**
     * Loads this page's stored results into pageResults; if none exist, builds one with a Results
     * entry per radio or checkbox question in question order, each holding only the question id,
     * and registers it. Example: questions of types "0", "2", "1" give two entries, for the first
     * and third questions.
     */
    private void prepareAssessmentResults(RsSopAssessmentPayload payload) {
        List<Questions> questions = payload.getQuestions();
        if (assessmentResults != null) {
            pageResults = assessmentResults.getPageResults(payload.getPageId());
        }
        if (pageResults == null) {
            pageResults = new AssessmentResult();
            pageResults.setPageId(payload.getPageId());
            for (int i = 0; i < questions.size(); i++) {
                if (isSupportedQuestion(questions.get(i))) {
                    String questionId = questions.get(i).getQuestionId();
                    int pos = pageResults.getResults().size();
                    pageResults.getResults().add(pos, new Results().setQuestionId(questionId));
                }
            }
            assessmentResults.addOrUpdateResults(pageResults);
        }
    }

    /**
     * Only radio ("0") and checkbox ("1") questions take part in results and rendering; the
     * question type must be non-null.
     */
    private boolean isSupportedQuestion(Questions question) {
        return question.getQuestionType().equals(radioType) || question.getQuestionType().equals(checkboxType);
    }

    /**
     * Rebuilds the option list from scratch on each bind by removing all views, then lays out each
     * supported question as a bold title followed by rows of options.
     */
    private void renderAssessmentItems(LinearLayout layout, final RsSopAssessmentPayload payload) {
        layout.removeAllViews();
        final LinearLayout.LayoutParams questionItemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        questionItemLayoutParams.setMargins(0, 15, 0, 0);
        LinearLayout.LayoutParams questionContentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        questionContentParams.setMargins(0, 20, 0, 0);

        // Weight 1 splits a shared horizontal row evenly between its options.
        final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        itemLayoutParams.setMargins(0, 15, 0, 0);
        // Usable width is the screen width minus dp15 on each side; an option narrower than half
        // of that may share a row.
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenWidth -= context.getResources().getDimension(R.dimen.dp15) * 2;
        final int assessmentColumn = context.getResources().getInteger(R.integer.assessment_column);

        for (int i = 0; i < payload.getQuestions().size(); i++) {
            Questions question = payload.getQuestions().get(i);
            // The merge layout is inflated with attachToRoot true, which returns layout itself, so
            // titles and option rows are appended straight to layout in question order.
            if (isSupportedQuestion(question)) {
                //题目布局（问题标题 + 题目填写区）
                ViewGroup questionItemLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.merge_layout, layout, true);

                //问题内容
                TextView questionTitle = new TextView(context);
                questionTitle.setText(question.getQuestionTitle());
                questionTitle.setTypeface(Typeface.DEFAULT_BOLD);
                // The first question's title has no top margin; later titles get the 20-pixel
                // content margin to separate questions.
                if (i == 0) {
                    questionItemLayout.addView(questionTitle);
                } else {
                    questionItemLayout.addView(questionTitle, questionContentParams);
                }

                //题目容器，容纳每排题
                LinearLayout horizontalContainer = null;
                //每一排中，已经占的单元格
                int occupiedColumn = 0;
                for (Content content : question.getContents()) {
                    if (content.getSelectContent() != null) {
                        //选项container

                        View itemContainer;
                        if (question.getQuestionType().equals(radioType)) {
                            itemContainer = LayoutInflater.from(context).inflate(R.layout.assessment_radio_item, null);
                        } else {
                            itemContainer = LayoutInflater.from(context).inflate(R.layout.assessment_checkbox_item, null);
                        }
                        TextView questionOption = (TextView) itemContainer.findViewById(R.id.assessment_description);
                        final CompoundButton checkBox = (CompoundButton) itemContainer.findViewById(R.id.assessment_checkbox);
                        final String selectContent = content.getSelectContent();
                        final Questions questions = question;
                        bindQuestionOption(payload.getPageId(), content.getSelectContent(), question, questionOption, checkBox);
                        // Checked state is restored in a Runnable posted to the layout, so it runs
                        // on the UI thread after this bind returns and reads pageResults as it is
                        // at that moment.
                        layout.post(new Runnable() {
                            @Override
                            public void run() {
                                restoreCheckedState(payload.getPageId(), selectContent, questions, checkBox);
                            }
                        });
                        questionOption.setText(content.getSelectContent());
                        // The option's measured text width decides placement. With
                        // assessmentColumn 2, each narrow option adds 1 column, so two fill a row
                        // and trigger the flush below. Example: widths 300, 200 and 700 against a
                        // half width of 495 put the first two in one horizontal row and the third
                        // in a row of its own.
                        float itemWidth = ViewUtils.getTextWidth(questionOption);
                        //可用宽度的一半
                        float mainWidth = (screenWidth) / 2;

                        // 一排最多assessmentColumn列，无剩余空间，或者文字长度超了，就另起一行
                        if (occupiedColumn >= assessmentColumn || !(itemWidth < mainWidth)) {
                            //另起一行
                            LinearLayout item = new LinearLayout(context);
                            item.setOrientation(LinearLayout.VERTICAL);
                            item.setLayoutParams(questionItemLayoutParams);
                            item.addView(itemContainer);
                            questionItemLayout.addView(item);
                        } else {
                            //放入当前行
                            occupiedColumn += assessmentColumn / 2;
                            if (horizontalContainer == null) {
                                horizontalContainer = new LinearLayout(context);
                                horizontalContainer.setOrientation(LinearLayout.HORIZONTAL);
                            }
                            itemContainer.setLayoutParams(itemLayoutParams);
                            horizontalContainer.addView(itemContainer);
                        }

                        // A horizontal row is added and a new one started only when exactly two
                        // columns are taken.
                        if (horizontalContainer != null && occupiedColumn == 2) {
                            questionItemLayout.addView(horizontalContainer);
                            horizontalContainer = null;//放一排，新起一排
                            occupiedColumn = 0;
                        }
                    }
                }
                if (horizontalContainer != null) {//放入最后未满的一排
                    questionItemLayout.addView(horizontalContainer);
                }
            }
        }
    }

    /**
     * Marks the button checked when the stored answers for its question include its option text,
     * then passes the button to its own registerButton or registerBox. Only the results entry at
     * the question's stored position is examined.
     */
    private void restoreCheckedState(int pageId, String selectContent, Questions questions, CompoundButton button){
        if (pageId != pageResults.getPageId()) {
            pageResults = assessmentResults.getPageResults(pageId);
        }
        // "0" is the radio type, the same value as radioType; every other type is handled as a
        // checkbox.
        if(questions.getQuestionType().equals("0")){
            for(int j=0; j<pageResults.getResults().size(); j++){
                if (j != pageResults.getQuestionResultPos(questions.getQuestionId())) continue;
                List<Answers> answers = pageResults.getResults().get(j).getAnswers();
                for(int i=0; i<answers.size(); i++) {
                    // Matching is by option text within the results stored for this question.
                    if(answers.get(i).getSelectContent() != null && answers.get(i).getSelectContent().equals(selectContent)){
                        button.setChecked(true);
                        ((GroupedRadioButton)button).registerButton(((GroupedRadioButton)button));
                    }
                }
            }
        }else {
            for(int j=0; j<pageResults.getResults().size(); j++){
                if (j != pageResults.getQuestionResultPos(questions.getQuestionId())) continue;
                List<Answers> answers = pageResults.getResults().get(j).getAnswers();
                for(int i=0; i<answers.size(); i++) {
                    if(answers.get(i).getSelectContent() != null && answers.get(i).getSelectContent().equals(selectContent)){
                        button.setChecked(true);
                        ((MutualCheckedBox)button).registerBox(((MutualCheckedBox)button));
                    }
                }
            }
        }
    }

    /**
     * Replaces the question's answers with the selected option texts of the tapped button's group
     * and writes the page to the cache; a question id with no results slot is ignored. Example:
     * options A and C ticked give answers [A, C], replacing any earlier list.
     */
    private void saveAnswers(int pageId, List<String> checkSelectedItems, String questionId, boolean isChecked){
        if (pageResults.getPageId() != pageId) {
            pageResults = assessmentResults.getPageResults(pageId);
        }
        int pos = pageResults.getQuestionResultPos(questionId);
        if (pos != -1) {
            Results results = pageResults.getResults().get(pos);
            List<Answers> answers = new ArrayList<Answers>();
            for (String selectContent : checkSelectedItems) {
                answers.add(new Answers().setSelectContent(selectContent));
            }
            results.setAnswers(answers);
            pageResults.getResults().set(pageResults.getQuestionResultPos(questionId), results);
            AssessmentAllResults.updateAssessmentCache(pageResults);
        }
    }

    /**
     * The group name is the question title followed by the page id, e.g. title "Sleep" on page 12
     * gives "Sleep12", so options of one question on one page share a group; the key is the option
     * text that saveAnswers stores. Submitted pages make both button and label unclickable.
     */
    private void bindQuestionOption(final int pageId, final String selectContent, final Questions questions, TextView option, final CompoundButton checkBox){
        final String questionType = questions.getQuestionType();
        final String questionTitle = questions.getQuestionTitle();
        if (questionType.equals(radioType))//单选
        {
            ((GroupedRadioButton)checkBox).setGroupName(questionTitle + pageId);
            ((GroupedRadioButton)checkBox).setKey(selectContent);

            if (!isPageEditable(pageId)) {
                checkBox.setClickable(false);
                checkBox.setOnClickListener(null);
            } else {
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GroupedRadioButton radioButton = (GroupedRadioButton) view;
                        List<String> checkSelectedItems = radioButton.getKeysInGroup(radioButton.getGroupName());
                        saveAnswers(pageId, checkSelectedItems, questions.getQuestionId(), radioButton.isChecked());
                    }
                });
            }
        } else //多选
        {
            ((MutualCheckedBox)checkBox).setGroupName(questionTitle + pageId);
            ((MutualCheckedBox)checkBox).setKey(selectContent);

            if (!isPageEditable(pageId)) {
                checkBox.setClickable(false);
                checkBox.setOnClickListener(null);
            } else {
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MutualCheckedBox mutualCheckedBox = (MutualCheckedBox) view;
                        List<String> checkSelectedItems = mutualCheckedBox.getKeysInGroup(mutualCheckedBox.getGroupName());
                        saveAnswers(pageId, checkSelectedItems, questions.getQuestionId(), mutualCheckedBox.isChecked());
                    }
                });
            }
        }

        // The label keeps its button in its tag, so a tap on the text goes through performClick
        // and saves answers exactly as a tap on the button does.
        option.setTag(checkBox);
        if (!isPageEditable(pageId)) {
            option.setClickable(false);
        } else {
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (option.getTag() != null) {
                        CompoundButton checkBox = (CompoundButton) option.getTag();
                        checkBox.performClick();
                    }
                }
            });
        }
    }

    //判断是否全有值
    private boolean isAllAnswered(AssessmentResult result) {
        // Becomes false once any results entry has a null or empty answer list, and stays false
        // through the rest of the loop; an empty results list counts as fully answered.
        boolean answered = true;
        for (Results results : result.getResults()) {
            answered = results.getAnswers() == null ||results.getAnswers().size() == 0? false: answered;
        }
        return answered;
    }

    /**
     * 是否可编辑（已提交的页面不可编辑）
     */
    private boolean isPageEditable(int pageId) {
        // A page is editable unless assessmentResults marks it as submitted.
        return assessmentResults == null || !assessmentResults.getSubmittedPages(pageId);
    }

    private void submitAssessment(final Holder holder, final AssessmentResult result){
        // The result is serialized with fastjson and reparsed with Gson into the JsonObject the
        // API method takes.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(JSON.toJSON(result).toString());
        RestClientFactory.getApiService().postAssessmentResult(jsonObject)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // The page's fold state is stored as collapsed, and the redraw below
                        // applies it.
                        UIUtils.showToast(context, "提交成功");
                        //缩起
                        assessmentResults.setPageContentVisible(result.getPageId(), false);
                        // Marking the page submitted and caching the container before
                        // notifyDataSetChanged makes the redraw hide submit and lock the options.
                        assessmentResults.submitResult(result);
                        CacheUtils.uniqueInstance().put(AssessmentAllResults.class, assessmentResults);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown; the page stays editable with its
                        // answers, so the user can submit again.
                        super.onError(e);
                        UIUtils.showToast(context, "提交失败");
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);

                    }
                });
    }


    /**
     * Shared by tipsType 2, 18 and 47: a VIP icon row whose tap opens MemberActivity with
     * clickDataTypeKey set to 2.
     */
    private void bindMemberReminder(Holder holder,final RsReminderPayload payload) {
        bindReminderBase(holder, payload, R.drawable.ic_chat_vip);
        holder.leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(clickDataTypeKey,2);
                Intent intent = new Intent(context, MemberActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Common reminder look: nav row only, the given icon, forward arrow, no progress text, divider
     * and tips text. It resets the arrow, progress and divider that bindPageMessage changes, so
     * recycled form rows do not leak into reminders.
     */
    private void bindReminderBase(Holder holder, RsReminderPayload payload, @DrawableRes int drawable) {
        showViews(holder, holder.navContainer);
        holder.iconView.setImageResource(drawable);
        holder.quickArrow.setImageResource(R.drawable.ic_general_forward_small);
        holder.quickArrow.setVisibility(View.VISIBLE);
        holder.progressText.setVisibility(View.GONE);
        holder.quickMessageLayout.setDividerDrawable(context.getResources().getDrawable(R.drawable.linear_vertical_divider));
        holder.navText.setText(payload.getTips());
    }

    /**
     * Shows the message as a plain left bubble and clears the row click, so a failed row does
     * nothing when tapped.
     */
    private void showErrorText(final String message, Holder holder) {
        showViews(holder, holder.textContainer, holder.leftFromText);
        holder.leftFromText.setText(message);
        holder.leftContainer.setOnClickListener(null);
    }
    /**
     * 打开孕产档案
     */
    private void openArchiveDetail(RsMessage message){
        // Returns without navigating when the payload is empty. A positive payload person id is
        // looked up directly, otherwise the current archive person; if no person is found nothing
        // opens. A status mapped to HAS_BABY opens the baby data screen, any other status the
        // mother data screen.
        PersonInfo person = new PersonInfo();
        if(!StringUtils.isEmpty(message.getPayload())){
            if(message.getPersonID(message.getPayload()) > 0){
                person = ArchiveUserGlobalInfo.findPersonById(message.getPersonID(message.getPayload()));
            }else {
                person = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
            }
        }else{
            return;
        }
        if(person != null) {
            switch (PregnantStatusEnum.fromCode(person.getStatus())) {
                case HAS_BABY: {
                    Intent intent = new Intent(context, BabyDataActivity.class);
                    if (!StringUtils.isEmpty(message.getPayload())) {
                        intent.putExtra(personIdKey, message.getPersonID(message.getPayload()));
                        context.startActivity(intent);
                    }
                    break;
                }
                default: {
                    Intent intent = new Intent(context, MotherDataActivity.class);
                    if (!StringUtils.isEmpty(message.getPayload())) {
                        intent.putExtra(personIdKey, message.getPersonID(message.getPayload()));
                        context.startActivity(intent);
                    }
                    break;
                }
            }
        }
    }

    /**
     * -1 marks a failed upload and shows the failed icon. 0 to 99 dims the image with a
     * translucent black filter and shows the label and bar; 100 or -1 clear the dimming and hide
     * both. Example: 42 shows "42%" over a dimmed image, while 100 restores the plain image.
     */
    public void updateUploadProgress(Holder holder, int progress) {
        holder.failedIcon.setVisibility(progress == -1 ? View.VISIBLE : View.GONE);
        holder.progressLabel.setText(String.valueOf(progress) + "%");
        if (progress < 100 && progress != -1) {
            holder.progressLabel.setVisibility(View.VISIBLE);
            holder.uploadingBar.setVisibility(View.VISIBLE);
            holder.rightImage.setColorFilter(Color.parseColor("#77000000"));
        } else {
            holder.rightImage.clearColorFilter();
            holder.progressLabel.setVisibility(View.GONE);
            holder.uploadingBar.setVisibility(View.GONE);
            holder.rightImage.setColorFilter(Color.parseColor("#00000000"));
        }
    }
    /**
     * Shows the percentage text and the uploading label for any value; -1 also shows the retry
     * icon. The next bindVideoMessage hides the percentage again.
     */
    public void updateVideoProgress(Holder holder, int progress){
        holder.videoFailedIcon.setVisibility(progress == -1?View.VISIBLE:View.GONE);
        holder.videoProgressText.setText(String.valueOf(progress)+"%");
        holder.videoProgressText.setVisibility(View.VISIBLE);
        holder.videoUploadText.setText("视频上传中");
    }

    /**
     * View references for the shared row layout, filled once in getView and stored as the row's
     * tag; the public update methods take one so callers can change a visible row without
     * rebinding it.
     */
    public static class Holder {
        public TextView sendTimeText;
        public TextView systemText;
        /**
         * Received content side; its sections are switched by showViews.
         */
        public View leftContainer;
        public View textContainer;
        public TextView leftFromText;
        public ImageView doctorAvatar;
        public View postContainer;
        public TextView postTitleText;
        public ImageView postDoctorAvatar;
        public ImageView postTitleImage;
        public TextView postTagText;
        public View navContainer;
        public TextView navText;
        public ImageView iconView;
        public ImageView quickArrow;
        public LinearLayout quickMessageLayout;
        public TextView progressText;
        /**
         * Sent content side; its parts are switched by resetItemViews and the send-status code.
         */
        public View rightContainer;
        public TextView rightText;
        public ImageView rightImage;
        public ImageView failedIcon;
        public ProgressBar progressBar;
        public TextView progressLabel;
        public ProgressBar uploadingBar;
        public View videoContainer;
        public TextView videoUploadText;
        public TextView videoProgressText;
        public ImageView videoFailedIcon;
        public ImageView userAvatar;

        public LinearLayout assessmentContainer;
        public TextView assessmentTitleText;
        public LinearLayout assessmentItemLayout;
        public ImageView foldIcon;
        public Button submitButton;
        public LinearLayout assessmentHeader;
    }
}
