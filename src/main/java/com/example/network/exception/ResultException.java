/*
 * Checked exception carrying a status and an error message beside the base message; both extra
 * fields start null and are filled through the setters.
 */
package com.example.network.exception;

/**
 * 服务端返回非成功状态时由 JsonConvert 抛出。
 */
public class ResultException extends Exception {
    private String status;
    private String errorMessage;

    public ResultException(String message) {
        super(message);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
