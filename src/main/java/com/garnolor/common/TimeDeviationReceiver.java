/*
 * Listens for system time changes and connectivity changes and, when the network is available,
 * requests the server time and hands the response body to a TimeDeviationReckon. register attaches
 * the receiver with its lazily built filter and remembers the context; unRegister detaches it
 * through that same context. The request parameters and response handler are created once and
 * reused by later broadcasts.
 */
package com.garnolor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;

public class TimeDeviationReceiver extends BroadcastReceiver
{
    private Context context;
    private RequestParams params;
    private ResponseHandler handler;
    private IntentFilter filter;
    private boolean isRegistered;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (AppContext.isNetAvailable())
        {
            if (params == null)
                params = new RequestParams();
            if (handler == null)
                handler = new ResponseHandler()
                {
                    private AppContext.TimeDeviationReckon reckon;
                    private long timeStart;

                    @Override
                    public void onStart()
                    {
                        super.onStart();

                        // Built anew in onStart and then used by onSuccess on the same handler.
                        reckon = new AppContext.TimeDeviationReckon();

                    }

                    @Override
                    public void onSuccess(String content)
                    {
                        reckon.refreshTimeDeviation(content);
                    }

                    // Failures are ignored; the next time or connectivity broadcast triggers
                    // another attempt.
                    @Override
                    public void onFailure(Throwable error, int errorNo, String content)
                    {
                    }

                };
            Net.request(params, "common/getsystemtime", handler);
        }
    }

    private IntentFilter getFilter()
    {
        if (filter == null)
        {
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        return filter;
    }

    public TimeDeviationReceiver register(Context context)
    {
        // Repeated calls do nothing while registered, so the first context is kept.
        if (!isRegistered)
        {
            this.context = context;
            context.registerReceiver(this, getFilter());
            isRegistered = true;
        }
        return this;
    }

    public TimeDeviationReceiver unRegister()
    {
        // Unregisters against the context saved by register; calling it before register does
        // nothing.
        if (isRegistered)
        {
            context.unregisterReceiver(this);
            isRegistered = false;
        }
        return this;
    }
}
