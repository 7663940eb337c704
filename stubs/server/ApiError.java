package server;

/**
 * Stand-in for the app's backend (not the real server): a refused request, sent back in the
 * app's error envelope {"errors":[{"code":N,"message":"..."}],"status":N}.
 */
public class ApiError extends Exception {
    final int status;
    final int code;

    public ApiError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
