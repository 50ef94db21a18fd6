/*
 * Callback contract for Sina API calls: a JSON response on completion, or an exception.
 */
package com.garnolor.thirlogin.sina;

import org.json.JSONObject;

public interface SinaApiCallback {


        /**
         * complete callback.
         *
         * @param response
         */
        public void onComplete(JSONObject response);


        public void onException(Exception e);

}
