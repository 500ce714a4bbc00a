package com.alvatia.model;

/**
 * A tollgate report group; the report screen only names it in its (unused) lists.
 */
public class Tollmodel {
}
