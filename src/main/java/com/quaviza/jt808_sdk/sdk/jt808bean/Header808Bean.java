/*
 * Holds the fields of a frame header as filled by JTT808Coding.resolve808ToHeader; the two package
 * fields stay 0 unless the split bit is set and the data is long enough. toString prints the
 * message ID as four hex digits, such as 0x8100.
 */
package com.quaviza.jt808_sdk.sdk.jt808bean;

/**
 * 消息头：消息ID、消息体属性、终端手机号、消息流水号，分包时还有总包数与包序号
 */
public class Header808Bean {

    /**
     * 消息ID
     */
    public int msgID;

    /**
     * 消息体属性
     */
    public JtResult808Bean.BodyAttrBean bodyAttr;

    /**
     * 终端手机号
     */
    public String mobile;

    /**
     * 消息流水号
     */
    public int seqNO;

    /**
     * 消息总包数（分包时）
     */
    public int packageTotal;

    /**
     * 包序号（分包时）
     */
    public int packageSeq;

    public int getMsgID() {
        return msgID;
    }

    @Override
    public String toString() {
        return "Header808Bean{" +
                "msgID=0x" + String.format("%04X", msgID) +
                ", bodyAttr=" + bodyAttr +
                ", mobile='" + mobile + '\'' +
                ", seqNO=" + seqNO +
                ", packageTotal=" + packageTotal +
                ", packageSeq=" + packageSeq +
                '}';
    }
}
