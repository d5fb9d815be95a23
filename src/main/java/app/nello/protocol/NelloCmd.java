/*
 * Builds nello protocol commands and packs them into bytes. The factory methods set the command
 * code, the argument and an optional payload, and toBytes writes a 12-byte header with a 16-bit
 * checksum followed by the payload. toString gives a log line with the hex code, its name from
 * CmdCodes and the payload in hex.
 */
package app.nello.protocol;

import nello.NelloUtils;

import app.util3.StringUtils;

public class NelloCmd {

    public static final int DATA_TYPE_STRING = 0;
    public static final int DATA_TYPE_INT = 1;

    /**
     * Written big-endian into the first two bytes of every packet.
     */
    public static final int NELLO_CMD_HEADER = 0xFFF0;

    public int version = 1;
    public long cmd = -1;
    public long arg = -1;
    public int dataLength = 0;
    public byte[] payload;
    public int checksum;

    public int reserved;

    public static NelloCmd createCmd(int cmd) {
        return createCmdWithArg(cmd, -1);
    }

    public static NelloCmd createCmdWithArg(int cmd, int arg) {
        NelloCmd param = new NelloCmd();
        param.cmd = cmd;
        param.arg = arg;
        param.dataLength = 0;
        return param;
    }

    /**
     * A blank value gives no payload. DATA_TYPE_INT keeps only the low byte of the parsed number,
     * so "300" becomes 0x2C, and non-numeric text throws NumberFormatException. DATA_TYPE_STRING
     * uses the platform default charset, and any other type leaves the payload empty.
     */
    public static NelloCmd buildFromValue(int cmdType, int arg, String value, int dataType){
        byte[] data = new byte[0];
        NelloCmd cmd;
        if (!StringUtils.isBlank(value)){
            if (dataType == DATA_TYPE_INT) {
                int val = Integer.valueOf(value);
                data = new byte[]{(byte) (val & 0xFF)};
            } else if (dataType == DATA_TYPE_STRING) {
                data = value.getBytes();
            }
            cmd = createWithPayload(cmdType, data);
            cmd.arg = arg;
        } else {
            cmd = createCmd(cmdType);
            cmd.arg = arg;
        }
        return cmd;
    }

    public static NelloCmd buildFromValueDefault(int cmdType, String value, int dataType){
        return buildFromValue(cmdType, -1, value, dataType);
    }

    /**
     * A null or empty payload leaves payload null and dataLength 0; a non-empty array is stored by
     * reference, so later writes to it show up in toBytes.
     */
    public static NelloCmd createWithPayload(int cmd, byte[] payload) {
        int len;
        NelloCmd val = new NelloCmd();
        val.cmd = cmd;
        if (payload != null && (len = payload.length) > 0) {
            val.payload = payload;
            val.dataLength = len;
        }
        return val;
    }

    /**
     * Layout: bytes 0-1 hold the header, 2-3 the checksum, 4-5 the version, 6-9 the low 32 bits of
     * cmd and 10-11 the low 16 bits of dataLength, then the payload follows. For example,
     * createCmd(0x1001) sums 1 + 0x10 + 1 to a checksum of 0x0012.
     */
    public byte[] toBytes() {
        int dataLen = this.dataLength;
        int pkgLength = 12 + dataLen;
        byte[] pkg = new byte[pkgLength];
        pkg[0] = (byte) (NELLO_CMD_HEADER >> 8 & 0xFF);
        pkg[1] = (byte) (NELLO_CMD_HEADER & 0xFF);
        pkg[4] = (byte) (this.version >> 8 & 0xFF);
        pkg[5] = (byte) (this.version & 0xFF);
        pkg[6] = (byte) (this.cmd >> 24 & 0xFF);
        pkg[7] = (byte) (this.cmd >> 16 & 0xFF);
        pkg[8] = (byte) (this.cmd >> 8 & 0xFF);
        pkg[9] = (byte) (this.cmd & 0xFF);
        pkg[10] = (byte) (dataLen >> 8 & 0xFF);
        pkg[11] = (byte) (dataLen & 0xFF);
        if (dataLen > 0) {
            System.arraycopy(this.payload, 0, pkg, 12, dataLen);
        }

        // Sums signed bytes from offset 4, so the marker and the checksum slot itself are
        // excluded; checksum is reset first, so a second call on the same object gives the same
        // value.
        this.checksum = 0;
        for (int i = 4; i < pkgLength; ++i) {
            this.checksum += pkg[i];
        }

        this.checksum &= 0xFFFF;
        pkg[2] = (byte) (this.checksum >> 8 & 0xFF);
        pkg[3] = (byte) (this.checksum & 0xFF);

        return pkg;
    }


    @Override
    public String toString() {
        String data;
        if (this.dataLength > 0) {
            data = NelloUtils.bytesToHex(this.payload);
        } else {
            data = "(NA)";
        }

        return " NelloCmdInfo{" + "cmd= " + "0X" + Long.toHexString(this.cmd) + "/" + CmdCodes.cmdName(this.cmd) + "/" + data + "}";
    }
}
