/*
 * Performs one HTTP request as a Callable and wraps the response headers and body text in an
 * HttpResponsePackage. A null post body means GET; otherwise the body is encoded with the given
 * charset and sent as POST, and the same charset decodes the reply. Only a 200 status yields a
 * body; other statuses and any exception are logged with the host's resolved IP and leave the body
 * null, so call never throws. Connection failures and timeouts also clear the JVM DNS cache
 * through NetUtil, so a later call resolves the host again.
 */
package com.dorrevik.smartng.common.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class HttpCallable implements Callable<HttpResponsePackage> {
    private static final Logger logger = Logger.getLogger(HttpCallable.class);
    /**
     * Used for both the connect and the read timeout, so each phase can wait up to 30 seconds.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    private String urlStr;
    private String postData;
    private String charSet;

    /**
     * 创建HTTP请求任务
     * 
     * @param url
     * @param postData
     * @param charSet
     */
    public HttpCallable(String url, String postData, String charSet) {
        urlStr = url;
        this.postData = postData;
        this.charSet = charSet;
    }

    @Override
    public HttpResponsePackage call() {
        BufferedReader responseReader = null;
        InputStream is = null;
        HttpURLConnection httpConn = null;
        String res = null;
        URL url = null;
        byte[] data = null;
        try {
            url = new URL(urlStr);
            // 通过远程url连接对象打开连接
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(TIMEOUT_MILLIS);
            httpConn.setReadTimeout(TIMEOUT_MILLIS);
            if (postData != null) {
                // An unsupported charset name throws here and is handled like any other failure,
                // so nothing is sent.
                data = postData.getBytes(charSet);
                // 设置请求方法为post
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Content-Length",
                        String.valueOf(data.length));
            } else {
                // 设置请求方法为get
                httpConn.setRequestMethod("GET");
            }
            // 设置通用的请求属性
            httpConn.setRequestProperty("ContentType",
                    "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setDoInput(true);
            // Output is enabled for GET too, but the output stream is only opened below when there
            // is a body.
            httpConn.setDoOutput(true);
            // 建立实际的连接
            httpConn.connect();
            if (data != null) {
                OutputStream os = httpConn.getOutputStream();
                os.write(data);
                os.flush();
                os.close();
            }
            int responseCode = httpConn.getResponseCode();
            // Any status other than exactly 200, including other 2xx codes, is treated as a
            // failure and leaves the body null.
            if (200 == responseCode) {
                byte[] buffer = new byte[1024];
                is = httpConn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                res = bos.toString(charSet);
                is.close();
                bos.close();
            } else {
                logger.error(urlStr + " RESPONSE CODE:" + responseCode);
                printUrlInfo(url);
            }
        } catch (Exception e) {
            // A malformed URL leaves url null, and printUrlInfo then logs nothing.
            printUrlInfo(url);
            if (e instanceof ConnectException
                    || e instanceof SocketTimeoutException) {
                NetUtil.clearDNSCache();
            }
        } finally {
            if (responseReader != null) {
                try {
                    responseReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        // Headers are taken whenever a connection object was created, even when the body is null;
        // a malformed URL gives null for both.
        return new HttpResponsePackage(httpConn != null ? httpConn.getHeaderFields() : null, res);
    }

    private void printUrlInfo(URL url) {
        if (url != null) {
            String ip = null;
            try {
                // Performs a fresh DNS lookup of the host; if it fails the stack trace is printed
                // and the log line shows a null IP.
                InetAddress inet = InetAddress.getByName(url.getHost());
                ip = inet.getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            logger.error("url:" + urlStr + ";IP" + ip);
        }
    }
}
