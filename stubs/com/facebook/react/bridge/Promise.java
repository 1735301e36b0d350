// Stand-in for React Native's Promise (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

/**
 * A JavaScript promise handed to a module method.
 */
public interface Promise {

    void resolve(Object value);

    void reject(Throwable throwable);
}
