package com.melvevia.cheeknatelecom.Api.Object;

/**
 * A PlanDataDetails entry of a server reply; no screen here reads its fields.
 */
public class PlanDataDetails {
}
