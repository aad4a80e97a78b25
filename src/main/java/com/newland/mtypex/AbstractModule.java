/*
 * Lets a module be built on a DeviceContext or on a bare connection, and supplies a converter
 * whose two entry points both end in convert.
 */
package com.newland.mtypex;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.command.CommandResponse;

/**
 * Module base under its other name; its converters turn whole answers into events.
 */
public abstract class AbstractModule extends BaseModule {

    protected AbstractModule(DeviceContext dc) {
        super(dc);
    }

    /** A module on a bare connection (no Device around it), or on a DeviceContext passed as one. */
    protected AbstractModule(DeviceConnection connection) {
        super(connection instanceof DeviceContext ? (DeviceContext) connection : new DeviceContext(null, connection));
    }

    public interface EventConverter extends ModuleSupport.EventConverter {
        /**
         * The async path in BaseModule calls dispatch, so overriding only toEvent does not change
         * the events delivered.
         */
        default DeviceEvent toEvent(CommandResponse response) {
            return convert(response);
        }

        @Override
        default DeviceEvent dispatch(CommandResponse response) {
            return convert(response);
        }
    }
}
