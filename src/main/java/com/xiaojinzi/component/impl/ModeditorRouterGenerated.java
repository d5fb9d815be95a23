/*
 * Registers six page routes under the modeditor host. initMap runs the base version, then reads
 * the default scheme from the global Component config and uses it to build each key as scheme,
 * "://modeditor/" and a path. Each key maps to its own new RouterBean with an empty description
 * and an empty page-interceptor list, so no route here has an interceptor.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.modeditor.crop.remote.RemoteCropVideoActivity;
import com.dalterex.modeditor.detail.MakeSameDetailActivity;
import com.dalterex.modeditor.master.WatermarkMasterActivity;
import com.dalterex.modeditor.select.system.MediaSelectActivity;
import com.dalterex.modeditor.task.AiVideoTaskListActivity;
import com.dalterex.modeditor.video.VideoEditPlayActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
@RouterGeneratedAnno
public final class ModeditorRouterGenerated extends ModuleRouterImpl {

    /**
     * Returns the host that the URL literals below also hard-code; the two must change together.
     */
    @Override
    public String getHost() {
        return "modeditor";
    }

    @Override
    public void initMap() {
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();
        String currentFixedUrl;
        RouterBean bean;
        currentFixedUrl = defaultScheme + "://modeditor/video_editor_play";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(VideoEditPlayActivity.class);
        bean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The dot is part of the literal path, so callers must include the activity. prefix
        // exactly as written.
        currentFixedUrl = defaultScheme + "://modeditor/activity.ai_task_list";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(AiVideoTaskListActivity.class);
        bean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The path local_media_select does not match the class name MediaSelectActivity word for
        // word.
        currentFixedUrl = defaultScheme + "://modeditor/local_media_select";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(MediaSelectActivity.class);
        bean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The path puts the words in a different order than the class name
        // RemoteCropVideoActivity.
        currentFixedUrl = defaultScheme + "://modeditor/remote_video_crop";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(RemoteCropVideoActivity.class);
        bean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://modeditor/watermark_master";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(WatermarkMasterActivity.class);
        bean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // Like the task-list route, this path contains a dot that belongs to the key.
        currentFixedUrl = defaultScheme + "://modeditor/activity.make_same_detail";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(MakeSameDetailActivity.class);
        bean.setPageInterceptors(new ArrayList<>(0));
        routerBeanMap.put(currentFixedUrl, bean);

    }

}
