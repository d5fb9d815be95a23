/*
 * Maps a numeric mode and command code to a readable command constant name; SeldeRixInfo.toString
 * uses it. Modes 4 and 3 have their own code tables. Modes 255 and 2 each map to one name whatever
 * the code. Every other mode uses the general table, and any code a table lacks yields an empty
 * string.
 */
package app.calnerel;

public abstract class CalnerelNames {

  /**
   * The mode is checked before the code, so commandName(3, 4) gives the playback thumbnail name
   * while commandName(0, 4) gives the general restart-streaming name.
   */
  public static String commandName(int mode, int code) {
    // menu mode
    if (mode == 4) {
      switch (code) {
        case 0:
          return "CALNEREL_Menu_CMD_GetParameter";
        case 1:
          return "CALNEREL_Menu_CMD_SetParameter";
      }
      return "";
    }

    if (mode == 255) {
      return "CALNEREL_MODE_Vendor";
    }

    if (mode == 2) {
      return "CALNEREL_MODE_CapturePicture";
    }

    // playback mode
    if (mode == 3) {
      switch (code) {
        case 0:
          return "CALNEREL_Playback_CMD_Start";
        case 1:
          return "CALNEREL_Playback_CMD_Pause";
        case 2:
          return "CALNEREL_Playback_CMD_GetFileCount";
        case 3:
          return "CALNEREL_Playback_CMD_GetNameList";
        case 4:
          return "CALNEREL_Playback_CMD_GetThumbnail";
        case 5:
          return "CALNEREL_Playback_CMD_GetRawData";
        case 6:
          return "CALNEREL_Playback_CMD_Stop";
        case 7:
          return "CALNEREL_Playback_CMD_GetSpecficName";
        case 8:
          return "CALNEREL_Playback_CMD_DeleteFile";
      }
      return "";
    }

    // any other mode is named by the general commands
    switch (code) {
      case 0:
        return "CALNEREL_General_CMD_SetMode";
      case 1:
        return "CALNEREL_General_CMD_GetDeviceStatus";
      case 2:
        return "CALNEREL_General_CMD_GetParameterFile";
      case 3:
        return "CALNEREL_General_CMD_Poweroff";
      case 4:
        return "CALNEREL_General_CMD_RestartStreaming";
      case 5:
        return "CALNEREL_General_CMD_AuthDevice";
      case 7:
        return "CALNEREL_General_CMD_CheckMapping";
    }
    return "";
  }
}
