// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server;

/**
 * A group of operations of one area. Every public class in package server.ops that implements
 * this (with a public no-argument constructor) is found when the server starts, and its
 * register adds its operations: ops.add("type", handler).
 */
public interface OpSet {
    void register(Server ops);
}
