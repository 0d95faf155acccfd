/*
 * Declares three feedback endpoints relative to the base URL. Each call returns an ObservableData
 * that starts the request at once and later holds the Response envelope. The ShareMessage sent by
 * sendInfo is serialized by GsonRequestBodyConverter.
 */
package app.api;

import app.task.ObservableData;
import app.task.Response;
import app.voice.model.ShareMessage;
import app.voice.model.UploadToken;
import app.voice.model.VoiceWrapper;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface FeedbackService {

    @FormUrlEncoded
    @POST("feedback/autoVoice")
    ObservableData<Response<VoiceWrapper>> sendAutoVoice(@Field("content") String content);

    @POST("feedback/info")
    ObservableData<Response<String>> sendInfo(@Body ShareMessage message);

    @GET("feedback/uploadKey")
    ObservableData<Response<UploadToken>> fetchUploadKey();
}
