/*
 * Call lifecycle hooks, all empty by default, so a subclass overrides only the events it needs;
 * RealCall asks the Factory for one listener per call.
 */
package com.mitenia;

public abstract class EventListener {

  public interface Factory {
    EventListener create(Call call);
  }

  public void callStart(Call call) {}

  public void requestHeadersEnd(Call call, Request request) {}

  public void responseHeadersEnd(Call call, Response response) {}

  public void responseBodyEnd(Call call, long n) {}
  
  public void callEnd(Call call) {}

  public void callFailed(Call call, Throwable t) {}
}
