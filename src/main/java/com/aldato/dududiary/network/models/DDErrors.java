/*
 * Error envelope the server returns, parsed into a list of code-and-message pairs plus an overall
 * status.
 */
package com.aldato.dududiary.network.models;

import java.util.ArrayList;

/**
 * The server's error envelope: {"errors":[{"code":N,"message":"..."}],"status":N}.
 */
public class DDErrors {
    public ArrayList<DDError> errors;
    public int status;

    public static class DDError {
        public int code;
        public String message;
    }
}
