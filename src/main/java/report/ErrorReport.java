/*
 * Holds an error report as two plain text fields: its type and its result details.
 */
package report;

/**
 * 错误上报内容
 */
public class ErrorReport {

    public String errorType;
    public String resultInfo;
}
