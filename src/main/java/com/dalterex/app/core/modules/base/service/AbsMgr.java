package com.dalterex.app.core.modules.base.service;

/**
 * A part of the phone service (network, storage, phone status, codec capacity): set up when the
 * service starts and released when it stops.
 */
public abstract class AbsMgr {
    public abstract void init();

    public abstract void destroy();
}
