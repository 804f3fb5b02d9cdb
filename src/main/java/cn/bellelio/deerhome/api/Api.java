/*
 * Builds one shared Retrofit client for the ApiServer interface, lazily on the first getApiServer
 * call, and hands back that same instance afterwards. Requests go through OkHttp with a 60 MB disk
 * cache in the app's cache directory, 600-second connect and read timeouts, full body logging and
 * a network interceptor that passes requests on unchanged. Responses are parsed by a Gson-based
 * converter and exposed through RxJava call adapters. The base URL goes through host, so a system
 * property can point the app at another server.
 */
package cn.bellelio.deerhome.api;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.base.NetGsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class Api {


    private static class NetInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request);
        }
    }

    /**
     * Once set, the client is kept for the whole process.
     */
    private static ApiServer apiServer;

    public static ApiServer getApiServer() {
        if (apiServer == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient netClicent = new OkHttpClient.Builder()
                    .cache(createMCache())
                    .readTimeout(10 * 60, TimeUnit.SECONDS)
                    .connectTimeout(10 * 60, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new NetInterceptor())
                    .addInterceptor(logging)
                    .build();
            apiServer = new Retrofit.Builder()
                    .addConverterFactory(NetGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(host("https://api.sample.example/"))
                    .client(netClicent)
                    .build()
                    .create(ApiServer.class);
        }
        return apiServer;
    }

    /**
     * With the system property deerhome.server (e.g. "http://127.0.0.1:8080/") set, the url's
     * scheme://host[:port]/ is replaced by it; without it the url stays as it is.
     */
    public static String host(String url) {
        String server = System.getProperty("deerhome.server");
        if (server == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]*/?", Matcher.quoteReplacement(server));
    }

    private static Cache createMCache() {
        File cacheFile = new File(String.valueOf(Deerhome.mContext.getCacheDir()));//缓存路径
        // 60 * 1024 * 1024 is 62,914,560 bytes.
        final long cacheSize = 60 * 1024 * 1024;
        return new Cache(cacheFile, cacheSize);
    }

}
