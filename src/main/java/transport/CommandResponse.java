package transport;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import com.dalterex.libs.transport.model.BaseMsg;

/**
 * A JieLi camera's answer to a command (or a notification it sent on its own): the topic, the
 * sequence of the command it answers, and the device's message in body. errCode is the JieLi
 * result: 0 answered, -1 the device reported an error, 4120 no answer in time.
 */
public class CommandResponse extends BaseMsg {
    public String topic;
    public int seq;
    public int errCode;
    public NotifyInfo body;

    public CommandResponse() {
    }

    public CommandResponse(int errCode) {
        super(errCode);
        this.errCode = errCode;
    }

    @Override
    public Boolean isNoFault() {
        return faultNo == 0 && errCode == 0;
    }

    /** Answered without error. */
    @Override
    public Boolean isSuccess() {
        return isNoFault() && body != null;
    }

    @Override
    public String toString() {
        return "CommandResponse{topic=" + topic + ", seq=" + seq + ", errCode=" + errCode + ", faultNo=" + faultNo
                + ", body=" + body + "}";
    }
}
