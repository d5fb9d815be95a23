/*
 * Passes engine lifecycle callbacks to each registered listener, giving the same engine and, on
 * update, its status read fresh at each call.
 */
package app.event

import u4.Engine

class EventDispatcher(private val engine: Engine) {
    private val listeners = ArrayList<Engine.EngineListener>()

    fun addListener(listener: Engine.EngineListener){
        // A listener already registered is not added again, so it gets one callback per
        // notification.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun notifyStarted(){
        listeners.forEach {
            it.onStarted(engine)
        }
    }

    fun notifyUpdated() {
        listeners.forEach{
            it.onUpdated(engine, engine.status)
        }
    }
}
