/*
 * Wraps each refrigerator BLE request as BleProtocolData whose command byte, 0x00 to 0x06,
 * identifies it. Commands without parameters are singletons that share one data instance. Commands
 * that take a ByteArray build new data on each construction and pass the bytes as commandParams.
 */
package refrigerator.ble.command

import com.dalterex.idev.sdk.refrigerator.model.BleProtocolData

sealed class RefrigeratorCommand(val data: BleProtocolData) {

    /**
     * Uses command 0x00, which is separate from QueryStateCommand at 0x04.
     */
    object QueryStatusCommand : RefrigeratorCommand(BleProtocolData(command = 0x00.toByte()))

    object SetPowerCommand : RefrigeratorCommand(BleProtocolData(command = 0x01.toByte()))

    /**
     * 设置参数
     */
    class SetParamsCommand(params: ByteArray) :
        RefrigeratorCommand(BleProtocolData(command = 0x02.toByte(), commandParams = params))

    /**
     * Asks the device to bind with this phone; the answer's first param is 0x01 when accepted.
     */
    object BindCommand : RefrigeratorCommand(BleProtocolData(command = 0x03.toByte()))

    /**
     * 查询冰箱状态
     */
    object QueryStateCommand : RefrigeratorCommand(BleProtocolData(command = 0x04.toByte()))

    class SetControlCommand(params: ByteArray) :
        RefrigeratorCommand(BleProtocolData(command = 0x05.toByte(), commandParams = params))

    class SetModeCommand(params: ByteArray) :
        RefrigeratorCommand(BleProtocolData(command = 0x06.toByte(), commandParams = params))

}
