/*
 * Holds one event record with its attribute map in eventArr.
 */
package com.sydetro.maxus.wx.http.bean;

import java.util.Map;

// Field names are the JSON keys of the uploaded payload.
public class EventUnitModel {

  public int _id = -1;
  public String eventId = "";
  public String eventName = "";
  public String cls = "";
  public String eventStartTime = "";
  public String eventDur = "";
  public String o = "";
  public String ppt = "";
  public String t;
  public Map<String, String> eventArr;

  /**
   * Two instances are equal when their eventStartTime strings match, whatever their other fields
   * hold. Any other object, including null, falls back to identity comparison.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof EventUnitModel)) {
      return super.equals(obj);
    } else {
      return eventStartTime.equals(((EventUnitModel) obj).eventStartTime);
    }
  }
}
