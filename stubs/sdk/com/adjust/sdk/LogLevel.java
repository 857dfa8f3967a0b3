// Stand-in for the Adjust SDK: its log level.
package com.adjust.sdk;

public enum LogLevel {
    INFO
}
