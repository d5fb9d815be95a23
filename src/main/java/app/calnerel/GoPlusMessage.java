/*
 * Plain message holder extending BaseMsg with public mode, command, sequence, text and MsgObj
 * payload fields; sequence starts at -1 instead of 0.
 */
package app.calnerel;

import com.dalterex.libs.transport.model.BaseMsg;

import tortenia.com.GPCamLib.MsgObj;

public class GoPlusMessage extends BaseMsg {

  public int command;
  public int mode ;
  public  int sequence =-1;

  public String text;

  public MsgObj payload ;

  public GoPlusMessage() {
  }

  public GoPlusMessage(int faultNo) {
    super(faultNo);
  }


}
