/*
 * Contract for the view side of a presenter pair: it accepts its presenter and shows error text.
 */
package com.tencent.ar.museum.base;

public interface MvpView<T> {

    void setPresenter(T presenter);

    void showError(String errorMsg);
}
