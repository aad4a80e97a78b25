package com.melvevia.cheeknatelecom.Api.Object;

/**
 * A PlanInfoPlan entry of a server reply; no screen here reads its fields.
 */
public class PlanInfoPlan {
}
