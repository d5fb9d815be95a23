// Stand-in for the JieLi DV SDK (vendor AAR, not served): a "PUT" command with parameters.
package com.jieli.lib.dv.control.json.bean;

public class SettingCmd extends CmdInfo {
    public SettingCmd() {
        setOperation("PUT");
    }

    public SettingCmd(String topic) {
        super(topic, "PUT");
    }
}
