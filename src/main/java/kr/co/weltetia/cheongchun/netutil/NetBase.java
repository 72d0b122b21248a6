/*
 * Sends HTTP requests to the app's API server through one shared AsyncHttpClient and hands each
 * parsed JSON response to a ResponseHandler callback. All request overloads lead into the
 * six-argument request. It builds the absolute URL from the decoded base URL, shows the callback's
 * progress dialog, and sets timeouts and the bearer token on the shared client. It then sends
 * either form parameters or a JSON body. The anonymous JsonHttpResponseHandler hides the progress
 * dialog, records the HTTP status in the shared returnStatusCode and parses the body with Gson
 * into the caller's responseClass. It then calls onResult with a success flag. Static fields are
 * shared by every request, so the last JSON response to arrive sets returnStatusCode.
 */
package kr.co.weltetia.cheongchun.netutil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.UrlHelper;

import loading.LoadingDialog;

import org.json.JSONObject;

public class NetBase {

    // 웹서비스 BASE URL
    public final static String BASE_URL = AppHelper.context.getResources().getString(R.string.server_url_enc_live);
    /**
     * Both URLs are read from string resources when the class is first loaded, so
     * AppHelper.context must be set before then; BASE_URL is passed through UrlHelper.decode by
     * getAbsoluteUrl before use.
     */
    public final static String IMAGE_URL = AppHelper.context.getResources().getString(R.string.server_url_image);

    /**
     * HTTP status of the last JSON success or failure response, starting at 0 and shared by all
     * requests; the plain-string failure handler leaves it unchanged.
     */
    public static int returnStatusCode = 0;

    // 웹 서비스 엑서스 객체
    public static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * One Gson instance is reused to parse every response body.
     */
    public static Gson gson = new Gson();

    /**
     * Example: relativeUrl "user/info" becomes the decoded base URL followed by "api/user/info".
     * The base is decoded on every call and must end with a slash for the pieces to join into a
     * path.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return UrlHelper.decode(NetBase.BASE_URL) + "api/" + relativeUrl;
    }

    public static int getReturnStatusCode() {
        return returnStatusCode;
    }

    // Request  Http 전송 기준 프로토콜
    public enum HttpMethod {
        GET, POST, PUT, DELETE,
    }

    /**
     * Callback base class: onResult receives whether the call succeeded and the parsed model,
     * which is null on several failure paths. The progress dialog only appears when a context was
     * passed to the constructor.
     */
    public static abstract class ResponseHandler<T> {

        public LoadingDialog progress = new LoadingDialog();
        public Context context;

        public ResponseHandler() {}
        public ResponseHandler(Context context) {
            this.context = context;
        }
        public abstract void onResult(boolean success, T resultModel);

        /**
         * Shows or hides the loading dialog only for an Activity that is not finishing; a null or
         * non-Activity context leaves the dialog untouched.
         */
        public void showProgress(boolean show) {
            if (context != null) {


                if (context instanceof Activity) {
                    Log.d("=========11", "show progress working");
                    if(!((Activity) context).isFinishing()) {
                        progress.setVisible(context, show);
                    }
                } else {
                    Log.d("=========22", "show progress NOTNOTNOT working");
                }

            }
        }
    }

    /**
     * Instance method returning parameters pre-filled with type=android; the static request
     * methods do not add this field themselves.
     */
    public RequestParams getBaseParams() {
        RequestParams params = new RequestParams();
        params.put("type", "android");
        return params;
    }

    /**
     * Passes empty form parameters, so the request goes through the form-parameter branch with no
     * body.
     */
    public static void request(HttpMethod method, String url, ResponseHandler callback, Class responseClass) {
        request(method, url, new RequestParams(), callback, responseClass);
    }

    public static void request(HttpMethod method, String url, RequestParams params, ResponseHandler callback, Class responseClass) {
        request(method, url, params, null, callback, responseClass);
    }

    /**
     * Passes null params so the JSON branch runs, since a non-null params would take priority over
     * the JSON body.
     */
    public static void request(HttpMethod method, String url, JSONObject jsonBody, ResponseHandler callback, Class responseClass) {
        request(method, url, null, jsonBody, callback, responseClass);
    }

