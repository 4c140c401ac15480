/*
 * Runs the server's threads inside the test JVM and gives tests a client that speaks its protocol.
 * The constructor starts the shared ComThread and DbThread, a Timeout over the ComThread with the
 * given ping interval, and a daemon thread that hands each accepted socket to a new ThreadIn with
 * its own ThreadOut. Client wraps one socket in Net. Its expect and poll read messages in order,
 * dropping other types and sending any type-51 message straight back while answerPing is set.
 */
package mellatix.tango.threads;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import mellatix.tango.messages.LogaccMessage;
import mellatix.tango.messages.LoginMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.Net;

/**
 * Builds what Server.run builds, behind the evaluation check: ComThread, DbThread, Timeout and a
 * ThreadOut/ThreadIn pair per socket accepted on a loopback port.
 */
public class ServerHarness implements Runnable {

    public final ComThread comThread = new ComThread();
    public final DbThread dbThread = new DbThread();
    public final Timeout timeout;
    private final ServerSocket server;

    public ServerHarness(int pingInterval) throws IOException {
        // Port 0 takes any free port, so a second harness, such as the one silentClientIsLoggedOut
        // starts, never clashes with this one; getPort reads the chosen port back.
        server = new ServerSocket(0);
        timeout = new Timeout(pingInterval, comThread);
        comThread.setDaemon(true);
        comThread.start();
        dbThread.start();
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void run() {
        // close() makes accept throw an IOException, which ends this loop; the empty catch lets
        // the accepting thread finish quietly.
        try {
            while (true) {
                Socket client = server.accept();
                new ThreadIn(comThread, dbThread, new ThreadOut(client), client, timeout);
            }
        } catch (IOException e) {
        }
    }

    public void close() throws IOException {
        server.close();
    }

    /** A client speaking the server's protocol through the project's Net. */
    public static class Client {
        public final Net net;
        public final Socket socket;
        public int uid;
        /** Answer PING while waiting for other messages. */
        public boolean answerPing = true;

        public Client(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            // Each read blocks at most 5 s, so a message that never comes fails the test with
            // SocketTimeoutException instead of hanging it.
            socket.setSoTimeout(5000);
            net = new Net(socket);
        }

        public static Client login(int port, String name) throws IOException {
            Client c = new Client(port);
            c.send(new LoginMessage(name, "pw"));
            LogaccMessage acc = (LogaccMessage) c.expect(12);
            c.uid = acc.getUID();
            return c;
        }

        public void send(Message m) throws IOException {
            net.send(m);
        }

        /** The next message of the given type; others are skipped. */
        public Message expect(int type) throws IOException {
            while (true) {
                Message m = net.receive();
                // There is no deadline here beyond the socket's 5 s timeout, which starts again on
                // every read; a null from receive is skipped.
                if (m != null && m.getType() == type)
                    return m;
                if (m != null && m.getType() == 51 && answerPing)
                    net.send(m);
            }
        }

        /** The next message of the type within ms, or null. */
        public Message poll(int type, int ms) throws IOException {
            long end = System.currentTimeMillis() + ms;
            try {
                while (true) {
                    int left = (int) (end - System.currentTimeMillis());
                    // Each read gets only the time left: 300 ms asked with 120 ms already spent
                    // leaves 180. The check comes first because setSoTimeout(0) would mean no
                    // limit at all.
                    if (left <= 0)
                        return null;
                    socket.setSoTimeout(left);
                    Message m = net.receive();
                    if (m != null && m.getType() == type)
                        return m;
                    if (m != null && m.getType() == 51 && answerPing)
                        net.send(m);
                }
            } catch (SocketTimeoutException e) {
                return null;
            } finally {
                // Restores the 5 s limit that later expect calls rely on, whether poll returned,
                // timed out or threw.
                socket.setSoTimeout(5000);
            }
        }
    }
}
