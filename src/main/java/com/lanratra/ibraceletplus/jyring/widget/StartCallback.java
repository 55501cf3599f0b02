/*
 * Single-method callback whose onStart returns a boolean to its caller.
 */
package com.lanratra.ibraceletplus.jyring.widget;

public interface StartCallback {

    boolean onStart();
}
