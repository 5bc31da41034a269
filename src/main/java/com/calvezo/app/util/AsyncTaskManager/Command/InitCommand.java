/*
 * Runs startup work against the API singleton and returns what it fetched. It tries to init the
 * API at most twice, then, when a context was given, restores a session from saved credentials or
 * else from a current Facebook access token. Finally it fetches channels and groups into a map. It
 * returns null if the API is still unavailable; otherwise the map may be partial or empty when
 * fetching throws.
 */
package com.calvezo.app.util.AsyncTaskManager.Command;

import android.content.Context;

import com.facebook.AccessToken;
import com.calvezo.app.activity.helper.AccountHelper;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.User;
import com.calvezo.app.model.AuthSetting;
import com.calvezo.app.social.facebook.FacebookManager;
import com.calvezo.util.Log;

import java.util.HashMap;
import java.util.Map;

public class InitCommand implements ICommand {

    private Context mContext;

    /**
     * With no context, mContext stays null, so run skips session restore and only fetches channels
     * and groups.
     */
    public InitCommand(){}

    public InitCommand(Context context){
        this.mContext = context;
    }

    @Override
    public Object run() {
        User user;
        Map<String, Object> data = null;
        API api = API.getInstance();

        if(!API.isAvailable()){
            api.init();
        }

        // Second and last init attempt; if it also fails, run returns null.
        if(!API.isAvailable()) {
            Log.d("Reconnect to init API!");
            api.init();
        }

        if(!API.isAvailable()){
            Log.d("API is not available!");
        }else {

            //get user or guest session
            if (mContext != null) {
                AuthSetting authSetting = AccountHelper.getAuthSetting(mContext);
                // Saved credentials take precedence: Facebook is tried only when no auth setting
                // is stored, not when the credential login fails.
                if (authSetting != null) {
                    user = api.login(authSetting.getLogin(), authSetting.getPassword());
                    // A failed login returns null and leaves the API's current user unchanged.
                    if (user != null) api.setUser(user);
                } else {
                    FacebookManager facebook = FacebookManager.getInstance();
                    if (facebook.isFacebookEnabled()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if (accessToken != null) {
                            Log.d("Facebook", "Login on start. Access token present");
                            user = api.loginFacebook(accessToken.getToken());
                            Log.d("Facebook", "Login on start. User: " + user);
                            if (user != null) api.setUser(user);
                        }else{
                            Log.d("Facebook", "Login on start. Access token is null");
                        }
                    }
                }
            }

            data = new HashMap<String, Object>();

            // Both calls share one try, so if getGroups throws the map holds only "channels", and
            // if getChannels throws it stays empty.
            try {
                data.put("channels", api.getChannels());
                data.put("groups", api.getGroups());
            }catch (Exception ex){
                Log.d(ex.getMessage());
            }
        }

        return data;
    }
}
