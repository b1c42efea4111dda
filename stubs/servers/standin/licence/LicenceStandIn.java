// Stand-in for the licence and update server (POST <licenseUrl><Operation>: ValidateLicenseM,
// ActivateLicenseM, DeactivateLicenseM, GetUnActivatedLicenseByTaxNumberM, ReportUsageM, GetUpdateInfoM).
// It listens on 127.0.0.1 and always refuses: 403 with an empty body, so nothing is licensed or updated.
// It records which operations were asked. Point the LicenseUrl and LicenseUrlOld settings at url().
package standin.licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class LicenceStandIn {
    private final HttpServer server;
    private final List<String> operations = new ArrayList<>();

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public LicenceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The LicenseUrl setting (the client appends the operation name). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Operations asked so far, in order. */
    public synchronized List<String> operations() {
        return new ArrayList<>(operations);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        synchronized (this) {
            operations.add(ex.getRequestURI().getPath().substring(1));
        }
        ex.getRequestBody().readAllBytes();
        ex.sendResponseHeaders(403, -1);
        ex.close();
    }

    /** Runs the stand-in alone: port (default 8090). */
    public static void main(String[] args) throws IOException {
        System.out.println("Licence stand-in at " + new LicenceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8090).url());
    }
}
