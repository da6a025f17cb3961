/*
 * Holds one page entry that UploadEventInfoRequestModel serializes as part of its list.
 */
package com.sydetro.maxus.wx.http.bean;

import app.util.AppConfig;

import java.util.Map;

// Field names are the JSON keys of the uploaded payload.
public class EventInfoModel {

  public int _id = -1;
  public String pDur = "";
  public String cls = "";
  public String rp = "";
  public String sTime = "";
  public String eTime = "";
  public String tl = "";
  /**
   * Defaults to AppConfig.PageKeys.ACTIVITY_PAGE.
   */
  public String t = AppConfig.PageKeys.ACTIVITY_PAGE;
  public String o = "";
  public String ppt = "";
  public Map<String, String> pageArr;
  public String pageId = "";

  /**
   * Resets only the timing fields, so the other fields keep their values.
   */
  public void clear() {
    pDur = "";
    sTime = "";
    eTime = "";
  }
}
