/*
 * Creates an offscreen EGL pbuffer surface of the requested size with an OpenGL ES 2 context,
 * makes it current on the constructing thread and keeps every EGL handle in public fields. All
 * setup happens in the constructor in this order: display, config, context, surface, makeCurrent.
 * Each step needs the handles produced by the steps before it.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class EglPbufferContext {
    public GLSurfaceView.Renderer renderer;
    public int width;
    public int height;
    public EGL10 egl;
    public EGLDisplay display;
    public EGLConfig[] configs;
    public EGLConfig config;
    public EGLContext context;
    public EGLSurface surface;
    public GL10 gl;
    public String threadName;
    //コンストラクタ
    public EglPbufferContext(int width, int height) {
        this.width = width;
        this.height = height;
        //サーフェス属性
        int[] attrList =
                { EGL10.EGL_WIDTH,   width,
                        EGL10.EGL_HEIGHT,  height,
                        EGL10.EGL_NONE };
        //EGLオブジェクト
        egl = (EGL10)EGLContext.getEGL();
        //ディスプレイ接続
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int versions[] = new int[2];
        // versions receives the EGL major and minor version numbers.
        egl.eglInitialize(display, versions);
        //フレームバッファ設定
        int[] configSpec = {
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE,   8, //RGBA
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE,  8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE };
        int[] num_config = new int[1];
        // This first call passes no array and only writes into num_config how many configs match
        // the spec (8-bit RGBA, no depth or stencil, ES 2 renderable); the second call then fills
        // an array of exactly that size.
        egl.eglChooseConfig( display, configSpec, null, 0, num_config );
        //フレームバッファ選択
        configs = new EGLConfig[num_config[0]];
        egl.eglChooseConfig( display, configSpec, configs, num_config[0], num_config );
        // The first returned config is used, so at least one config must match the spec.
        config = configs[0];
        //GLコンテキスト
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                new int[]{
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL10.EGL_NONE});
        //サーフェス生成
        surface = egl.eglCreatePbufferSurface(display, config, attrList);
        //コンテキストとサーフェス接続
        egl.eglMakeCurrent(display, surface, surface, context);
        //GLオブジェクト
        gl = (GL10)context.getGL();

        // Records the thread on which the context was made current; EGL contexts are current per
        // thread.
        threadName = Thread.currentThread().getName();
    }
}
