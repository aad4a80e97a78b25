package com.melvevia.cheeknatelecom.Api.Object;

/**
 * A PlanInfoRecords entry of a server reply; no screen here reads its fields.
 */
public class PlanInfoRecords {
}
