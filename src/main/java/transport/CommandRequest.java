package transport;

import androidx.collection.ArrayMap;

import java.util.Map;

import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.json.bean.RequestCmd;
import com.jieli.lib.dv.control.json.bean.SettingCmd;

/**
 * One command for a JieLi camera: a topic without parameters is a query ("GET"), a topic with
 * parameters is a setting ("PUT"). seq is filled in when it is sent.
 */
public class CommandRequest {
    public CmdInfo command;
    public int seq;

    public CommandRequest(CmdInfo command) {
        this.command = command;
    }

    /** A query of the topic. */
    public static CommandRequest of(String topic) {
        return new CommandRequest(new RequestCmd(topic));
    }

    /** A setting of the topic with these parameters. */
    public static CommandRequest of(String topic, Map<String, String> params) {
        return withParams(topic, params);
    }

    public static CommandRequest withParams(String topic, Map<String, String> params) {
        SettingCmd cmd = new SettingCmd(topic);
        ArrayMap<String, String> values = new ArrayMap<>();
        if (params != null) {
            values.putAll(params);
        }
        cmd.setParams(values);
        return new CommandRequest(cmd);
    }

    public static CommandRequest create(String topic) {
        return of(topic);
    }

    public static CommandRequest create(String topic, Map<String, String> params) {
        return withParams(topic, params);
    }

    @Override
    public String toString() {
        return "CommandRequest{seq=" + seq + ", topic=" + command.getTopic() + ", op=" + command.getOperation()
                + ", params=" + command.getParams() + "}";
    }
}
