/*
 * Each construction builds one OkHttp client and one Retrofit instance, and both service proxies
 * come from that same Retrofit, so they share the base URL, timeouts, logging and retry.
 * RetryIntercepter(2) runs as an application interceptor ahead of the network-level body logger.
 * Connect, read and write each time out after 6000 ms.
 */
package com.eldero.zhixueu.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {
    private HttpService service;
    private FileLoadService uploadService;
    public HttpClient(){

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        // BODY logs the headers and full bodies of every request and response through HttpLogger.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .addNetworkInterceptor(logging)
                .addInterceptor(new RetryIntercepter(2))
                .connectTimeout(6000, TimeUnit.MILLISECONDS)
                .readTimeout(6000, TimeUnit.MILLISECONDS)
                .writeTimeout(6000, TimeUnit.MILLISECONDS)
                .build();
        // Gson decodes JSON replies into the bean types. A ResponseBody return, as in
        // FileLoadService, is passed through undecoded by Retrofit's built-in converter.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(API.BASE_URL_PHP).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        service = retrofit.create(HttpService.class);
        // 文件上传及下载口
        uploadService = retrofit.create(FileLoadService.class);

    }
    public HttpService getService(){
        return service;
    }
    public FileLoadService getUploadService(){
        return uploadService;
        }
}
