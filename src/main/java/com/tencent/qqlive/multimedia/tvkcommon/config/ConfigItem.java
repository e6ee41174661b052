/*
 * Mutable holder of one typed value with two int tags. The class only stores the tags; comparing
 * the mask and the applied source before calling setValue is up to the caller.
 */
package com.tencent.qqlive.multimedia.tvkcommon.config;

/**
 * One player setting: its default, the config sources (type mask) allowed to change it, and the
 * source that last set it (a later source of lower rank does not override).
 */
public class ConfigItem<T> {

    private T value;

    private int typeMask;

    private int applyType = 0;

    public ConfigItem(T defaultValue) {
        // 0xFFFF sets all sixteen low bits, so the one-argument form lets every source type
        // through the mask.
        this(defaultValue, 0xFFFF);
    }

    public ConfigItem(T defaultValue, int typeMask) {
        this.value = defaultValue;
        this.typeMask = typeMask;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public int getTypeMask() {
        return typeMask;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }
}
