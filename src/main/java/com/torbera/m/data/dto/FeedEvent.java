/*
 * Adds to Feed the value of the "events" key, read as an Event. toString prints it for logging.
 */
package com.torbera.m.data.dto;

import com.google.gson.annotations.SerializedName;

public class FeedEvent extends Feed {

  @SerializedName("events")
  private Event events = null;

   /**
   * events [Event]
   **/
  public Event getEvents() {
    return events;
  }

   @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedEvent {\n");

    // Uses Event's own toString, or "null" when the key was absent.
    sb.append("  events: ").append(events).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
