/*
 * An abstract call that exposes its request and listener and runs either synchronously or through
 * enqueue.
 */
package com.mitenia;

public abstract class Call {

    public abstract Request getRequest();

    public abstract EventListener getEventListener();

    protected abstract void enqueue(CallBack callBack);

    protected abstract Response execute();
}
