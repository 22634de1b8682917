/*
 * Measures per-frame processing time and frame rate, and logs the first frame, first valid frame
 * and first plane. For each frame the caller calls recordOneFrameStart, runs the work, then calls
 * recordOneFrameEnd, which averages over windows of 30 frames. The first-time fields use 0 to mean
 * not yet recorded.
 */
package com.tencent.tar.internal;

import android.util.Log;

public class PerformanceMeter {

    public static final String TAG = PerformanceMeter.class.getSimpleName();

    private long __time_tick_start;
    private long __time_tick_end;
    private long _frame_count;
    private long _frame_dropped;

    private long _first_frame_time = 0;
    private long _first_valid_frame_time = 0;
    private long _first_plane_frame_time = 0;

    /**
     * Sum of (end - start) over the current window; it restarts when a new window begins.
     */
    private long __total_time_between_30_frames = 0;
    private long __fps_record_start_time = 0;
    private long __in_time_record_frame_count = 0;

    public void dropFrame() { ++_frame_dropped; }

    /**
     * Uses the end time of the last frame, so it advances only as recordOneFrameEnd is called.
     */
    public long durationSinceReset() {
        return __time_tick_end - _first_frame_time;
    }

    private float _fps;

    private float _ave_frame_time_consuming;

    public float fps() {
        return _fps;
    }

    public float frameAveConsumingTimeMillis() { return _ave_frame_time_consuming; }

    public long frameCount() { return _frame_count; }

    public long frameDropped() { return _frame_dropped; }

    public void oneFrame() {
        if (_first_frame_time == 0) {
            _first_frame_time = System.currentTimeMillis();
            Log.d(TAG, "TAR_LOG_ANALYZE:KP_FIRST_FRAME");
        }
    }

    public void recordOneFrameEnd(boolean log) {
        __time_tick_end = System.currentTimeMillis();

        // A zero count means a new window, which begins at this frame's start time.
        if (__in_time_record_frame_count == 0 ) {
            __total_time_between_30_frames = 0;
            __in_time_record_frame_count = 0;
            __fps_record_start_time = __time_tick_start;
        }

        ++__in_time_record_frame_count;
        __total_time_between_30_frames += (__time_tick_end - __time_tick_start);

        if (__in_time_record_frame_count >= 30) {
            // The rate covers wall time from the window's first start to this end, including gaps
            // between frames. For example, 30 frames spanning 1000 ms give 1000 / (1000 / 30) = 30
            // fps, and work totalling 600 ms in that window gives an average of 20 ms.
            _fps = 1000.0f / (((__time_tick_end - __fps_record_start_time) * 1.0f) / __in_time_record_frame_count);
            _ave_frame_time_consuming = (__total_time_between_30_frames * 1.0f) / __in_time_record_frame_count;

            __in_time_record_frame_count = 0;
            if (log) {
                Log.d("TIME_CONSUME", "Native Frame Processing Average time = " + frameAveConsumingTimeMillis() + "ms");
                Log.d("TIME_CONSUME", "Fps = " + String.format("%.2f", fps()));
            }
        }

        ++_frame_count;
    }

    public void recordOneFrameStart() {
        __time_tick_start = System.currentTimeMillis();
    }

    /**
     * The 30-frame window counter is left as is, so a partly filled window carries across a reset.
     */
    public void reset() {
        _first_frame_time = 0;
        _first_plane_frame_time = 0;
        _first_valid_frame_time = 0;

        _frame_count = 0;
        _frame_dropped = 0;
        _fps = 0.0f;
        _ave_frame_time_consuming = 0.0f;
    }

    /**
     * Returns seconds; the log lines multiply by 1000 to print milliseconds.
     */
    public float systemFirstPlaneTiming() {
        return (_first_plane_frame_time - _first_frame_time)  / 1000.0f;
    }

    public float systemInitializingTiming() {
        return (_first_valid_frame_time - _first_frame_time)  / 1000.0f;
    }

    public void validFrame(boolean log) {
        if (_first_valid_frame_time == 0) {
            _first_valid_frame_time = System.currentTimeMillis();
            Log.d(TAG, "TAR_LOG_ANALYZE:KP_INIT_FINISH");
            if (log) {
                Log.d("TIME_CONSUME", "Initialize used " + String.format("%.2f", 1000 * systemInitializingTiming()) + "ms");
            }
        }
    }

    public void validPlane(boolean log) {
        if (_first_plane_frame_time == 0) {
            _first_plane_frame_time = System.currentTimeMillis();
            Log.d(TAG, "TAR_LOG_ANALYZE:KP_PLANE_DETECTED");
            if (log) {
                Log.d("TIME_CONSUME", "First plane after initializing used " + String.format("%.2f", 1000 * systemFirstPlaneTiming()) + "ms");
            }
        }
    }
}
