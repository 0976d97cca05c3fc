/* Backend stand-in (stubs/server): a small working replacement for the app's backend — an HTTP server on 127.0.0.1 answering its SOAP services and REST endpoints from data loaded out of seed.json. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Start it with {@link #start(int)} (0 = any free port) and point the app at {@link #baseUrl()}
 * through the system property cysaria.server; {@link #stop()} ends it. Every start loads the
 * seed afresh, so each instance has its own data. Requests are answered one at a time, each on
 * its own connection (no keep-alive).
 */
public final class Server {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Data data;
    private final Map<String, SoapService> soap = new HashMap<String, SoapService>();
    private final Rest rest;

    private Server(int port) throws IOException {
        data = Data.load();
        SoapService firstDiagnosis = new FirstDiagnosisSoap(data);
        soap.put("/health/services/soap/health/common", new CommonSoap(data));
        soap.put("/health/services/soap/health/doctor", new DoctorSoap(data));
        soap.put("/health/services/soap/health/diagnosis", new ConsultDiagnosisSoap(data));
        soap.put("/health/services/soap/health/shopping", new ShoppingSoap(data));
        soap.put("/firstDiagnosis/services/soap/firstDiagnosisPC", firstDiagnosis);
        soap.put("/firstDiagnosis/services/soap/firstDiagnosis", firstDiagnosis);
        soap.put("/firstDiagnosis/services/soap/emrInstance", new EmrInstanceSoap(data));
        rest = new Rest(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Server.this.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        data.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1 and that port (0 = any free one). */
    public static Server start(int port) throws IOException {
        Server server = new Server(port);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String baseUrl() {
        return data.baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** java server.Server [port] — runs until killed; no port = 8080, 0 = any free port. */
    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // a path starting with "//" reads as an authority: keep it as part of the path
        String path = (uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getPath();
        path = path.replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String method = exchange.getRequestMethod();
        byte[] body = readAll(exchange.getRequestBody());
        Rest.Reply reply;
        synchronized (data) {
            SoapService service = soap.get(path);
            if (service != null && "POST".equals(method)) {
                String envelope = service.handle(new ByteArrayInputStream(body));
                reply = Rest.Reply.text(SoapService.isFault(envelope) ? 500 : 200, "text/xml; charset=utf-8", envelope);
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                if (cookie == null || !cookie.contains("JSESSIONID=")) {
                    exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + data.randomHex(12) + "; Path=/");
                }
            } else {
                reply = rest.route(method, path, uri.getRawQuery(), body);
            }
        }
        if (reply == null) {
            reply = Rest.Reply.text(404, "text/plain; charset=utf-8", "no such endpoint: " + method + " " + path);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        // each reply ends its connection: no client's next request waits on a kept-alive one
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
