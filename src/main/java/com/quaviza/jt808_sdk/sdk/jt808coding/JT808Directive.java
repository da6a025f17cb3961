/*
 * Builds the message bodies the terminal sends and decodes a location body back, all big-endian.
 * SocketManager pairs each builder with its message ID constant and passes the body to
 * JTT808Coding.generate808 for framing, and batchLocation wraps bodies made by reportLocation.
 * Strings are encoded in GBK.
 */
package com.quaviza.jt808_sdk.sdk.jt808coding;

import com.quaviza.jt808_sdk.sdk.jt808bean.Jt808MapLocation;
import com.quaviza.jt808_sdk.sdk.jt808utils.HexUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/**
 * 终端消息的消息体
 */
public class JT808Directive {

    public static final int REGISTER = 0x0100;
    public static final int RE_GET_AUTH_CODE = 0x0103;
    public static final int AUTHENTICATION = 0x0102;
    public static final int HEARTBEAT = 0x0002;
    public static final int REPORT_LOCATION = 0x0200;
    public static final int BATCH_LOCATION = 0x0704;

    /**
     * 位置附加信息ID：定位精度 WORD（米）、订单号 STRING（自定义）
     */
    public static final int EXTRA_ACCURACY = 0xE1;
    public static final int EXTRA_ORDER_ID = 0xE2;

    /**
     * 位置基本信息长度
     */
    public static final int LOCATION_LENGTH = 28;

    private static final Charset GBK = Charset.forName("GBK");

    /**
     * 终端注册 0x0100：省域ID WORD，市县域ID WORD，制造商ID BYTE[5]，终端型号 BYTE[20]，终端ID BYTE[7]，
     * 车牌颜色 BYTE（0 未上牌），车辆标识 STRING（空）
     */
    public static byte[] register(String terminalId) {
        // 37 bytes, all zero except the terminal ID at offset 29 (after 2 + 2 + 5 + 20); a longer
        // ID is cut to 7 bytes, a shorter one is zero-padded on the right, and null leaves it
        // zero.
        byte[] body = new byte[2 + 2 + 5 + 20 + 7 + 1];
        byte[] id = terminalId == null ? new byte[0] : terminalId.getBytes(GBK);
        System.arraycopy(id, 0, body, 29, Math.min(id.length, 7));
        return body;
    }

    /**
     * 重新获取鉴权码 0x0103（自定义）：与注册相同的消息体
     */
    public static byte[] reGetAuthCode(String terminalId) {
        return register(terminalId);
    }

    /**
     * 终端鉴权 0x0102：鉴权码
     */
    public static byte[] authentication(byte[] authCode) {
        // A copy, so later changes to the caller's array do not reach the body.
        return authCode.clone();
    }

    /**
     * 位置信息汇报 0x0200：报警标志 DWORD，状态 DWORD（bit1 定位，bit2 南纬，bit3 西经），纬度 DWORD，经度 DWORD
     * （度×10^6），高程 WORD（米），速度 WORD（1/10 km/h），方向 WORD，时间 BCD[6]，附加信息（ID BYTE，长度 BYTE，值）
     */
    public static byte[] reportLocation(Jt808MapLocation location) {
        byte[] base = new byte[LOCATION_LENGTH];
        // Bit 1 is always set; bits 2 and 3 carry the signs because the coordinates are stored as
        // absolute values.
        int status = 0x02;
        if (location.latitude < 0) {
            status |= 0x04;
        }
        if (location.longitude < 0) {
            status |= 0x08;
        }
        putDword(base, 4, status);
        // For example, latitude -31.2304 is stored as 31230400 with bit 2 set.
        putDword(base, 8, Math.round(Math.abs(location.latitude) * 1000000));
        putDword(base, 12, Math.round(Math.abs(location.longitude) * 1000000));
        // Altitude is rounded and clamped to 0..65535, so a negative altitude becomes 0.
        JTT808Coding.putWord(base, 16, (int) Math.min(Math.max(Math.round(location.altitude), 0), 0xFFFF));
        // Metres per second times 36 gives tenths of km/h: 10 m/s becomes 360, that is 36.0 km/h.
        JTT808Coding.putWord(base, 18, Math.min(Math.round(location.speed * 36), 0xFFFF));
        // Bearing wraps into 0..359, so -90 becomes 270 and 360 becomes 0.
        JTT808Coding.putWord(base, 20, ((Math.round(location.bearing) % 360) + 360) % 360);
        System.arraycopy(HexUtil.str2Bcd(location.time, 6), 0, base, 22, 6);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(base, 0, base.length);
        // The accuracy item is always written: ID, length 2, then the rounded metres as a
        // big-endian word capped at 65535.
        out.write(EXTRA_ACCURACY);
        out.write(2);
        int accuracy = Math.min(Math.round(location.accuracy), 0xFFFF);
        out.write(accuracy >> 8);
        out.write(accuracy);
        // The order item is added only for a non-empty ID, and its GBK bytes are cut to 255 to fit
        // the one-byte length.
        if (location.orderId != null && !location.orderId.isEmpty()) {
            byte[] order = location.orderId.getBytes(GBK);
            int length = Math.min(order.length, 0xFF);
            out.write(EXTRA_ORDER_ID);
            out.write(length);
            out.write(order, 0, length);
        }
        return out.toByteArray();
    }

