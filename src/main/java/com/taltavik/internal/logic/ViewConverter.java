/*
 * Declares one getter returning the implementer's ModelInfo, typed by T.
 */
package com.taltavik.internal.logic;

import com.taltavik.internal.model.view.ModelInfo;

public interface ViewConverter<T extends ModelInfo> {
    T getModelInfo();
}
