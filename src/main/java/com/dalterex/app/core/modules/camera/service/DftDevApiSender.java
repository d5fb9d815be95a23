package com.dalterex.app.core.modules.camera.service;

/**
 * Sender for a device whose type matched no family: it uses the common commands of
 * AbsDevApiSender unchanged.
 */
public class DftDevApiSender extends AbsDevApiSender {
}
