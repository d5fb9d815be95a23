// Stand-in for the JieLi DV SDK (vendor AAR, not served): base of the Wi-Fi channel commands.
package com.jieli.lib.dv.control.command.base;

public abstract class AbsWiFiChannelCmd extends BaseCmd {
    public AbsWiFiChannelCmd(String topic, String operation) {
        super(topic, operation);
    }
}
