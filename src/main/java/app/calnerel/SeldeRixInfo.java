/*
 * Value object pairing a mode label with numeric mode and command ids, built through two static
 * factories.
 */
package app.calnerel;

public class SeldeRixInfo {

  public   String mode;
  public   int modeId;
  public   int cmdId;
  public   int msgId;
  /**
   * Stays 0 unless the object is built with createWithExtra. No constructor or factory sets msgId,
   * so it stays 0 until assigned.
   */
  public   int extra = 0;

  public SeldeRixInfo(String mode, int modeId, int cmdId) {
    this.mode = mode;
    this.modeId = modeId;
    this.cmdId = cmdId;
  }

  public static SeldeRixInfo create(String mode, int modeId, int cmdId) {
    return new SeldeRixInfo(mode,modeId,cmdId);
  }

  public static SeldeRixInfo createWithExtra(String mode, int modeId, int cmdId,int extra ){
      SeldeRixInfo info = new SeldeRixInfo(mode,modeId,cmdId);
      info.extra=extra;
      return info;
  }


  @Override
  public String toString() {
    // Resolves the command name through CalnerelNames.commandName; extra is not printed.
    return "SeldeRixInfo{" +
        "mode=" + mode +
        ",cmd:" + CalnerelNames.commandName(modeId, cmdId) +
        ",modeId=" + modeId +
        ", cmdId=" + cmdId +
        ", msgId=" + msgId +
        '}';
  }
}
