/*
 * Sends HTTP GET and POST requests through one shared Apache HttpClient and hands back the
 * response body as a stream. Each public request method builds an HttpGet or HttpPost, passes it
 * to setHeaders for the gzip and ua headers plus any caller headers, then calls execute with the
 * client from getHttpClient. getHttpClient creates the client lazily with the timeouts and charset
 * from getDefaultHttpParams and runs checkProxy on every call. execute and shutdown set
 * mHttpClient to null so that the next request builds a fresh client. init must have run, through
 * the constructor, before hasConnectivity or checkProxy can use mContext.
 */
package com.telvelia.template.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.ak.zhangkuo.ak_zk_template_mobile.activity.tab.ClsLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * HttpHelper
 */
public class HttpHelper implements  IConnector {
    public static final String TAG = "http";

    public static HttpHelper instance;

    /**
     * Used by hasConnectivity and checkProxy to reach the connectivity service; it is set only in
     * init.
     */
    private Context mContext;

    /**
     * Shared by all requests, and null means getHttpClient must build a new one. It is written
     * only while holding the instance lock, in shutdown, getHttpClient and the synchronized blocks
     * in execute.
     */
    private HttpClient mHttpClient;

    /**
     * Sent as the ua header on every request and built in init as MODEL;RELEASE;android_sdk_SDK,
     * so a device on release 4.4 at API 19 yields "<model>;4.4;android_sdk_19".
     */
    private String userAgent = null;

    private HttpHelper(Context context) {
        super();
        init(context);
    }

    /**
     * Calling it again replaces mContext and recomputes userAgent but keeps any client that
     * already exists.
     */
    public void init(Context contex) {
        mContext = contex;
        userAgent = new StringBuilder(Build.MODEL).append(";")
                .append(Build.VERSION.RELEASE).append(";")
                .append("android_sdk_").append(Build.VERSION.SDK)
                .toString();

    }

