/*
 * Plain JUnit checks of the JT/T 808 codec. A location report is framed by generate808, then
 * unescaped and verified by check808Data. Its header is parsed by resolve808ToHeader and its body
 * decoded by fanReportLocation. A frame with a corrupted check code must come back as an empty
 * array.
 */
package com.quaviza.jt808_sdk.sdk.jt808coding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaviza.jt808_sdk.sdk.jt808bean.Header808Bean;
import com.quaviza.jt808_sdk.sdk.jt808bean.Jt808MapLocation;

import org.junit.Test;

import java.util.Arrays;

public class JTT808CodingTest {

    @Test
    public void locationFrameRoundTripsThroughEscapingAndCheckCode() {
        // serial 0x7E7D puts both reserved bytes in the header, so they must be escaped
        Jt808MapLocation fix = new Jt808MapLocation(-31.230416, 121.473701, 12, 10f, 271f, 8f, "240315083005", "ORD-1");
        byte[] frame = JTT808Coding.generate808(0x0200, "13800000000", 0x7E7D, JT808Directive.reportLocation(fix));

        // No 0x7E may remain between the flag bytes at either end, which proves the reserved bytes
        // from serial 0x7E7D were escaped.
        for (int i = 1; i < frame.length - 1; i++) {
            assertTrue(frame[i] != 0x7E);
        }
        byte[] data = JTT808Coding.check808Data(frame);
        Header808Bean header = JTT808Coding.resolve808ToHeader(data);
        assertEquals(0x0200, header.getMsgID());
        assertEquals("13800000000", header.mobile);
        assertEquals(0x7E7D, header.seqNO);

        // as the app's console does: body from offset 12, zero-padded to the raw frame length
        Jt808MapLocation back = JT808Directive.fanReportLocation(Arrays.copyOfRange(data, 12, frame.length));
        assertEquals(-31.230416, back.latitude, 1e-6);
        assertEquals(121.473701, back.longitude, 1e-6);
        // Speed is allowed a 0.03 tolerance, while bearing and accuracy must come back exactly.
        assertEquals(10f, back.speed, 0.03f);
        assertEquals(271f, back.bearing, 0f);
        assertEquals(8f, back.accuracy, 0f);
        assertEquals("240315083005", back.time);
        assertEquals("ORD-1", back.orderId);
    }

    @Test
    public void frameWithBadCheckCodeIsRejected() {
        byte[] frame = JTT808Coding.generate808(0x0002, "13800000000", 1, new byte[0]);
        // The second-to-last byte is the check code, just before the closing flag; flipping its
        // low bit must make check808Data reject the frame.
        frame[frame.length - 2] ^= 0x01;

        assertEquals(0, JTT808Coding.check808Data(frame).length);
    }
}
