/*
 * Declares no fields or methods, so it carries no data.
 */
package com.dorvafen.model;

public class StatusInfo {
}
