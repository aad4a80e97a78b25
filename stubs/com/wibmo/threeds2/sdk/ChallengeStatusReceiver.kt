// Stand-in for the Wibmo 3DS2 SDK (not served): receives the outcome of a challenge.
package com.wibmo.threeds2.sdk

import com.wibmo.threeds2.sdk.event.ACSPageEvents
import com.wibmo.threeds2.sdk.event.CompletionEvent
import com.wibmo.threeds2.sdk.event.ProtocolErrorEvent
import com.wibmo.threeds2.sdk.event.RuntimeErrorEvent

interface ChallengeStatusReceiver {
    fun completed(completionEvent: CompletionEvent)
    fun cancelled(completionEvent: CompletionEvent)
    fun acsPageActionTaken(acsPageEvents: ACSPageEvents)
    fun timedout()
    fun protocolError(protocolErrorEvent: ProtocolErrorEvent)
    fun runtimeError(runtimeErrorEvent: RuntimeErrorEvent)
}
