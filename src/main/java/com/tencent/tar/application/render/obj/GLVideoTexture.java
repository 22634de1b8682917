/*
 * Plays a video through MediaPlayer into a SurfaceTexture-backed external OES texture and draws it
 * as a textured quad that follows a tracked marker. update() takes a Frame, looks for a
 * recognition with appId 1, sets mUnTrackable, and starts or pauses the player to match. In plane
 * mode it also turns the marker's four image-space corners into device coordinates and re-uploads
 * them through updateVertexBuffer(). glDraw() latches any frame flagged by onFrameAvailable, calls
 * glInit() lazily, and draws only when the target is tracked, the player is STARTED and the first
 * frames after preparation have passed. glInit() must run before playback can begin, because
 * playVideo() creates the player only once the SurfaceTexture exists.
 */
package com.tencent.tar.application.render.obj;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.tencent.tar.Frame;
import com.tencent.tar.application.render.GLHelper;
import com.tencent.tar.application.render.IGLRenderObject;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.marker.MarkerRecognition;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts both as the listener the SurfaceTexture calls when a decoded frame is queued and as a
 * render object driven through glInit, onViewportChanged and glDraw.
 */
public class GLVideoTexture implements SurfaceTexture.OnFrameAvailableListener,IGLRenderObject {

    private final String TAG = "GLVideoTextrue";

    private int shaderProgram;

    int textureParamHandle;
    int textureCoordinateHandle;
    int positionHandle;
    int textureTranformHandle;

    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private ShortBuffer drawListBuffer;
    private MediaPlayer mediaPlayer;
    private String mVideoUrl;
    private SurfaceTexture videoTexture;
    private Context mContext;
    /**
     * When true, the quad is placed from the marker corners and drawn with an identity matrix.
     * When false, a fixed square stretched to the video's aspect ratio goes through the caller's
     * MVP matrix.
     */
    private boolean mUsePlane = true;
    /**
     * Set by onFrameAvailable and cleared by glDraw, both while holding the lock on this object.
     */
    private boolean frameAvailable = false;

    /**
     * 0 passes mVideoUrl to MediaPlayer as a path or URL, 1 treats it as an asset name; playVideo
     * reads this to pick how to set the data source.
     */
    private int mDataSourceType = 0;

    /**
     * Four (x, y) marker corners in camera-image pixels; update stores the recognition's own array
     * here rather than a copy.
     */
    private float[] mCornor = new float[8];

    private float squareSize = 1.0f;


    /**
     * Quad vertices as x, y pairs: top-left, bottom-left, bottom-right, top-right, indexed by
     * drawOrder. In plane mode update overwrites all eight values on each frame where the marker
     * is found.
     */
    private float squareCoords[] = {
            -squareSize, squareSize,
            -squareSize, -squareSize,
            squareSize, -squareSize,
            squareSize, squareSize,};

    /**
     * Four components per vertex (s, t, 0, 1) so the SurfaceTexture's 4x4 transform can be applied
     * in the shader; the top-left vertex samples t = 1, the top of the image.
     */
    private float textureCoords[] = new float[]{
            0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f };
    private int videoWidth;
    private int videoHeight;

    private int[] textures = new int[1];

    private int mViewWidth;
    private int mViewHeight;



    private int x;
    private int y;

    /**
     * Refilled from the SurfaceTexture each time a new frame is latched; the shader uses it to map
     * the quad's coordinates into the current video buffer.
     */
    private float[] videoTextureTransform = new float[16];
    private boolean adjustViewport = false;

