package app.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * 效果链
 * <p>
 * 管理多个效果的串联处理
 * 按照添加顺序依次处理纹理
 */
public class EffectChain {

    public final List<Effect> effects = new ArrayList<>();
    public boolean initialized = false;

    /**
     * 添加效果到链尾
     *
     * @param effect 要添加的效果
     */
    public void addEffect(Effect effect) {
        // Null and duplicate effects are ignored, so each effect instance runs at most once per
        // frame.
        if (effect != null && !effects.contains(effect)) {
            effects.add(effect);
        }
    }

    /**
     * 添加效果到链头
     *
     * @param effect 要添加的效果
     */
    public void addEffectFirst(Effect effect) {
        if (effect != null && !effects.contains(effect)) {
            effects.add(0, effect);
        }
    }

    /**
     * Adds a transition at the head of the chain, so the blended frame is drawn before the grid
     * and sticker effects.
     */
    public void addTransitionEffect(Effect effect) {
        addEffectFirst(effect);
    }

    /**
     * 处理纹理
     *
     * @param inputTexture 输入纹理ID
     * @param timestampUs  时间戳（微秒）
     * @return 处理后的纹理ID
     */
    public int process(int inputTexture, long timestampUs,
                       int viewWidth, int viewHeight) {
        // With an empty chain the input texture is returned unchanged.
        int currentTexture = inputTexture;

        // 按顺序执行所有效果，每个效果的输出作为下一个效果的输入
        for (Effect effect : effects) {
            currentTexture = effect.apply(currentTexture, timestampUs, viewWidth, viewHeight);
        }

        return currentTexture;
    }

    /**
     * 初始化所有效果
     */
    public void initAll() {
        // Guarded by a flag so that repeated calls do not init the effects twice. Effects added
        // after this call are not initialized here.
        if (initialized) {
            return;
        }

        for (Effect effect : effects) {
            effect.init();
        }

        initialized = true;
    }

    /**
     * 释放所有效果
     */
    public void releaseAll() {
        // Releasing also empties the chain, so effects must be added again before the next
        // initAll.
        for (Effect effect : effects) {
            effect.release();
        }
        effects.clear();
        initialized = false;
    }

    /**
     * 移除效果
     *
     * @param effect 要移除的效果
     */
    public void removeEffect(Effect effect) {
        if (effect != null) {
            // Removes the effect without releasing it; the caller keeps ownership of its GL
            // resources.
            effects.remove(effect);
        }
    }
}
