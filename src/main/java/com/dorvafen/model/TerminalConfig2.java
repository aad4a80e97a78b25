/*
 * Mutable bean holding a port and a protocol, both strings that stay null until set.
 */
package com.dorvafen.model;

public class TerminalConfig2 {
    /**
     * A string rather than a number, so no range is checked.
     */
    private String port;
    private String protocol;

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
