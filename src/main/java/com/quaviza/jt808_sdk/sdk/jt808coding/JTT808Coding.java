/*
 * Turns header fields and a body into an escaped, checksummed frame and back again. SocketManager
 * calls generate808 for every send, then check808Data on each frame its reader cuts, then
 * resolveResult808, which parses the header through resolve808ToHeader and reads platform replies
 * from the body. putWord and getWord are the big-endian helpers shared with JT808Directive.
 */
package com.quaviza.jt808_sdk.sdk.jt808coding;

import com.quaviza.jt808_sdk.sdk.jt808bean.Header808Bean;
import com.quaviza.jt808_sdk.sdk.jt808bean.JtResult808Bean;
import com.quaviza.jt808_sdk.sdk.jt808utils.HexUtil;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * JT/T 808 帧编解码（大端）：
 * 7E | 消息ID WORD | 消息体属性 WORD | 手机号 BCD[6] | 流水号 WORD | [总包数 WORD, 包序号 WORD] | 消息体 | 校验码 BYTE | 7E
 * 校验码为消息头到消息体末尾逐字节异或；标识位之间 7E 转义为 7D 02，7D 转义为 7D 01。
 */
public class JTT808Coding {

    public static final int FLAG = 0x7E;

    /**
     * The header without the two package words: ID 2 + attribute 2 + phone 6 + serial 2.
     */
    public static final int HEADER_LENGTH = 12;

    /**
     * 组帧：消息头、校验码、转义和标识位
     */
    public static byte[] generate808(int msgId, String phone, int serial, byte[] body) {
        // One extra byte at the end holds the checksum over everything before it.
        byte[] content = new byte[HEADER_LENGTH + body.length + 1];
        putWord(content, 0, msgId);
        // Only the low 10 bits of the length are kept and the encryption and split bits stay 0, so
        // callers keep bodies within 1023 bytes.
        putWord(content, 2, body.length & 0x03FF);
        System.arraycopy(HexUtil.str2Bcd(phone, 6), 0, content, 4, 6);
        putWord(content, 10, serial);
        System.arraycopy(body, 0, content, HEADER_LENGTH, body.length);
        // The checksum is escaped along with header and body, since the loop below covers the
        // whole content.
        content[content.length - 1] = xor(content, content.length - 1);

        ByteArrayOutputStream out = new ByteArrayOutputStream(content.length + 8);
        out.write(FLAG);
        // For example, content bytes 30 7E 7D go out as 30 7D 02 7D 01.
        for (byte b : content) {
            if ((b & 0xFF) == FLAG) {
                out.write(0x7D);
                out.write(0x02);
            } else if ((b & 0xFF) == 0x7D) {
                out.write(0x7D);
                out.write(0x01);
            } else {
                out.write(b);
            }
        }
        out.write(FLAG);
        return out.toByteArray();
    }

