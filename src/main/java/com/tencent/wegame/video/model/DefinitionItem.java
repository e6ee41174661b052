package com.tencent.wegame.video.model;

/**
 * One definition (stream quality) a video offers: its key, the name shown in the switch list and
 * whether it needs a VIP account.
 */
public class DefinitionItem {
    private String definition;
    private String label;
    private boolean vip;

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
