/*
 * Ends the session when the API is available. If a context is set and saved auth exists, it clears
 * the stored credentials, then logs out of the API, clears its user and resets subscriptions. run
 * always returns null.
 */
package com.calvezo.app.util.AsyncTaskManager.Command;

import android.content.Context;

import com.calvezo.app.activity.helper.AccountHelper;
import com.calvezo.app.api.API;
import com.calvezo.util.Log;

public class LogoutCommand implements ICommand {

    private Context mContext;

    public LogoutCommand(Context context){
        this.mContext = context;
    }

    @Override
    public Object run() {
        API api = API.getInstance();

        if(!API.isAvailable()){
            Log.d("API is not available!");
        }else {
            if (mContext != null && AccountHelper.getAuthSetting(mContext) != null) {
                Log.d("Logout: reset auth settings...");
                // A failure clearing stored auth is only logged, so the API logout below still
                // runs.
                try {
                    AccountHelper.clearAuth(mContext);
                }catch (Exception ex){
                    Log.d("saveAuth: "+ex.getMessage());
                }
            }
            api.logout();
            api.setUser(null);
            api.subscriptionReset();
        }

        return null;
    }
}