    /**
     * 去标识位、反转义、验证并去掉校验码，返回消息头+消息体；校验不通过返回空数组
     */
    public static byte[] check808Data(byte[] data) {
        int start = 0;
        int end = data.length;
        // At most one flag is stripped at each end; input without flags is accepted as well.
        if (start < end && (data[start] & 0xFF) == FLAG) {
            start++;
        }
        if (start < end && (data[end - 1] & 0xFF) == FLAG) {
            end--;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(end - start);
        for (int i = start; i < end; i++) {
            int b = data[i] & 0xFF;
            // A 7D followed by anything other than 01 or 02, or at the very end, is kept
            // unchanged.
            if (b == 0x7D && i + 1 < end && (data[i + 1] == 0x01 || data[i + 1] == 0x02)) {
                out.write(data[++i] == 0x01 ? 0x7D : FLAG);
            } else {
                out.write(b);
            }
        }
        byte[] content = out.toByteArray();
        // Fewer than 13 bytes cannot hold a header and checksum, so they are rejected like a
        // checksum mismatch; either way the caller gets an empty array.
        if (content.length < HEADER_LENGTH + 1 || xor(content, content.length - 1) != content[content.length - 1]) {
            return new byte[0];
        }
        return Arrays.copyOf(content, content.length - 1);
    }

    /**
     * 解析消息头；data 从消息头开始，其后多余的字节忽略
     */
    public static Header808Bean resolve808ToHeader(byte[] data) {
        Header808Bean header = new Header808Bean();
        JtResult808Bean.BodyAttrBean attr = new JtResult808Bean.BodyAttrBean();
        header.bodyAttr = attr;
        // Short input yields a zero header with a non-null bodyAttr, so callers can read bodyAttr
        // without a null check.
        if (data.length < HEADER_LENGTH) {
            return header;
        }
        header.msgID = getWord(data, 0);
        int bodyAttr = getWord(data, 2);
        // Bits 0 to 9 are the body length, nonzero bits 10 to 12 mean encrypted, and bit 13 marks
        // a split message.
        attr.bodyLength = bodyAttr & 0x03FF;
        attr.encrypt = (bodyAttr & 0x1C00) != 0;
        attr.split = (bodyAttr & 0x2000) != 0;
        header.mobile = trimPhone(HexUtil.bcd2Str(data, 4, 6));
        header.seqNO = getWord(data, 10);
        if (attr.split && data.length >= HEADER_LENGTH + 4) {
            header.packageTotal = getWord(data, 12);
            header.packageSeq = getWord(data, 14);
        }
        return header;
    }

    /**
     * 解析平台应答：0x8001 通用应答，0x8100 注册应答，0x8101 重新获取鉴权码应答；
     * 消息体以消息体属性中的长度为界
     */
    public static JtResult808Bean resolveResult808(byte[] data) {
        Header808Bean header = resolve808ToHeader(data);
        JtResult808Bean result = new JtResult808Bean();
        result.msgID = header.msgID;
        result.mobile = header.mobile;
        result.bodyAttr = header.bodyAttr;
        result.seqNO = header.seqNO;
        int offset = HEADER_LENGTH + (header.bodyAttr.split ? 4 : 0);
        // The body ends at its declared length or at the end of the data, whichever comes first.
        int end = Math.min(offset + header.bodyAttr.bodyLength, data.length);
        switch (header.msgID) {
            case 0x8001:
                // A general reply body is reply serial WORD, replied message ID WORD and result
                // BYTE; a shorter body leaves these fields at their defaults.
                if (end - offset >= 5) {
                    result.resultSeqNo = getWord(data, offset);
                    result.resultMsgId = getWord(data, offset + 2);
                    result.replyResult = data[offset + 4] & 0xFF;
                }
                break;
            case 0x8100:
            case 0x8101:
                if (end - offset >= 3) {
                    result.resultSeqNo = getWord(data, offset);
                    result.replyResult = data[offset + 2] & 0xFF;
                    // Everything after the result byte up to the body end is the auth code; with
                    // exactly 3 bytes it is empty, which SocketManager treats as no code.
                    result.authenticationCode = Arrays.copyOfRange(data, offset + 3, end);
                }
                break;
            default:
                break;
        }
        return result;
    }

    static void putWord(byte[] dest, int offset, int value) {
        dest[offset] = (byte) (value >> 8);
        dest[offset + 1] = (byte) value;
    }

    /**
     * Reads an unsigned 16-bit value in 0..65535.
     */
    static int getWord(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
    }

    /**
     * XOR of the first length bytes, used both to build and to verify the checksum.
     */
    private static byte xor(byte[] bytes, int length) {
        byte check = 0;
        for (int i = 0; i < length; i++) {
            check ^= bytes[i];
        }
        return check;
    }

    /**
     * BCD[6] 为左补0的12位，去掉补位的0
     */
    private static String trimPhone(String digits) {
        // At least one digit always remains: 000012345678 becomes 12345678 and all zeros become 0.
        int i = 0;
        while (i < digits.length() - 1 && digits.charAt(i) == '0') {
            i++;
        }
        return digits.substring(i);
    }
}
