package com.tencent.ar.museum.util;

/**
 * A simple set of static preconditions utility methods.
 */
public final class Preconditions {
    /**
     * 如果提供的参数为空，则抛出空指针异常.
     *
     * @param reference 待检查的变量
     * @param <T>       待检查变量的类型
     * @return 当 reference 不为空的时候，返回它自己
     * @throws NullPointerException 如果 reference 为空，会抛出此异常
     */
    public static <T> T requireNonNull(T reference) {
        // Returns the argument unchanged, so the check can sit inside an assignment.
        if (reference == null) {
            throw new NullPointerException();
        }

        return reference;
    }

    /**
     * Throws IllegalStateException when the expression is false.
     */
    public static void check(final boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
