/*
 * Wraps one SoapConnection, built from the endpoint URL and SSL context, and forwards every call
 * to it. Because the setters change that shared connection, a later send uses whatever endpoint,
 * timeouts and SSL context were set last.
 */
package eu.zentadex.internal;

import eu.zentadex.exceptions.HttpException;
import eu.zentadex.soap.SoapConnection;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.SSLContext;

/**
 * 
 * WARNING:
 * 
 * This class is for internal use only.
 */
public class ServiceComm {

    private SoapConnection httpConnector;

    public ServiceComm(URL url, SSLContext sslContext) {
        this.httpConnector = new SoapConnection(url, sslContext);
    }

    public Integer getConnectTimeout() {
        return httpConnector.getConnectTimeout();
    }

    public Integer getReadTimeout() {
        return httpConnector.getReadTimeout();
    }

    public URL getUrl() {
        return httpConnector.getEndpoint();
    }

    /**
     * Posts the request text under the given SOAP action and returns the reply as a string.
     * HTTP-level failures arrive as HttpException and other transport failures as IOException.
     */
    public String send(String requestData, String action) throws HttpException, IOException {
        return httpConnector.post(requestData, action);
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.httpConnector.setConnectTimeout(connectTimeout);
    }

    public void setReadTimeout(Integer readTimeout) {
        this.httpConnector.setReadTimeout(readTimeout);
    }

    public void setSSLContext(SSLContext sslContext) {
        this.httpConnector.setSslContext(sslContext);
    }

    public void setUrl(URL url) {
        this.httpConnector.setEndpoint(url);
    }
}
