/*
 * Maps each live view to the ModelInfo that will read it, and each LayoutParams to the model that
 * will copy it. HierarchyViewConverter calls getModelInfo for each window root, ViewGroupModelInfo
 * calls it again for every child, and ViewModelInfo calls getLayoutParamsModelInfo for its own
 * params. Every call returns a model for the caller to fill, nothing is cached, and the configured
 * map is only read after construction.
 */
package com.taltavik.internal.logic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltavik.internal.model.layoutparams.LayoutParamsModelInfo;
import com.taltavik.internal.model.view.CompoundButtonModelInfo;
import com.taltavik.internal.model.view.ModelInfo;
import com.taltavik.internal.model.view.RadioButtonModelInfo;
import com.taltavik.internal.model.view.RadioGroupModelInfo;
import com.taltavik.internal.model.view.SwitchModelInfo;
import com.taltavik.internal.model.view.TextViewModelInfo;
import com.taltavik.internal.model.view.ToggleButtonModelInfo;
import com.taltavik.internal.model.view.ViewGroupModelInfo;
import com.taltavik.internal.model.view.ViewModelInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the model for a view: the view's own ViewConverter model, else the model configured for
 * the nearest class in its hierarchy, else the nearest built-in model. Configured models are
 * prototypes, so each view gets a new instance of the prototype's class.
 */
public class ConvertersContainer {

    /**
     * Keys are exact classes, matched by map lookup rather than instanceof; getModelInfo's
     * hierarchy walk finds the nearest one. Because View is a key, every view finds a model at
     * View at the latest.
     */
    private static final Map<Class<? extends View>, Class<? extends ModelInfo>> DEFAULT_MODELS =
            new HashMap<Class<? extends View>, Class<? extends ModelInfo>>();

    static {
        DEFAULT_MODELS.put(View.class, ViewModelInfo.class);
        DEFAULT_MODELS.put(ViewGroup.class, ViewGroupModelInfo.class);
        DEFAULT_MODELS.put(TextView.class, TextViewModelInfo.class);
        DEFAULT_MODELS.put(CompoundButton.class, CompoundButtonModelInfo.class);
        DEFAULT_MODELS.put(RadioButton.class, RadioButtonModelInfo.class);
        DEFAULT_MODELS.put(Switch.class, SwitchModelInfo.class);
        DEFAULT_MODELS.put(ToggleButton.class, ToggleButtonModelInfo.class);
        DEFAULT_MODELS.put(RadioGroup.class, RadioGroupModelInfo.class);
    }

    private Map<Class<? extends View>, ModelInfo> mConverters;

    public ConvertersContainer(Map<Class<? extends View>, ModelInfo> converters) {
        mConverters = converters;
    }

    public ModelInfo getModelInfo(View view) {
        if (view instanceof ViewConverter) {
            return ((ViewConverter<?>) view).getModelInfo();
        }
        // At each class the configured prototype is checked before the built-in model of that same
        // class, so a nearer built-in still beats a farther configured one: with a prototype
        // configured for TextView, a Switch stops at Switch.class and gets SwitchModelInfo.
        for (Class<?> clazz = view.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            ModelInfo prototype = mConverters.get(clazz);
            if (prototype != null) {
                // Only the prototype's class is used, so state set on the prototype does not carry
                // over to the new model.
                return newModelInfo(prototype.getClass());
            }
            Class<? extends ModelInfo> modelClass = DEFAULT_MODELS.get(clazz);
            if (modelClass != null) {
                return newModelInfo(modelClass);
            }
        }
        return new ViewModelInfo();
    }

    /**
     * Returns null for a view without layout params.
     */
    public LayoutParamsModelInfo getLayoutParamsModelInfo(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) {
            return null;
        }
        LayoutParamsModelInfo modelInfo;
        if (layoutParams instanceof LayoutParamsConverter) {
            modelInfo = ((LayoutParamsConverter<?>) layoutParams).getLayoutParamsModelInfo();
        } else {
            modelInfo = new LayoutParamsModelInfo();
        }
        // A model handed over by a LayoutParamsConverter is filled here as well, so its fields
        // always come from these params.
        modelInfo.setDataFromLayoutParams(layoutParams);
        return modelInfo;
    }

    /**
     * Reflection failures and any exception thrown by the constructor are wrapped in
     * IllegalStateException, which propagates out of getModelInfo.
     */
    private ModelInfo newModelInfo(Class<? extends ModelInfo> modelClass) {
        try {
            return modelClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(modelClass.getName() + " needs a public no-argument constructor", e);
        }
    }
}
