// Stand-in for the app's shop backend: the port that runs name as their HTTP and HTTPS proxy.
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The stand-in's front door, the port that the JVM's http(s).proxyHost/proxyPort settings name.
 * A plain proxied request is passed on to the HTTP server; a CONNECT (an https URL through the
 * proxy) is answered 200 and its tunnel joined to the HTTPS server, which shows the certificate
 * of the app's base host from stubs/server/shop-server.p12.
 */
final class Front {
    private final ServerSocket socket;
    private final int httpPort;
    private final int httpsPort;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shop-server-front");
        t.setDaemon(true);
        return t;
    });

    Front(int port, int httpPort, int httpsPort) throws IOException {
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        threads.execute(this::accept);
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() throws IOException {
        socket.close();
        threads.shutdownNow();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                threads.execute(() -> join(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request line, then joins the client to the server that answers it. */
    private void join(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            byte[] head = readLine(in);
            boolean connect = new String(head, StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            if (connect) {
                while (readLine(in).length > 2) {
                    // the CONNECT request's headers, up to the blank line
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), connect ? httpsPort : httpPort)) {
                if (!connect) s.getOutputStream().write(head);
                Future<?> back = threads.submit(() -> pipe(s, c));
                pipe(c, s);
                back.get();
            }
        } catch (Exception e) {
            // the client or the server went away
        }
    }

    private static byte[] readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            line.write(b);
            if (b == '\n') break;
        }
        return line.toByteArray();
    }

    /** Copies until the source ends, then ends the output to the other side. */
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }
}
