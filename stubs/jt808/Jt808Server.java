/*
 * Stand-in for the JT808 platform the app reports locations to (not part of the app; used by the
 * tests and the local start). A small TCP server on 127.0.0.1 speaking JT/T 808 (2013 frames):
 * 0x0100 register → 0x8100 with a new auth code (result 3 when the phone is already registered),
 * custom 0x0103 re-get code → 0x8101 with a new code, 0x0102 authenticate → 0x8001 (0 when the code
 * matches), 0x0002 heartbeat / 0x0200 location / 0x0704 batch → 0x8001 (1 when the connection is not
 * authenticated), anything else → 0x8001 result 3. It keeps the locations it received for reading.
 */
package jt808;

import com.quaviza.jt808_sdk.sdk.jt808bean.Header808Bean;
import com.quaviza.jt808_sdk.sdk.jt808bean.Jt808MapLocation;
import com.quaviza.jt808_sdk.sdk.jt808coding.JT808Directive;
import com.quaviza.jt808_sdk.sdk.jt808coding.JTT808Coding;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Jt808Server {

    private final Map<String, String> authCodes = new HashMap<>();
    private final List<Jt808MapLocation> locations = new ArrayList<>();
    private final List<Integer> messageIds = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private ServerSocket serverSocket;
    private int port;
    private int serialNo;

    /** port 0 picks a free port on the first start; later starts reuse it. */
    public Jt808Server(int port) {
        this.port = port;
    }

    public synchronized void start() throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        port = server.getLocalPort();
        serverSocket = server;
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    synchronized (this) {
                        clients.add(client);
                    }
                    Thread reader = new Thread(() -> serve(client), "jt808-server-client");
                    reader.setDaemon(true);
                    reader.start();
                }
            } catch (IOException ignored) {
                // closed by stop()
            }
        }, "jt808-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Closes the listening socket and every terminal connection; terminals and locations are kept. */
    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    public int getPort() {
        return port;
    }

    /** Registers a terminal as the platform's records would hold it, and returns its auth code. */
    public synchronized String register(String phone) {
        String code = String.format("%08X", random.nextInt());
        authCodes.put(phone, code);
        return code;
    }

    public synchronized List<Jt808MapLocation> getLocations() {
        return new ArrayList<>(locations);
    }

    public synchronized List<Integer> getMessageIds() {
        return new ArrayList<>(messageIds);
    }

    private void serve(Socket client) {
        String authenticated = null;
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                if (b == JTT808Coding.FLAG) {
                    if (frame.size() > 1) {
                        frame.write(b);
                        authenticated = handle(client, frame.toByteArray(), authenticated);
                        frame.reset();
                    }
                    if (frame.size() == 0) {
                        frame.write(b);
                    }
                } else if (frame.size() > 0) {
                    frame.write(b);
                }
            }
        } catch (IOException ignored) {
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Answers one frame; returns the phone this connection is authenticated as (or null). */
    private String handle(Socket client, byte[] raw, String authenticated) throws IOException {
        byte[] data = JTT808Coding.check808Data(raw);
        if (data.length < JTT808Coding.HEADER_LENGTH) {
            return authenticated;
        }
        Header808Bean header = JTT808Coding.resolve808ToHeader(data);
        int offset = JTT808Coding.HEADER_LENGTH + (header.bodyAttr.split ? 4 : 0);
        // Split frames are cut past their 4-byte package item but never joined, so each fragment
        // is handled as a whole message, while JT/T 808 has the receiving platform reassemble the
        // packages first.
        byte[] body = Arrays.copyOfRange(data, Math.min(offset, data.length),
                Math.min(offset + header.bodyAttr.bodyLength, data.length));
        String phone = header.mobile;
        synchronized (this) {
            messageIds.add(header.msgID);
        }
        switch (header.msgID) {
            case 0x0100:
            case 0x0103:
                int replyId = header.msgID == 0x0100 ? 0x8100 : 0x8101;
                String code = null;
                synchronized (this) {
                    boolean known = authCodes.containsKey(phone);
                    // The registration body (province, city, maker, model, plate) is ignored and
                    // any unknown phone gets a code, where JT/T 808 lets a platform answer 0x8100
                    // with result 2 or 4 for a vehicle or terminal missing from its records.
                    if (header.msgID == 0x0100 ? !known : known) {
                        code = register(phone);
                    }
                }
                int result = code != null ? 0 : header.msgID == 0x0100 ? 3 : 4;
                byte[] codeBytes = code == null ? new byte[0] : code.getBytes(StandardCharsets.ISO_8859_1);
                byte[] reply = new byte[3 + codeBytes.length];
                reply[0] = (byte) (header.seqNO >> 8);
                reply[1] = (byte) header.seqNO;
                reply[2] = (byte) result;
                System.arraycopy(codeBytes, 0, reply, 3, codeBytes.length);
                send(client, replyId, phone, reply);
                return authenticated;
            case 0x0102:
                boolean matches;
                synchronized (this) {
                    matches = new String(body, StandardCharsets.ISO_8859_1).equals(authCodes.get(phone));
                }
                generalReply(client, header, matches ? 0 : 1);
                return matches ? phone : null;
            case 0x0002:
            case 0x0200:
            case 0x0704:
                if (!phone.equals(authenticated)) {
                    generalReply(client, header, 1);
                    return authenticated;
                }
                synchronized (this) {
                    if (header.msgID == 0x0200) {
                        locations.add(JT808Directive.fanReportLocation(body));
                    } else if (header.msgID == 0x0704) {
                        int count = body.length >= 2 ? ((body[0] & 0xFF) << 8) | (body[1] & 0xFF) : 0;
                        int i = 3;
                        for (int n = 0; n < count && i + 2 <= body.length; n++) {
                            int length = ((body[i] & 0xFF) << 8) | (body[i + 1] & 0xFF);
                            int end = Math.min(i + 2 + length, body.length);
                            locations.add(JT808Directive.fanReportLocation(Arrays.copyOfRange(body, i + 2, end)));
                            i = end;
                        }
                    }
                }
                generalReply(client, header, 0);
                return authenticated;
            default:
                generalReply(client, header, 3);
                return authenticated;
        }
    }

    private void generalReply(Socket client, Header808Bean header, int result) throws IOException {
        byte[] reply = {(byte) (header.seqNO >> 8), (byte) header.seqNO,
                (byte) (header.msgID >> 8), (byte) header.msgID, (byte) result};
        send(client, 0x8001, header.mobile, reply);
    }

    private void send(Socket client, int msgId, String phone, byte[] body) throws IOException {
        byte[] frame;
        synchronized (this) {
            serialNo = (serialNo + 1) & 0xFFFF;
            frame = JTT808Coding.generate808(msgId, phone, serialNo, body);
        }
        synchronized (client) {
            client.getOutputStream().write(frame);
            client.getOutputStream().flush();
        }
    }
}
