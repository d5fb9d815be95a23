package app.effect;

/**
 * 效果接口
 * <p>
 * 定义视频效果处理的标准接口
 * 所有具体的效果实现（如分屏效果）都应实现此接口
 */
public interface Effect {

    /**
     * 应用效果
     *
     * @param inputTexture 输入纹理ID
     * @param timestampUs  时间戳（微秒）
     * @param viewWidth    视图宽度
     * @param viewHeight   视图高度
     * @return 处理后的纹理ID
     */
    int apply(int inputTexture, long timestampUs, int viewWidth, int viewHeight);

    /**
     * 初始化效果资源
     */
    void init();

    /**
     * 释放效果资源
     */
    void release();
}