    /**
     * 定位数据批量上传 0x0704：数据项个数 WORD，位置数据类型 BYTE（0 正常，1 补报），
     * 每项为 长度 WORD + 位置汇报消息体
     */
    public static byte[] batchLocation(List<byte[]> items, int type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each pair of writes emits
        // a big-endian word: 300 items become 01 2C.
        out.write(items.size() >> 8);
        out.write(items.size());
        out.write(type);
        for (byte[] item : items) {
            out.write(item.length >> 8);
            out.write(item.length);
            out.write(item, 0, item.length);
        }
        return out.toByteArray();
    }

    /**
     * 反解位置信息汇报的消息体；末尾不成形的字节（如补0）忽略
     */
    public static Jt808MapLocation fanReportLocation(byte[] body) {
        // A short body is zero-padded to 28 bytes so the fixed fields read as zero instead of
        // throwing.
        if (body.length < LOCATION_LENGTH) {
            body = Arrays.copyOf(body, LOCATION_LENGTH);
        }
        long status = getDword(body, 4);
        double latitude = getDword(body, 8) / 1000000.0;
        double longitude = getDword(body, 12) / 1000000.0;
        if ((status & 0x04) != 0) {
            latitude = -latitude;
        }
        if ((status & 0x08) != 0) {
            longitude = -longitude;
        }
        int altitude = JTT808Coding.getWord(body, 16);
        // Dividing by 36 undoes reportLocation: 360 gives 10 m/s.
        float speed = JTT808Coding.getWord(body, 18) / 36f;
        int bearing = JTT808Coding.getWord(body, 20);
        String time = HexUtil.bcd2Str(body, 22, 6);
        float accuracy = 0;
        String orderId = "";
        int i = LOCATION_LENGTH;
        // Walks extra items while both the ID and length bytes and the whole value fit; a
        // truncated item ends the walk. Unknown IDs are skipped by their length, and accuracy
        // counts only with length 2.
        while (i + 2 <= body.length && i + 2 + (body[i + 1] & 0xFF) <= body.length) {
            int id = body[i] & 0xFF;
            int length = body[i + 1] & 0xFF;
            if (id == EXTRA_ACCURACY && length == 2) {
                accuracy = JTT808Coding.getWord(body, i + 2);
            } else if (id == EXTRA_ORDER_ID) {
                orderId = new String(body, i + 2, length, GBK);
            }
            i += 2 + length;
        }
        return new Jt808MapLocation(latitude, longitude, altitude, speed, bearing, accuracy, time, orderId);
    }

    /**
     * Writes the low 32 bits as two big-endian words; higher bits are dropped.
     */
    private static void putDword(byte[] dest, int offset, long value) {
        JTT808Coding.putWord(dest, offset, (int) (value >> 16));
        JTT808Coding.putWord(dest, offset + 2, (int) value);
    }

    /**
     * Returned as a long so values of 2^31 and above stay positive.
     */
    private static long getDword(byte[] src, int offset) {
        return ((long) JTT808Coding.getWord(src, offset) << 16) | JTT808Coding.getWord(src, offset + 2);
    }
}
