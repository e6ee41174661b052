/*
 * Plain mutable holder for a bundle's name, url and update flag. Fields start as null or false
 * until set, and the getters return whatever was last set, without validation.
 */
package com.tencent.rn.update.model;

/**
 * A downloaded RN bundle as UpdateStore keeps it: name, local url and whether a newer one waits.
 */
public class RNLocalItem {
  private String name;
  private String url;
  private boolean hasUpdate;

  public String getName() {
    return this.name;
  }

  public boolean isHasUpdate() {
    return this.hasUpdate;
  }

  public String getUrl() {
    return this.url;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setHasUpdate(boolean hasUpdate) {
    this.hasUpdate = hasUpdate;
  }
}
