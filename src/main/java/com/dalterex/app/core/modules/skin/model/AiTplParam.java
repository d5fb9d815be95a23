/*
 * Holds template limits parsed from AiTemplateInfo.tplParam by createTplParam: the largest side,
 * frame rate, duration and allowed file suffixes, plus a nested string.
 */
package com.dalterex.app.core.modules.skin.model;

import java.util.List;

public class AiTplParam {
    public String android;//模板详细参数

    public int maxSideLength;//宽高中较大值的上限
    public int maxFps; //最大帧率
    public int maxDuration; //最大视频长度
    public List<String> fileSuffix; //支持的视频文件类型
}
