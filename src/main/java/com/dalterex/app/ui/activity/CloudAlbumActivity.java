/*
 * Opens the album screen with albumType 2, set before AlbumActivity's onCreate runs.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;

public class CloudAlbumActivity extends AlbumActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        albumType = 2;
        super.onCreate(savedInstanceState);
    }
}
