/*
 * Loads a list of DataGroup records from a URL and holds them for lookup by index. The constructor
 * starts the load at once; when the RawDataLoader callback runs, the data goes through
 * DataManager's preprocess and then process, replaces items, sets count and is reported to the
 * listener. Until then size() is 0 and items is empty.
 */
package com.pribelio.alglib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import algdata.DataGroup;
import algdata.DataManager;

public class AlgEntity {

    public PositionListener listener;

    public String url;

    public List<DataGroup> items = new ArrayList<>();

    public int count;


    public AlgEntity(String url, PositionListener listener) {
        this.url = url;
        this.listener = listener;
        load();
    }


    public int size() {
        return this.count;
    }

    public void load() {
        Log.i("laoz","AlgEntity -> INIT:"+url);
        new RawDataLoader().startLoad(url, new RawDataLoader.LoadCallback() {
            @Override
            public void onResult(int message, List data) {
                Log.i("laoz","message: "+message);
                // The result is kept only when a listener was given; with null, items and count
                // keep their old values.
                if(listener != null) {
                    DataManager.getInstance().preprocess(data);
                    DataManager.getInstance().process(data);
                    items.clear();
                    items.addAll(data);
                    count = data.size();
                    if (listener != null) {
                        listener.onLoaded(count);
                    }
                }
            }
        });
    }


    public interface PositionListener {
        public void onLoaded(int size);
    }
}
