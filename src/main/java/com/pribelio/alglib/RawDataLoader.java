/*
 * Reads a text description of item groups from an http URL or a local file on a background thread
 * and reports it once through LoadCallback, with code 0 and the parsed groups on success or 2
 * otherwise. Each line becomes one DataGroup. loadFromUrl and loadFromFile share the same parsing
 * and the same rule that a result with no nonzero-type group is emptied. A parse error stops
 * reading, and the groups already parsed are still passed with code 2.
 */
package com.pribelio.alglib;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RawDataLoader {

    public interface LoadCallback {
        void onResult(int code, List<rawdata.DataGroup> groups);
    }

    /**
     * Checked in startLoad so that only one load thread runs at a time.
     */
    public Thread loadThread;
    public String source = "";
    public LoadCallback listener;

    public RawDataLoader() {

    }


    /**
     * Sends GET to source with a 6 second connect timeout and no read timeout set. listener, read
     * only at the end, gets 0 for a 200 or 206 response that parses fully.
     */
    public void loadFromUrl(){
        List<rawdata.DataGroup> rtn = new ArrayList<rawdata.DataGroup>();
        try{
            String url_file = source;
            URL url = new URL(url_file);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(6*1000);
            connection.connect();
            // A 200 or 206 response is read; any other status falls through to the
            // failure path and reports code 2 with an empty list.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {//200/206：成功
                InputStream inputStream = connection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                String line_arr[];
                while((line = bufferedReader.readLine()) != null){
                    Log.i("laoz", "line data: "+line);

                    // Splits on single spaces, so a doubled space yields an empty token and
                    // parseInt throws.
                    line_arr = line.split(" ");

                    // Type 0 reads no size, so a line holding only "0" gives an empty group.
                    int group_type = Integer.parseInt(line_arr[0]);
                    int group_size = 0;
                    if(group_type!=0){
                        group_size = Integer.parseInt(line_arr[1]);
                    }
                    rawdata.DataGroup g = new rawdata.DataGroup(group_type,group_size);
                    // Each item takes five tokens after type and size: name, x adjust, y adjust, w
                    // and h. For example, "2 1 a 3 4 10 20" gives type 2 with one item a at 3,4
                    // sized 10 by 20, and fewer tokens than the size promises throws.
                    for(int i=0;i<group_size;i++){
                        String group_name = line_arr[2+i*5];
                        int group_x_adjust = Integer.parseInt(line_arr[3+i*5]);
                        int group_y_adjust = Integer.parseInt(line_arr[4+i*5]);
                        int group_w = Integer.parseInt(line_arr[5+i*5]);
                        int group_h = Integer.parseInt(line_arr[6+i*5]);
                        rawdata.DataItem d = new rawdata.DataItem(group_name,group_x_adjust,group_y_adjust,group_w,group_h);
                        g.items.add(d);
                    }
                    rtn.add(g);
                }
                inputStream.close();
                connection.disconnect();
                // drop everything when no group has a nonzero type
                boolean da = false;
                for(rawdata.DataGroup g:rtn){
                    if(g.type!=0){
                        da = true;
                        break;
                    }
                }
                // For example, two lines of "0" give two type-0 groups, so code 0 arrives with an
                // empty list.
                if(da==false){
                    rtn.clear();
                }
                Log.i("laoz","getRawdataDev group: "+rtn.size());
                if(listener!=null){
                    listener.onResult(0,rtn);
                }
                return;
            }
        }catch (Exception e){

        }
        // Reached after a status other than 200 or 206, or after any exception, which is swallowed
        // here. Groups parsed before an exception are kept and go through the same emptiness rule.
        boolean da = false;
        for(rawdata.DataGroup g:rtn){
            if(g.type!=0){
                da = true;
                break;
            }
        }
        if(da==false){
            rtn.clear();
        }
        if(listener!=null) {
            listener.onResult(2,rtn);
        }
    }

    /**
     * Same format and result rules as loadFromUrl, read from the path in source. A missing file
     * reports 2 with an empty list, and exceptions are logged.
     */
    public void loadFromFile(){
        List<rawdata.DataGroup> rtn = new ArrayList<rawdata.DataGroup>();
        try {
            String path = source;
            File file = new File(path);
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                String line_arr[];
                while((line = bufferedReader.readLine()) != null){
                    Log.i("laoz", "line data: "+line);

                    line_arr = line.split(" ");

                    int group_type = Integer.parseInt(line_arr[0]);
                    int group_size = 0;
                    if(group_type!=0){
                        group_size = Integer.parseInt(line_arr[1]);
                    }
                    rawdata.DataGroup g = new rawdata.DataGroup(group_type,group_size);
                    for(int i=0;i<group_size;i++){
                        String group_name = line_arr[2+i*5];
                        int group_x_adjust = Integer.parseInt(line_arr[3+i*5]);
                        int group_y_adjust = Integer.parseInt(line_arr[4+i*5]);
                        int group_w = Integer.parseInt(line_arr[5+i*5]);
                        int group_h = Integer.parseInt(line_arr[6+i*5]);
                        rawdata.DataItem d = new rawdata.DataItem(group_name,group_x_adjust,group_y_adjust,group_w,group_h);
                        g.items.add(d);
                    }
                    rtn.add(g);
                }
                inputStream.close();
                // drop everything when no group has a nonzero type
                boolean da = false;
                for(rawdata.DataGroup g:rtn){
                    if(g.type!=0){
                        da = true;
                        break;
                    }
                }
                if(da==false){
                    rtn.clear();
                }
                Log.i("laoz","getRawdataLoc group: "+rtn.size());
                if(listener!=null){
                    listener.onResult(0,rtn);
                }
                return;

            }
        } catch (Exception e) {
            Log.i("laoz", "getRawdata: " + e.toString());
        }
        boolean da = false;
        for(rawdata.DataGroup g:rtn){
            if(g.type!=0){
                da = true;
                break;
            }
        }
        if(da==false){
            rtn.clear();
        }
        if(listener!=null) {
            listener.onResult(2,rtn);
        }
    }

    /**
     * source and cb are stored before the running-thread check, so a call made during a load
     * starts nothing new, but the running loader's final callback goes to the newest cb.
     */
    public void startLoad(final String source, LoadCallback cb) {
        this.source = source;
        this.listener = cb;
        if (loadThread!=null&&loadThread.isAlive()){
            return;
        }
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("laoz", "getRawdataDev: "+source);
                // The check uses the source parameter, so https also counts; the chosen loader
                // then reads this.source.
                if(source.startsWith("http")){
                    loadFromUrl();
                }else{
                    loadFromFile();
                }
            }
        });
        loadThread.start();
    }

}
