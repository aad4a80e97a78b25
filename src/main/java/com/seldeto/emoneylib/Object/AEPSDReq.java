package com.seldeto.emoneylib.Object;

/**
 * A body of an EP endpoint that no job of this program calls, so it has no fields.
 */
public class AEPSDReq {
}
