/*
 * Opens the album screen with albumType 3, set before the base onCreate runs.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;

public class RemoteAlbumActivity extends AlbumActivity {
    @Override
    public void onCreate(Bundle savedInstanceState){
        this.albumType = 3;
        super.onCreate(savedInstanceState);
    }
}
