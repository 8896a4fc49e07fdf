package com.melrelor.tool;

import android.content.Context;
import android.os.AsyncTask;

import com.melrelor.util.CommonUtils;
import com.melrelor.util.ServiceHandler;

/**
 * Process-wide singleton. Each call runs one HTTP request on an AsyncTask and hands the response
 * body to the single registered handler.
 */
public class WebService {

    /**
     * Only one handler is kept. Each setHandlingResponse replaces the previous one, so overlapping
     * requests all deliver to whoever registered last.
     */
    private HandlingResponse handlingResponse;
    private static WebService instance;

    public static WebService getInstance() {
        if (instance == null) {
            instance = new WebService();
        }
        return instance;
    }

    public void asynchronousRetrieveResponse(final Context context, final String url, final String param, final boolean isShowingLoader, final int isPOST) {

        AsyncTask<Void, Void, String> retrieveData = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(isShowingLoader) {

                    CommonUtils.showProgressDialoge(context);
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                ServiceHandler serviceHandler = new ServiceHandler();

                // A null result is passed to the handler unchanged. The models treat null as "no
                // data".
                String jsonResponse = serviceHandler.makeHTTPWebServiceCall(url, param, isPOST);
                return jsonResponse;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(isShowingLoader) {
                    CommonUtils.dismissProgressDialoge();
                }

                // Runs on the main thread after the caller's method has returned, which is why
                // callers can register the handler just after starting the request.
                WebService.this.handlingResponse.handleResponse(s);
            }
        };

        retrieveData.execute();

    }

    public void setHandlingResponse(HandlingResponse callback) {
        this.handlingResponse = callback;
    }

    public interface HandlingResponse {
        public void handleResponse(String s);
    }
}