    /**
     * 是否有网络连接
     *
     * @return 是否有网络连接
     */
    @Override
    public boolean hasConnectivity() {
        // Returns true only when there is an active network that reports itself connected; a
        // missing service or no active network both give false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null)
            return false;
        NetworkInfo active = mConnectivityManager.getActiveNetworkInfo();
        if (active != null && active.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 发送 post请求
     *
     * @param host   post消息的数据接口
     * @param params post消息数据
     * @return InputStream
     * @throws IOException I/O 异常
     */
    @Override
    public InputStream doPost(final String host, final String params, final Map<String, String> headers)
            throws IOException {
        HttpPost post = new HttpPost(host);

        setHeaders(post, headers);
        // The params string is sent as it is, so the caller must already have form-encoded it. The
        // bytes are UTF-8, while the Content-Type set on the next line carries no charset
        // parameter.
        StringEntity reqEntity = new StringEntity(params, "UTF-8");
        reqEntity.setContentType("application/x-www-form-urlencoded");
        post.setEntity(reqEntity);
        return execute(getHttpClient(), post, null);
    }

    /**
     * 发送 post请求
     *
     * @param host   post消息的数据接口
     * @param params post消息数据
     * @return InputStream
     * @throws IOException I/O 异常
     */
    @Override
    public InputStream doPost(final String host,  final Map<String, Object> params, final Map<String, String> headers)
            throws IOException {
        HttpPost post = new HttpPost(host);
        setHeaders(post, headers);
        // This host?key=value& string is handed only to ClsLog.D below; the request itself goes to
        // host, with the params in the body.
        String url = host + "?";
        // With null params no entity is set and the POST goes out with an empty body.
        if (params != null) {
            MultipartEntity entity = new MultipartEntity();
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // Turns true at the first File value. After that, later string entries are no longer
            // added to nvps, which is used only when no File is present.
            boolean bMultipart = false;
            for (final String key : params.keySet()) {
                final Object val = params.get(key);
                if (val instanceof File) {
                    entity.addPart(key, new FileBody((File) val));
                    bMultipart = true;
                } else {
                    // String values are URL-encoded as UTF-8 before being wrapped in a multipart
                    // part, so "a b" is sent as "a+b".
                    entity.addPart(key, new StringBody(URLEncoder.encode(String.valueOf(val), "UTF-8")));
                }
                if (!bMultipart) {
                    nvps.add(new BasicNameValuePair(key, String.valueOf(val)));
                }
                url = url + key + "=" + params.get(key);
                url = url + "&";
            }
            // Any File forces a multipart body that carries every entry; otherwise the same
            // entries go out as a URL-encoded form body. For example, {name:"x", pic:File} gives
            // two multipart parts, while {name:"x", id:1} gives name=x&id=1.
            if (bMultipart) {
                post.setEntity(entity);
            } else {
                post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            }
        }

        ClsLog.D(TAG, "request params: " + params);
        ClsLog.D(TAG, "request url = " + url);
        return execute(getHttpClient(), post, null);
    }

    /**
     * 发送 get请求
     *
     * @param url 消息数据
     * @return InputStream
     * @throws IOException I/O 异常
     */
    @Override
    public InputStream doGet(String url) throws IOException {
        // Delegates with no query parameters and no extra headers.
        return doGet(url, null);
    }

    /**
     * 发送 get请求
     *
     * @param url    get消息的数据接口
     * @param params get消息数据
     * @return InputStream
     * @throws IOException I/O 异常
     */
    @Override
    public InputStream doGet(String url, Map<String, Object> params) throws IOException {
        return doGet(url, params, null);
    }

    /**
     * 发送 get请求
     *
     * @param url    get消息的数据接口
     * @param params get消息数据
     * @return InputStream
     * @throws IOException I/O 异常
     */
    @Override
    public InputStream doGet(String url, Map<String, Object> params, Map<String, String> headers) throws IOException {
        StringBuffer urlBuffer = new StringBuffer(url);
        if (params != null) {
            int i = 0;
            for (final String key : params.keySet()) {
                if (i++ == 0) {//参数在URL之后, 先判断URL是否包含？ 防止重复或者漏
                    if (url.contains("?")) {
                        urlBuffer.append("&");
                    } else {
                        urlBuffer.append("?");
                    }

                } else {
                    urlBuffer.append("&");
                }
                // Values are encoded as GBK, but keys are appended raw. For example,
                // "/list?page=1" with {q:"a b"} becomes "/list?page=1&q=a+b", and "/list" becomes
                // "/list?q=a+b".
                urlBuffer.append(key).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "GBK"));
            }
        }
        url = urlBuffer.toString();
        HttpGet get = new HttpGet(url);
        setHeaders(get, headers);
        return execute(getHttpClient(), get, url);
    }

    /**
     * 关闭连接
     */
    @Override
    public synchronized void shutdown() {
        // Closes the pooled connections of the current client. Because the field is then set to
        // null, the next request builds a new client through getHttpClient, so the helper stays
        // usable after shutdown.
        if (mHttpClient != null) {
            mHttpClient.getConnectionManager().shutdown();
        }
        mHttpClient = null;
    }

    /**
     * http执行最终接口
     *
     * @param client    http处理类
     * @param request   网络请求对象
     * @param actualUrl 请求地址
     * @return 返回结果
     * @throws IOException I/O 异常
     */
    private InputStream execute(HttpClient client, HttpUriRequest request, String actualUrl) throws IOException {
        InputStream resultIS = null;
        InputStream ins = null;

        try {
            HttpResponse response = client.execute(request);
            if (response != null) {
                int ret = response.getStatusLine().getStatusCode();

                // Only a 200 status yields a stream; every other status returns null, so callers
                // must treat null as a failed request.
                if (ret == HttpStatus.SC_OK) {
                    Header header = response.getFirstHeader("Content-Encoding");
                    // The stream is returned unread, and the caller must read or close it, because
                    // the connection stays leased from the pool until then.
                    ins = response.getEntity().getContent();
                    // The body is decompressed only when the server marks it as gzip, which
                    // answers the Accept-Encoding header sent by setHeaders.
                    if ((header != null)
                            && "gzip".equalsIgnoreCase(header.getValue())) {
                        ins = new GZIPInputStream(ins);
                    }
                    resultIS = ins;
                } else if (response.getEntity() != null) {
                    // The body is read off so the pooled connection is released.
                    response.getEntity().consumeContent();
                }
            }
        } catch (ClientProtocolException e) {
            // This catch must come before the IOException one because ClientProtocolException is a
            // subclass of it. Unlike that branch, it returns null instead of throwing.
            Log.e(TAG, "ClientProtocolException ", e);
            synchronized (this) { mHttpClient = null; }
        } catch (IOException e) {
            Log.e(TAG, "IOException " + e);
            // Dropping the client makes the next call rebuild it, and the exception is still
            // passed on to the caller.
            synchronized (this) { mHttpClient = null; }
            throw e;
        } catch (Exception e) {
            // Any other exception also drops the client and makes execute return null.
            synchronized (this) { mHttpClient = null; }
        }
        return resultIS;
    }

