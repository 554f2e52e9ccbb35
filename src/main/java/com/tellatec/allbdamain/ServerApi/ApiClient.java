package com.tellatec.allbdamain.ServerApi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /** The shop back end; here the stand-in of stubs/backend on this machine. */
    public static final String BASE_URL = "http://localhost:8787/";

    public static Retrofit getRetrofit() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                // Answers reach the fragments on the main thread, as their views need.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainThread.post(command);
                    }
                })
                // Scalars first: the registration's answer is plain text.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
