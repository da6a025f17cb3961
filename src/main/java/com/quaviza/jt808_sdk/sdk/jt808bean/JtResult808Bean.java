/*
 * Mutable holder for the fields of a platform reply: the terminal mobile number, its message ID
 * and sequence number, the sequence number and message ID being answered, an authentication code,
 * a result code, and a nested BodyAttrBean with split, encrypt and body length values. Every field
 * is public, so the getters and setters are plain alternatives to direct field access. Nothing
 * here validates, parses or fills in values, and unset fields keep the Java defaults of null, 0 or
 * false.
 */
package com.quaviza.jt808_sdk.sdk.jt808bean;

import java.util.Arrays;

/**
 * 平台应答
 */
public class JtResult808Bean {

    /**
     * "终端手机号"
     */
    public String mobile;

    /**
     * 消息编号
     */
    public int msgID;

    /**
     * "消息体属性"
     */
    public BodyAttrBean bodyAttr;


    /**
     * 终端消息流水号  [ WORD ]
     */
    public int seqNO;


    /**
     * 应答流水号
     */
    public int resultSeqNo;


    /**
     * 应答ID
     */
    public int resultMsgId;

    /**
     * 鉴权码
     */
    public byte[] authenticationCode;


    /**
     * 应答结果
     */
    public int replyResult;

    /**
     * Returns the stored array itself rather than a copy, so changes made by the caller show up in
     * this bean. Returns null if the code was never set.
     */
    public byte[] getAuthenticationCode() {
        return authenticationCode;
    }

    public BodyAttrBean getBodyAttr() {
        return bodyAttr;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMsgID() {
        return msgID;
    }

    public int getReplyResult() {
        return replyResult;
    }

    public int getResultMsgId() {
        return resultMsgId;
    }

    public int getResultSeqNo() {
        return resultSeqNo;
    }

    public int getSeqNO() {
        return seqNO;
    }

    /**
     * Keeps the caller's array reference as is, so later changes to that array also change this
     * bean and its toString output.
     */
    public void setAuthenticationCode(byte[] authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public void setBodyAttr(BodyAttrBean bodyAttr) {
        this.bodyAttr = bodyAttr;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public void setReplyResult(int replyResult) {
        this.replyResult = replyResult;
    }

    public void setResultMsgId(int resultMsgId) {
        this.resultMsgId = resultMsgId;
    }

    public void setResultSeqNo(int resultSeqNo) {
        this.resultSeqNo = resultSeqNo;
    }

    public void setSeqNO(int seqNO) {
        this.seqNO = seqNO;
    }

    /**
     * Body attribute values held as plain public fields, which default to false, false and 0 until
     * set.
     */
    public static class BodyAttrBean {

        public boolean isSplit() {
            return split;
        }

        public void setSplit(boolean split) {
            this.split = split;
        }

        public boolean split;
        public boolean encrypt;
        public int bodyLength;

        public int getBodyLength() {
            return bodyLength;
        }

        public boolean isEncrypt() {
            return encrypt;
        }

        public void setBodyLength(int bodyLength) {
            this.bodyLength = bodyLength;
        }

        public void setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
        }
        @Override
        public String toString() {
            return "BodyAttrBean{" +
                    "split=" + split +
                    ", encrypt=" + encrypt +
                    ", bodyLength=" + bodyLength +
                    '}';
        }
    }



    @Override
    public String toString() {
        // Prints authenticationCode through Arrays.toString, which gives element values such as
        // [1, 2] or null. Prints bodyAttr through its own toString, or as null when it is unset.
        return "JtResult808Bean{" +
                "msgID=" + msgID +
                ", mobile='" + mobile + '\'' +
                ", bodyAttr=" + bodyAttr +
                ", seqNO=" + seqNO +
                ", resultSeqNo=" + resultSeqNo +
                ", resultMsgId=" + resultMsgId +
                ", replyResult=" + replyResult +
                ", authenticationCode=" + Arrays.toString(authenticationCode) +
                '}';
    }
}
