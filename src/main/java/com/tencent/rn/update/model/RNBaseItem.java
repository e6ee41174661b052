/*
 * Mutable data holder for a base entry, holding ids, a URL, a version and a list of BussinessItem
 * records.
 */
package com.tencent.rn.update.model;

import java.util.List;

public class RNBaseItem {

  /**
   * The list stays null until setBussiness is called.
   */
  private List<BussinessItem> Bussiness;
  private int baseId;
  private int gameId;
  private String url;
  private int version;

  public RNBaseItem() {
  }

  public int getBaseId() {
    return this.baseId;
  }

  public List<BussinessItem> getBussiness() {
    return this.Bussiness;
  }

  public int getGameId() {
    return this.gameId;
  }

  public String getUrl() {
    return this.url;
  }

  public int getVersion() {
    return this.version;
  }

  public void setBaseId(int baseId) {
    this.baseId = baseId;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show through getBussiness.
   */
  public void setBussiness(List<BussinessItem> Bussiness) {
    this.Bussiness = Bussiness;
  }

  public void setGameId(int gameId) {
    this.gameId = gameId;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
