package com.telvelin.network;

public class PlaceholderTask implements Runnable {

  /**
   * Marker interface; declares no methods.
   */
  public interface Marker {}

  public void fail() {
    // Throwing null raises a NullPointerException, so fail never returns normally.
    throw null;
  }

  @Override
  public void run() {
    // Do nothing.
  }
}
