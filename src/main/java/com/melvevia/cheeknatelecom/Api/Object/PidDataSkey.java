/*
 * Holds two strings, ci and text, as public fields that also have plain getters and setters.
 */
package com.melvevia.cheeknatelecom.Api.Object;

public class PidDataSkey {

    public String ci;
    public String text;

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
