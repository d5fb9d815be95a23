// Stand-in for the JieLi DV SDK (vendor AAR, not served): a "GET" command.
package com.jieli.lib.dv.control.json.bean;

public class RequestCmd extends CmdInfo {
    public RequestCmd() {
        setOperation("GET");
    }

    public RequestCmd(String topic) {
        super(topic, "GET");
    }
}
