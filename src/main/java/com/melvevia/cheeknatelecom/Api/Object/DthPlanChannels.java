package com.melvevia.cheeknatelecom.Api.Object;

/**
 * A DthPlanChannels entry of a server reply; no screen here reads its fields.
 */
public class DthPlanChannels {
}
