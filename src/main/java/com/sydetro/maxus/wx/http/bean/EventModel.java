/*
 * Holds one entry of BaseInfoModel.ac, with pv and event as nested models.
 */
package com.sydetro.maxus.wx.http.bean;

// Field names are the JSON keys of the uploaded payload.
public class EventModel {

  public int _id = -1;
  /**
   * Fields left null are omitted by Gson's default settings.
   */
  public String t;
  public EventInfoModel pv;
  public EventUnitModel event;
  public String o;
  public String tm;
  public String ppt;
  public String p;
}
