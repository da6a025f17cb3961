/*
 * Turns JT808 socket events into log lines on the main web activity. Connection events log the
 * address or the exception message. Read and written frames first pass through
 * JTT808Coding.check808Data, are then decoded (replies to a result bean, outgoing frames to a
 * header), and are logged with a label chosen from the message ID, the raw hex and the decoded
 * form. Outgoing frames and heartbeats also print device info from the activity's LBS service, so
 * getLbsService must return a bound service when those callbacks fire. Only the heartbeat log is
 * posted to the UI thread.
 */
package app.ui.listener;

import com.quaviza.jt808_sdk.oksocket.client.sdk.client.ConnectionInfo;
import com.quaviza.jt808_sdk.sdk.interfaces.SocketActionListener;
import com.quaviza.jt808_sdk.sdk.jt808bean.Header808Bean;
import com.quaviza.jt808_sdk.sdk.jt808bean.Jt808MapLocation;
import com.quaviza.jt808_sdk.sdk.jt808bean.JtResult808Bean;
import com.quaviza.jt808_sdk.sdk.jt808coding.JT808Directive;
import com.quaviza.jt808_sdk.sdk.jt808coding.JTT808Coding;
import com.quaviza.jt808_sdk.sdk.jt808utils.HexUtil;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import java.util.Arrays;

public class JtSocketActionListener implements SocketActionListener {

    private final MainMaxusWebActivity activity;

    public JtSocketActionListener(final MainMaxusWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSocketConnectionSuccess(ConnectionInfo info) {
        MainMaxusWebActivity.printLog(activity, "连接成功：" + info.getIp() + "/" + info.getPort());
    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, Exception e) {
        // e must be non-null here; a null message is printed as the text null.
        MainMaxusWebActivity.printLog(activity, "断开连接：" + e.getMessage());
    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, Exception e) {
        MainMaxusWebActivity.printLog(activity, "连接失败：" + e.getMessage());
    }

    @Override
    public void onSocketReadResponse(byte[] bytes) {
        // Decoding uses the checked frame, but the hex dump below prints the raw bytes as
        // received.
        byte[] checkedFrame = JTT808Coding.check808Data(bytes);
        JtResult808Bean result808Bean = JTT808Coding.resolveResult808(checkedFrame);
        String label = "";
        // Three reply IDs get their own label: platform general reply, registration reply, and
        // reply to re-fetching the auth code. Any other ID is labelled just as received.
        switch (result808Bean.getMsgID()) {
            case 32769:
                label = "收到平台通用的应答";
                break;
            case 33024:
                label = "收到注册的应答";
                break;
            case 33025:
                label = "收到重新获取鉴权码的应答";
                break;
            default:
                label = "收到";
                break;
        }
        MainMaxusWebActivity.printLog(activity, label + "\n" + HexUtil.byte2HexStrNoSpace(bytes) + "\n" + result808Bean.toString());
    }

    @Override
    public void onSocketWriteResponse(byte[] bytes) {
        byte[] checkedFrame = JTT808Coding.check808Data(bytes);
        Header808Bean msgBean = JTT808Coding.resolve808ToHeader(checkedFrame);
        String label = "";
        // The chain is tested in order: register, re-get auth code, authenticate, single location
        // report, batch location report, then a generic send label.
        if (msgBean.getMsgID() == JT808Directive.REGISTER) {
            label = "发送 -- 注册";
        } else if (msgBean.getMsgID() == JT808Directive.RE_GET_AUTH_CODE) {
            label = "发送 -- 重新获取验证码";
        } else if (JT808Directive.AUTHENTICATION == msgBean.getMsgID()) {
            label = "发送 -- 鉴权";
        } else if (JT808Directive.REPORT_LOCATION == msgBean.getMsgID()) {
            // The location body starts at offset 12 of the checked frame and runs to the raw
            // frame's length. checkedFrame must hold at least 12 bytes, and if it is shorter than bytes,
            // copyOfRange pads the tail with zeros.
            Jt808MapLocation jt808MapLocation =
                    JT808Directive
                            .fanReportLocation(Arrays.copyOfRange(checkedFrame, JTT808Coding.HEADER_LENGTH, bytes.length));
            MainMaxusWebActivity.printLog(activity, "发送 -- 单次位置上报\n" + MainMaxusWebActivity.getLbsService(activity).getDeviceInfo() + "\n"
                    + HexUtil.byte2HexStrNoSpace(bytes) + "\n" + msgBean.toString()
                    + jt808MapLocation.toString());
            // This early return keeps a location report from being logged a second time by the
            // generic line below.
            return;
        } else if (JT808Directive.BATCH_LOCATION == msgBean.getMsgID()) {
            label = "发送 -- 批量位置上报";
        } else {
            label = "发送--";
        }
        MainMaxusWebActivity.printLog(activity, label + "\n" + MainMaxusWebActivity.getLbsService(activity).getDeviceInfo() + "\n" + HexUtil.byte2HexStrNoSpace(bytes) + "\n" + msgBean.toString());

    }

    @Override
    public void onPulseSend(byte[] data) {
        byte[] checkedFrame = JTT808Coding.check808Data(data);
        Header808Bean msgBean = JTT808Coding.resolve808ToHeader(checkedFrame);
        // Checking and header decoding run on the calling thread; only the printLog call is posted
        // to the UI thread, using the captured data and msgBean.
        activity.runOnUiThread(() -> {
            MainMaxusWebActivity.printLog(activity, "发送 -- 心跳\n" + MainMaxusWebActivity.getLbsService(activity).getDeviceInfo() + "\n" + HexUtil.byte2HexStrNoSpace(data) + "\n" + msgBean.toString());
        });

    }

    @Override
    public void onMessage(int what, String data) {
        // A what value of 2 carries a location result and is logged only while the swLocation
        // switch is on. Any other code is appended straight after the data with no separator, e.g.
        // data ok with what 5 logs Message：ok5.
        if (what == 2) {
            if (activity.swLocation.isChecked()) {
                MainMaxusWebActivity.printLog(activity, "定位结果：" + data);
            }
        } else {
            MainMaxusWebActivity.printLog(activity, "Message：" + data + what);
        }
    }
}
