// Stand-in for React Native's com.facebook.react.bridge.ReactMethod (JVM-only, no JS here): marks a
// native module's method that JS may call. Kept at run time so a caller standing in for JS can find it.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
