package app.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.dalterex.libs.comnutils.utils.Logger;

import java.nio.FloatBuffer;

/**
 * GL 相关操作工具
 */
public abstract class GlUtil {

    private static final String TAG = "GLUtil";

    /**
     * 生成默认设置的纹理
     *
     * @return tex id
     */
    public static int createTexture() {
        // 创建一个纹理
        int[] args = new int[1];
        // The texture is bound to the external OES target, so samplers in the shader must be
        // samplerExternalOES.
        GLES20.glGenTextures(1, args, 0);
        // 绑定纹理时指定纹理类型是外部纹理
        // ATTENTION: 外部纹理和正常纹理的区别
        // 正常纹理: GLES20.GL_TEXTURE_2D
        // 外部纹理: GLES11Ext.GL_TEXTURE_EXTERNAL_OES
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, args[0]);

        // 纹理采样 -- 滤波效果 -- 缩小滤波 -- 线性处理
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // 纹理采样 -- 滤波效果 -- 放大滤波 -- 线性处理
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // 纹理坐标定义 t/s (x/y)
        // 如果超出纹理坐标, 如何处理 -- 这里选定和最近坐标相同的颜色
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        // External OES textures only allow CLAMP_TO_EDGE wrapping.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        return args[0];
    }

    /**
     * 删除指定纹理
     *
     * @param textureId 纹理索引
     */
    public static void deleteTexture(int textureId) {
        // Id 0 is skipped because GL reserves it as "no texture".
        if (textureId != 0) {
            int[] args = new int[]{textureId};
            GLES20.glDeleteTextures(1, args, 0);
        }
    }

    /**
     * 使用传入的顶点着色器与片段着色器源代码生成一个 GL 程序
     *
     * @param vertexSource   顶点着色器源
     * @param fragmentSource 片段着色器源
     * @return 创建的着色器程序索引
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        // 编译着色器 -- 得到着色器的索引, 后续操作都需要依赖这些索引
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        // Returning 0 is the failure signal. If the fragment shader fails, the vertex shader that
        // already compiled is not deleted.
        if (vertexShader == 0) return 0;

        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) return 0;

        // 链接程序 -- 获取并链接着色器程序
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Shaders are attached before linking; after this the program holds the linked code.
        GLES20.glLinkProgram(program);

        // 检查程序 -- 获取着色器程序的状态信息
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            // 如果获取程序状态异常
            Logger.logError(TAG, "Could not link glProgram: ");
            Logger.logError(TAG, GLES20.glGetProgramInfoLog(program));
            // On link failure the program is deleted and 0 is returned.
            GLES20.glDeleteProgram(program);
            program = 0;
        }

        // 因为现在需要的数据都存在 program 对象上了, shader 对象可以被删除
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        return program;
    }

    /**
     * 将纹理单元绑定到着色器中的纹理采样器 uniform
     *
     * @param program      着色器程序索引
     * @param uniformName  纹理采样器的名字
     * @param textureId    纹理索引
     * @param textureIndex 纹理单元索引 (对应 GL_TEXTURE0 + i)
     */
    public static void bindTextureToUniform(int program, String uniformName,
                                            int textureId, int textureIndex) {
        // texture uniform handle -- 纹理采样器属性索引, 用于操作具体的属性数据
        int uTextureUniformHandle = GLES20.glGetUniformLocation(program, uniformName);

        // 激活指定纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIndex);
        // 将纹理 ID 绑定到该纹理单元上
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // 通过纹理采样器索引, 将激活的纹理单元传递到着色器代码中
        GLES20.glUniform1i(uTextureUniformHandle, textureIndex);
    }

    /**
     * 编译顶点着色器/片段着色器
     *
     * @param type   着色器类型
     * @param source 着色器执行的基本源代码
     * @return 创建的着色器索引
     */
    public static int compileShader(int type, String source) {
        // 根据 type 创建空对象
        int shader = GLES20.glCreateShader(type);
        // 加载着色器源码 -- 这时着色器对象还没有编译, 渲染程序还不能执行顶点操作
        GLES20.glShaderSource(shader, source);
        // 编译着色器
        GLES20.glCompileShader(shader);

        // 检查编译的结果
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed shader is deleted and 0 is returned, the value createProgram checks for.
        if (compiled[0] == 0) {
            // 如果编译失败, 删除这个着色器并记录日志
            Log.e(TAG, "Could not compile shader " + type + ":");
            Log.e(TAG, " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }

        return shader;
    }

    /**
     * A GL_TEXTURE_2D texture, left bound, with linear filtering and clamped edges.
     */
    public static int createTexture2D() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /**
     * Draws a four-vertex strip from the program's aPosition and aTexCoord attributes (two floats
     * each), then disables both arrays.
     */
    public static void drawQuad(int program, FloatBuffer positions, FloatBuffer texCoords) {
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }
}
