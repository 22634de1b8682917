package com.tencent.ar.museum.base;

/**
 * MVP 中的 Presenter 接口，由 View 绑定与解绑
 * @param <T> View 的类型
 */
public interface Settable<T> {

    /**
     * RootView calls attach when attached to a window and detach when detached.
     */
    void attach(T view);

    void detach();

}
