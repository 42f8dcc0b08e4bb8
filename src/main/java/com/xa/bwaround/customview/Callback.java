/*
 * Declares three hooks: onBefore, a boolean onRun, and onAfter, which takes a boolean result.
 */
package com.xa.bwaround.customview;

public interface Callback
{
    boolean onRun();

    void onAfter(boolean result);

    void onBefore();

}
