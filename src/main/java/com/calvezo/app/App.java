/*
 * Runs once when the app process starts: it copies the API server address, app id, secret,
 * affiliate id and device language into API's static fields, then prepares the output device
 * manager, connects the DLNA service, starts renderer discovery and registers the DLNA controller
 * under its category.
 */
package com.calvezo.app;

import android.app.Application;

import com.calvezo.app.api.API;
import com.calvezo.player.dlna.controller.discovery.RendererDiscovery;
import com.calvezo.player.dlna.controller.main.Dlna;
import com.calvezo.player.dlna.output.DlnaDeviceController;
import com.calvezo.player.output.OutputDeviceManager;

import java.util.Locale;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // API reads these static fields on each request, so they are filled here before any screen
        // can make one.
        API.androidApiUrl = getString(R.string.api_url);
        API.androidAppId = getString(R.string.api_app_id);
        API.androidAppSecret = getString(R.string.api_app_secret);
        API.androidAffiliateId = getString(R.string.api_affiliate_id);
        API.androidDeviceLanguage = Locale.getDefault().getLanguage();

        OutputDeviceManager.getInstance().init(this);
        Dlna.getInstance().getUpnpServiceController().getServiceConnector().connect();
        new RendererDiscovery().start();
        OutputDeviceManager.getInstance().registerController(DlnaDeviceController.CONTROL_CATEGORY,
                new DlnaDeviceController());
    }
}
