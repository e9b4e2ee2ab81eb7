// Stand-in for the handheld SDK's ConfigurationException: thrown when a reader cannot be set up.
package com.rscja.deviceapi.exception;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
