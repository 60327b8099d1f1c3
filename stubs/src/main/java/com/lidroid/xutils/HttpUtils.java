// Stand-in for xUtils 2.x (not served by Maven Central): sends real HTTP requests through HttpURLConnection
// on a background pool (multipart bodies through Apache httpmime) and calls each RequestCallBack on the main
// looper, so that a Robolectric test receives the result by idling the main looper.
package com.lidroid.xutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    /** Replies kept for the methods switched on (shared by all HttpUtils). */
    public static final HttpCache sHttpCache = new HttpCache();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final List<HttpHandler<?>> running = new ArrayList<HttpHandler<?>>();
    private int timeout = 15 * 1000;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    // ---- send: the reply body as a String ----

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(null, method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return send(null, method, url, params, callBack);
    }

    public <T> HttpHandler<T> send(Context context, HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(context, method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(Context context, HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        return start(context, method, url, params, null, false, false, callBack);
    }

    /** Sends the request on the calling thread; the caller reads and closes the reply. */
    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            HttpURLConnection conn = open(method, url, params, 0, null);
            int code = conn.getResponseCode();
            if (code >= 300) {
                String msg = conn.getResponseMessage();
                conn.disconnect();
                throw new HttpException(code, msg);
            }
            return new ResponseStream(conn.getInputStream(), code);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    // ---- download: the reply body saved into a file ----

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(null, url, target, null, false, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        return download(null, url, target, null, autoResume, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        return download(null, url, target, null, autoResume, autoRename, callBack);
    }

    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume,
            boolean autoRename, RequestCallBack<File> callBack) {
        return download(null, url, target, params, autoResume, autoRename, callBack);
    }

    public HttpHandler<File> download(Context context, String url, String target, RequestParams params,
            boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        return start(context, HttpMethod.GET, url, params, target, autoResume, autoRename, callBack);
    }

    // ---- cancelling ----

    /** Cancels the requests started with this context. */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        for (HttpHandler<?> h : snapshot()) {
            if (h.getOwner() == context) {
                h.cancel();
            }
        }
    }

    public void cancelAllRequests() {
        for (HttpHandler<?> h : snapshot()) {
            h.cancel();
        }
    }

    private List<HttpHandler<?>> snapshot() {
        synchronized (running) {
            return new ArrayList<HttpHandler<?>>(running);
        }
    }

    // ---- the work ----

    private <T> HttpHandler<T> start(Context context, final HttpMethod method, final String url,
            final RequestParams params, final String target, final boolean autoResume, final boolean autoRename,
            final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final HttpHandler<T>[] self = new HttpHandler[1];
        final HttpHandler<T> handler = new HttpHandler<T>(context, new Runnable() {
            @Override
            public void run() {
                done(self[0]);
                if (callBack != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onCancelled();
                        }
                    });
                }
            }
        });
        self[0] = handler;
        synchronized (running) {
            running.add(handler);
        }
        handler.future = POOL.submit(new Runnable() {
            @Override
            public void run() {
                execute(handler, main, method, url, params, target, autoResume, autoRename, callBack);
            }
        });
        return handler;
    }

    @SuppressWarnings("unchecked")
    private <T> void execute(final HttpHandler<T> handler, Handler main, HttpMethod method, String url,
            RequestParams params, String target, boolean autoResume, boolean autoRename,
            final RequestCallBack<T> callBack) {
        handler.state = HttpHandler.State.STARTED;
        post(handler, main, callBack, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        final String cacheKey = target == null && sHttpCache.isEnabled(method)
                && (params == null || params.getFileParams().isEmpty()) ? cacheKey(method, url, params) : null;
        if (cacheKey != null) {
            final String cached = sHttpCache.get(cacheKey);
            if (cached != null) {
                final ResponseInfo<T> info = new ResponseInfo<T>((T) cached, 200, cached.length());
                post(handler, main, callBack, new Runnable() {
                    @Override
                    public void run() {
                        handler.state = HttpHandler.State.SUCCESS;
                        done(handler);
                        callBack.onSuccess(info);
                    }
                });
                return;
            }
        }
        HttpURLConnection conn = null;
        try {
            File file = target == null ? null : new File(target);
            long have = file != null && autoResume && file.isFile() ? file.length() : 0;
            conn = open(method, url, params, have, new Progress() {
                @Override
                public void sent(final long total, final long current) {
                    post(handler, main, callBack, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, current, true);
                        }
                    });
                }
            });
            final int code = conn.getResponseCode();
            if (code >= 300) {
                final String reason = conn.getResponseMessage();
                fail(handler, main, callBack, new HttpException(code, reason), reason);
                return;
            }
            handler.state = HttpHandler.State.LOADING;
            final long total = conn.getContentLengthLong() < 0 ? -1 : conn.getContentLengthLong() + (code == 206 ? have : 0);
            InputStream in = conn.getInputStream();
            Object result;
            try {
                if (file == null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(in, out, 0, total, handler, main, callBack);
                    result = new String(out.toByteArray(), charset(conn.getContentType()));
                    if (cacheKey != null) {
                        sHttpCache.put(cacheKey, (String) result);
                    }
                } else {
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    boolean append = code == 206 && have > 0;
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        copy(in, out, append ? have : 0, total, handler, main, callBack);
                    } finally {
                        out.close();
                    }
                    String named = autoRename ? fileName(conn.getHeaderField("Content-Disposition")) : null;
                    if (named != null) {
                        File renamed = new File(file.getParentFile(), named);
                        if (file.renameTo(renamed)) {
                            file = renamed;
                        }
                    }
                    result = file;
                }
            } finally {
                in.close();
            }
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result, code, total);
            post(handler, main, callBack, new Runnable() {
                @Override
                public void run() {
                    handler.state = HttpHandler.State.SUCCESS;
                    done(handler);
                    callBack.onSuccess(info);
                }
            });
        } catch (IOException e) {
            fail(handler, main, callBack, new HttpException(e), String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Reports how much of a request body is sent. */
    private interface Progress {
        void sent(long total, long current);
    }

    private HttpURLConnection open(HttpMethod method, String url, RequestParams params, long rangeFrom,
            Progress progress) throws IOException {
        StringBuilder full = new StringBuilder(url);
        if (params != null && !params.queryParams().isEmpty()) {
            full.append(url.indexOf('?') < 0 ? '?' : '&').append(form(params.queryParams()));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(full.toString()).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        conn.setRequestProperty("Accept-Encoding", "identity");
        if (rangeFrom > 0) {
            conn.setRequestProperty("Range", "bytes=" + rangeFrom + "-");
        }
        if (params != null) {
            for (String[] h : params.headers()) {
                conn.setRequestProperty(h[0], h[1]);
            }
        }
        if (method == HttpMethod.POST || method == HttpMethod.PUT) {
            conn.setDoOutput(true);
            byte[] body;
            String type;
            if (params != null && !params.getFileParams().isEmpty()) {
                MultipartEntityBuilder b = MultipartEntityBuilder.create()
                        .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(UTF8);
                for (String[] p : params.getBodyParams()) {
                    b.addTextBody(p[0], p[1] == null ? "" : p[1], ContentType.create("text/plain", UTF8));
                }
                for (Map.Entry<String, File> f : params.getFileParams().entrySet()) {
                    b.addBinaryBody(f.getKey(), f.getValue());
                }
                HttpEntity entity = b.build();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                entity.writeTo(out);
                body = out.toByteArray();
                type = entity.getContentType().getValue();
            } else {
                body = (params == null ? "" : form(params.getBodyParams())).getBytes(UTF8);
                type = "application/x-www-form-urlencoded; charset=UTF-8";
            }
            conn.setRequestProperty("Content-Type", type);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                int chunk = 64 * 1024;
                for (int off = 0; off < body.length; off += chunk) {
                    out.write(body, off, Math.min(chunk, body.length - off));
                    if (progress != null) {
                        progress.sent(body.length, Math.min(off + chunk, body.length));
                    }
                }
            } finally {
                out.close();
            }
        }
        return conn;
    }

    private <T> void copy(InputStream in, OutputStream out, long start, final long total,
            HttpHandler<T> handler, Handler main, final RequestCallBack<T> callBack) throws IOException {
        byte[] buf = new byte[8192];
        long done = start;
        long reported = start;
        int n;
        while ((n = in.read(buf)) != -1) {
            if (handler.isCancelled()) {
                throw new IOException("cancelled");
            }
            out.write(buf, 0, n);
            done += n;
            if (done - reported >= 64 * 1024) {
                reported = done;
                final long current = done;
                post(handler, main, callBack, new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(total, current, false);
                    }
                });
            }
        }
        if (reported != done) {
            final long current = done;
            post(handler, main, callBack, new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total, current, false);
                }
            });
        }
    }

    private <T> void fail(final HttpHandler<T> handler, Handler main, final RequestCallBack<T> callBack,
            final HttpException error, final String msg) {
        post(handler, main, callBack, new Runnable() {
            @Override
            public void run() {
                handler.state = HttpHandler.State.FAILURE;
                done(handler);
                callBack.onFailure(error, msg);
            }
        });
    }

    /** Runs r on the main looper unless the request was cancelled meanwhile. */
    private static void post(final HttpHandler<?> handler, Handler main, RequestCallBack<?> callBack, final Runnable r) {
        if (callBack == null || handler.isCancelled()) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    r.run();
                }
            }
        });
    }

    private void done(HttpHandler<?> handler) {
        synchronized (running) {
            running.remove(handler);
        }
    }

    private static String cacheKey(HttpMethod method, String url, RequestParams params) {
        StringBuilder sb = new StringBuilder(method.name()).append(' ').append(url);
        if (params != null) {
            for (String[] p : params.getBodyParams()) {
                sb.append('\n').append(p[0]).append('=').append(p[1]);
            }
        }
        return sb.toString();
    }

    private static String form(List<String[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            int i = contentType.toLowerCase().indexOf("charset=");
            if (i >= 0) {
                try {
                    return Charset.forName(contentType.substring(i + 8).replace("\"", "").trim());
                } catch (RuntimeException ignored) {
                    // unknown charset: UTF-8 below
                }
            }
        }
        return UTF8;
    }

    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        int i = disposition.indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + 9).replace("\"", "").trim();
        int semi = name.indexOf(';');
        if (semi >= 0) {
            name = name.substring(0, semi);
        }
        name = new File(name).getName();
        return name.length() == 0 ? null : name;
    }
}
