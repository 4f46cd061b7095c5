package com.eldero.zhixueu.http;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FileLoadService {

    @Multipart
    @POST("user/updateAvatar.do")
    Call<Response> updateAvatar(@Query("des")String des, @Part("uploadFile\"; filename=\"test.jpg\"") RequestBody file);

}
