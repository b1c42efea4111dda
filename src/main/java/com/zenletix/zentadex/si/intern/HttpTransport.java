/*
 * Posts SOAP XML over HTTPS and returns the response body, and computes an invoice's protected ID
 * by signing its key fields. A transport holds the endpoint, the SSL context and optional
 * timeouts, all of which post reads on each call. When the dump-directory system property is set,
 * lastTimestamp becomes non-null. Each post then writes its request and response under one shared,
 * increasing timestamp, either into the directory or to standard output, and turns on timing logs.
 * Dumping is set up either by the URL constructor or by initDumpDir.
 */
package com.zenletix.zentadex.si.intern;

import com.zenletix.zentadex.si.client.Util;
import com.zenletix.zentadex.si.exceptions.CredentialsException;
import com.zenletix.zentadex.si.exceptions.HttpException;
import com.zenletix.zentadex.si.model.Identifier;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpTransport {
    URL url;
    SSLContext sslContext;
    Integer connectTimeout;
    Integer readTimeout;
    File dumpDir;
    /**
     * A non-null value means dumping is on; it holds the last timestamp handed out by
     * nextTimestamp.
     */
    Long lastTimestamp;

    public HttpTransport() {
    }

    public HttpTransport(final URL url, final SSLContext sslContext) {
        this.url = url;
        this.sslContext = sslContext;
        String dumpDirPath = null;
        // A SecurityException or any other failure while reading the property is treated as if the
        // property were unset.
        try {
            dumpDirPath = System.getProperty("com.example.zentadex.si.dumpDir");
        } catch (Exception ex) {
        }
        if (dumpDirPath != null) {
            if (!dumpDirPath.equalsIgnoreCase("stdout")) {
                this.dumpDir = new File(dumpDirPath).getAbsoluteFile();
                if (!this.dumpDir.exists() && !this.dumpDir.mkdirs()) {
                    System.err.println("Zentadex-Core: Cannot create directory " + this.dumpDir);
                    // Returning here leaves lastTimestamp null, so dumping stays off when the
                    // directory cannot be used.
                    return;
                }
                if (!this.dumpDir.isDirectory()) {
                    System.err.println("Zentadex-Core: Specified dump directory is not a directory: " + this.dumpDir);
                    return;
                }
                System.err.println("Zentadex-Core: Using dump directory " + this.dumpDir);
            } else {
                // In this mode dumpDir stays null, and dumps go to standard output.
                System.err.println("Zentadex-Core: Using STDOUT for dump directory");
            }
            // Reached both for a usable directory and for stdout mode; a null dumpDir with a
            // non-null lastTimestamp is what selects stdout output.
            this.lastTimestamp = 0L;
        }
    }

    public static String calculateProtectedId(final PrivateKey privateKey, final String taxNumber, final Date issuedDateTime, final Identifier identifier, final double taxValueSum) throws CredentialsException {
        final String SI_SEED = "r5HgQkhI4rdW7C1MU9dpidDbq3wy3XRYIRd92KDUR4RfvSgMRkmLihy5jYnvseHYJ2ElwZe8arkcibQG7FHgKbHGmJ7KigV/SDwO2aIyNKCgQEKzMuZGpDjKtfjKaow8";
        final String seed = SI_SEED.substring(0, 128);
        // The signed text is the first 128 characters of the constant, followed by the tax number,
        // the issue time with 'T' replaced by a space, the invoice number, premise ID, device ID
        // and formatted tax sum, all joined with no separators.
        final StringBuilder sb = new StringBuilder(seed).append(taxNumber).append(Util.formatDateTime(issuedDateTime).replace('T', ' ')).append(identifier.getInvoiceNumber()).append(identifier.getBusinessPremiseID()).append(identifier.getElectronicDeviceID()).append(Util.formatAmount(taxValueSum));
        try {
            final Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(privateKey);
            sig.update(sb.toString().getBytes("UTF-8"));
            final byte[] signature = sig.sign();
            // The RSA signature itself is not returned; the ID is its MD5 hash, rendered as hex by
            // Util.asHex.
            final byte[] hash = Util.md5Digest(signature);
            return Util.asHex(hash, false);
        } catch (Exception ex) {
            // Any failure, such as a key that cannot initialise the signer, becomes a
            // CredentialsException.
            throw new CredentialsException("Cannot calculate PID: " + ex.getMessage(), ex);
        }
    }

    /**
     * Closes c when it is non-null and ignores any exception from close, for cleanup after an
     * earlier failure.
     */
    private static void closeQuietly(final Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ex) {
        }
    }

    private void dumpToFile(final byte[] data, final File file) {
        try {
            // In stdout mode dumpDir is null, so the file only supplies the name printed as a
            // header.
            if (this.dumpDir != null) {
                SignedSoapClient.writeBytes(data, file);
            } else {
                SignedSoapClient.dumpToStdout(data, file);
            }
        } catch (Exception ex) {
            // Dump failures are reported on standard error and never reach the caller, so dumping
            // cannot make a request fail.
            System.err.println("Cannot write to " + file + ": " + ex);
        }
    }

    private static String getSignatureSeed() {
        final String SI_SEED = "r5HgQkhI4rdW7C1MU9dpidDbq3wy3XRYIRd92KDUR4RfvSgMRkmLihy5jYnvseHYJ2ElwZe8arkcibQG7FHgKbHGmJ7KigV/SDwO2aIyNKCgQEKzMuZGpDjKtfjKaow8";
        final String seed = SI_SEED.substring(0, 128);
        return seed;
    }

    /**
     * Applies the same dump settings as the URL constructor, for instances made with the
     * no-argument constructor.
     */
    final void initDumpDir() {
        String dumpDirPath = null;
        try {
            dumpDirPath = System.getProperty("com.example.zentadex.si.dumpDir");
        } catch (Exception ex) {
        }
        if (dumpDirPath == null) {
            return;
        }
        if (!dumpDirPath.equalsIgnoreCase("stdout")) {
            this.dumpDir = new File(dumpDirPath).getAbsoluteFile();
            if (!this.dumpDir.exists() && !this.dumpDir.mkdirs()) {
                System.err.println("Zentadex-Core: Cannot create directory " + this.dumpDir);
                return;
            }
            if (!this.dumpDir.isDirectory()) {
                System.err.println("Zentadex-Core: Specified dump directory is not a directory: " + this.dumpDir);
                return;
            }
            System.err.println("Zentadex-Core: Using dump directory " + this.dumpDir);
        } else {
            System.err.println("Zentadex-Core: Using STDOUT for dump directory");
        }
        this.lastTimestamp = 0L;
    }

    /**
     * Synchronized so that concurrent posts never get the same value. With last at 1000 and a
     * clock reading of 1000 or less, the result is 1001, which keeps each call's -req and -res
     * file names distinct.
     */
    private synchronized Long nextTimestamp() {
        if (this.lastTimestamp == null) {
            return null;
        }
        long time = System.currentTimeMillis();
        if (time <= this.lastTimestamp) {
            time = this.lastTimestamp + 1;
        }
        return this.lastTimestamp = time;
    }

    public String post(final String data, final String action) throws HttpException, IOException {
        final String xml = SoapSerializer.ensureXmlHeader(data);
        boolean failed = false;
        OutputStream out = null;
        InputStream in = null;
        HttpsURLConnection conn = null;
        // Timing logs are on only while dumping is on.
        final boolean debug = this.lastTimestamp != null;
        final TimingLogger timer = new TimingLogger(debug);
        try {
            final byte[] dataBytes = xml.getBytes("UTF-8");
            final Long dumpTimestamp = this.nextTimestamp();
            if (dumpTimestamp != null) {
                // The request is dumped before connecting, so it is kept even if sending fails;
                // with a null dumpDir, new File(null, name) is just the name.
                dumpToFile(dataBytes, new File(this.dumpDir, dumpTimestamp + "-req.xml"));
            }
            conn = (HttpsURLConnection)this.url.openConnection();
            conn.setSSLSocketFactory(this.sslContext.getSocketFactory());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept", "text/xml, text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The header carries the UTF-8 byte count, not the number of characters in xml.
            conn.setRequestProperty("Content-Length", String.valueOf(dataBytes.length));
            conn.setRequestProperty("SOAPAction", action);
            // Timeouts are applied only when set; otherwise the connection keeps its defaults.
            if (this.connectTimeout != null) {
                conn.setConnectTimeout(this.connectTimeout);
            }
            if (this.readTimeout != null) {
                conn.setReadTimeout(this.readTimeout);
            }
            timer.log("Connection init");
            out = conn.getOutputStream();
            out.write(dataBytes);
            out.flush();
            out.close();
            conn.connect();
            timer.log("Writing data");
            final int responseCode = conn.getResponseCode();
            final String responseMessage = conn.getResponseMessage();
            IOException convertedException = null;
            // getInputStream throws for error statuses such as 500, so the exception is kept and
            // the body is read from the error stream instead.
            try {
                in = conn.getInputStream();
            } catch (IOException ex) {
                convertedException = ex;
                in = conn.getErrorStream();
            }
            final byte[] dataOut = in != null ? SignedSoapClient.readAll(in) : new byte[0];
            timer.log("Reading response");
            if (dumpTimestamp != null) {
                dumpToFile(dataOut, new File(this.dumpDir, dumpTimestamp + "-res.xml"));
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
            // failed is set only after the stream is closed and the connection released, so the
            // finally block cleans up only when an exception kept this line from running.
            failed = true;
            if (convertedException != null) {
                // An error status is thrown with its code, message and body, so callers can still
                // parse the service's reply.
                throw new HttpException(responseCode, responseMessage, dataOut, convertedException);
            }
            return new String(dataOut, "UTF-8");
        } finally {
            if (!failed) {
                closeQuietly(out);
                closeQuietly(in);
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception ex) {
                    }
                }
            }
            timer.log("Conn closed");
        }
    }

    public URL getUrl() {
        return this.url;
    }

    public void setUrl(final URL url) {
        this.url = url;
    }

    /**
     * The new context takes effect on the next post, which reads it for each connection.
     */
    public void setSslContext(final SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    public SSLContext getSslContext() {
        return this.sslContext;
    }

    public void setReadTimeout(final Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    public Integer getConnectTimeout() {
        return this.connectTimeout;
    }

    public Integer getReadTimeout() {
        return this.readTimeout;
    }

    public void setConnectTimeout(final Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

}
