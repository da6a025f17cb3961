/*
 * Holds the device and user fields that UploadBaseInfoRequestModel serializes with Gson into the
 * payload. Non-null defaults make Gson write empty strings instead of leaving keys out. The ac
 * list carries the EventModel entries.
 */
package com.sydetro.maxus.wx.http.bean;

import java.util.ArrayList;

// Field names are the JSON keys of the uploaded payload.
public class BaseInfoModel {

  public String av = "";
  public String stm = "";
  public String ca = "";
  public String r = "";
  public String s = "";
  public String sn = "";
  public String sw = "";
  public String sh = "";
  public String lat = "";
  public String lng = "";
  public String gt = "";
  public String u = "";
  public String osv = "";
  /**
   * Set to "android" by default, unlike the other fields.
   */
  public String os = "android";
  public String cv = "";
  public String db = "";
  public String dm = "";
  public String user_id = "";
  public String user_uuid = "";
  public String openid = "";
  public String mobile = "";
  public String user_type = "";
  public String l = "";
  public String dt = "";
  public boolean location_enable = false;
  public String mac = "";
  public String ip = "";
  public String ds = "";
  public String st = "";
  public String allOpt = "";
  public ArrayList<EventModel> ac = new ArrayList<>();
  public String crash = "";
}
