/*
 * Keeps Session objects by name in a map, and each method synchronizes on that map so its lookup
 * and change happen as one step. Instances come only from create(). getOrCreate adds a session
 * only when the name is absent and returns a stored one even if closed. The other methods return
 * -1 for a missing or closed session and act only on an open one.
 */
package com.newland.me.emv.control;

import java.util.HashMap;
import java.util.Map;

public class SessionRegistry {
    private Map<String, Session> map;

    private SessionRegistry() {
        this.map = new HashMap<String, Session>();
    }

    public static final SessionRegistry create() {
        return new SessionRegistry();
    }

    public int execute(String name, int value) {
        synchronized (this.map) {
            Session element = this.map.get(name);

            if (element == null || element.isClosed()) {
                return -1;
            } else {
                // The value is handed to the session's getStatusCode and its result returned
                // unchanged.
                return element.getStatusCode(value);
            }
        }
    }

    /**
     * An existing session under newName is overwritten and drops out of the registry.
     */
    public int renameEntry(String oldName, String newName) {
        synchronized (this.map) {
            Session element = this.map.get(oldName);

            if (element == null || element.isClosed()) {
                return -1;
            } else {
                Session element2 = this.map.remove(oldName);
                if (element2 != null) {
                    this.map.put(newName, element2);
                }

                return 0;
            }
        }
    }

    public Session getOrCreate(String name) {
        synchronized(this.map) {
            Session element = this.map.get(name);

            if (element == null) {
                element = Session.create(name);
                this.map.put(name, element);
            }

            return element;
        }
    }

    /**
     * A closed session is not removed and stays in the map under its name.
     */
    public int removeEntry(String name) {
        synchronized(this.map) {
            Session element = this.map.get(name);
            if (element == null || element.isClosed()) {
                return -1;
            }

            this.map.remove(name);

            return 0;
        }
    }
}
