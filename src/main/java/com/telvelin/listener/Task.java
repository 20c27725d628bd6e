/*
 * Single-method interface whose execute takes no arguments and returns nothing.
 */
package com.telvelin.listener;

public interface Task {
    void execute();
}
