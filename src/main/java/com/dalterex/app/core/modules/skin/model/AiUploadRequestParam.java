package com.dalterex.app.core.modules.skin.model;

//上传到AI后端的文件记录
public class AiUploadRequestParam {
    /**
     * tplCode should match the chosen AiTemplateInfo.tplCode.
     */
    public String localPath;//本地路径
    public String inputUrl;//上传到服务器返回的URL

    public String tplCode;//模板编码
    public  long size;//文件大小
    public int width;//视频宽度
    public int height;//视频高度
    public int duration;//视频时长
    public  int frames;//视频帧率
}
