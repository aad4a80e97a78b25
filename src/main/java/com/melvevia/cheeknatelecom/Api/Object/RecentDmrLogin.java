/*
 * Built in code from a name, a number and an id, each kept exactly as passed. Getters expose only
 * the name and the number.
 */
package com.melvevia.cheeknatelecom.Api.Object;

/**
 * A customer recently looked up (name and mobile number), kept to be picked again with one tap.
 */
public class RecentDmrLogin {
    String name;
    String number;
    String id;

    public RecentDmrLogin(String name, String number, String id) {
        this.name = name;
        this.number = number;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
