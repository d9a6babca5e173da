/*
 * Serializable record of one alarm: its session id, fire time and alarm id, each read and written
 * under the JSON name given by JsonName.
 */
package app.data;

import app.json.JsonName;

import java.io.Serializable;

/** POJO holding information about a given alarm */
public final class AlarmRecord implements Serializable {

  @JsonName("sid")
  public String sessionId;

  @JsonName("fireDateTime")
  public long fireTime;

  @JsonName("alarmKey")
  public int alarmId;

  /**
   * Stores the arguments as given, with no checks or defaults.
   */
  public AlarmRecord(String sessionId, long fireTime, int alarmId) {
    this.sessionId = sessionId;
    this.fireTime = fireTime;
    this.alarmId = alarmId;
  }
}
