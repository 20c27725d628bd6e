package com.telvelin;

/**
 * A back handler a host screen can hold: while it reports active, back closes the whole screen.
 */
public interface BaseHost {

    boolean isActive();
}