    /**
     * If the player and SurfaceTexture do not exist yet, playVideo does nothing here and glInit
     * picks the source up later; if a player exists, it is reset onto the new source.
     */
    public void setVideoSourceUrl(String surl)
    {
        this.mDataSourceType = 0;   // URL
        this.mVideoUrl = surl;
        playVideo();
        // Set after playVideo because prepareAsync reports readiness later through onPrepared,
        // which moves the state to PREPERED.
        mMediaState = MediaState.SOURCE_SETED;
        Log.e(TAG, "MediaState.SOURCE_SETED ");
    }
    /**
     * Asset names need the Context given to glInit; with a null Context, playVideo returns before
     * preparing.
     */
    public void setVideoSourceAssetFile(String surl) {
        mDataSourceType = 1; // ASSETS
        this.mVideoUrl = surl;
        playVideo();
        mMediaState = MediaState.SOURCE_SETED;
        Log.e(TAG, "MediaState.SOURCE_SETED ");
    }
    /**
     * For targetId 1 it searches the frame's recognitions for appId 1; any other id treats the
     * target as lost. Playback follows tracking, and in plane mode the quad is moved onto the
     * found corners.
     */
    public void update(int targetId, Frame frame)
    {

        // 1. 找到目标帧
        boolean find = false;
        ARRecognition recog;
        if (targetId == 1) {

            for (Iterator<ARRecognition> it = frame.getRecognitions().iterator(); it.hasNext();) {
                recog = it.next();
                if (recog.appId() == 1) {
                    mCornor = ((MarkerRecognition) recog).corners;
                    find = true;
                    break;
                }
            }
            // Acts as set(!find): with find true only a true value flips to false, with find false
            // only a false value flips to true, so the flag always ends as !find.
            mUnTrackable.compareAndSet(find,!find);

        } else {
            // Any other target id marks the target as lost, so glDraw stops drawing and a started
            // player is paused below.
            mUnTrackable.compareAndSet(false,true);

        }

        if(!mUnTrackable.get())
        {
            // FORCE_PAUSE is also restarted here, so a pauseVideo call is undone by the next
            // update that sees the target unless mPoseControlSwitch is false.
            if((mMediaState == MediaState.PREPERED ||
                    mMediaState == MediaState.PAUSED || mMediaState == MediaState.FORCE_PAUSE )
                    && mediaPlayer != null  && mPoseControlSwitch)
            {
                mediaPlayer.start();
                mMediaState = MediaState.STARTED;
                Log.e(TAG, "MediaState.STARTED ");
            }

        } else {
            if(mMediaState == MediaState.STARTED && mediaPlayer != null)
            {
                mediaPlayer.pause();
                // Rewinding makes the clip restart from the beginning when the target is found
                // again. PAUSED stays distinct from FORCE_PAUSE, so resumeVideo does not restart a
                // pause caused by tracking loss.
                mediaPlayer.seekTo(0);
                mMediaState = MediaState.PAUSED;

                Log.e(TAG, "MediaState.PAUSED ");
            }

        }


        // Corners are recomputed only when the marker was found in this frame; otherwise the old
        // quad stays, and glDraw skips it while untrackable.
        if (!find || !mUsePlane) {
            return;
        }
        // 2. 根据角点更新

        float[] transedCornor = new float[8];

        // The view size comes from onViewportChanged, which must run first; with a zero size, the
        // float divisions below give infinite or NaN coordinates.
        int scrWidth = mViewWidth;
        int scrHeight = mViewHeight;

        float modelWdt = frame.getImage().getWidth();
        float modelHgt = frame.getImage().getHeight();

        // The image width is always matched against the longer screen side and the height against
        // the shorter one, whichever way the screen is held.
        float maxscrWidth = scrWidth>scrHeight? scrWidth:scrHeight;
        float minscrHeight =  scrHeight<scrWidth? scrHeight:scrWidth;

        // Aspect-fill: when the screen is relatively wider than the image, the width is fitted and
        // the top and bottom are cropped. Example: screen 1920x1080 and image 1280x960 give scale
        // 1.5 and dy = (960 - 720) / 2 = 120, so image point (640, 480) maps to (960, 540).
        if (maxscrWidth / minscrHeight >= modelWdt / modelHgt) {
            float xScale = maxscrWidth / modelWdt;
            float yScale = maxscrWidth / modelWdt;

            float dy = (modelHgt - minscrHeight * modelWdt / maxscrWidth) / 2.0f;

            // Output starts from the recognition's fourth corner (indices 6, 7) and then takes the
            // first three, rotating the order by one place into the quad's vertex order.
            transedCornor[0] = xScale * mCornor[6];
            transedCornor[1] = yScale * (mCornor[7] - dy);
            transedCornor[2] = xScale * mCornor[0];
            transedCornor[3] = yScale * (mCornor[1] - dy);
            transedCornor[4] = xScale * mCornor[2];
            transedCornor[5] = yScale * (mCornor[3] - dy);
            transedCornor[6] = xScale * mCornor[4];
            transedCornor[7] = yScale * (mCornor[5] - dy);
        } else {
            // Here the height is fitted, and dx, the cropped margin per side in image pixels, is
            // subtracted from x. Example: screen 1280x1080 and image 1920x1080 give scale 1 and dx
            // = (1920 - 1280) / 2 = 320.
            float xScale = minscrHeight / modelHgt;
            float yScale = minscrHeight / modelHgt;

            float dx = (modelWdt - maxscrWidth * modelHgt / minscrHeight) / 2;
            transedCornor[0] = xScale * (mCornor[6] - dx);
            transedCornor[1] = yScale * mCornor[7];
            transedCornor[2] = xScale * (mCornor[0] - dx);
            transedCornor[3] = yScale * mCornor[1];
            transedCornor[4] = xScale * (mCornor[2] - dx);
            transedCornor[5] = yScale * mCornor[3];
            transedCornor[6] = xScale * (mCornor[4] - dx);
            transedCornor[7] = yScale * mCornor[5];
        }


        float[] convertCornor = new float[8];

        // Landscape: pixels become device coordinates with y flipped, e.g. on 1920x1080, (960,
        // 540) gives (0, 0) and (0, 0) gives (-1, 1).
        if (scrWidth > scrHeight) {

            convertCornor[0] = 2.0f*transedCornor[0] / maxscrWidth - 1.0f ;
            convertCornor[1] = 1.0f - 2.0f*transedCornor[1] / minscrHeight ;
            convertCornor[2] = 2.0f*transedCornor[2]  / maxscrWidth - 1.0f ;
            convertCornor[3] = 1.0f - 2.0f*transedCornor[3] / minscrHeight ;
            convertCornor[4] = 2.0f*transedCornor[4] / maxscrWidth - 1.0f ;
            convertCornor[5] = 1.0f - 2.0f*transedCornor[5] / minscrHeight ;
            convertCornor[6] = 2.0f*transedCornor[6]  / maxscrWidth - 1.0f ;
            convertCornor[7] = 1.0f - transedCornor[7] * 2.0f / minscrHeight ;

        }
        else {
            // Portrait or square: the axes swap, so image y drives screen x and image x drives
            // screen y, both measured down from +1; here maxscrWidth is the screen height.
            convertCornor[0] = 1.0f  - 2.0f * (transedCornor[1] / minscrHeight) ;
            convertCornor[1] = 1.0f  - 2.0f * (transedCornor[0] / maxscrWidth) ;
            convertCornor[2] = 1.0f- 2.0f * (transedCornor[3] / minscrHeight) ;
            convertCornor[3] = 1.0f- 2.0f * (transedCornor[2] / maxscrWidth) ;
            convertCornor[4] = 1.0f - 2.0f * (transedCornor[5] / minscrHeight) ;
            convertCornor[5] = 1.0f - 2.0f * (transedCornor[4] / maxscrWidth) ;
            convertCornor[6] = 1.0f - 2.0f * (transedCornor[7] / minscrHeight) ;

            convertCornor[7] = 1.0f - 2.0f * (transedCornor[6] / maxscrWidth) ;

        }


        // The quad now sits directly in device coordinates, which is why glDraw uses an identity
        // u_Matrix in plane mode.
        squareCoords[0] = convertCornor[0];
        squareCoords[1] = convertCornor[1];
        squareCoords[2] = convertCornor[2];
        squareCoords[3] = convertCornor[3];
        squareCoords[4] = convertCornor[4];
        squareCoords[5] = convertCornor[5];
        squareCoords[6] = convertCornor[6];
        squareCoords[7] = convertCornor[7];

        // 3. 更新

        updateVertexBuffer();

    }

