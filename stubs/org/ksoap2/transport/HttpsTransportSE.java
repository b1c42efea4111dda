/*
 * Stand-in for ksoap2's HttpsTransportSE: HttpTransportSE for https://host[:port]/file
 * (port -1 means the default port).
 */
package org.ksoap2.transport;

public class HttpsTransportSE extends HttpTransportSE {
    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + (port == -1 ? "" : ":" + port) + (file.startsWith("/") ? "" : "/") + file, timeout);
    }
}
