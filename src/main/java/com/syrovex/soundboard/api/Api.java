package com.syrovex.soundboard.api;

import android.os.Handler;
import android.os.Looper;

import com.syrovex.soundboard.App_;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.api.model.AndroidAppInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * The app's server calls. The server's address is the api_base_url setting; callbacks run on the
 * main thread, so they may touch views.
 */
public class Api {

    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public static final PlayStoreEndpoint PLAY_STORE_ENDPOINT = new Retrofit.Builder()
            .baseUrl(App_.getInstance().getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build()
            .create(PlayStoreEndpoint.class);

    public interface PlayStoreEndpoint {
        @GET("apps")
        Call<List<AndroidAppInfo>> getAppList();
    }
}
