package app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import app.api.codec.Base64;
import app.api.convert.GsonConverterFactory;
import app.task.Response;
import app.voice.model.ShareMessage;
import app.voice.model.VoiceWrapper;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

public class ApiRulesTest {
    private static final GsonConverterFactory FACTORY = GsonConverterFactory.createDefault();

    @SuppressWarnings("unchecked")
    private static <T> Response<T> read(Type type, String body) throws Exception {
        Type wrapped = TypeToken.getParameterized(Response.class, type).getType();
        Converter<ResponseBody, ?> converter = FACTORY.responseBodyConverter(wrapped, new Annotation[0], null);
        return (Response<T>) converter.convert(ResponseBody.create(MediaType.get("application/json"), body));
    }

    @Test
    public void theEnvelopeCodeDecidesSuccess() throws Exception {
        Response<VoiceWrapper> ok = read(VoiceWrapper.class, "{\"code\":1,\"message\":\"\",\"data\":{\"voice\":\"http://x/1.wav\"}}");
        assertTrue(ok.isSuccess());
        assertEquals("http://x/1.wav", ok.getData().voice);

        Response<VoiceWrapper> failed = read(VoiceWrapper.class, "{\"code\":0,\"message\":\"busy\",\"data\":null}");
        assertFalse(failed.isSuccess());
        assertEquals(-1, failed.getCode());
        assertEquals("busy", failed.getMessage());

        assertEquals(5, read(VoiceWrapper.class, "{\"code\":5,\"data\":null}").getCode());
        Response<VoiceWrapper> bare = read(VoiceWrapper.class, "{\"code\":0,\"message\":\"token expired\"}");
        assertFalse("an error without data is a failed response", bare.isSuccess());
        assertEquals("token expired", bare.getMessage());
        Response<String> text = read(String.class, "plain text");
        assertTrue(text.isSuccess());
        assertEquals("plain text", text.getData());
    }

    @Test
    public void base64RejectsNonAlphabetBytesAndIgnoresATrailingPartialQuad() throws Exception {
        assertFalse(Base64.isBase64("变声".getBytes(StandardCharsets.UTF_8)));
        assertTrue(Base64.isBase64(Base64.encodeString("变声").getBytes(StandardCharsets.US_ASCII)));
        assertArrayEquals("ABC".getBytes(StandardCharsets.US_ASCII),
                Base64.decode("QUJDRA".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void aFormRequestIsSentAsAFormAndAnythingElseAsJson() throws Exception {
        @SuppressWarnings("unchecked")
        Converter<Object, RequestBody> forMessage = (Converter<Object, RequestBody>)
                FACTORY.requestBodyConverter(ShareMessage.class, new Annotation[0], new Annotation[0], null);
        RequestBody form = forMessage.convert(new ShareMessage("声音太小", "[\"k1\"]", "qq 1"));
        assertTrue(form instanceof FormBody);
        Buffer sent = new Buffer();
        form.writeTo(sent);
        String fields = sent.readUtf8();
        assertTrue(fields, fields.contains("contact=qq%201") && fields.contains("entrance=1"));

        @SuppressWarnings("unchecked")
        Converter<Object, RequestBody> forOther = (Converter<Object, RequestBody>)
                FACTORY.requestBodyConverter(VoiceWrapper.class, new Annotation[0], new Annotation[0], null);
        VoiceWrapper value = new VoiceWrapper();
        value.voice = "v";
        RequestBody json = forOther.convert(value);
        assertEquals("application/json; charset=UTF-8", json.contentType().toString());
        Buffer body = new Buffer();
        json.writeTo(body);
        assertEquals("{\"voice\":\"v\"}", body.readUtf8());
    }
}
