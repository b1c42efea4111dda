/*
 * Checks that SOAP echo requests of growing size can be posted to the client's test URL. Each
 * round serializes an EchoRequest around a string of 'a' characters, posts it, and reads and
 * discards the response, then lengthens the string. The loop ends after the first request larger
 * than 5000 bytes, or at the first exception, which marks the test failed. read drains a stream
 * into one array.
 */
package com.zenletix.zentadex.si.utils;

import com.zenletix.zentadex.si.client.ZentadexClient;
import com.zenletix.zentadex.si.intern.SoapSerializer;
import com.zenletix.zentadex.si.model.EchoRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends EchoRequest messages of increasing size to check whether the MTU is properly set.
 */
public class RouterTest {
    public static void main(String[] args) throws Exception {
        System.out.println("This is a test to see if the MTU is properly set.");
        System.out.println("It creates a series of EchoRequest messages of increasing size");
        System.out.println("between 1200 and 4500. Under normal circumstances no Exception");
        System.out.println("should occur.");
        URL url = ZentadexClient.TEST_URL;
        System.out.println("\nUsing " + url + "\n");

        // The payload starts at 31 * 31 = 961 characters.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 31 * 31; i++)
            s.append("a");

        // startLen holds the first request's byte size and is the zero point for the progress
        // percentage.
        int startLen = 0;
        int len = 0;
        // Stays true unless a request fails
        boolean passed = true;
        // len is measured inside the loop, so the first request over 5000 bytes is still sent
        // before this check ends the loop.
        while (len <= 5000) {
            String xml = SoapSerializer.wrapInSoapEnvelope(SoapSerializer.serialize(new EchoRequest(s.toString())));
            HttpURLConnection conn = null;
            InputStream responseStream = null;
            OutputStream connOut = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                byte[] bytes = xml.getBytes("UTF-8");
                len = bytes.length;
                if (startLen == 0) {
                    startLen = len;
                }
                // Progress runs from startLen to 5000. For example, if startLen were 1300 and len
                // 3150, it prints (3150 - 1300) / (5000 - 1300) = 50%.
                System.out.println(MessageFormat.format("Len: {0,number,#} ({1,number,#.#%})", bytes.length, (double) (len - startLen) / (5000 - startLen)));

                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);

                conn.setRequestProperty("Accept", "text/xml, text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
                conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                // Content-Length is the UTF-8 byte count, not the character count.
                conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));

                connOut = conn.getOutputStream();
                connOut.write(bytes);
                connOut.flush();
                connOut.close();

                conn.connect();

                // Asking for the status forces the request to complete; the code and message
                // themselves are discarded.
                conn.getResponseCode();
                conn.getResponseMessage();
                try {
                    // getInputStream throws for error statuses, so the error stream is read
                    // instead and the response is still drained.
                    responseStream = conn.getInputStream();
                } catch (IOException e) {
                    responseStream = conn.getErrorStream();
                }

                read(responseStream);

                responseStream.close();
                conn.disconnect();
            } catch (Exception e) {
                passed = false;
                break;
            } finally {
                // Any exception raised while releasing resources is ignored, so this block cannot
                // change the pass or fail result.
                try {
                    connOut.close();
                    responseStream.close();
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
            // Each round adds 28 ASCII characters, which is 28 more bytes in UTF-8.
            s.append("aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        }
        System.out.println(passed ? "Test PASS" : "Test FAILED");
    }

    /**
     * Reads in chunks of up to 8192 bytes and copies each into an array of exact size. It stops
     * when read returns 0 or -1, then joins the chunks in order into one array. An empty stream
     * gives a zero-length array.
     */
    public static byte[] read(final InputStream in) throws IOException {
        List<byte[]> buffers = new ArrayList<byte[]>();
        int totalRead = 0;
        byte[] buf = new byte[8192], finalBuf;
        int read;
        while ((read = in.read(buf)) > 0) {
            finalBuf = new byte[read];
            System.arraycopy(buf, 0, finalBuf, 0, read);
            buffers.add(finalBuf);
            totalRead += read;
        }
        finalBuf = new byte[totalRead];
        for (int i = 0, index = 0; i < buffers.size(); i++) {
            byte[] tmpBuf = buffers.get(i);
            System.arraycopy(tmpBuf, 0, finalBuf, index, tmpBuf.length);
            // Delete the buffer as soon as we don't need it anymore
            buffers.set(i, null);
            index += tmpBuf.length;
        }
        return finalBuf;
    }
}
