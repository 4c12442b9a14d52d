/*
 * Sets up app-wide networking when the process starts and offers background calls that register or
 * remove a device's push token on the server. onCreate builds an OkHttp client whose first
 * interceptor stamps each request with JSON, token, app-version and device-type headers, wraps it
 * in a Gson-backed Retrofit client, and stores the generated RetrofitInterface and a
 * FirebaseAnalytics instance in fields. Other code, including the two device-token methods,
 * reaches these through the application context. Each device-token method starts a thread that
 * checks its inputs and connectivity, then enqueues an asynchronous call whose callback either
 * stores the token or logs the result.
 */
package com.jalnera.android;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnera.android.model.CommonModel;
import com.jalnera.android.networkinterface.AppURL;
import com.jalnera.android.networkinterface.RetrofitInterface;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate and null before it runs, so getRetroFitInterface is only usable once
     * the Application has been created.
     */
    public RetrofitInterface mRetrofitInterface;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();

        /**
         * Request headers to access APIs
         */
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // The 120-second limits apply separately to connecting and to reading each response.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // header replaces any existing Accept value while addHeader appends;
                    // Constants.sToken is read as each request is sent, so a token set later
                    // applies to later requests without rebuilding the client.
                    Request request = chain.request()
                            .newBuilder()
                            .header("Accept", "application/json")
                            .addHeader("Token", Constants.sToken)
                            .addHeader("Version", BuildConfig.VERSION_NAME)
                            .addHeader("DeviceType", Constants.sDeviceType)
                            .build();
                    return chain.proceed(request);
                })
                .addInterceptor(interceptor);

        OkHttpClient okHttpClient = okHttpBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("jalnera.baseUrl", AppURL.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        mRetrofitInterface = retrofit.create(RetrofitInterface.class);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Beyond the framework's handling, a low-memory callback also asks the VM to finalize and
        // collect through freeMemory.
        freeMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public RetrofitInterface getRetroFitInterface() {
        return mRetrofitInterface;
    }



    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }



    /**
     * synchronized covers only creating and starting the thread; the checks and the network call
     * run on the new thread, so this returns at once.
     */
    public synchronized void registerDeviceToken(final Context context, final String deviceId, final String FCMId, final String UserId, final String MobileNumber) {

        new Thread() {
            public void run() {
                try {
                    // deviceId, UserId and FCMId must all be non-null and non-empty, otherwise
                    // nothing is sent; MobileNumber is passed through unchecked.
                    if (deviceId != null && !deviceId.isEmpty() && UserId != null && !UserId.isEmpty() && FCMId != null && !FCMId.isEmpty()) {

                        if (Common.isOnline(context)) {
                            Call<CommonModel> deviceCall = ((MyApplication) context.getApplicationContext()).getRetroFitInterface().GetRegisterDevice(UserId,Constants.COMMON_APP_VERSIONCODE,deviceId,FCMId,MobileNumber,Constants.sDeviceType);
                            deviceCall.enqueue(new Callback<CommonModel>() {
                                @Override
                                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                                    CommonModel mOutputModel = response.body();
                                    // Only a result flag equal to "1", ignoring case, counts as
                                    // success and saves FCMId; any other body, or onFailure,
                                    // leaves the stored token unchanged.
                                    if (mOutputModel != null && mOutputModel.getResultflag() != null && !mOutputModel.getResultflag().isEmpty() && mOutputModel.getResultflag().equalsIgnoreCase("1")) {
                                        PreferenceUtils.setTokenId(context, FCMId);
                                    }
                                }

                                @Override
                                public void onFailure(Call<CommonModel> call, Throwable t) {
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Common.printStackTrace(e);
                }
            }
        }.start();
    }

    public synchronized void unRegisterDeviceToken(final Context context, final String deviceId, final String UserId) {

        new Thread() {
            public void run() {

                try {

                    // Removal needs only the device and user ids, not the FCM id.
                    if (deviceId != null && !deviceId.isEmpty() && UserId != null && !UserId.isEmpty()) {

                        if (Common.isOnline(context)) {
                            Call<CommonModel> deviceCall = ((MyApplication) context.getApplicationContext()).getRetroFitInterface().getRemoveRegisterDevice(UserId,deviceId,Constants.sDeviceType,Constants.COMMON_APP_VERSIONCODE);
                            deviceCall.enqueue(new Callback<CommonModel>() {
                                @Override
                                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {

                                    CommonModel mOutputModel = response.body();

                                    // The outcome is only logged; no stored preference changes
                                    // here.
                                    if (mOutputModel != null && mOutputModel.getResultflag() != null && !mOutputModel.getResultflag().isEmpty() && mOutputModel.getResultflag().equalsIgnoreCase("1")) {
                                        Log.e("MyApplication", "unRegisterDeviceToken()124 : Customer Removed for " + UserId);
                                    } else {
                                        Log.e("MyApplication", "unRegisterDeviceToken()127 : Customer not Removed for " + UserId);
                                    }
                                }

                                @Override
                                public void onFailure(Call<CommonModel> call, Throwable t) {
                                    Log.e("MyApplication", "unRegisterDeviceToken()133  : Customer not Removed for " + UserId + "Error: " + t.getMessage());
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Common.printStackTrace(e);
                }
            }
        }.start();

    }


    /**
     * SocketTimeoutException is itself an IOException, so both branches show the same retry toast;
     * any other throwable is only logged.
     */
    public synchronized void setTimeOutError(Throwable t) {
        if (t instanceof SocketTimeoutException) {
            Common.showToast(getApplicationContext(), getString(R.string.msg_please_try_again));
        } else if (t instanceof IOException) {
            Common.showToast(getApplicationContext(), getString(R.string.msg_please_try_again));
        } else {
            Log.e("Error:", String.valueOf(t));
        }
    }

    /**
     * Runs pending finalizers and then requests collection through both Runtime and System; these
     * calls are hints the VM may ignore.
     */
    public void freeMemory() {
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }


}
