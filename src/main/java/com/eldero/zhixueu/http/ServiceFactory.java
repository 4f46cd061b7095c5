/*
 * Each call constructs a new HttpClient, so every service handed out has its own OkHttp client,
 * connection pool and Retrofit. The synchronized keyword only serializes that construction.
 */
package com.eldero.zhixueu.http;

public class ServiceFactory {

    public static synchronized HttpService getInstance(){
        return new HttpClient().getService();
    }

    private ServiceFactory(){}

    public static synchronized FileLoadService getFileUpLoadService() {
        return new HttpClient().getUploadService();
    }
}
