/*
 * An ORMLite row in rs_msg for one message, keyed by uuid. The sender and receiver are stored as
 * JSON strings, and setSender and setReceiver store the string and also parse it with fastjson
 * into an RsRole kept alongside. setSenderObj and setReceiverObj replace only the object, so the
 * string and the object can diverge. payload and payloadObj are independent in the same way, and
 * nothing here parses payload. getPersonID reads a person id from a JSON string it is given, not
 * from the stored fields.
 */
package com.norvanor.bethune.data.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvanor.bethune.utils.StringUtils;

import java.io.Serializable;

@DatabaseTable(tableName = "rs_msg")
public class RsMessage implements Serializable {

    /**
     * A boxed Long, so it may be null. It is unique and indexed, while uuid below is the primary
     * key.
     */
    @DatabaseField(canBeNull = true, uniqueIndex = true, unique = true, columnName = "id")
    private Long id;        //消息id

    /**
     * 消息唯一id
     */
    @DatabaseField(id = true, columnName = "uuid")
    private String uuid;

    /**
     * Indexed, so queries that filter or sort by creation time can use the index.
     */
    @DatabaseField(columnName = "create_time", index = true)
    private long createTime;    //创建时间
    /**
     * 发送状态
     */
    @DatabaseField(columnName = "send_status")
    private int sendStatus;

    /**
     * 消息发送者
     */
    @DatabaseField(columnName = "sender")
    private String sender;
    /**
     * Not a column. ORMLite fills column fields directly by default, so after a query this stays
     * null until setSender or setSenderObj runs.
     */
    private RsRole senderObj;

    /**
     * 消息接收者
     */
    @DatabaseField(columnName = "receiver")
    private String receiver;

    private RsRole receiverObj;

    /**
     * 该条消息推送到的医生的id
     */
    @DatabaseField(columnName = "doctor_id")
    private long doctorId;

    /**
     * 消息类型
     */
    @DatabaseField(columnName = "type")
    private int type;

    /**
     * 消息内容
     */
    @DatabaseField(columnName = "payload")
    private String payload;
    /**
     * Not a column, and nothing here derives it from payload; it holds only what setPayloadObj was
     * given.
     */
    private RsPayload payloadObj;

    @DatabaseField(columnName = "ext_props")
    private String extProperties;

    /**
     * 消息是否已读
     */
    @DatabaseField(id = false, columnName = "viewed")
    private boolean viewed;

    /**
     * 是否属于收件箱的消息
     */
    @DatabaseField(columnName = "is_inbox_msg")
    private boolean inboxMsg;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public String getExtProperties() {
        return extProperties;
    }

    public void setExtProperties(String extProperties) {
        this.extProperties = extProperties;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public RsPayload getPayloadObj() {
        return payloadObj;
    }

    public void setPayloadObj(RsPayload payloadObj) {
        this.payloadObj = payloadObj;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
        // The raw string is assigned first, so if fastjson cannot parse it the call throws with
        // receiver already changed and receiverObj not.
        this.receiverObj = JSON.parseObject(receiver, RsRole.class);
    }

    public RsRole getReceiverObj() {
        return receiverObj;
    }

    public void setReceiverObj(RsRole receiverObj) {
        this.receiverObj = receiverObj;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
        this.senderObj = JSON.parseObject(sender, RsRole.class);
    }

    public RsRole getSenderObj() {
        return senderObj;
    }

    public void setSenderObj(RsRole senderObj) {
        this.senderObj = senderObj;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isInboxMsg() {
        return inboxMsg;
    }

    public void setInboxMsg(boolean inboxMsg) {
        this.inboxMsg = inboxMsg;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    /**
     * Follows ext → extras → personId: {"extras":{"personId":42}} gives 42, while an empty ext, or
     * one without extras, gives 0. fastjson's getLongValue also yields 0 when personId itself is
     * absent.
     */
    public long getPersonID(String ext) {
        long id = 0;
        if (!StringUtils.isEmpty(ext)) {
            JSONObject parseObject = JSONObject.parseObject(ext);
            if (parseObject != null) {
                JSONObject extras = parseObject.getJSONObject("extras");
                if (extras != null) {
                    id = extras.getLongValue("personId");
                }
            }
        }
        return id;
    }
}
