/*
 * Hands back the hashes the host computed for generateHash's map.
 */
package com.payu.otpassist.listeners

interface PayUHashGenerationListener {
    fun onHashGenerated(map: HashMap<String, String>)
}
