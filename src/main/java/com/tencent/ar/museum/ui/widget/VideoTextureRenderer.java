/*
 * Plays a video on an OpenGL quad anchored to a recognised image marker in an AR camera view.
 * glInit builds the shader program and an external OES texture wrapped in a SurfaceTexture.
 * prepare points the MediaPlayer at that texture through a Surface, so glInit must run first. For
 * each camera frame, updateWithFrame looks for a marker, pauses or starts playback to match, and
 * maps its corners into vertexCoords. Decoded frames set frameAvailable, and glDraw latches them
 * into the texture and draws only while tracking and playing.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.audio.cache.ArContext;
import com.tencent.tar.Frame;
import com.tencent.tar.application.render.GLHelper;
import com.tencent.tar.application.render.IGLRenderObject;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.marker.MarkerRecognition;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoTextureRenderer
        implements SurfaceTexture.OnFrameAvailableListener, AudioManager.OnAudioFocusChangeListener, IGLRenderObject {
    /**
     * A strip of six indices yields triangles 0-1-2 and 0-2-3, which cover the quad, plus a
     * repeated and a degenerate triangle in between.
     */
    private static short[] indices = {0, 1, 2, 0, 2, 3};
    private final String tag = "GLVideoTextrue";
    public ArContext arContext;
    public String assetPath;
    public boolean autoPlay;
    /**
     * Key color as 0xRRGGBB; any value from 0 to 0xFFFFFF makes matching pixels transparent in
     * glDraw, and a negative value such as the default -1 turns keying off.
     */
    public int clearColor;
    private float[] clearColorRgb;
    /**
     * Corners of the last tracked marker as four x,y pairs in camera image pixels.
     */
    private float[] corners;
    private Context context;
    private int clearColorLocation;
    /**
     * When true, the quad vertices come from the marker corners in device coordinates and the MVP
     * matrix is identity. When false, the unit quad is scaled to the video's aspect ratio and
     * transformed by the matrix passed to glDraw.
     */
    private boolean fitFullScreen = true;
    public String filePath;
    /**
     * Set on the SurfaceTexture callback and cleared in glDraw, both under this object's lock.
     */
    private boolean frameAvailable = false;
    private int mvpLocation;
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    private SurfaceTexture surfaceTexture;
    private boolean initialized;
    private boolean active;
    private int program;
    public MediaPlayer mediaPlayer;
    public int mediaState;
    private AudioManager audioManager;
    private float[] mvpMatrix;
    private float extent;
    private int positionLocation;
    private int texCoordLocation;
    private int textureLocation;
    private float[] texCoords;
    private FloatBuffer texCoordBuffer;
    private int viewportHeight;
    private int viewportWidth;
    private int viewportX;
    private int viewportY;
    private int[] textureIds;
    private float[] textureMatrix;
    public int sourceType = 0;
    /**
     * Starts true, so nothing is drawn and no playback starts until a frame contains the marker.
     */
    private AtomicBoolean untrackable;
    private float[] vertexCoords;
    private int viewHeight;
    private int viewWidth;
    private float[] tempMatrix;
    private int textureTransformLocation;
    private boolean viewportChanged;
    /**
     * Counts draw calls since the last prepare; glDraw does not draw until it reaches 8.
     */
    private int frameCounter;

    public VideoTextureRenderer(Context context) {
        this.clearColor = -1;
        this.clearColorRgb = null;
        this.corners = new float[8];
        this.autoPlay = true;
        this.extent = 1.0F;// 放大倍数
        // Quad corners as x,y pairs in the order top-left, bottom-left, bottom-right, top-right,
        // matching the texCoords order.
        this.vertexCoords = new float[]{-extent, extent, -extent, -extent, extent, -extent, extent, extent};
        // Four components per vertex, read as a vec4 and multiplied by the SurfaceTexture
        // transform: (0,1), (0,0), (1,0) and (1,1), each with z 0 and w 1.
        this.texCoords = new float[]{0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 1.0F};
        this.textureIds = new int[1];
        this.textureMatrix = new float[16];
        this.viewportChanged = false;
        this.initialized = false;
        this.tempMatrix = new float[16];
        this.mvpMatrix = new float[16];
        this.untrackable = new AtomicBoolean(true);
        this.active = true;
        this.frameCounter = 0;
        this.context = context;
        this.arContext = ARApplication.getComponent(context);
        this.mediaPlayer = new MediaPlayer();
        this.audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        this.mediaState = PlaybackState.idle;
    }

    /**
     * Rebuilds direct native-order buffers from indices and vertexCoords, with positions reset to
     * 0 so GL reads from the start. glDraw reads only vertexBuffer, so this must follow any change
     * to vertexCoords.
     */
    private void createBuffers() {
        ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(2 * indices.length);
        indexByteBuffer.order(ByteOrder.nativeOrder());
        this.indexBuffer = indexByteBuffer.asShortBuffer();
        this.indexBuffer.put(indices);
        this.indexBuffer.position(0);
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(4 * this.vertexCoords.length);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = vertexByteBuffer.asFloatBuffer();
        this.vertexBuffer.put(this.vertexCoords);
        this.vertexBuffer.position(0);
    }

    final void play() {
        // Starts only from prepared, paused or ready, and only if audio focus on the music
        // stream is granted. Otherwise it returns with the state unchanged.
        if (((mediaState != PlaybackState.prepared) && (mediaState != PlaybackState.paused) && (mediaState != PlaybackState.ready)) || (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)) return;
        mediaPlayer.start();
        mediaState = PlaybackState.playing;
    }

    /**
     * In idle or preparing state it prepares the player and plays from the prepared callback, and
     * in prepared, paused or ready state it plays at once. Any other state, such as playing, does
     * nothing. updateWithFrame calls this for every tracked frame, so while preparing, each call
     * only re-sets the listener and surface.
     */
    public final void start() {
        Log.d("GLVideoTextrue", "start: ");
        if ((mediaState == PlaybackState.idle) || (mediaState == PlaybackState.preparing))
            prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer player) {
                    VideoTextureRenderer.this.play();
                }
            });
        else if ((mediaState == PlaybackState.prepared) || (mediaState == PlaybackState.paused)
                || (mediaState == PlaybackState.ready))
            play();
    }

    /**
     * Sets the video to play: sourceType 0 plays path through the cache proxy (filePath), 1 plays
     * path from the APK assets (assetPath).
     */
    public final void setAssetPath(String path, int sourceType) {
        this.assetPath = path;
        // The proxy URL is computed for every source type, and updateWithFrame needs both
        // assetPath and filePath to be non-empty before it starts playback.
        this.filePath = arContext.getProxyUrl(path);
        this.sourceType = sourceType;
    }

    /**
     * Installs the prepared callback and the output surface on every call, but resets the player
     * and loads a data source only when not already preparing. The player writes into
     * surfaceTexture, so glInit must have created it.
     */
    public final void prepare(final MediaPlayer.OnPreparedListener onPreparedListener) {
        Log.d("GLVideoTextrue", "prepare video");
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer player) {
                VideoTextureRenderer.this.mediaState = PlaybackState.prepared;
                // Height over width, e.g. 1080 / 1920 = 0.5625, used to flatten the unit quad's y
                // coordinates when not fitting to the marker.
                float aspectRatio = (float) mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();
                if (!fitFullScreen) {
                    vertexCoords[1] = (vertexCoords[1] * aspectRatio);
                    vertexCoords[3] = (vertexCoords[3] * aspectRatio);
                    vertexCoords[5] = (vertexCoords[5] * aspectRatio);
                    vertexCoords[7] = (vertexCoords[7] * aspectRatio);
                    VideoTextureRenderer.this.createBuffers();
                }
                // Resetting the counter makes glDraw hold off drawing for the first calls after
                // each prepare.
                frameCounter = 0;
                if (onPreparedListener != null)
                    onPreparedListener.onPrepared(player);
            }
        });
        Surface surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
        surface.release();
        if (mediaState != PlaybackState.preparing) {
            try {
                // Reset clears the previous source so a new one can be set. sourceType 0 streams
                // filePath, and 1 opens the asset by descriptor, which is closed once the player
                // has it.
                mediaPlayer.reset();
                if (sourceType == 0) {
                    mediaPlayer.setDataSource(filePath);
                } else if (sourceType == 1) {
                    AssetFileDescriptor descriptor = context.getAssets().openFd(assetPath);
                    try {
                        mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                                descriptor.getStartOffset(), descriptor.getLength());
                    } finally {
                        descriptor.close();
                    }
                }

                // Preparation is asynchronous, and the callback above moves the state to prepared
                // and runs the caller's listener; looping is on, so playback repeats until paused.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
                mediaState = PlaybackState.preparing;
            } catch (IOException e) {
                // On an IOException the state is left unchanged, so a later start from idle tries
                // prepare again.
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the first recognition with appId 1, cast to MarkerRecognition, as the tracked marker
     * and keeps its corners.
     */
    public final void updateWithFrame(Frame frame) {
        Iterable<ARRecognition> recogs = frame.getRecognitions();
        boolean track = false;
        for (ARRecognition recog : recogs) {
            if (recog.appId() == 1) {
                track = true;
                MarkerRecognition markerRecognition = (MarkerRecognition) recog;
                this.corners = markerRecognition.corners;
                break;
            }
        }

        // Compare-and-set leaves untrackable equal to !track. When tracking begins it flips true
        // to false, and when tracking ends it flips false to true; otherwise the value already
        // matches.
        untrackable.compareAndSet(track, !track);
        if (untrackable.get()) {
            pause();
        } else {
            // With the marker seen but no video path, or with autoPlay off, the method returns
            // here, before the vertex update below.
            if (TextUtils.isEmpty(this.assetPath) || TextUtils.isEmpty(this.filePath) || !this.autoPlay)
                return;
            start();
        }

        if ((track) && (this.fitFullScreen)) {
            ImageFrame imageFrame = frame.getImage();
            float[] ndcCorners = new float[8];
            float imageWidth = imageFrame.getWidth();
            float imageHeight = imageFrame.getHeight();
            float screenWidth, screenHeight = 0.0F;
            // screenWidth and screenHeight always hold the longer and the shorter view side, so
            // the corner mapping works in landscape terms for either orientation.
            if (viewWidth > viewHeight) {
                screenWidth = this.viewWidth;
                screenHeight = this.viewHeight;
            } else {
                screenWidth = this.viewHeight;
                screenHeight = this.viewWidth;
            }

            float screenRatio = screenWidth / screenHeight;
            float imageRatio = imageWidth / imageHeight;
            float[] screenCorners;
            float offsetY;
            float scaleX;
            // map the marker corners from camera image coordinates to screen coordinates, cropping the longer side
            if (screenRatio >= imageRatio) {
                // Scales by width and crops equal bands from the top and bottom of the image. For
                // example, a 640x480 image on a 1920x1080 view gives scale 3 and offsetY (480 -
                // 1080*640/1920)/2 = 60, so image y 60 maps to screen y 0.
                float widthScale = screenWidth / imageWidth;
                float scaleY = screenWidth / imageWidth;
                offsetY = (imageHeight - screenHeight * imageWidth / screenWidth) / 2.0F;
                scaleX = widthScale;
                // The output starts with corner pair 3 and then 0, 1 and 2, rotating the marker's
                // corner order by one vertex.
                screenCorners = new float[]{this.corners[6] * scaleX, scaleY * (this.corners[7] - offsetY),
                        this.corners[0] * scaleX, scaleY * (this.corners[1] - offsetY), this.corners[2] * scaleX,
                        scaleY * (this.corners[3] - offsetY), this.corners[4] * scaleX, scaleY * (this.corners[5] - offsetY)};
            } else {
                // Here the image is wider than the screen, so it is scaled by height and equal
                // strips are cropped from its left and right.
                float xScale = screenHeight / imageHeight;
                float yScale = screenHeight / imageHeight;
                float offsetX = (imageWidth - screenWidth * imageHeight / screenHeight) / 2.0F;
                screenCorners = new float[]{xScale * (this.corners[6] - offsetX), yScale * this.corners[7], xScale * (this.corners[0] - offsetX), yScale * this.corners[1],
                        xScale * (this.corners[2] - offsetX), yScale * this.corners[3], xScale * (this.corners[4] - offsetX), yScale * this.corners[5]};
            }
            Log.d("jdoe", "VideoCornors[" + screenCorners[0] + "," + screenCorners[1] + "," + screenCorners[2] + ","
                    + screenCorners[3] + "," + screenCorners[4] + "," + screenCorners[5] + "," + screenCorners[6] + ","
                    + screenCorners[7] + "]" + "rScreen=" + screenRatio + ",rImage=" + imageRatio + ",screenH=" + screenHeight
                    + ",screenW=" + screenWidth + ",imageH=" + imageHeight + ",imageW=" + imageWidth);
            // Landscape view: x goes from 0..screenWidth to -1..1 and y is flipped, so (960,540)
            // on 1920x1080 becomes (0,0), and (0,0) becomes (-1,1).
            if (viewWidth > viewHeight) {
                ndcCorners[0] = (2.0F * screenCorners[0] / screenWidth - 1.0F);
                ndcCorners[1] = (1.0F - 2.0F * screenCorners[1] / screenHeight);
                ndcCorners[2] = (2.0F * screenCorners[2] / screenWidth - 1.0F);
                ndcCorners[3] = (1.0F - 2.0F * screenCorners[3] / screenHeight);
                ndcCorners[4] = (2.0F * screenCorners[4] / screenWidth - 1.0F);
                ndcCorners[5] = (1.0F - 2.0F * screenCorners[5] / screenHeight);
                ndcCorners[6] = (2.0F * screenCorners[6] / screenWidth - 1.0F);
                ndcCorners[7] = (1.0F - 2.0F * screenCorners[7] / screenHeight);
            } else {
                // Portrait view: the axes swap, with new x = 1 - 2y/screenHeight and new y = 1 -
                // 2x/screenWidth, so screen point (0,0) lands at the view's top-right corner
                // (1,1).
                ndcCorners[0] = (1.0F - 2.0F * screenCorners[1] / screenHeight);
                ndcCorners[1] = (1.0F - 2.0F * screenCorners[0] / screenWidth);
                ndcCorners[2] = (1.0F - 2.0F * screenCorners[3] / screenHeight);
                ndcCorners[3] = (1.0F - 2.0F * screenCorners[2] / screenWidth);
                ndcCorners[4] = (1.0F - 2.0F * screenCorners[5] / screenHeight);
                ndcCorners[5] = (1.0F - 2.0F * screenCorners[4] / screenWidth);
                ndcCorners[6] = (1.0F - 2.0F * screenCorners[7] / screenHeight);
                ndcCorners[7] = (1.0F - 2.0F * screenCorners[6] / screenWidth);
            }
            this.vertexCoords[0] = ndcCorners[0];
            this.vertexCoords[1] = ndcCorners[1];
            this.vertexCoords[2] = ndcCorners[2];
            this.vertexCoords[3] = ndcCorners[3];
            this.vertexCoords[4] = ndcCorners[4];
            this.vertexCoords[5] = ndcCorners[5];
            this.vertexCoords[6] = ndcCorners[6];
            this.vertexCoords[7] = ndcCorners[7];
            // Uploads the new corners, which glDraw uses with an identity MVP matrix.
            createBuffers();
        }
    }

    /**
     * Only a playing player is paused. It is also rewound to 0 and gives up audio focus, so the
     * next play restarts the video from the beginning.
     */
    public final void pause() {
        Log.d("GLVideoTextrue", "pause: ");
        if ((this.mediaPlayer != null) && (this.mediaState == PlaybackState.playing)) {
            this.mediaPlayer.pause();
            this.mediaPlayer.seekTo(0);
            this.mediaState = PlaybackState.paused;
            this.audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * The latched frame is copied into the texture even when nothing is drawn. Drawing happens
     * only when tracked, given a non-null matrix and in playing state.
     */
    @Override
    public final void glDraw(float[] matrix) {
        synchronized (this) {
            if (frameAvailable) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(textureMatrix);
                frameAvailable = false;
            }
        }
        // GL setup happens lazily on the first draw if glInit has not yet run.
        if (!this.initialized) glInit(null);
        if (untrackable.get()) {
            Log.d("GLVideoTextrue", "mUnTrackable");
        } else if (matrix == null) {
            Log.d("GLVideoTextrue", "mvpMatrix is null");
        } else if (mediaState != PlaybackState.playing) {
            Log.d("GLVideoTextrue", "mMediaState is not PLAYING");
        } else {
            // After prepare resets the counter to 0, the first seven calls return below, and the
            // eighth is the first to draw.
            frameCounter++;
            // skip the first frames after the video has been prepared
            if (frameCounter < 8) return;
            GLES20.glUseProgram(program);
            if (this.viewportChanged) {
                GLES20.glViewport(this.viewportX, this.viewportY, this.viewportWidth, this.viewportHeight);
                this.viewportChanged = false;
            }
            // The viewport is set on every draw to the full view size stored by onViewportChanged.
            GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
            // Marker-fitted vertices are already in device coordinates, so identity is used;
            // otherwise the caller's matrix is copied through multiplication by identity.
            if (fitFullScreen) {
                Matrix.setIdentityM(mvpMatrix, 0);
            } else {
                Matrix.setIdentityM(tempMatrix, 0);
                Matrix.multiplyMM(mvpMatrix, 0, matrix, 0, tempMatrix, 0);
            }
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glUniform1i(textureLocation, 0);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glVertexAttribPointer(texCoordLocation, 4, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            GLES20.glUniformMatrix4fv(this.textureTransformLocation, 1, false, this.textureMatrix, 0);
            GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);

            // pixels close to the clear color are drawn transparent; a negative color disables this
            if (clearColor <= 0xffffff && clearColor >= 0) {
                // Splits 0xRRGGBB with integer math: 65280 (0x00FF00) gives r 0, g 255 and b 0,
                // which scale to 0, 1 and 0.
                int r = clearColor / (256 * 256);
                int g = (clearColor % (256 * 256)) / 256;
                int b = clearColor - r * (256 * 256) - 256 * g;
                clearColorRgb = new float[]{r / 255f, g / 255f, b / 255f};
                Log.d("GLVideoTextrue", "getRGBV=" + clearColor + ",rs=" + clearColorRgb[0] + "," + clearColorRgb[1] + "," + clearColorRgb[2]);
            } else {
                // All -1 fails the shader's x >= 0 test, so every pixel keeps its sampled color
                // and alpha.
                clearColorRgb = new float[]{-1f, -1f, -1f};
            }
            if (clearColorRgb != null)
                GLES20.glUniform3fv(clearColorLocation, 1, clearColorRgb, 0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
        }
    }

    /**
     * Compiles the keying shader and looks up its attribute and uniform locations by the names
     * used in the shader text. It then builds the vertex, index and texture-coordinate buffers and
     * creates the external texture that the SurfaceTexture fills.
     */
    @Override
    public final void glInit(Context context) {
        String vertexShader = "attribute vec2 vPosition;attribute vec4 vTexCoordinate;uniform mat4 u_Matrix;uniform mat4 textureTransform;varying vec2 v_TexCoordinate;"
                + " varying vec3 varyClearColor;uniform vec3 uClearColor;"
                + "void main() {"
                + "  gl_Position =  u_Matrix * vec4(vPosition.xy, 0.0, 1.0);"
                + "  gl_Position.z = 1.0;"
                + "  v_TexCoordinate = (textureTransform * vTexCoordinate).xy;\n  varyClearColor = uClearColor;\n}";

        // A pixel whose red, green and blue are all within 0.1 of the key color gets alpha 0, and
        // any other pixel gets alpha 1. A key with negative x leaves the sampled color untouched,
        // and the vertex stage forces z to 1.0.
        String fragmentShader = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;uniform samplerExternalOES texture;\nvarying vec2 v_TexCoordinate;\nvarying vec3 varyClearColor;\nvoid main() {"
                + "  gl_FragColor = texture2D(texture, v_TexCoordinate); if(varyClearColor.x >= 0.0){\n"
                + "        if(abs(gl_FragColor.r - varyClearColor.x) < 0.1 && abs(gl_FragColor.g - varyClearColor.y) < 0.1 && abs(gl_FragColor.b - varyClearColor.z) < 0.1){\n"
                + "            gl_FragColor.a = 0.0;\n"
                + "        }else{\n"
                + "            gl_FragColor.a = 1.0;\n"
                + "        }\n"
                + "    }\n"
                + "}";
        program = GLHelper.createProgram(vertexShader, fragmentShader);
        GLHelper.logActiveAttribInfo("GLVideoTextrue", this.program);
        textureLocation = GLES20.glGetUniformLocation(program, "texture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "vTexCoordinate");
        positionLocation = GLES20.glGetAttribLocation(program, "vPosition");
        textureTransformLocation = GLES20.glGetUniformLocation(program, "textureTransform");
        mvpLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        clearColorLocation = GLES20.glGetUniformLocation(program, "uClearColor");
        Log.d("GLVideoTextrue", "shaderClearColorHandle=" + clearColorLocation);
        createBuffers();

        ByteBuffer texCoordByteBuffer = ByteBuffer.allocateDirect(4 * this.texCoords.length);
        texCoordByteBuffer.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = texCoordByteBuffer.asFloatBuffer();
        this.texCoordBuffer.put(this.texCoords);
        this.texCoordBuffer.position(0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLHelper.checkGLError("GLVideoTextrue", "Texture generate");
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[0]);
        GLHelper.checkGLError("GLVideoTextrue", "Texture bind");
        // The SurfaceTexture wraps the OES texture, so decoded video frames land in textureIds[0]
        // once glDraw calls updateTexImage.
        this.surfaceTexture = new SurfaceTexture(this.textureIds[0]);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        this.initialized = true;
    }

    /**
     * Only permanent loss pauses; transient loss and gain are logged, and playback does not resume
     * on its own.
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {
        Log.d("GLVideoTextrue", "focus " + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
            pause();
    }

    /**
     * Only flags the new frame, so that glDraw latches it with updateTexImage on the GL thread.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        synchronized (this) {
            this.frameAvailable = true;
        }
    }

    /**
     * Only width and height are stored; they drive glViewport and the orientation choice in
     * updateWithFrame.
     */
    @Override
    public final void onViewportChanged(int x, int y, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Passed to prepare: once the video is prepared it plays at once if autoPlay is on, and
     * otherwise waits for start().
     */
    public static final class VideoReadyCallback implements MediaPlayer.OnPreparedListener {
        private final VideoTextureRenderer renderer;

        public VideoReadyCallback(VideoTextureRenderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public final void onPrepared(MediaPlayer player) {
            if (renderer.autoPlay) {
                renderer.play();
            }
        }
    }

    /**
     * Integer states for mediaState: start and play treat prepared, paused and ready as playable,
     * and pause acts only on playing.
     */
    public static final class PlaybackState {
        public static final int idle = 1;
        public static final int preparing = 2;
        public static final int prepared = 3;
        public static final int playing = 4;
        public static final int stopped = 5;
        public static final int paused = 6;
        public static final int ready = 7;
        public static final int released = 8;
        private static final int[] allStates = {idle, preparing, prepared, playing, stopped, paused, ready, released};
    }
}
