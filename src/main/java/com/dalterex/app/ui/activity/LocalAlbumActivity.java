/*
 * Local album screen on top of AlbumActivity: it sets albumType to 0 before the base onCreate
 * runs. When request code 13666 returns, it tells the current list layout to delete files, passing
 * whether the result code was non-zero.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;
import com.xiaojinzi.component.anno.RouterAnno;

/**
 * 本地相册
 */
@RouterAnno(
        host = "app",
        path = "local_album"
)
public class LocalAlbumActivity extends AlbumActivity {

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13666) {
            // The page at currentIndex is cast to LocalAlbumListLayout, so the page shown must be
            // a local list layout.
            LocalAlbumListLayout layout = (LocalAlbumListLayout) layouts.get(currentIndex);
            if(null != layout){
                layout.deleteFiles(0 != resultCode, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        this.albumType = 0;
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
