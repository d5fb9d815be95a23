package allwin;

import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;

/**
 * Command sender of AllWinner cameras (devApiType 6). Every command goes through the base sender:
 * the device's command set (ProductUtils.createDeviceHelper) names the AllWinner HTTP commands
 * (port 8082) and the transport parses the JSON replies with mail.MailParser.
 */
public class AllWinDevApiSender extends AbsDevApiSender {
}
