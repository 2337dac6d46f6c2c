/*
 * Login response that adds the session ticket the server returns.
 */
package com.velnovo.app.rest.result;

public class LoginResult extends ApiResult {
    public String Ticket;
}
