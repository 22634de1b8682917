/*
 * Plays a video through MediaPlayer into a SurfaceTexture that is backed by an external OES
 * texture, and draws it on a textured quad with its own shader. Tracking results arrive through
 * onARResultUpdated: they set an atomic untrackable flag, start or pause playback, and in plane
 * mode move the quad corners onto the marker corners in normalized device coordinates. glDraw runs
 * on the GL thread. It initializes lazily, latches new video frames flagged by onFrameAvailable
 * under this object's lock, and draws only while tracked, STARTED, and at least seven calls after
 * preparation. The player can only be created once glInit has made the SurfaceTexture, so a source
 * set earlier is loaded at that point.
 */
package com.tencent.tar.common.render.obj;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.tencent.tar.common.camera.ImageFrame;
import com.tencent.tar.common.render.GLHelper;
import com.tencent.tar.common.render.IGLRenderObject;
import com.tencent.tar.marker.ARMarkerInfo;
import com.tencent.tar.marker.ARResult;
import com.tencent.tar.marker.TARDataManager;
import com.tencent.tar.marker.TAREngine;
import com.tencent.tar.marker.TARResultListener;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLVideoTexture implements SurfaceTexture.OnFrameAvailableListener,IGLRenderObject, TARResultListener {
    /**
     * Playback states: onPrepared sets PREPERED, tracking or resumeVideo sets STARTED, pauseVideo
     * sets FORCE_PAUSE, lost tracking sets PAUSED, and releaseVideo sets RELEASED; the field
     * starts out null.
     */
    enum MediaState{
        INIT,
        SOURCE_SETED,
        PREPERED,
        STARTED,
        FORCE_PAUSE,
        PAUSED,
        RELEASED,
    }

    private final String TAG = "GLVideoTextrue";
    /**
     * When true the quad is drawn with an identity matrix and its vertices are already device
     * coordinates taken from marker corners; when false the quad is scaled to the video aspect and
     * transformed by mvp times the model matrix.
     */
    private boolean mUsePlane = true;
    private boolean frameAvailable = false;
    /**
     * 0 passes mVideoUrl to setDataSource as a path or URL; 1 opens it as an asset through the
     * engine context's AssetManager.
     */
    private int mDataSourceType = 0;
    private String mVideoUrl;

    private MediaState mMediaState;
    private SurfaceTexture videoTexture;
    /**
     * Marker corners as four x,y pairs; replaced by the array from the marker info only when
     * tracking succeeds, so the last good corners are kept.
     */
    private float[] mCornor = new float[8];

    private float squareSize = 1.0f;

    /**
     * Four x,y vertices (top-left, bottom-left, bottom-right, top-right) spanning the whole of
     * device space at size 1. They are changed in place, so updateVertexBuffer must run afterwards
     * for the change to reach GL.
     */
    private float squareCoords[] = {
            -squareSize, squareSize,
            -squareSize, -squareSize,
            squareSize, -squareSize,
            squareSize, squareSize,
    };

    /**
     * Four components per vertex (s, t, 0, 1), so the shader can multiply them by the 4x4
     * SurfaceTexture transform; the order matches squareCoords.
     */
    private float textureCoords[] =
            {0.0f, 1.0f, 0.0f, 1.0f,
                    0.0f, 0.0f, 0.0f, 1.0f,
                    1.0f, 0.0f, 0.0f, 1.0f,
                    1.0f, 1.0f, 0.0f, 1.0f,};

    /**
     * Two triangles, 0-1-2 and 0-2-3, that cover the quad.
     */
    private static short drawOrder[] = {0, 1, 2, 0,
            2, 3};

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    private FloatBuffer textureBuffer;

    private int[] textures = new int[1];

    /**
     * Filled with the SurfaceTexture transform each time a frame is latched; it stays all zeros
     * until the first frame arrives.
     */
    private float[] videoTextureTransform = new float[16];

    private Context context;

    private int videoWidth;
    private int videoHeight;

    private boolean adjustViewport = false;

    private int x;
    private int y;

    private boolean mInitialized = false;


    private float[] mModelMatrix = new float[16];
    private float[] mModelViewProjectionMatrix = new float[16];
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Starts true, so nothing is drawn or played until a successful tracking result arrives; it is
     * written by result callbacks and read on the GL thread.
     */
    private AtomicBoolean mUnTrackable = new AtomicBoolean(true);
    /**
     * When false, regaining tracking does not start playback, though losing tracking still pauses
     * it.
     */
    private boolean mPoseControlSwitch = true;

    /* Shader param */
    int positionHandle;
    int textureParamHandle;
    int textureCoordinateHandle;
    int textureTranformHandle;
    private int shaderProgram;

    private int mHandleMatrix;

    /* MediaPlayer */
    private MediaPlayer mediaPlayer;

    /**
     * After projection, z is overwritten with 1.0; texture coordinates go through the
     * SurfaceTexture transform before they reach the fragment stage.
     */
    private final String vertexShaderCode =
            "attribute vec2 vPosition;" +
                    "attribute vec4 vTexCoordinate;" +
                    "uniform mat4 u_Matrix;" +
                    "uniform mat4 textureTransform;" +
                    "varying vec2 v_TexCoordinate; " +
                    "void main() {" +
                    "  gl_Position =  u_Matrix * vec4(vPosition.xy, 0.0, 1.0);" +
                    "  gl_Position.z = 1.0;" +
                    "  v_TexCoordinate = (textureTransform * vTexCoordinate).xy;\n" +
                    "}";

    /**
     * The extension directive has to end with a newline because it must sit on its own line ahead
     * of the rest of the shader.
     */
    private final String fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;" +
                    "uniform samplerExternalOES texture;\n" +
                    "varying vec2 v_TexCoordinate;" +
                    "void main() {" +
                    "  gl_FragColor = texture2D(texture, v_TexCoordinate);" +
                    "}";


    /**
     * An identity model matrix means non-plane drawing uses the given mvp unchanged until
     * setLocalMvp is called.
     */
    public GLVideoTexture() {
        Matrix.setIdentityM(mModelMatrix, 0);
    }

    private void adjustViewport1() {
        GLES20.glViewport(x, y, videoWidth, videoHeight);
        adjustViewport = false;
    }


    /**
     * Relies on the handles from setupGraphics and the buffers from updateVertexBuffer and
     * setupTexture; it issues six indices, which make the two triangles of the quad.
     */
    private void drawVideoTexture() {
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT,
                false, 0, vertexBuffer);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Points the sampler at texture unit 0, where the external texture is bound.
        GLES20.glUniform1i(textureParamHandle, 0);
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 4, GLES20.GL_FLOAT,
                false, 0, textureBuffer);
        GLES20.glUniformMatrix4fv(textureTranformHandle, 1, false, videoTextureTransform, 0);
        GLES20.glUniformMatrix4fv(mHandleMatrix, 1, false, mModelViewProjectionMatrix, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
    }

    /**
     * Creates a player the first time a source is known and the SurfaceTexture exists; if a player
     * already exists it resets it and loads the current source again. With no source, or no
     * texture and no player, it does nothing, and it returns quietly if the engine context is
     * missing for an asset.
     */
    private void playVideo() {
        if(mediaPlayer == null && mVideoUrl != null && videoTexture!=null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaState = MediaState.PREPERED;
                    // Height over width: for a 1280x720 video it is 0.5625, so every y coordinate
                    // is multiplied by it and the quad becomes 2 by 1.125 in model space.
                    float scalue = mediaPlayer.getVideoHeight()/(float) mediaPlayer.getVideoWidth();
                    if(!mUsePlane){
                        squareCoords[1] = squareCoords[1] * scalue;
                        squareCoords[3] = squareCoords[3] * scalue;
                        squareCoords[5] = squareCoords[5] * scalue;
                        squareCoords[7] = squareCoords[7] * scalue;
                        updateVertexBuffer();
                    }
                    // Restarts the frame countdown in glDraw, so the first seven draw calls after
                    // playback begins are skipped.
                    skipIndex = 0;
                }
            });
            Surface surface = new Surface(videoTexture);
            mediaPlayer.setSurface(surface);
            surface.release();

            try {
                if(mDataSourceType == 0){
                    mediaPlayer.setDataSource(mVideoUrl);
                }else if(mDataSourceType == 1){
                    Context context = TAREngine.getInstance().getEngineContext();
                    if(context == null) return;
                    AssetManager assetManager = context.getAssets();
                    AssetFileDescriptor afd = assetManager.openFd(mVideoUrl);
                    mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
                    afd.close();
                }
                // Preparation finishes later, in onPrepared; playback starts only when a tracking
                // result sees PREPERED.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if(mediaPlayer != null && mVideoUrl != null){
            try {
                // Reset puts the player back in the idle state, which it must be in before a new
                // data source can be set.
                mediaPlayer.reset();
                if(mDataSourceType == 0){
                    mediaPlayer.setDataSource(mVideoUrl);
                }else if(mDataSourceType == 1){
                    Context context = TAREngine.getInstance().getEngineContext();
                    if(context == null) return;
                    AssetManager assetManager = context.getAssets();
                    AssetFileDescriptor afd = assetManager.openFd(mVideoUrl);
                    mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
                    afd.close();
                }
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a current GL context; the uniform and attribute locations are cached for
     * drawVideoTexture.
     */
    private void setupGraphics() {
        shaderProgram = GLHelper.createProgram(vertexShaderCode, fragmentShaderCode);
        GLHelper.logActiveAttribInfo(shaderProgram);
        textureParamHandle = GLES20.glGetUniformLocation(shaderProgram, "texture");
        textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram, "vTexCoordinate");
        positionHandle = GLES20.glGetAttribLocation(shaderProgram, "vPosition");
        textureTranformHandle = GLES20.glGetUniformLocation(shaderProgram, "textureTransform");
        mHandleMatrix = GLES20.glGetUniformLocation(shaderProgram, "u_Matrix");
    }

    /**
     * Builds the texture coordinate buffer, creates the external OES texture and wraps it in a
     * SurfaceTexture. That SurfaceTexture is what playVideo needs before it can create a player.
     */
    private void setupTexture() {
        ByteBuffer texturebb = ByteBuffer.allocateDirect(textureCoords.length * 4);
        texturebb.order(ByteOrder.nativeOrder());
        textureBuffer = texturebb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        ((Buffer) textureBuffer).position(0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, textures, 0);
        GLHelper.checkGLError("Texture generate");
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLHelper.checkGLError("Texture bind");

        videoTexture = new SurfaceTexture(textures[0]);
        videoTexture.setOnFrameAvailableListener(GLVideoTexture.this);

    }

    private void updateTextureCoords() {
        ByteBuffer texturebb = ByteBuffer.allocateDirect(textureCoords.length * 4);
        texturebb.order(ByteOrder.nativeOrder());
        textureBuffer = texturebb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        ((Buffer) textureBuffer).position(0);

    }

    /**
     * Allocates new direct buffers in native byte order on every call, because GL reads these
     * client arrays directly; it is called from glInit, onPrepared and tracking results.
     */
    private void updateVertexBuffer(){
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        ((Buffer) drawListBuffer).position(0);

        ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4); // (# of coordinate values * 4 bytes per float)
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        ((Buffer) vertexBuffer).position(0);
    }

    private int skipIndex = 0;
    @Override
    public void glDraw(float[] mvpMatrix) {

        // onFrameAvailable sets the flag on another thread, and updateTexImage must run on the GL
        // thread. The flag can only be true once setupTexture has registered the listener, so
        // videoTexture exists here.
        synchronized (this) {
            if (frameAvailable) {
                videoTexture.updateTexImage();
                videoTexture.getTransformMatrix(videoTextureTransform);
                frameAvailable = false;
            }
        }

        // Initializes lazily on the first draw; glInit ignores its context argument.
        if (!mInitialized) {
            glInit(null);
        }

        if (mUnTrackable.get()) {
            Log.d(TAG, "mUnTrackable");
            return;
        }

        if(mvpMatrix == null){
            Log.d(TAG, "mvpMatrix is null");
            return;
        }

        if(mMediaState != MediaState.STARTED){
            Log.d(TAG, "mMediaState is not STARTED");
            return;
        }

        // Counts only calls that pass the checks above. Drawing starts on the eighth STARTED call
        // after onPrepared reset the counter, and pausing does not reset it.
        skipIndex++;
        if(skipIndex< 8){
            return;
        }
        GLES20.glUseProgram(shaderProgram);

        if (adjustViewport) {
            adjustViewport1();
        }
        // Uses the size last given to onViewportChanged; before any call that size is 0 by 0.
        GLES20.glViewport(0,0,mViewWidth,mViewHeight);

        // Plane vertices are already device coordinates, so the matrix is identity.
        if(mUsePlane){
            Matrix.setIdentityM(mModelViewProjectionMatrix, 0);
        }else{
            Matrix.multiplyMM(mModelViewProjectionMatrix, 0, mvpMatrix, 0, mModelMatrix, 0);
        }
        drawVideoTexture();

    }

    @Override
    public void glInit(Context context) {
        setupGraphics();
        updateVertexBuffer();
        setupTexture();
        mInitialized = true;
        playVideo();
    }

    @Override
    public void onARResultUpdated(ARResult result) {
        boolean isTrackable = false;
        ImageFrame imageFrame = null;
        if (result.getResultType() == 1) {
            // For marker results, tracking counts as successful only if the first marker info has
            // a non-negative result code.
            isTrackable = result.getMarkerResult()!=null && result.getMarkerResult().getARMarkerInfoList()!=null && result.getMarkerResult().getARMarkerInfoList().size() > 0 && result.getMarkerResult().getARMarkerInfoList().get(0).getResultCode() >=0;
            // Sets mUnTrackable to !isTrackable; result types other than 1 and 2 leave the flag
            // unchanged.
            mUnTrackable.compareAndSet(isTrackable,!isTrackable);
            imageFrame = result.getMarkerResult()!=null && result.getMarkerResult().getImageFrame() != null ? result.getMarkerResult().getImageFrame() : null;
            if(isTrackable){
                mCornor = result.getMarkerResult().getARMarkerInfoList().get(0).getMarkerCorner();
            }
        } else if (result.getResultType() == 2) {
            isTrackable = result.getMarkerlessResult()!=null && result.getMarkerlessResult().getErrorCode() >= 0;
            mUnTrackable.compareAndSet(isTrackable,!isTrackable);
            imageFrame = result.getMarkerlessResult()!=null ? result.getMarkerlessResult().getImageFrame() : null;
        }

        // Regaining tracking starts playback from PREPERED, PAUSED or FORCE_PAUSE when the pose
        // switch is on; losing it pauses only a STARTED player.
        if(!mUnTrackable.get()){
            if((mMediaState == MediaState.PREPERED  || mMediaState == MediaState.PAUSED || mMediaState == MediaState.FORCE_PAUSE) && mediaPlayer != null && mPoseControlSwitch){
                mediaPlayer.start();
                mMediaState = MediaState.STARTED;
                Log.e(TAG, "MediaState.STARTED "+"");
            }
        }else{
            if(mMediaState == MediaState.STARTED && mediaPlayer != null){
                mediaPlayer.pause();
                // Rewinds so that the next start plays from the beginning.
                mediaPlayer.seekTo(0);
                mMediaState = MediaState.PAUSED;
                Log.e(TAG, "MediaState.PAUSED "+"");
            }
        }

        // The quad is moved onto the marker only for tracked marker results that carry a frame,
        // and only in plane mode.
        if(isTrackable && mUsePlane && imageFrame != null && result.getResultType() == 1){
            float[] temp = new float[8];
            float width = imageFrame.getWidth();
            float height = imageFrame.getHeight();
            float scaleX = 0;
            float scaleY = 0;
            float usedWidth = 0;

            // Landscape view: scales camera pixels to screen pixels. usedWidth is half the frame
            // width that falls outside the view aspect. Example: view 1920x1080 (aspect 0.5625),
            // frame 1600x720: 900 is at least 720, so usedWidth = (1600 - 1280) / 2 = 160; for a
            // 1280x720 frame it comes out 0.
            if(mViewWidth > mViewHeight){
                scaleX = (float) TARDataManager.mScreenWidth /TARDataManager.mCameraWidth;
                scaleY = (float) TARDataManager.mScreenHeight /TARDataManager.mCameraHeight;
                float aspectx = (float) mViewHeight / mViewWidth;

                if (width * aspectx < height) {
                } else {
                    usedWidth = (width - height / aspectx) / 2;
                }

            }else{
                // Portrait view: screen width and height swap roles against the camera axes, and
                // the view aspect is width over height.
                scaleX = (float) TARDataManager.mScreenHeight /TARDataManager.mCameraWidth;
                scaleY = (float) TARDataManager.mScreenWidth /TARDataManager.mCameraHeight;
                float aspectx = (float) mViewWidth / mViewHeight;
                if (width * aspectx < height) {
                    usedWidth = 0;
                } else {
                    usedWidth = (width - height / aspectx) / 2;
                }
            }


            // Takes the marker corners in the order 3, 0, 1, 2, which lines them up with the quad
            // vertex order, and scales each x and y to screen pixels.
            float[] temp1 = new float[]{
                    mCornor[6] * scaleX,
                    mCornor[7] * scaleY,

                    mCornor[0] * scaleX,
                    mCornor[1] * scaleY,

                    mCornor[2] * scaleX,
                    mCornor[3] * scaleY,

                    mCornor[4] * scaleX,
                    mCornor[5] * scaleY,
            };
            // This flag drops the crop offset completely.
            if(TARDataManager.mEnableVideoTextrue){
                usedWidth = 0;
            }
            // Maps to device coordinates as x = 2*(px ∓ usedWidth)/screenWidth - 1 and y = 1 -
            // 2*py/screenHeight, subtracting the offset for the first two vertices and adding it
            // for the last two. Example: screen 1920x1080, px 960, py 540, offset 0 gives (0, 0).
            if(mViewWidth > mViewHeight){
                temp[0] = ((temp1[0] - usedWidth) * 2) / (float) (TARDataManager.mScreenWidth) - 1.0F;
                temp[1] = 1 - (temp1[1] * 2) / (float) (TARDataManager.mScreenHeight);
                temp[2] = ((temp1[2] - usedWidth) * 2) / (float) (TARDataManager.mScreenWidth) - 1.0F;
                temp[3] = 1 - (temp1[3] * 2) / (float) (TARDataManager.mScreenHeight);
                temp[4] = ((temp1[4] + usedWidth) * 2) / (float) (TARDataManager.mScreenWidth) - 1.0F;
                temp[5] = 1 - (temp1[5] * 2) / (float) (TARDataManager.mScreenHeight);
                temp[6] = ((temp1[6] + usedWidth) * 2) / (float) (TARDataManager.mScreenWidth) - 1.0F;
                temp[7] = 1 - (temp1[7] * 2) / (float) (TARDataManager.mScreenHeight);
            }else {
                // Portrait mapping swaps the axes: device x comes from the corner's y and device y
                // from its x, both flipped. Example: corner y 0 gives device x 1.
                temp[0] = 1 - (temp1[1] * 2) / (float) (TARDataManager.mScreenWidth);
                temp[1] = 1 - (temp1[0] * 2) / (float) (TARDataManager.mScreenHeight);
                temp[2] = 1 - (temp1[3] * 2) / (float) (TARDataManager.mScreenWidth);
                temp[3] = 1 - (temp1[2] * 2) / (float) (TARDataManager.mScreenHeight);
                temp[4] = 1 - (temp1[5] * 2) / (float) (TARDataManager.mScreenWidth);
                temp[5] = 1 - (temp1[4] * 2) / (float) (TARDataManager.mScreenHeight);
                temp[6] = 1 - (temp1[7] * 2) / (float) (TARDataManager.mScreenWidth);
                temp[7] = 1 - (temp1[6] * 2) / (float) (TARDataManager.mScreenHeight);
            }


            // Copies the new corners into the quad and rebuilds the vertex buffer so the next draw
            // uses them.
            squareCoords[0] = temp[0];
            squareCoords[1] = temp[1];
            squareCoords[2] = temp[2];
            squareCoords[3] = temp[3];
            squareCoords[4] = temp[4];
            squareCoords[5] = temp[5];
            squareCoords[6] = temp[6];
            squareCoords[7] = temp[7];

            updateVertexBuffer();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May be called on any thread, so it only sets the flag under the lock; glDraw latches the
        // frame.
        synchronized (this) {
            frameAvailable = true;
        }
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        // Only the size is kept; x and y are ignored.
        this.mViewWidth = width;
        this.mViewHeight = height;
    }


    /**
     * Before glInit, playVideo does nothing, so the source is only stored and gets loaded when
     * glInit runs. The state is set to SOURCE_SETED after playVideo returns.
     */
    public void setVideoSourceUrl(String url) {
        mDataSourceType = 0;
        mVideoUrl = url;
        playVideo();
        mMediaState = MediaState.SOURCE_SETED;
        Log.e(TAG, "MediaState.SOURCE_SETED "+"");
    }

    public void setVideoSourceAssetFile(String assetPath) {
        mDataSourceType = 1;
        mVideoUrl = assetPath;
        playVideo();
        mMediaState = MediaState.SOURCE_SETED;
        Log.e(TAG, "MediaState.SOURCE_SETED "+"");
    }

    /**
     * Rewinds to the start as well as pausing; FORCE_PAUSE marks a paused player that resumeVideo
     * can restart, and so can regained tracking when the pose switch is on.
     */
    public void pauseVideo(){
        if(mediaPlayer!=null && mMediaState == MediaState.STARTED){
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            mMediaState = MediaState.FORCE_PAUSE;
            Log.e(TAG, "MediaState.FORCE_PAUSE "+"");
        }
    }

    public void resumeVideo(){
        if(mediaPlayer!=null && mMediaState == MediaState.FORCE_PAUSE){
            mediaPlayer.start();
            mMediaState = MediaState.STARTED;
            Log.e(TAG, "MediaState.STARTED "+"");
        }
    }

    /**
     * With the player set to null, a later playVideo call creates a new one, provided the
     * SurfaceTexture exists.
     */
    public void releaseVideo(){
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mMediaState = MediaState.RELEASED;
            mediaPlayer = null;
            Log.e(TAG, "MediaState.RELEASED "+"");
        }
    }

    public void setPoseControlSwitch(boolean switchOn){
        mPoseControlSwitch = switchOn;
    }

    /**
     * Copies mvp.length values into the 16-element model matrix, so anything longer than 16
     * throws; the matrix is used only when plane mode is off.
     */
    public void setLocalMvp(float[] mvp){
        for (int i=0;i<mvp.length;i++){
            mModelMatrix[i] = mvp[i];
        }
    }

}
