package com.melrelor.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.melrelor.util.CommonUtils;
import com.melrelor.util.ServiceHandler;

/**
 * Process-wide singleton. Each call runs one HTTP request on an AsyncTask and hands the response
 * body to the handler registered for that request.
 */
public class WebService {

    /**
     * The handler slot of the latest request. Callers start a request and then register its
     * handler, so overlapping requests each deliver to their own caller.
     */
    private HandlingResponse[] handlingResponse = new HandlingResponse[1];
    private static WebService instance;

    public static WebService getInstance() {
        if (instance == null) {
            instance = new WebService();
        }
        return instance;
    }

    public void asynchronousRetrieveResponse(final Context context, final String url, final String param, final boolean isShowingLoader, final int method) {

        final HandlingResponse[] requestHandler = handlingResponse = new HandlingResponse[1];
        AsyncTask<Void, Void, String> retrieveData = new AsyncTask<Void, Void, String>() {
            ProgressDialog loader;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(isShowingLoader) {

                    loader = CommonUtils.showProgressDialoge(context);
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                ServiceHandler serviceHandler = new ServiceHandler();

                // A null result is passed to the handler unchanged. The models treat null as "no
                // data".
                return serviceHandler.makeHTTPWebServiceCall(url, param, method);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(isShowingLoader) {
                    CommonUtils.dismissProgressDialoge(loader);
                }

                // Runs on the main thread after the caller's method has returned, which is why
                // callers can register the handler just after starting the request.
                requestHandler[0].handleResponse(s);
            }
        };

        retrieveData.execute();

    }

    public void setHandlingResponse(HandlingResponse callback) {
        this.handlingResponse[0] = callback;
    }

    public interface HandlingResponse {
        public void handleResponse(String s);
    }
}
