package com.eldero.zhixueu.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FileLoadService {

    /**
     * The part name embeds a filename. Retrofit writes it into Content-Disposition as
     * name="uploadFile"; filename="test.jpg", so every upload is labeled test.jpg whatever the
     * file is.
     */
    @Multipart
    @POST("user/updateAvatar.do")
    Call<ResponseBody> updateAvatar(@Query("des")String des, @Part("uploadFile\"; filename=\"test.jpg\"") RequestBody file);

}