    /**
     * Only one of params and jsonBody is sent: params when non-null, otherwise jsonBody as a UTF-8
     * application/json entity. If both are null, no request is sent and the callback gets no
     * result. If callback is null, the response is still received but nothing is passed on.
     */
    public static void request(final HttpMethod method, final String url, RequestParams params, JSONObject jsonBody, final ResponseHandler callback, final Class responseClass) {

        // methodName and realUrl feed only the debug log; the dispatch below computes the URL
        // again.
        String methodName = "";
        switch (method) {
            case GET:
                methodName = "GET";
                break;
            case POST:
                methodName = "POST";
                break;
            case PUT:
                methodName = "PUT";
                break;
            case DELETE:
                methodName = "DELETE";
                break;
        }
        String realUrl = getAbsoluteUrl(url);
        Log.d("======request", "method : " + methodName + ", url : " + realUrl + ", requestparam : " + params + ", jsonparams : " + jsonBody);

        RequestInfo requestInfo = new RequestInfo(method, url, jsonBody, params, callback, responseClass);

        // Progress is shown before sending; each handler and the catch block hide it again before
        // calling onResult.
        if(callback != null)
            callback.showProgress(true);

        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                String errorMsg = "url : " + url + ", statuscode : " + statusCode + ", responseString : " + responseString + ", getmessage : " + throwable.getMessage();
                Log.d("======Failure", errorMsg);
                String exceptionMessage = throwable.getMessage();

                // 화면의 Progress 를 없애준다.
                if (callback != null) {
                    callback.showProgress(false);
                }

                // 통신 결과 Callback 전송
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                String msg = throwable.getMessage();
                Log.d("======onFailure", Integer.toString(statusCode));
                //  오류일 경우에 statuscode 를 해당 오류로 저장한다.
                returnStatusCode = statusCode;



                // 화면의 Progress 를 없애준다.
                if (callback != null) {
                    callback.showProgress(false);
                }
                // 통신 결과 Callback 전송
                if (callback != null) {
                    // json 데이터가 결과로 들어왔을 경우  json 데이터를 객체선언해서 결과를 보내어 준다.
                    if (errorResponse == null) {
                        callback.onResult(false, null);

                    } else {

                        // 전문을 객체로 파싱한다.
                        BaseEnty responseObj = (BaseEnty) gson.fromJson(errorResponse.toString(), responseClass);
                        callback.onResult(false, responseObj);
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.d("======onSuccess", Integer.toString(statusCode));
                //  statuscode 를 전역변수에 저장한다.
                returnStatusCode = statusCode;

                // 화면의 Progress 를 없애준다.
                if (callback != null) {
                    callback.showProgress(false);
                }

                // 통신 결과 Callback 전송
                if (callback != null) {
                    // json 데이터가 결과로 들어오지 않았을 경우 통신오류로 확정한다.
                    if (response == null) {
                        callback.onResult(false, null);

                    } else {
                        // 전문을 객체로 파싱한다.
                        BaseEnty responseObj = (BaseEnty) gson.fromJson(response.toString(), responseClass);
                        // responseCode가 200이고 텔레그램 처리 결과 코드가 200(성공) or 0일때 정상적인 성공처리를 위한 플래그 변경
                        boolean isSuccess = false;
                        // Success requires both HTTP 200 and a responseMsgCode of 200 or 0.
                        // Example: HTTP 200 with responseMsgCode 500 reports false but still
                        // passes the parsed object. HTTP 201 with responseMsgCode 200 also reports
                        // false.
                        if (200 == statusCode) {
                            if (200 == responseObj.responseMsgCode || 0 == responseObj.responseMsgCode) {
                                isSuccess = true;
                            }
                        }

                        callback.onResult(isSuccess, responseObj);
                    }
                }
            }
        };

        // The 10-second timeouts and the Authorization header are set on the shared client before
        // every request, so the header carries the session's current access token.
        client.setResponseTimeout(10 * 1000);
        client.setConnectTimeout(10 * 1000);
        client.addHeader("Authorization", "bearer " + AppHelper.session.getAccessToken());

        try {
            if (params != null) {
                switch (method) {
                    case GET:
                        client.get(getAbsoluteUrl(url), params, responseHandler);
                        break;
                    case POST:
                        client.post(getAbsoluteUrl(url), params, responseHandler);
                        break;
                    case PUT:
                        client.put(getAbsoluteUrl(url), params, responseHandler);
                        break;
                    case DELETE:
                        client.delete(getAbsoluteUrl(url), params, responseHandler);
                        break;
                }
            } else if (jsonBody != null) {
                HttpEntity entity = null;
                // The JSON body is encoded as UTF-8 text; the context-taking client overloads are
                // the ones that accept an entity with a content type.
                entity = new StringEntity(jsonBody.toString(), "utf-8");
                switch (method) {
                    case GET:
                        client.get(AppHelper.context, getAbsoluteUrl(url), entity, "application/json", responseHandler);
                        break;
                    case POST:
                        client.post(AppHelper.context, getAbsoluteUrl(url), entity, "application/json", responseHandler);
                        break;
                    case PUT:
                        client.put(AppHelper.context, getAbsoluteUrl(url), entity, "application/json", responseHandler);
                        break;
                    case DELETE:
                        client.delete(AppHelper.context, getAbsoluteUrl(url), entity, "application/json", responseHandler);
                        break;
                }
            }
        } catch (Exception err) {
            // An exception while preparing or starting the request hides progress and reports
            // failure with no model to the callback.
            err.printStackTrace();
            if (callback != null) {
                callback.showProgress(false);
                callback.onResult(false, null);
            }

        }
    }

    /**
     * Groups the arguments of one request call into one object; attempts starts at 0.
     */
    public static class RequestInfo {

        public HttpMethod method;
        public String url;
        public JSONObject jsonBody;
        public RequestParams params;
        public ResponseHandler callback;
        public Class responseClass;

        private int attempts = 0;

        public RequestInfo(HttpMethod method, String url, JSONObject jsonBody, RequestParams params, ResponseHandler callback, Class responseClass) {
            this.method = method;
            this.url = url;
            this.jsonBody = jsonBody;
            this.params = params;
            this.callback = callback;
            this.responseClass = responseClass;
        }
    }
}
