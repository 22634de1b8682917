/*
 * Defines key-point log markers that all share one prefix, so every analysis line can be found by
 * filtering on TAG; each constant is that prefix followed by its own name.
 */
package com.tencent.tar.utils;

public class TarLog {

    public static final String TAG = "TAR_LOG_ANALYZE:";

    public static final String KP_INIT_FINISH = TAG + "KP_INIT_FINISH";

    public static final String KP_PLANE_DETECTED = TAG + "KP_PLANE_DETECTED";

    public static final String KP_RELOC_SUCC = TAG + "KP_RELOC_SUCC";

    public static final String KP_LOST = TAG + "KP_LOST";

    public static final String KP_BEGIN = TAG + "KP_BEGIN";

    public static final String KP_FIRST_FRAME = TAG + "KP_FIRST_FRAME";

    public static final String KP_TRACK_TIME = TAG + "KP_TRACK_TIME";

    public static final String KP_FPS = TAG + "KP_FPS";

    public static final String KP_END = TAG + "KP_END";

}
