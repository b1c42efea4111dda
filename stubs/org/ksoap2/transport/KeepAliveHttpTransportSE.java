/*
 * Stand-in for ksoap2's KeepAliveHttpTransportSE: HttpTransportSE that lets the connection be reused.
 */
package org.ksoap2.transport;

public class KeepAliveHttpTransportSE extends HttpTransportSE {
    public KeepAliveHttpTransportSE(String url, int timeout) {
        super(url, timeout);
        keepAlive = true;
    }
}
