/*
 * Mutable data holder for one business entry: ids, name, URL, three version codes and a time
 * value, each reached through a plain getter and setter that does no checking.
 */
package com.tencent.rn.update.model;

public class BussinessItem {
  private int baseId;
  private String bussinessId;
  private String bussinessName;
  private String bussinessURL;
  /**
   * The highest, lowest and current version codes are independent ints; nothing here keeps lowest
   * at or below current or highest.
   */
  private int cHighestVersionCode;
  private int cLowestVersionCode;
  private int cVersionCode;
  /**
   * Held as a double; this class gives it no unit.
   */
  private double time;

  public int getBaseId() {
    return this.baseId;
  }

  public String getBussinessId() {
    return this.bussinessId;
  }

  public String getBussinessName() {
    return this.bussinessName;
  }

  public String getBussinessURL() {
    return this.bussinessURL;
  }

  public double getTime() {
    return this.time;
  }

  public int getcHighestVersionCode() {
    return this.cHighestVersionCode;
  }

  public int getcLowestVersionCode() {
    return this.cLowestVersionCode;
  }

  public int getcVersionCode() {
    return this.cVersionCode;
  }

  public void setBaseId(int baseId) {
    this.baseId = baseId;
  }

  public void setBussinessId(String bussinessId) {
    this.bussinessId = bussinessId;
  }

  public void setBussinessName(String bussinessName) {
    this.bussinessName = bussinessName;
  }

  public void setBussinessURL(String bussinessURL) {
    this.bussinessURL = bussinessURL;
  }

  public void setTime(double time) {
    this.time = time;
  }

  public void setcHighestVersionCode(int cHighestVersionCode) {
    this.cHighestVersionCode = cHighestVersionCode;
  }

  public void setcLowestVersionCode(int cLowestVersionCode) {
    this.cLowestVersionCode = cLowestVersionCode;
  }

  public void setcVersionCode(int cVersionCode) {
    this.cVersionCode = cVersionCode;
  }
}
