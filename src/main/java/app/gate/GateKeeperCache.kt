/*
 * Keeps sets of named boolean flags per app id in concurrent maps. Each put replaces an app's
 * whole set. A read returns a new list snapshot, or null for an app id never stored.
 */
package app.gate

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {
    private val appGateKeepers = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val gates = appGateKeepers[appId]
        if (gates == null) {
            return null;
        }
        // The list follows the hash map's iteration order, not the order given to putGateKeepers.
        val gateKeeperList = ArrayList<GateKeeper>(gates.size)
        for ((_, value) in gates) {
            gateKeeperList.add(value)
        }
        return gateKeeperList;
    }

    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val gateKeeperMap = ConcurrentHashMap<String, GateKeeper>()
        for (gateKeeper in gateKeeperList) {
            // A later entry with the same name overwrites an earlier one, so duplicates collapse
            // to the last.
            gateKeeperMap.put(gateKeeper.name, gateKeeper)
        }
        // The inner map is filled before it is stored, so a reader sees either the old set or the
        // complete new one.
        appGateKeepers.put(appId, gateKeeperMap)
    }
}
