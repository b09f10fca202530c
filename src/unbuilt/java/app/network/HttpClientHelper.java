package app.network;

import metrics.TpLogger;

import Zc.f_2;
import Zc.g_2;
import Zc.n_2;
import Zc.s_2;

import android.text.TextUtils;

import ed.h_2;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import td.e_2;
import td.i_2;
import td.m_2;

import ud.p_2;

import kd.b_2;

public class HttpClientHelper {

    private static final TpLogger logger = new TpLogger();;
    // Create a CRC32 checksum engine
    private static CRC32 crc = new CRC32();
    /**
     * Created only by init(); shutdown() stops it but leaves the reference in place.
     */
    private static ExecutorService executor;
    private static e_2 httpClient = null;
    private static p_2 connectionManager = null;
    /**
     * The Keep-Alive timeout header is given in seconds and converted to milliseconds; 60 seconds
     * is used when the header is absent.
     */
    private static final b_2 keepAliveStrategy = new b_2() {
        @Override
        public long a(s_2 response, Dd.d_2 context) {
            // Honor 'keep-alive' header
            g_2 it = new Ad.d_2(
                    response.R("Keep-Alive"));
            while (it.hasNext()) {
                f_2 h = it.g();
                String param = h.getName();
                String value = h.getValue();
                if (value != null && param.equalsIgnoreCase("timeout")) {
                    // A header of "timeout=5" gives 5000. A non-numeric value throws
                    // NumberFormatException out of this strategy.
                    return Long.parseLong(value) * 1000;
                }
            }
            // otherwise keep alive your connection.
            return 60 * 1000;
        }
    };

    /**
     * Create host from URL
     * @return host
     */
    public static n_2 parseHost(String sAdURL) {
        // Returns null for a malformed URL, so callers must check the result.
        try {
            URL adUrl = new URL(sAdURL);
            return toHost(adUrl);
        } catch (MalformedURLException e) {
            logger.infoLine(e.getMessage());
            return null;
        }
    }

    /**
     * Create host from URL
     * @return host
     */
    public static n_2 toHost(URL url) {
        // URL.getPort() returns -1 when the URL has no explicit port.
        return new n_2(url.getHost(), url.getPort(), url.getProtocol());
    }

    private static pd.g_2 buildEntity(String data, String contentType) {
        // Set the default values for charset and mime type.
        Charset charset = Charset.defaultCharset();
        String mimeType = contentType;
        // Expects "type; charset=name". With no ';' present, input[1] throws
        // ArrayIndexOutOfBoundsException, which is not caught here. A blank after ';' is trimmed
        // from the charset name.
        if (mimeType.contains("charset=")) {
            // The charset and mime type is provided in content type,
            // extract them to use in the entity.
            try {
                String[] input = mimeType.split(";");
                mimeType = input[0];
                String customCharset = input[1].replace("charset=", "").trim();
                // An unknown but well-formed name throws UnsupportedCharsetException, which is not
                // caught here. Only an illegal name falls back to the default charset.
                charset = Charset.forName(customCharset);
            } catch (IllegalCharsetNameException ex) {
                logger.infoLine("Error set custom charset: "
                        + contentType + "\nError Message" + ex.getMessage());
            }
        }
        // Create the entity for sending.
        return new pd.g_2(data, pd.e_2.c(mimeType, charset));
    }

    /**
     * Shares one static CRC32 across calls; calls are serialized so they do not interfere.
     * Inputs are lowercased and empty or null strings skipped, so ("A", "", "b") hashes the same
     * as ("ab").
     */
    public static synchronized Long crc32(String... value) {
        crc.reset();
        for (String str : value) {
            if (!TextUtils.isEmpty(str)) {
                // getBytes() uses the platform default charset, so non-ASCII input can hash
                // differently across devices.
                crc.update(str.toLowerCase().getBytes());
            }
        }
        return crc.getValue();
    }

    public static String crc32String(String... value) {
        return String.valueOf(crc32(value));
    }

    public static void init() {
        // The pool's connection time-to-live is effectively unlimited; the keep-alive strategy
        // governs how long idle connections are reused.
        connectionManager = new p_2(Integer.MAX_VALUE, TimeUnit.DAYS);
        HttpClientHelper.httpClient = m_2.a().f(connectionManager)
                .g(keepAliveStrategy).h(new i_2()).a();
        // Each call to init() builds a new pool and replaces the old one without shutting it down.
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * This check is not synchronized, so two threads can both run init().
     */
    public static void ensureInit() {
        if (httpClient == null) {
            init();
        }
    }

    public static final String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Pads each byte to two hex digits, so the digest always yields 32 characters.
                // 0x0a becomes "0a", not "a".
                String h = Integer.toHexString(b & 0xFF);
                while (h.length() < 2) h = "0" + h;
                sb.append(h);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Requires init() or ensureInit() first, otherwise httpClient is null. requestUrl is the path
     * plus query only; the host comes from target.
     */
    public static int executeGet(n_2 target,
                                 String requestUrl,
                                 pd.g_2 entity) throws Exception {
        int httpCode;
        h_2 req = new h_2(requestUrl);
        try {
            // Add body data
            req.a(entity);
            // Send data and close request
            s_2 response = httpClient.b(target, req);
            httpCode = response.q().getStatusCode();
            logger.infoText("Response: " + httpCode);
        } finally {
            // Runs on both success and exception, so the request is always released.
            req.f();
        }
        return httpCode;
    }

    public static int requestStatusWithCharset(String sUrl,
                                               String data,
                                               String encoding) throws Exception {
        return requestStatus(sUrl, buildEntity(data, encoding));
    }

    public static int requestStatus(String sAdURL, pd.g_2 entity) throws Exception {
        URL url = new URL(sAdURL);
        n_2 tp = HttpClientHelper.toHost(url);
        String urlPath = url.getPath();
        String query = url.getQuery();
        String requestUrl = urlPath;
        // An empty query is dropped, so no trailing "?" is sent.
        if (query != null && query.length() > 0) requestUrl += "?" + query;
        return executeGet(tp, requestUrl, entity);
    }

    /**
     * Safe to call repeatedly. A later ensureInit() rebuilds the client.
     */
    public static void shutdown() {
        if (connectionManager != null) {
            connectionManager.shutdown();
            connectionManager = null;
            httpClient = null;
        }
        if (executor != null) {
            executor.shutdown();
        }
    }
}
