/*
 * Plain mutable holder for one definition entry. Every field starts at its Java default (null
 * strings, false, 0) until a setter runs. Nothing here derives selected or position from the other
 * fields.
 */
package com.tencent.wegame.video.model;

/**
 * One definition (stream quality) a video offers: its key, the name shown in the switch list and
 * whether it needs a VIP account.
 */
public class DefinitionItem {
    private String definition;
    private String label;
    private boolean vip;
    /**
     * This is a flag only; setting it on one item never clears it on other items, so keeping a
     * single selection is up to whoever fills the list.
     */
    private boolean selected;
    private int position;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Index of this definition in the switch list.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
