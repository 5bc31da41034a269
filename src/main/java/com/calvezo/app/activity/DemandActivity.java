/*
 * Shows the on-demand catalogue as a two-line list. A SpiceManager bound to VodService is started
 * in onStart, which at once runs a CatalogueRequest, and is stopped in onStop, so the catalogue
 * loads again each time the screen becomes visible. The listener turns each content item into a
 * title and genres row, or shows a toast when the request fails.
 */
package com.calvezo.app.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.calvezo.app.R;
import com.calvezo.app.api.VodService;
import com.calvezo.app.api.contoller.vod.CatalogueRequest;
import com.calvezo.app.api.model.vod.ContentItem;
import com.calvezo.app.api.model.vod.Response;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The on-demand catalogue: titles with their genres, loaded through VodService.
 */
public class DemandActivity extends BaseActivity {

    private final SpiceManager mSpiceManager = new SpiceManager(VodService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand);
        setupBackActionBar(R.string.drawer_demand);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The manager has to be started before execute is called; pairing start in onStart with
        // shouldStop in onStop ties it to the visible lifetime.
        mSpiceManager.start(this);
        mSpiceManager.execute(new CatalogueRequest(), new CatalogueListener());
    }

    @Override
    protected void onStop() {
        mSpiceManager.shouldStop();
        super.onStop();
    }

    @SuppressWarnings("rawtypes")
    private final class CatalogueListener implements RequestListener<Response> {
        @Override
        public void onRequestSuccess(Response response) {
            List<Map<String, String>> rows = new ArrayList<>();
            // The payload is cast to ContentItem.List; a payload of any other type would throw a
            // ClassCastException here.
            for (ContentItem item : (ContentItem.List) response.get()) {
                Map<String, String> row = new HashMap<>();
                // The keys "title" and "genres" must match the from-array handed to SimpleAdapter
                // below, which maps them to text1 and text2 of the two-line layout.
                row.put("title", item.getTitle());
                row.put("genres", item.getGenresAsCommaString());
                rows.add(row);
            }
            ((ListView) findViewById(R.id.demand_list)).setAdapter(new SimpleAdapter(DemandActivity.this, rows,
                    android.R.layout.simple_list_item_2, new String[]{"title", "genres"},
                    new int[]{android.R.id.text1, android.R.id.text2}));
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Toast.makeText(DemandActivity.this, R.string.api_error_message, Toast.LENGTH_LONG).show();
        }
    }
}
