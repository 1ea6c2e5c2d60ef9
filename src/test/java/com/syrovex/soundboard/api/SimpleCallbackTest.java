/*
 * Checks that SimpleCallback turns error responses into ErrorResponse objects for onError and
 * never calls onSuccess. A JSON body supplies both code and message. A non-JSON body keeps the
 * HTTP code and takes its message from the response itself, which Response.error sets to the text
 * Response.error().
 */
package com.syrovex.soundboard.api;

import com.syrovex.soundboard.api.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SimpleCallbackTest {

    @Test
    public void errorResponsesReachOnErrorWithCodeAndMessage() {
        List<ErrorResponse> errors = new ArrayList<>();
        SimpleCallback<String> callback = new SimpleCallback<String>() {
            @Override
            public void onSuccess(String data) {
                throw new AssertionError("onSuccess on an error response");
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                errors.add(errorResponse);
            }
        };
        MediaType json = MediaType.get("application/json");
        // The call argument is null, so error handling must work without touching the call.
        callback.onResponse(null, Response.error(404, ResponseBody.create(json, "{\"code\":404,\"message\":\"Not found\"}")));
        callback.onResponse(null, Response.error(502, ResponseBody.create(json, "<html>Bad gateway</html>")));

        assertEquals(404, errors.get(0).getCode());
        assertEquals("Not found", errors.get(0).getMessage());
        assertEquals(502, errors.get(1).getCode());
        assertEquals("Response.error()", errors.get(1).getMessage());
    }
}
