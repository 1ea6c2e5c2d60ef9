package com.syrovex.soundboard.api;

import android.util.Log;

import com.google.gson.Gson;
import com.syrovex.soundboard.api.model.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a call's outcome in three: the body of a successful response, an error response parsed
 * into ErrorResponse, or a failure to get any response. The last two only log unless overridden.
 */
public abstract class SimpleCallback<T> implements Callback<T> {

    private static final String TAG = SimpleCallback.class.getSimpleName();

    public abstract void onSuccess(T data);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onError(parseError(response));
        }
    }

    /**
     * An error body that is not ErrorResponse JSON still gives one, with the HTTP code and message.
     */
    private ErrorResponse parseError(Response<T> response) {
        ErrorResponse errorResponse = null;
        try {
            errorResponse = new Gson().fromJson(response.errorBody().charStream(), ErrorResponse.class);
        } catch (Exception e) {
            Log.e(TAG, "parseError: ", e);
        }
        return errorResponse != null ? errorResponse : new ErrorResponse(response.code(), response.message());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "onFailure: ", t);
    }

    public void onError(ErrorResponse errorResponse) {
        Log.e(TAG, "onError: " + errorResponse.getCode() + " " + errorResponse.getMessage());
    }
}
