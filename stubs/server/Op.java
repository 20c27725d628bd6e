// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server;

/**
 * One operation of services.php: computes the answer to a call from the call and the state.
 * The answer is a Rec (a JSON object), a List (a top-level JSON array) or a String sent as is.
 * Throw Answer.Failure for {"Action":"0","message":...}; Store.auth throws Answer.Expired
 * for {"Action":"5",...}.
 */
public interface Op {
    Object handle(Request q, Store s) throws Exception;
}