    /**
     * Relies on glDraw having already selected shaderProgram and filled
     * mModelViewProjectionMatrix.
     */
    private void drawVideoTexture() {

        //set position 设置顶点数组
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Two floats per vertex, matching vec2 vPosition and the x, y pairs in squareCoords.
        GLES20.glVertexAttribPointer(positionHandle,2,GLES20.GL_FLOAT,false, 0, vertexBuffer);

        // Set texture 设置纹理
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureParamHandle, 0);

        //Specify texture coordinate 设置纹理数组
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        // Four floats per vertex, so the shader multiplies the whole (s, t, 0, 1) vector by
        // textureTransform.
        GLES20.glVertexAttribPointer(textureCoordinateHandle,4,GLES20.GL_FLOAT,false, 0, textureBuffer);

        //set MVP matrix
        GLES20.glUniformMatrix4fv(textureTranformHandle, 1, false, videoTextureTransform,0);
        GLES20.glUniformMatrix4fv(mHandleMatrix, 1, false, mModelViewProjectionMatrix, 0);

        // The six indices drawn as a strip form triangles 0-1-2 and 0-2-3, which cover the quad,
        // plus a repeat of the first and one degenerate triangle that add no area.
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLE_STRIP, drawOrder.length,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        //Disables the vertex and texture coordinate array data
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
    }

    /**
     * Sets the viewport to the video's size at (x, y) and clears the request; glDraw sets the
     * full-view viewport right after.
     */
    private void adjustViewport1() {
        GLES20.glViewport(x, y, videoWidth, videoHeight);
        adjustViewport = false;
    }
    /**
     * Creates the player on first use, which needs both a source and the SurfaceTexture from
     * setupTexture. If a player already exists, it is reset and given the current source again.
     * Either way, preparation is asynchronous and the clip loops.
     */
    private void playVideo() {

        if (mediaPlayer == null && mVideoUrl != null && videoTexture != null)
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    // Playback is not started here; update starts it once the target is tracked
                    // and the switch allows it.
                    mMediaState = MediaState.PREPERED;

                    // Aspect as height over width, e.g. 1280x720 gives 0.5625, so in non-plane
                    // mode the square's y values shrink from ±1 to ±0.5625.
                    float ratio =  (float) mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();

                    if (!mUsePlane) {
                        squareCoords[1] *= ratio;
                        squareCoords[3] *= ratio;
                        squareCoords[5] *= ratio;
                        squareCoords[7] *= ratio;

                        updateVertexBuffer();
                    }

                    // Resets the counter so glDraw skips its first frames again after every
                    // preparation.
                    skipIndex = 0;

                }
            });

            Surface s= new  Surface(videoTexture);
            //设置显示视频显示在SurfaceTexture上
            mediaPlayer.setSurface(s);
            //Release the surface
            s.release();

            try {
                if(mDataSourceType  == 0)
                    mediaPlayer.setDataSource(mVideoUrl);
                else if(mDataSourceType == 1)
                {
                    if( mContext == null ) return;
                    // An asset opens as a descriptor into the app package, so the start offset and
                    // length are passed to select just this file's bytes.
                    AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd(mVideoUrl);
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                            fileDescriptor.getLength());
                    fileDescriptor.close();

                }
                // Returns at once, and MediaState advances only when onPrepared fires. An
                // IOException from the source is printed and the player stays unprepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        else if (mediaPlayer != null && mVideoUrl != null) {
            try {
                // Returns the player to its idle state, which MediaPlayer requires before a new
                // data source can be set.
                mediaPlayer.reset();
                if(mDataSourceType  == 0)
                    mediaPlayer.setDataSource(mVideoUrl);
                else if(mDataSourceType == 1)
                {
                    if( mContext == null ) return;
                    AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd(mVideoUrl);
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                            fileDescriptor.getLength());
                    fileDescriptor.close();
                }

                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Compiles the shaders below and looks up their attribute and uniform locations; it needs a
     * current GL context and is called only from glInit.
     */
    private void setupGraphics()
    {
        // build the shader program from the vertex and fragment shader sources

        shaderProgram = GLHelper.createProgram(vertexShaderCode, fragmentShaderCode);
        GLHelper.logActiveAttribInfo(TAG, shaderProgram);
        //Returns the location of an attribute variable
        textureParamHandle = GLES20.glGetUniformLocation(shaderProgram,"texture");
        textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram,"vTexCoordinate");
        positionHandle = GLES20.glGetAttribLocation(shaderProgram,"vPosition");
        textureTranformHandle = GLES20.glGetUniformLocation(shaderProgram,"textureTransform");

        mHandleMatrix = GLES20.glGetUniformLocation(shaderProgram, "u_Matrix");
    }

    /**
     * Uploads the texture coordinates and creates the external OES texture the video decodes into.
     * The SurfaceTexture made here is what playVideo waits for before it creates the player.
     */
    private void setupTexture()
    {
        //convert the vertices to a native OpenGLES format.
        //Create a FloatBuffer from a ByteBuffer
        ByteBuffer bb = ByteBuffer.allocateDirect(
                textureCoords.length * 4); //(number of coordinate values * 4 bytes per float)
        bb.order(ByteOrder.nativeOrder());  //use the device nardware's native byte order
        textureBuffer = bb.asFloatBuffer(); //Create a floating point buffer from the ByteBuffer
        textureBuffer.put(textureCoords);    //Add the coordinates to the FloatBuffer
        textureBuffer.position(0);   //set the buffer to read first coordinate


        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, textures, 0);
        GLHelper.checkGLError(TAG, "Texture generate");
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLHelper.checkGLError(TAG, "Texture bind");
        videoTexture = new SurfaceTexture(textures[0]);
        videoTexture.setOnFrameAvailableListener(this);
    }
    private void updateTextureCoords()
    {


        ByteBuffer bb = ByteBuffer.allocateDirect(textureCoords.length * 4); //(# of coordinate values * 4 bytes per float)
        bb.order(ByteOrder.nativeOrder());  //use the device nardware's native byte order
        textureBuffer = bb.asFloatBuffer(); //Create a floating point buffer from the ByteBuffer
        textureBuffer.put(textureCoords);    //Add the coordinates to the FloatBuffer
        textureBuffer.position(0);   //set the buffer to read first coordinate
    }
    /**
     * Allocates new direct buffers from drawOrder and squareCoords each call. It must follow every
     * change to squareCoords, since GL reads vertices from vertexBuffer, not from the array.
     */
    private void updateVertexBuffer() {
        // Two bytes per short index.
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);


        ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4); //(# of coordinate values * 4 bytes per float)
        bb.order(ByteOrder.nativeOrder());    //ByteOrder.nativeOrder()-use the device nardware's native byte order. Big or Little endian.
        vertexBuffer = bb.asFloatBuffer(); //Create a floating point buffer from the ByteBuffer
        vertexBuffer.put(squareCoords);  //Add the coordinates to the FloatBuffer
        vertexBuffer.position(0);  //set the buffer to read the first coordinate
    }


    /**
     * Latches the video frame first, so decoded frames keep being consumed even while nothing is
     * drawn, then checks each drawing condition in turn.
     */
    @Override
    public void glDraw(float[] mvpMatrix) {

        synchronized(this) {
            // frameAvailable can only become true after setupTexture registered the listener, so
            // videoTexture is set here. updateTexImage must run on the thread owning the GL
            // context, which is why it happens here and not in onFrameAvailable.
            if(frameAvailable == true) {
                //Update the texture image
                videoTexture.updateTexImage();
                videoTexture.getTransformMatrix(videoTextureTransform);
                frameAvailable = false;
            }
        }

        if (!mInitialized) {
            // A null Context means asset sources cannot be opened, so asset playback needs glInit
            // to have been called with a Context beforehand.
            glInit(null);
        }

        if (mUnTrackable.get()) {
            Log.d(TAG, "mUnTrackable");
            return;
        }


        if( mvpMatrix == null )
        {
            Log.d(TAG, "mvpMatrix is null");
            return;
        }

        if (mMediaState != MediaState.STARTED) {
            Log.d(TAG, "mMediaState is not STARTED");
            return;
        }

        // 跳过前几帧
        skipIndex++;
        // The count is raised before the test, so counts 1 to 7 return and the eighth draw after
        // preparation is the first one shown.
        if (skipIndex < 8) return;


        // Add program to OpenGLES environment
        GLES20.glUseProgram(shaderProgram);

        if (adjustViewport) {
            adjustViewport1();
        }
        // Uses the full view, the same size that update's corner conversion divided by.
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);

        // modelMatrix
        if (mUsePlane) {
            // Vertices are already device coordinates, so u_Matrix is the identity and mvpMatrix
            // does not affect the result.
            Matrix.setIdentityM(mModelViewProjectionMatrix, 0);
        }else{
            // The model matrix is reset to identity here, so the unit quad is transformed by
            // mvpMatrix alone.
            Matrix.setIdentityM(mModelMatrix, 0);
            Matrix.multiplyMM(mModelViewProjectionMatrix, 0, mvpMatrix, 0, mModelMatrix, 0);
        }


        drawVideoTexture();
    }

    private float[] mModelMatrix = new float[16];
    private float[] mModelViewProjectionMatrix = new float[16];
    private int mHandleMatrix;
    /**
     * Checked by glDraw so the first draw can initialize GL state if glInit has not run.
     */
    private boolean mInitialized = false;
    // To mark the status, should we draw or not
    private AtomicBoolean mUnTrackable = new AtomicBoolean(true);
    /**
     * When false, update no longer starts playback on tracking but still pauses on loss;
     * resumeVideo ignores it.
     */
    private boolean mPoseControlSwitch = true;
    /**
     * SOURCE_SETED follows a setter, PREPERED comes from onPrepared, STARTED and PAUSED from
     * tracking in update, FORCE_PAUSE from pauseVideo, RELEASED from releaseVideo.
     */
    enum MediaState {
        INIT,
        SOURCE_SETED,
        PREPERED,
        STARTED,
        FORCE_PAUSE,
        PAUSED,
        RELEASED
    }
    /**
     * Null until a source setter runs; glDraw draws only in STARTED.
     */
    private MediaState mMediaState;

    /**
     * Order matters: the program, then the vertex buffers, then the texture and SurfaceTexture,
     * and only then playVideo, which needs that SurfaceTexture. Must run with the GL context
     * current.
     */
    @Override
    public void glInit(Context context) {
        mContext = context;

        setupGraphics();

        updateVertexBuffer();

        setupTexture();

        mInitialized = true;

        playVideo();
    }
    /**
     * Only r and b are kept, as width and height, which equals the view size when l and t are
     * zero.
     */
    @Override
    public void onViewportChanged(int l, int t, int r, int b) {
        mViewWidth = r;
        mViewHeight = b;
    }
    /**
     * Copies into the 16-element mModelMatrix, so an array longer than 16 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setLocalMvp(float[] mvp) {
        for (int i = 0; i < mvp.length; i++) {
            mModelMatrix[i] = mvp[i];
        }

    }
    /**
     * Counts draws since the last preparation for the frame skip in glDraw.
     */
    private int skipIndex = 0;
    public void setPoseControlSwitch(boolean ctrlSwitch)
    {
        mPoseControlSwitch = ctrlSwitch;
    }
    /**
     * Acts only on a STARTED player and rewinds it; update still restarts FORCE_PAUSE when the
     * target is tracked.
     */
    public void pauseVideo()
    {
        if(mediaPlayer != null && mMediaState == MediaState.STARTED)
        {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            mMediaState = MediaState.FORCE_PAUSE;
            Log.e(TAG, "MediaState.FORCE_PAUSE ");

        }
    }
    /**
     * Only undoes pauseVideo; a PAUSED state from tracking loss is left for update to restart.
     */
    public void resumeVideo()
    {
        if(mediaPlayer != null && mMediaState == MediaState.FORCE_PAUSE)
        {
            mediaPlayer.start();
            mMediaState = MediaState.STARTED;
            Log.e(TAG, "MediaState.STARTED ");
        }
    }
    /**
     * Dropping the player sends a later source setter down playVideo's creation path to build a
     * new one.
     */
    public void releaseVideo()
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
            mMediaState = MediaState.RELEASED;
            mediaPlayer = null;

            Log.e(TAG, "MediaState.RELEASED ");
        }
    }

    // We need to use this method to notify the SurfaceTexture that We have new data
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        //Set the frameAvailable to true. This will tell the code to udate the image in main loop
        synchronized(this) {
            // Only the flag is set here; glDraw updates the texture on the GL thread.
            frameAvailable = true;
        }
    }



    /**
     * Indices into the four quad vertices, shared by all instances.
     */
    private static short drawOrder[] = {0, 1, 2, 0, 2, 3};

    //The vertext and fragment shader code in GLSL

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
     * samplerExternalOES, enabled by GL_OES_EGL_image_external, is required to sample the texture
     * a SurfaceTexture writes into.
     */
    private final String fragmentShaderCode =
                    "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;"+
                    "uniform samplerExternalOES texture;\n" +
                    "varying vec2 v_TexCoordinate;"+
                    "void main() {" +
                    "  gl_FragColor = texture2D(texture, v_TexCoordinate);" +
                    "}";
}
