/*
 * Polls a port file once a second on a background thread. While the file names a port other than
 * -1, it opens a server socket on that port, accepts one client, and reads that client's messages
 * until the client closes. prepareLoop starts the loop. Each pass of run calls isConnect, which
 * parses the file into Port and publishes the result in the static android_port. connect then
 * binds to that port and blocks for the whole session. The static fields are written by the loop
 * thread and are shared by every instance.
 */
package com.dradevel.mobile.gamehall.wrap;

import android.text.TextUtils;

import com.dradevel.mobile.gamehall.bean.FastJsonHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class PcConnectListener implements Runnable {

    public static boolean isFord = false;
    /**
     * Result of the latest isConnect call, refreshed by the loop thread on each pass.
     */
    public static boolean isConnet = false;
    /**
     * Port read from the file, or -1 when the file is empty, unreadable or holds -1. connect binds
     * to this value.
     */
    public static int android_port = -1;
    /**
     * The path is relative, so it resolves against the process working directory.
     */
    private static final File psFile = new File("data/local/tmp/nt_port.txt");
    /**
     * 循环执行标识
     */
    protected boolean isEnd = false;

    /**
     * Cleared when the client closes its stream, which ends the message loop in connect. run sets
     * it again before each connect.
     */
    protected boolean socketEnable = false;

    public static void prepareLoop() {
        // Each call starts a new thread with its own instance. isEnd and socketEnable belong to
        // that instance, while the static fields are shared.
        new Thread(new PcConnectListener()).start();
    }

    @Override
    public void run() {
        // connect blocks until a client connects and later disconnects. The one-second sleep
        // therefore spaces out polls only when no port is set, or after a session ends.
        while (!isEnd) {
            isConnet = isConnect();
            if (isConnet){
                socketEnable = true;
                connect();
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isConnect() {
        try {
            // A missing or unreadable file throws IOException. That is caught below and ends in -1
            // and false.
            String strPort = FileUtils.readFileToString(psFile);
            if (TextUtils.isEmpty(strPort)) {
                android_port = -1;
                return false;
            } else {
                // The file text is parsed into Port. A port of -1 is treated the same as no
                // connection.
                Port port = FastJsonHelper.getObject(strPort, Port.class);
                if (port.getPort() != -1) {
                    android_port = port.port;
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after an IOException, or when the parsed port is -1.
        android_port = -1;
        return false;
    }

    ServerSocket mPcServer;

    public void connect() {
        Socket s = null;
        try {
            System.out.println("PcConnectListener.connect()--> connect ok");
            // Binds a new server socket for each connect() call. Any failure is only printed, and
            // both sockets are closed however the connection ends, so the next call can bind again.
            mPcServer = new ServerSocket(android_port);
            // Blocks until one client connects. Only that single client is served before both
            // sockets are closed.
            s = mPcServer.accept();

            InputStream is = s.getInputStream();
            OutputStream os = s.getOutputStream();
            Reader r = new InputStreamReader(is);
            Writer w = new OutputStreamWriter(os);
            // Reads in chunks of up to 64 chars. For example, a chunk "helloeof" ends the message
            // with "hello" in sb.
            char[] c = new char[64];
            StringBuilder sb;
            // Each pass reads one message, then writes and flushes a separator line back to the
            // client, until the client closes its end.
            while (socketEnable) {
                System.out.println("PcConnectListener.connect()--> connect flush");
                sb = new StringBuilder();
                while (true) {
                    int len = r.read(c);
                    // -1 means the client closed its end. Clearing socketEnable lets the outer
                    // loop finish the current pass, write one more reply, and then exit.
                    if (len == -1) {
                        socketEnable = false;
                        break;
                    }
                    String temp = new String(c, 0, len);
                    int index = temp.indexOf("eof");
                    if (index != -1) {
                        sb.append(temp.substring(0, index));
                        break;
                    } else {
                        sb.append(temp);
                    }
                }
                // One dashed reply is written per message received. It is flushed right away so
                // the client sees it before sending the next message.
                w.write("-----------------------------");
                System.out.println("PcConnectListener.connect()-->" + sb.toString());
                w.flush();
            }
            w.close();
            r.close();
        } catch (Exception ex) {
            System.out.println("PcConnectListener.connect()-->" + ex.getLocalizedMessage());
        } finally {
            IOUtils.closeQuietly(s);
            IOUtils.closeQuietly(mPcServer);
        }
    }

    /**
     * Target of the JSON parse in isConnect. Its package-private port field is also read directly
     * there.
     */
    public static final class Port {
        int port;

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }
}
