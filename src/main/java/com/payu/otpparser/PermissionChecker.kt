/*
 * Reports whether the app's own manifest declares RECEIVE_SMS. It reads the declared permission
 * list, not whether the permission was granted at runtime.
 */
package com.payu.otpparser

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object PermissionChecker {

    fun hasReceiveSmsPermission(context: Context): Boolean {

        val info = try {
            val packageName = context.packageName
            val packageManager: PackageManager = context.packageManager
            packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // If the app's own package info cannot be found, the answer is false.
            return false
        }
        val requestedPermissions: Array<out String>? = info.requestedPermissions
        // A null or empty declared-permissions array also yields false.
        return if (requestedPermissions != null && requestedPermissions.isNotEmpty()) {
            requestedPermissions.contains(Manifest.permission.RECEIVE_SMS)
        } else {
            false
        }
    }

}