    /**
     * check 连接类型
     */
    private void checkProxy() {
        // Runs on every getHttpClient call. When the active network is available and its extra
        // info matches one of the listed values, it sets the process-wide http.proxyHost and
        // http.proxyPort system properties. Other networks leave any values set earlier in place.
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }

            final NetworkInfo networkinfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable()) {
                String extraInfo = networkinfo.getExtraInfo();
                if ((extraInfo != null)
                        && ("cmwap".equals(extraInfo) || "uniwap"
                         .equals(extraInfo))) {
                    Properties props = System.getProperties();
                    props.setProperty("http.proxyHost", "10.0.0.172");
                    props.setProperty("http.proxyPort", "80");
                } else if ((extraInfo != null) && "ctwap".equals(extraInfo)) {
                    Properties props = System.getProperties();
                    props.setProperty("http.proxyHost", "10.0.0.200");
                    props.setProperty("http.proxyPort", "80");
                }
            }
        }
    }

    /**
     * 初始化http参数
     *
     * @return HttpParams
     */
    private HttpParams getDefaultHttpParams() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params,
                HttpVersion.HTTP_1_1);
        // GBK is only the client's default charset; the POST bodies built above pass UTF-8
        // explicitly.
        HttpProtocolParams.setContentCharset(params, "GBK");
        // Both timeouts are in milliseconds, so connecting and waiting for data each give up after
        // 10 s.
        HttpConnectionParams.setConnectionTimeout(params,
                10 * 1000);
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 32 * 1024);
        // Makes POSTs send Expect: 100-continue and wait for the server's reply before sending the
        // body.
        HttpProtocolParams.setUseExpectContinue(params, true);
        return params;
    }

    /**
     * 设置http头
     *
     * @param request net请求
     */
    private void setHeaders(HttpUriRequest request, Map<String, String> headers) {
        // Caller headers are applied after these defaults, and setHeader replaces by name, so a
        // caller can override Accept-Encoding or ua.
        request.setHeader("Accept-Encoding", "gzip");
        request.setHeader("ua", userAgent);
        // ua: Android包专用


        // 通用方式
        if (headers != null) {
            for (Map.Entry<String, String> entry:headers.entrySet()) {
                request.setHeader(entry.getKey(),entry.getValue());
            }
        }
    }

    /**
     * Created lazily and rebuilt after shutdown or a failed execute, under the same lock as the
     * clearing, so concurrent callers share one client. The thread-safe connection manager lets
     * one client serve concurrent requests.
     */
    private synchronized HttpClient getHttpClient() {
        if (mHttpClient == null) {
            SchemeRegistry schReg = new SchemeRegistry();

            // Only http on port 80 and https on port 443 are registered, so requests with any
            // other scheme cannot be connected.
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            HttpParams params = getDefaultHttpParams();
            ClientConnectionManager connMgr = new ThreadSafeClientConnManager(
                    params, schReg);
            mHttpClient = new DefaultHttpClient(connMgr, params);
        }
        // checkProxy runs on every call, not only when the client is created, so the proxy
        // properties follow the network that is current at each request.
        checkProxy();
        return mHttpClient;
    }
}
