/*
 * Stand-in for the Adapty SDK (com.adapty, not served by the registries the build uses): the
 * server's answer to a purchase receipt; the app reads nothing from it.
 */
package com.adapty.api.responses;

public class ValidateReceiptResponse {
}
