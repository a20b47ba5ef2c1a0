package com.quatatec.enter.im;

/** The two buttons of a confirm dialog. */
public interface IClickListener {
    void clickOKBtn();

    void cancelBtn();
}
