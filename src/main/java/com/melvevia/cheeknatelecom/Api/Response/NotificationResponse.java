/*
 * Wraps one Notification object; the field shares its type's simple name, so the accessors spell
 * the type with its full package name.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.Notification;

public class NotificationResponse {
    private Notification Notification;

    public com.melvevia.cheeknatelecom.Api.Object.Notification getNotification() {
        return Notification;
    }

    public void setNotification(com.melvevia.cheeknatelecom.Api.Object.Notification notification) {
        Notification = notification;
    }
}
