/*
 * Marks radio buttons as compound buttons, adding no state of its own.
 */
package com.taltavik.internal.model.view;

public class RadioButtonModelInfo extends CompoundButtonModelInfo {
}
