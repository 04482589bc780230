/*
 * Declares one getter through which an implementer hands out its LayoutParamsModelInfo subtype,
 * fixed by the generic parameter.
 */
package com.taltavik.internal.logic;

import com.taltavik.internal.model.layoutparams.LayoutParamsModelInfo;

public interface LayoutParamsConverter<LAYOUT_PARAM_MODEL_INFO extends LayoutParamsModelInfo> {
    LAYOUT_PARAM_MODEL_INFO getLayoutParamsModelInfo();
}
